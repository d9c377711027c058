// Stand-in for the microblog's HTTP side: picture upload and the stored pictures served back by URL, plus the posting clients' source table and the update package.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens on the address it is started on, port 0 (a free one). "POST /upload?sid=..." stores the
 * body as a picture when sid is a signed-in session (else 403; an empty body 400) and answers 200
 * with the picture's URL, "GET /pic/N" (with any size after it) serves picture N, "GET /source.txt" the source table,
 * "GET /update/NAME" the file NAME of the update folder (the package the update check announces).
 * Any other path takes uploads too: as a proxy it gets those sent to the app's fixed upload address.
 */
class PictureServer {
    private final LoginService login;
    private final File updates;
    private final List<byte[]> pictures = new ArrayList<byte[]>();
    private HttpServer http;
    private String sources = "";

    PictureServer(LoginService login, File updates) {
        this.login = login;
        this.updates = updates;
    }

    void start(InetAddress address) throws IOException {
        http = HttpServer.create(new InetSocketAddress(address, 0), 0);
        http.createContext("/upload", this::upload);
        http.createContext("/", this::upload);
        http.createContext("/pic/", this::picture);
        http.createContext("/update/", this::update);
        http.createContext("/source.txt", e -> answer(e, 200, "text/plain; charset=utf-8", sources.getBytes(StandardCharsets.UTF_8)));
        http.start();
    }

    void stop() {
        http.stop(0);
    }

    int port() {
        return http.getAddress().getPort();
    }

    /** "http://host:port" of this server. */
    String base() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    /** The source table, one "id;name;text" line each. */
    void setSources(String lines) {
        sources = lines;
    }

    private void upload(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        byte[] body = readAll(exchange.getRequestBody());
        if (!"POST".equals(exchange.getRequestMethod()) || login.signedIn(query.get("sid")) == null) {
            answer(exchange, 403, "text/plain", "not signed in".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (body.length == 0) {
            answer(exchange, 400, "text/plain", "no picture".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int number;
        synchronized (pictures) {
            pictures.add(body);
            number = pictures.size();
        }
        answer(exchange, 200, "text/plain", (base() + "/pic/" + number).getBytes(StandardCharsets.UTF_8));
    }

    private void picture(HttpExchange exchange) throws IOException {
        byte[] data = null;
        try {
            // "/pic/N", or "/pic/N/<size>" as the client asks for a size: served as stored
            int number = Integer.parseInt(exchange.getRequestURI().getPath().substring(5).split("/")[0]);
            synchronized (pictures) {
                data = number >= 1 && number <= pictures.size() ? pictures.get(number - 1) : null;
            }
        } catch (NumberFormatException e) {
            // not a picture's number
        }
        if (data == null) {
            answer(exchange, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
        } else {
            answer(exchange, 200, typeOf(data), data);
        }
    }

    private void update(HttpExchange exchange) throws IOException {
        File file = new File(updates, new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            answer(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
        } else {
            answer(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The picture's type by its first bytes. */
    private static String typeOf(byte[] data) {
        if (data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P') {
            return "image/png";
        } else if (data.length > 2 && data[0] == (byte) 0xFF && data[1] == (byte) 0xD8) {
            return "image/jpeg";
        } else if (data.length > 3 && data[0] == 'G' && data[1] == 'I') {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
