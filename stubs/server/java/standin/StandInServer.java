// Stand-in for the SSO server on 127.0.0.1: reads CodecWarpper's request frames and answers each through the handler of its command.
package standin;

import com.qq.jce.wup.UniPacket;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Frames as CodecWarpper defines them. Handlers are registered by service command; an unknown
 * command is answered with 1001.
 */
public class StandInServer {
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** A request frame. */
    public static class Request {
        public int ssoSeq;
        public int appId;
        public String imei;
        public String serviceCmd;
        public String uin;
        public byte[] wup;

        /** The wup buffer as the kernel's UniPacket. */
        public UniPacket packet() {
            UniPacket packet = new UniPacket(true);
            packet.decode(wup);
            return packet;
        }
    }

    /** A reply frame: code 1000 for success, else the failure code and message. */
    public static class Reply {
        final int code;
        final String failMsg;
        final String uin;
        final byte[] wup;

        public Reply(int code, String failMsg, String uin, byte[] wup) {
            this.code = code;
            this.failMsg = failMsg;
            this.uin = uin;
            this.wup = wup == null ? new byte[0] : wup;
        }

        public static Reply ok(String uin, byte[] wup) {
            return new Reply(1000, "", uin, wup);
        }
    }

    private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private ServerSocket serverSocket;
    private final PictureServer pictures;

    /**
     * Serves the kernel's config requests, the sign-in with the accounts of dataDir, and the
     * microblog server with its data (microblog.txt) and its pictures over HTTP.
     */
    public StandInServer(File dataDir) throws IOException {
        register("ConfigService.ClientReq", new ConfigService(this));
        LoginService login = new LoginService(new File(dataDir, "accounts.txt"));
        register("login.auth", login);
        register("login.auth.__verify", login);
        register("login.auth.__refresh", login);
        pictures = new PictureServer(login, new File(dataDir, "update"));
        register("MicroBlogSvc.cannon", new MicroBlogServer(new File(dataDir, "microblog.txt"), login, pictures));
    }

    public void register(String serviceCmd, Handler handler) {
        handlers.put(serviceCmd, handler);
    }

    /** Listens on 127.0.0.1 (port 0 takes a free one) and returns the port. */
    public synchronized int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pictures.start(serverSocket.getInetAddress());
        Thread acceptor = new Thread(this::accept, "standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The port of the HTTP side (pictures), also a proxy for the app's fixed upload address. */
    public int getHttpPort() {
        return pictures.port();
    }

    /** Stops listening and drops every connection. */
    public synchronized void stop() throws IOException {
        serverSocket.close();
        pictures.stop();
        for (Socket client : clients) {
            client.close();
        }
    }

    private void accept() {
        try {
            while (true) {
                Socket client = serverSocket.accept();
                clients.add(client);
                Thread reader = new Thread(() -> serve(client), "standin-client");
                reader.setDaemon(true);
                reader.start();
            }
        } catch (IOException e) {
            // closed by stop()
        }
    }

    private void serve(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            while (true) {
                byte[] frame = new byte[in.readInt() - 4];
                in.readFully(frame);
                Request request = parse(ByteBuffer.wrap(frame));
                Reply reply = dispatch(request);
                out.write(encode(request, reply));
                out.flush();
            }
        } catch (IOException e) {
            // the connection is gone
        } finally {
            clients.remove(client);
            try {
                client.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private Reply dispatch(Request request) {
        Handler handler = handlers.get(request.serviceCmd);
        if (handler == null) {
            return new Reply(1001, "unknown command " + request.serviceCmd, request.uin, null);
        }
        try {
            return handler.handle(request);
        } catch (Exception e) {
            return new Reply(1001, "bad request: " + e, request.uin, null);
        }
    }

    private static Request parse(ByteBuffer in) {
        Request request = new Request();
        request.ssoSeq = in.getInt();
        request.appId = in.getInt();
        in.getInt(); // sub app id
        in.get(); // flag
        in.get(); // simple head
        request.imei = readString(in);
        readString(in); // ksid
        request.serviceCmd = readString(in);
        request.uin = readString(in);
        request.wup = new byte[in.remaining()];
        in.get(request.wup);
        return request;
    }

    private static String readString(ByteBuffer in) {
        byte[] b = new byte[in.getShort() & 0xffff];
        in.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    private static byte[] encode(Request request, Reply reply) {
        byte[] failMsg = reply.failMsg.getBytes(StandardCharsets.UTF_8);
        byte[] cmd = request.serviceCmd.getBytes(StandardCharsets.UTF_8);
        byte[] uin = reply.uin.getBytes(StandardCharsets.UTF_8);
        int length = 4 + 4 + 4 + 2 + failMsg.length + 2 + cmd.length + 2 + uin.length + reply.wup.length;
        return ByteBuffer.allocate(length).putInt(length).putInt(request.ssoSeq).putInt(reply.code)
                .putShort((short) failMsg.length).put(failMsg).putShort((short) cmd.length).put(cmd)
                .putShort((short) uin.length).put(uin).put(reply.wup).array();
    }

    /** Arguments: [port, default a free one] [data dir, default stubs/server/data]. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 1 ? args[1] : "stubs/server/data"));
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server listening on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}
