// Stand-in for the photo-set web service the app fetches its currency pictures from (JDK only, loopback only).
// Run: java stubs/photoset/PhotoSetServer.java [port] [folder]   (defaults: 8765, stubs/photoset)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoSetServer {

    static final String UNKNOWN = "{\"stat\":\"fail\",\"code\":1,\"message\":\"Unknown request\"}";

    public static void main(String[] args) throws IOException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        final File folder = new File(args.length > 1 ? args[1] : "stubs/photoset");
        if (!folder.isDirectory()) {
            System.err.println("Not a folder: " + folder.getAbsolutePath());
            System.exit(1);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String path = exchange.getRequestURI().getPath();
                    if (path.equals("/photoset")) {
                        send(exchange, 200, "application/json; charset=utf-8",
                                photoSetJson(folder, port).getBytes(StandardCharsets.UTF_8));
                    } else if (path.startsWith("/photos/")) {
                        servePhoto(exchange, folder, path.substring("/photos/".length()));
                    } else {
                        send(exchange, 200, "application/json; charset=utf-8",
                                UNKNOWN.getBytes(StandardCharsets.UTF_8));
                    }
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        System.out.println("Photo-set server on http://localhost:" + port + "/photoset serving " + folder);
    }

    /** The image files of the folder, sorted by name. */
    static List<String> photoNames(File folder) {
        List<String> names = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && contentType(file.getName()) != null) {
                    names.add(file.getName());
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    static String photoSetJson(File folder, int port) {
        StringBuilder json = new StringBuilder("{\"stat\":\"ok\",\"photoset\":{\"photo\":[");
        List<String> names = photoNames(folder);
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            if (i > 0) {
                json.append(',');
            }
            json.append("{\"title\":\"").append(escape(name.substring(0, name.lastIndexOf('.'))))
                    .append("\",\"url_o\":\"")
                    .append(escape("http://localhost:" + port + "/photos/" + encode(name)))
                    .append("\"}");
        }
        return json.append("]}}").toString();
    }

    static void servePhoto(HttpExchange exchange, File folder, String name) throws IOException {
        // Only a file listed in the photo set is served, so no path can leave the folder.
        if (!photoNames(folder).contains(name)) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, contentType(name), Files.readAllBytes(new File(folder, name).toPath()));
    }

    static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return null;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** JSON string escaping: quotes, backslashes and control characters. */
    static String escape(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** Percent-encodes a file name for a URL path, keeping letters, digits and -._~@ as they are. */
    static String encode(String name) {
        StringBuilder out = new StringBuilder();
        for (byte b : name.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xFF);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || "-._~@".indexOf(c) >= 0) {
                out.append(c);
            } else {
                out.append(String.format("%%%02X", b & 0xFF));
            }
        }
        return out.toString();
    }
}
