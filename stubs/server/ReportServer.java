/*
 * Replacement for the app's REST server (rest/API.java) and for the Drive server that
 * DriveServiceHelper uploads to; neither can be had here. It listens on 127.0.0.1 at the port it
 * is given, reads news, notifications and reports to show from the data file it is given, and
 * keeps devices, reports, messages and uploaded files in memory for the run.
 *
 *   java stubs/server/ReportServer.java PORT stubs/server/sample-data.tsv
 *
 * Data file: one item a line, "kind<TAB>key=value<TAB>key=value...", kind news, notification or
 * report; '#' starts a comment.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Serves every request through one synchronized handle method, so the in-memory users, reports,
 * messages, uploads and Drive sessions are changed by one request at a time and are lost when the
 * process ends.
 */
public class ReportServer {

    private final Map<String, Map<String, Object>> usersByUuid = new HashMap<>();
    private final Map<String, Map<String, Object>> usersByToken = new HashMap<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final Map<Integer, List<Map<String, Object>>> conversations = new HashMap<>();
    private final List<Map<String, Object>> news = new ArrayList<>();
    private final List<Map<String, Object>> notifications = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Map<String, Object>> driveFiles = new HashMap<>();
    private final Map<String, Map<String, Object>> driveSessions = new HashMap<>();
    private int lastUserId, lastReportId;

