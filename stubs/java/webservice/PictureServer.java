// Stand-in for the app's web service, which can't be had: a small HTTP server that answers every
// ApiService call from a data folder and serves its files. The data folder holds apps.txt (a line
// "<package><TAB><name>" per app, with its icon in apps/<package>.png) and pictures/<flag>/, where
// each folder "<id>_<name>" is a category and each file in it a picture.
// Run alone: java -cp target/classes webservice.PictureServer stubs/data 8080
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class PictureServer {
    private final File data;
    private final HttpServer server;

    private PictureServer(File data, int port) throws IOException {
        this.data = data.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /**
     * Starts on 127.0.0.1; port 0 takes a free one.
     */
    public static PictureServer start(File data, int port) throws IOException {
        return new PictureServer(data, port);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PictureServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " at " + server.getUrl());
    }

    /**
     * Every path is read after its "webservice/" part, whatever the client's base URL was.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String flag = query != null && query.matches("flag=\\w+") ? query.substring(5) : "";
        String rest = path.substring(path.indexOf("webservice/") + "webservice/".length());
        String self = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/webservice/";
        if (rest.equals("apps")) {
            send(exchange, "{\"apps\":" + apps(self) + "}");
        } else if (rest.equals("picture_categories")) {
            send(exchange, "{\"categories\":" + categories(flag) + "}");
        } else if (rest.equals("sticker_categories")) {
            send(exchange, "{\"data\":" + categories(flag) + "}");
        } else if (rest.startsWith("AllPictureData/")) {
            String[] parts = rest.split("/");
            String pictures = parts.length == 3 ? pictures(parts[1] + "_" + parts[2]) : null;
            if (pictures == null) {
                sendStatus(exchange, 404);
            } else {
                send(exchange, "{\"stickers\":" + pictures + "}");
            }
        } else {
            File file = new File(data, rest).getCanonicalFile();
            if (!file.isFile() || !file.getPath().startsWith(data.getPath() + File.separator)) {
                sendStatus(exchange, 404);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", Files.probeContentType(file.toPath()));
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        }
    }

    private String apps(String self) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (String line : Files.readAllLines(new File(data, "apps.txt").toPath())) {
            String[] app = line.split("\t");
            if (app.length < 2) continue;
            if (json.length() > 1) json.append(',');
            json.append("{\"packageName\":").append(quote(app[0])).append(",\"name\":").append(quote(app[1]))
                    .append(",\"icon\":").append(quote(self + "apps/" + app[0] + ".png")).append('}');
        }
        return json.append(']').toString();
    }

    /**
     * The category folders of a flag.
     */
    private String categories(String flag) {
        StringBuilder json = new StringBuilder("[");
        for (File folder : list(new File(data, "pictures/" + flag), File::isDirectory)) {
            String[] category = folder.getName().split("_", 2);
            if (json.length() > 1) json.append(',');
            json.append("{\"id\":").append(Integer.parseInt(category[0])).append(",\"name\":").append(quote(category[1])).append('}');
        }
        return json.append(']').toString();
    }

    /**
     * The pictures of the category folder of that name under any flag; null when there is none.
     */
    private String pictures(String categoryFolder) {
        for (File flag : list(new File(data, "pictures"), File::isDirectory)) {
            File folder = new File(flag, categoryFolder);
            if (!folder.isDirectory()) continue;
            StringBuilder json = new StringBuilder("[");
            for (File file : list(folder, File::isFile)) {
                if (json.length() > 1) json.append(',');
                json.append("{\"folder\":").append(quote("pictures/" + flag.getName() + "/" + folder.getName()))
                        .append(",\"fileName\":").append(quote(file.getName())).append('}');
            }
            return json.append(']').toString();
        }
        return null;
    }

    private static List<File> list(File folder, java.io.FileFilter filter) {
        File[] files = folder.listFiles(filter);
        if (files == null) return List.of();
        Arrays.sort(files);
        return Arrays.asList(files);
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void sendStatus(HttpExchange exchange, int status) throws IOException {
        exchange.sendResponseHeaders(status, -1);
    }
}
