// Stand-in for the map servers (tiles, coordinate conversion, cell lookup) on 127.0.0.1, the host the "map.host" setting names.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * "GET /m?...&rt=m128&c=k1,k2,..." answers each key with a plain tile: the key (writeUTF), the length
 * (writeInt) and a PNG, 128 px for rt=m128, else 256 px, one colour with its border drawn.
 * "GET /?qt=coordaj&lo=..&la=.." answers "lon ,lat" moved from GPS (WGS-84) to the map's
 * coordinates (GCJ-02) inside China. "GET /?qt=cidp&mmc=..&mnc=..&lac=..&cid=.." answers
 * "lat ,lon ,accuracy" of the cell in cells.txt, or 404.
 */
public class MapServer {
    private final Map<String, String> cells = new HashMap<String, String>();
    private final Map<Integer, byte[]> tiles = new HashMap<Integer, byte[]>();
    private HttpServer http;

    /** Cells come from dataDir/cells.txt: "cell mcc mnc lac cid lat lon accuracy" lines. */
    public MapServer(File dataDir) throws IOException {
        for (String line : Files.readAllLines(new File(dataDir, "cells.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 8 && f[0].equals("cell")) {
                cells.put(f[1] + "/" + f[2] + "/" + f[3] + "/" + f[4], f[5] + " ," + f[6] + " ," + f[7]);
            }
        }
    }

    /** Listens on address, on a free port, and returns the port. */
    public int start(InetAddress address) throws IOException {
        http = HttpServer.create(new InetSocketAddress(address, 0), 0);
        http.createContext("/m", this::tiles);
        http.createContext("/", this::lookup);
        http.start();
        return http.getAddress().getPort();
    }

    private void tiles(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        byte[] tile = tile("m128".equals(q.get("rt")) ? 128 : 256);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        for (String key : q.getOrDefault("c", "").split(",")) {
            if (!key.isEmpty()) {
                out.writeUTF(key);
                out.writeInt(tile.length);
                out.write(tile);
            }
        }
        answer(exchange, 200, "application/octet-stream", body.toByteArray());
    }

    private void lookup(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        String reply = null;
        try {
            if ("coordaj".equals(q.get("qt"))) {
                double[] p = toMap(Double.parseDouble(q.get("lo")), Double.parseDouble(q.get("la")));
                reply = p[0] + " ," + p[1];
            } else if ("cidp".equals(q.get("qt"))) {
                reply = cells.get(q.get("mmc") + "/" + q.get("mnc") + "/" + q.get("lac") + "/" + q.get("cid"));
            }
        } catch (RuntimeException e) {
            // a missing or bad number
        }
        if (reply == null) {
            answer(exchange, 404, "text/plain", new byte[0]);
        } else {
            answer(exchange, 200, "text/plain", reply.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The GCJ-02 offset of a WGS-84 point (lon, lat); points outside China stay as they are. */
    static double[] toMap(double lon, double lat) {
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[] { lon, lat };
        }
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        double x = lon - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double rad = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(rad) * Math.sin(rad);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(rad) * Math.PI);
        return new double[] { lon + dLon, lat + dLat };
    }

    /** A plain tile: one land colour, its border in grey. */
    private synchronized byte[] tile(int size) throws IOException {
        byte[] png = tiles.get(size);
        if (png == null) {
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0xf2efe9));
            g.fillRect(0, 0, size, size);
            g.setColor(new Color(0xc8c4bc));
            g.drawRect(0, 0, size - 1, size - 1);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            tiles.put(size, png);
        }
        return png;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> q = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return q;
    }

    private static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