    public static void main(String[] args) throws IOException {
        ReportServer server = new ReportServer();
        server.load(args[1]);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        http.createContext("/", exchange -> {
            try {
                server.handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        http.start();
        System.out.println("ReportServer listening on http://127.0.0.1:" + args[0] + "/");
    }

    private void load(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] cells = line.split("\t");
            Map<String, Object> item = new LinkedHashMap<>();
            for (String cell : Arrays.copyOfRange(cells, 1, cells.length)) {
                item.put(cell.substring(0, cell.indexOf('=')), cell.substring(cell.indexOf('=') + 1));
            }
            switch (cells[0]) {
                case "news": news.add(item); break;
                case "notification": notifications.add(item); break;
                case "report": addReport(0, item); break;
                default: throw new IllegalArgumentException("unknown kind: " + line);
            }
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        System.out.println(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));

        // Drive paths are served before the token check, so they need no Authorization header,
        // unlike Drive, which refuses requests without valid credentials.
        if (path.startsWith("/upload/drive/v3/files") || path.startsWith("/drive/v3/files/")) {
            drive(exchange, path, form(query), body);
            return;
        }
        if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
            send(exchange, 200, "application/octet-stream", uploads.get(path.substring(9)));
            return;
        }
        if (path.equals("/authenticate")) {
            Map<String, String> fields = form(new String(body, StandardCharsets.UTF_8));
            Map<String, Object> user = usersByUuid.computeIfAbsent(String.valueOf(fields.get("mobile_uuid")), uuid -> {
                Map<String, Object> created = new LinkedHashMap<>();
                created.put("id", ++lastUserId);
                created.put("mobile_uuid", uuid);
                return created;
            });
            user.put("firebase_id", fields.get("firebase_id"));
            String token = UUID.randomUUID().toString();
            usersByToken.put(token, user);
            answer(exchange, Map.of("error", false, "token", token, "user_id", user));
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Map<String, Object> user = authorization == null ? null : usersByToken.get(authorization.replaceFirst("^Bearer ", ""));
        if (user == null) {
            error(exchange, "unknown token");
            return;
        }
        int userId = (Integer) user.get("id");
        String[] segments = path.split("/");
        switch (segments.length > 1 ? segments[1] : "") {
            case "get_raports_by_user":
                List<Map<String, Object>> own = new ArrayList<>();
                for (Map<String, Object> report : reports) {
                    if (report.get("user_id").equals(userId)) {
                        own.add(report);
                    }
                }
                if (own.isEmpty()) {
                    // The app reads a list without "data" as having no reports.
                    answer(exchange, Map.of("error", false));
                    return;
                }
                list(exchange, own);
                return;
            case "get_all_raports":
                list(exchange, reports);
                return;
            case "get_news":
                list(exchange, news);
                return;
            case "notifications":
                list(exchange, notifications);
                return;
            case "create_new_raport_env":
                Map<String, Object> fields = new LinkedHashMap<>(form(new String(body, StandardCharsets.UTF_8)));
                fields.remove("file[]");
                addReport(userId, fields);
                answer(exchange, Map.of("error", false, "message", "report stored"));
                return;
            case "create_new_raport_no_image":
            case "multiupload.php":
                Map<String, Object> report = new LinkedHashMap<>();
                for (Part part : multipart(body, type)) {
                    if (part.fileName == null) {
                        report.put(part.name, new String(part.content, StandardCharsets.UTF_8));
                    } else {
                        String name = (uploads.size() + 1) + "-" + part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                        uploads.put(name, part.content);
                        report.put("comment_image", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/uploads/" + name);
                    }
                }
                if (segments[1].equals("multiupload.php")) {
                    answer(exchange, Map.of("error", false, "message", "files stored"));
                    return;
                }
                addReport(userId, report);
                answer(exchange, Map.of("error", false, "message", "report stored"));
                return;
            case "conversation":
            case "message":
                Map<String, Object> chatReport = segments.length == 3 ? findReport(segments[2]) : null;
                if (chatReport == null || !chatReport.get("user_id").equals(userId)) {
                    error(exchange, "no such report of this user");
                    return;
                }
                List<Map<String, Object>> messages = conversations.computeIfAbsent((Integer) chatReport.get("id"), id -> new ArrayList<>());
                if (segments[1].equals("conversation")) {
                    list(exchange, messages);
                    return;
                }
                String text = form(new String(body, StandardCharsets.UTF_8)).get("message");
                if (text == null || text.isBlank()) {
                    error(exchange, "empty message");
                    return;
                }
                Map<String, Object> message = new LinkedHashMap<>();
                message.put("created_at", now());
                message.put("message", text);
                message.put("reciever_id", 0);
                messages.add(0, message);
                answer(exchange, Map.of("error", false, "message", "message sent"));
                return;
            default:
                send(exchange, 404, "application/json", json(Map.of("error", true, "message", "no such call")).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Drive's resumable upload: the metadata opens a session, the content (in one or more ranges)
     * completes it and is answered with the new file.
     */
    private void drive(HttpExchange exchange, String path, Map<String, String> query, byte[] body) throws IOException {
        if (exchange.getRequestMethod().equals("GET")) {
            // Answers with only id and name, whereas Drive v3 by default also returns kind and
            // mimeType.
            Map<String, Object> file = driveFiles.get(path.substring("/drive/v3/files/".length()));
            if (file == null) {
                send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else if ("media".equals(query.get("alt"))) {
                send(exchange, 200, "application/octet-stream", (byte[]) file.get("content"));
            } else {
                answer(exchange, Map.of("id", file.get("id"), "name", file.get("name")));
            }
            return;
        }
        if (!query.containsKey("upload_id")) {
            // Only the name is taken from the metadata, by pattern; other fields such as mimeType
            // or parents are dropped, while Drive keeps them.
            Matcher name = Pattern.compile("\"name\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(new String(body, StandardCharsets.UTF_8));
            // This session id also becomes the finished file's id; Drive gives a file an id of its
            // own, not its upload id.
            String id = UUID.randomUUID().toString().replace("-", "");
            Map<String, Object> session = new HashMap<>();
            session.put("name", name.find() ? name.group(1) : "");
            session.put("content", new byte[0]);
            driveSessions.put(id, session);
            exchange.getResponseHeaders().add("Location", "http://" + exchange.getRequestHeaders().getFirst("Host")
                    + "/upload/drive/v3/files?uploadType=resumable&upload_id=" + id);
            send(exchange, 200, "application/json", new byte[0]);
            return;
        }
        Map<String, Object> session = driveSessions.get(query.get("upload_id"));
        if (session == null) {
            send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Each chunk is appended to the bytes received so far, whatever start offset its
        // Content-Range names, whereas Drive places the chunk at that offset.
        byte[] sofar = (byte[]) session.get("content");
        byte[] content = Arrays.copyOf(sofar, sofar.length + body.length);
        System.arraycopy(body, 0, content, sofar.length, body.length);
        session.put("content", content);
        Matcher range = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+|\\*)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Range")));
        if (range.find() && !range.group(3).equals(String.valueOf(content.length))) {
            exchange.getResponseHeaders().add("Range", "bytes=0-" + (content.length - 1));
            send(exchange, 308, "application/json", new byte[0]);
            return;
        }
        String id = query.get("upload_id");
        driveSessions.remove(id);
        session.put("id", id);
        driveFiles.put(id, session);
        answer(exchange, Map.of("kind", "drive#file", "id", id, "name", session.get("name")));
    }

    private void addReport(int userId, Map<String, Object> fields) {
        fields.put("id", ++lastReportId);
        fields.put("user_id", userId);
        fields.putIfAbsent("status", "processing");
        fields.putIfAbsent("created_at", now());
        fields.putIfAbsent("comment_image", null);
        reports.add(0, fields);
    }

    private Map<String, Object> findReport(String id) {
        for (Map<String, Object> report : reports) {
            if (String.valueOf(report.get("id")).equals(id)) {
                return report;
            }
        }
        return null;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            int equals = pair.indexOf('=');
            fields.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
                    equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static final class Part {
        final String name, fileName;
        final byte[] content;

        Part(String name, String fileName, byte[] content) {
            this.name = name;
            this.fileName = fileName;
            this.content = content;
        }
    }

    private static List<Part> multipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!boundary.find()) {
            return parts;
        }
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0 && start + delimiter.length + 1 < body.length && body[start + delimiter.length] != '-') {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            parts.add(new Part(attribute(headers, "name"), attribute(headers, "filename"),
                    Arrays.copyOfRange(body, headersEnd + 4, next - 2)));
            start = next;
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        Matcher value = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(headers);
        return value.find() ? value.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static void list(HttpExchange exchange, List<Map<String, Object>> data) throws IOException {
        answer(exchange, Map.of("error", false, "data", data));
    }

    private static void error(HttpExchange exchange, String message) throws IOException {
        answer(exchange, Map.of("error", true, "message", message));
    }

    private static void answer(HttpExchange exchange, Map<String, Object> body) throws IOException {
        send(exchange, 200, "application/json", json(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getValue() instanceof byte[])) {
                    out.append(out.length() > 1 ? "," : "").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
                }
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(json(item));
            }
            return out.append(']').toString();
        }
        if (value == null || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toString().toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }
}
