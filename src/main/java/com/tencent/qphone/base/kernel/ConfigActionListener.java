/*
 * Decodes each successful kernel reply's wup buffer as a UTF-8 UniPacket and takes one branch: the
 * gray-check command first, matched by service command, then the server-list request, matched by
 * iCmdType, and otherwise the config reply. Results go into LoginSdkManager's shared static state
 * and its configStore, and the server list also goes to NetConnWrapper, so later connections and
 * later starts pick them up.
 */
package com.tencent.qphone.base.kernel;

import KQQConfig.ServerConfig;

import com.qq.jce.wup.UniPacket;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.util.BaseActionListener;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;

/**
 * Takes the kernel's own replies: the server list ("ServerList", ServerConfig entries put before
 * the endpoints and saved), the sdk config ("iConfVersion" and "confs" lines k=v, kept and saved)
 * and the gray check ("iResult", 0 when the uin is in the gray list).
 */
public class ConfigActionListener extends BaseActionListener {
	@Override
	public void onActionResult(FromServiceMsg msg) {
		// A failed reply is only logged, and the lists and configs saved earlier stay as they
		// were.
		if (!msg.isSuccess()) {
			QLog.d(LoginSdkManager.TAG, "config request failed " + msg);
			return;
		}
		UniPacket packet = new UniPacket(true);
		packet.setEncodeName("UTF-8");
		packet.decode(msg.getWupBuffer());
		if (LoginSdkManager.GRAY_UIN_CHECK_CMD.equals(msg.getServiceCmd())) {
			if (((Integer) packet.get("iResult")).intValue() == 0) {
				LoginSdkManager.uinSetA.remove(msg.getUin());
			} else {
				LoginSdkManager.uinSetA.add(msg.getUin());
			}
		} else if (((Integer) packet.get("iCmdType")).intValue() == LoginSdkManager.CMD_TYPE_SERVER_LIST_REQ) {
			ArrayList<ServerAddress> sso = new ArrayList<ServerAddress>();
			StringBuilder saved = new StringBuilder();
			// Entries keep their order, and the saved string lists each address's text followed by
			// ';', so two entries give "A;B;".
			for (Object config : (ArrayList) packet.get("ServerList")) {
				ServerAddress address = ServerAddress.fromConfig((ServerConfig) config);
				sso.add(address);
				saved.append(address).append(';');
			}
			NetConnWrapper.setSso(sso);
			LoginSdkManager.configStore.setConfig(LoginSdkManager.SSO_LIST_KEY, saved.toString());
		} else {
			StringBuilder saved = new StringBuilder();
			for (Object line : (ArrayList) packet.get("confs")) {
				// Limit 2 splits at the first '=' only, so "a=b=c" stores key "a" and value "b=c";
				// a line with no '=' is neither kept nor saved.
				String[] kv = ((String) line).split("=", 2);
				if (kv.length == 2) {
					LoginSdkManager.confMap.put(kv[0], kv[1]);
					saved.append(line).append('\n');
				}
			}
			LoginSdkManager.configStore.setConfig(LoginSdkManager.CONF_MAP_KEY, saved.toString());
			LoginSdkManager.configStore.setConfig(LoginSdkManager.CONF_VERSION_KEY, String.valueOf(packet.get("iConfVersion")));
			// The stored time is in seconds, not milliseconds.
			LoginSdkManager.configStore.setConfig(LoginSdkManager.CONF_SDK_LAST_TIME_KEY,
					String.valueOf(System.currentTimeMillis() / 1000));
		}
	}
}
