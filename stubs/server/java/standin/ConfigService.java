// Stand-in for the SSO server's config service: answers the kernel's ConfigService.ClientReq.
package standin;

import KQQConfig.ServerConfig;

import com.qq.jce.wup.UniPacket;

import java.util.ArrayList;

/**
 * iCmdType 16 (server list): "ServerList" holds this server alone. iCmdType 2 (sdk config):
 * "iConfVersion" 1 and no "confs" lines.
 */
class ConfigService implements StandInServer.Handler {
    private final StandInServer server;

    ConfigService(StandInServer server) {
        this.server = server;
    }

    @Override
    public StandInServer.Reply handle(StandInServer.Request request) {
        UniPacket in = request.packet();
        int type = (Integer) in.get("iCmdType");
        UniPacket out = new UniPacket(true);
        out.setServantName(in.getServantName());
        out.setFuncName(in.getFuncName());
        out.setRequestId(in.getRequestId());
        out.put("iCmdType", type);
        if (type == 16) {
            ServerConfig self = new ServerConfig();
            self.mode = 1;
            self.host = "127.0.0.1";
            self.port = server.getPort();
            self.flag = 1;
            ArrayList<ServerConfig> list = new ArrayList<ServerConfig>();
            list.add(self);
            out.put("ServerList", list);
        } else if (type == 2) {
            out.put("iConfVersion", 1);
            out.put("confs", new ArrayList<String>());
        } else {
            return new StandInServer.Reply(1001, "unknown iCmdType " + type, request.uin, null);
        }
        return StandInServer.Reply.ok(request.uin, out.encode());
    }
}
