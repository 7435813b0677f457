/*
 * Stand-in for the online archive, which cannot be reached here. It serves a catalogue folder on
 * 127.0.0.1 in the forms the archive browser reads: each item is a folder named by its
 * identifier, holding its videos and item.txt (the title on the first line, the description
 * after it). useAsProxy() points this JVM's plain http requests at it, so the app's own
 * archive addresses reach it unchanged.
 */
package archiveserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ArchiveServer {

    private final File catalogue;
    private HttpServer server;

    public ArchiveServer(File catalogue) {
        this.catalogue = catalogue;
    }

    /** Starts serving on a free port of 127.0.0.1. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        byte[] body = null;
        if (path.equals("/advancedsearch.php")) {
            body = search(term(exchange.getRequestURI().getRawQuery()));
        } else if (parts.length == 4 && parts[1].equals("metadata") && parts[3].equals("files") && item(parts[2]) != null) {
            body = files(item(parts[2]));
        } else if (parts.length == 4 && parts[1].equals("download") && item(parts[2]) != null) {
            File file = new File(item(parts[2]), parts[3]);
            body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        }

        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The item's folder, or null when there is no such item. */
    private File item(String identifier) {
        File folder = new File(catalogue, identifier);
        return !identifier.startsWith(".") && folder.isDirectory() ? folder : null;
    }

    /** The q parameter up to its first " AND ": the words searched for. */
    private static String term(String query) {
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (parameter.startsWith("q=")) {
                String q = URLDecoder.decode(parameter.substring(2), StandardCharsets.UTF_8);
                int and = q.indexOf(" AND ");
                return (and < 0 ? q : q.substring(0, and)).trim().toLowerCase(Locale.ROOT);
            }
        }
        return "";
    }

    private byte[] search(String term) throws IOException {
        StringBuilder docs = new StringBuilder();
        int found = 0;
        for (File folder : sorted(catalogue)) {
            File info = new File(folder, "item.txt");
            if (!info.isFile()) {
                continue;
            }
            List<String> lines = Files.readAllLines(info.toPath(), StandardCharsets.UTF_8);
            String title = lines.isEmpty() ? "" : lines.get(0);
            String description = String.join(" ", lines.subList(Math.min(1, lines.size()), lines.size()));
            // Search here is a lowercase substring match on title and description, with the
            // clauses after " AND " dropped, where the archive's own search applies the whole
            // query.
            if (!(title + "\n" + description).toLowerCase(Locale.ROOT).contains(term)) {
                continue;
            }
            found++;
            docs.append("<doc><arr name=\"format\">");
            for (File file : sorted(folder)) {
                if (file.getName().toLowerCase(Locale.ROOT).endsWith(".mp4")) {
                    docs.append("<str>512Kb MPEG4</str>");
                    break;
                }
            }
            docs.append("<str>Metadata</str></arr>")
                    .append("<str name=\"identifier\">").append(xml(folder.getName())).append("</str>")
                    .append("<str name=\"title\">").append(xml(title)).append("</str>")
                    .append("<str name=\"description\">").append(xml(description)).append("</str>")
                    .append("<str name=\"mediatype\">movies</str></doc>\n");
        }
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>\n<result name=\"response\" numFound=\""
                + found + "\" start=\"0\">\n" + docs + "</result>\n</response>\n").getBytes(StandardCharsets.UTF_8);
    }

    private byte[] files(File folder) throws IOException {
        StringBuilder result = new StringBuilder();
        File[] files = sorted(folder);
        for (File file : files) {
            result.append(result.length() == 0 ? "" : ",").append("{\"name\":\"").append(json(file.getName()))
                    .append("\",\"source\":\"original\"");
            if (file.getName().toLowerCase(Locale.ROOT).endsWith(".mp4")) {
                result.append(",\"length\":\"").append(length(file)).append("\"");
            }
            result.append(",\"size\":\"").append(file.length()).append("\"}");
        }
        return ("{\"files_count\":" + files.length + ",\"result\":[" + result + "]}").getBytes(StandardCharsets.UTF_8);
    }

    /** The video's length in seconds, as ffprobe reads it. */
    private static String length(File video) throws IOException {
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=nw=1:nk=1", video.getPath()).redirectErrorStream(true).start();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(ffprobe.getInputStream()))) {
            return String.format(Locale.ROOT, "%.2f", Double.parseDouble(reader.readLine().trim()));
        } catch (RuntimeException e) {
            return "0";
        }
    }

    private static File[] sorted(File folder) {
        File[] files = folder.listFiles();
        files = files == null ? new File[0] : files;
        Arrays.sort(files);
        return files;
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String json(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
