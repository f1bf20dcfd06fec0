package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the backend servers the code names: the app's (net/base/HttpUrl, /api/... and
 * /sdkapp/...) and the in-game SDK's (gamesdk/config/HttpUrlConstants, /sdk/... and /sdkapp/...).
 * Listens on 127.0.0.1 only. Point the app at it with EnvironmentUtils.setEnvUrl(getBaseUrl()) and
 * the SDK with HttpUrlConstants.setBaseURL(context, getBaseUrl()) (before its first getInstance()).
 * <p>
 * Every request path is answered in the envelope both OkHttpClientManagers parse:
 * {"code":1,"msg":"","data":DATA}, DATA being the text of a JSON file under the data dir.
 * <p>
 * File choice: path /a/b/name (GET query, or POST urlencoded form) is looked up as
 * DATA_DIR/a/b/name.KEY_VALUE.json for each request parameter KEY=VALUE, "page" first, then the
 * others in alphabetical order of KEY, only VALUEs of letters, digits, '_' and '-'; the first file
 * that exists wins, else DATA_DIR/a/b/name.json. E.g. get_game_detail.gid_1001.json;
 * get_post_list.page_2.json answers page 2 whatever the other parameters (the end of every list).
 * Of a multipart (upload) body only the text parts are read, as parameters; the files are not: an
 * upload is answered from its data file, which holds the URL the uploading caller reads. No file:
 * {"code":404,"msg":"接口暂无数据: PATH","data":""} (404, not the 0 the callers read as a refusal by
 * the server).
 * "${base}" in a data file is replaced by getBaseUrl(), so image and page URLs stay on this server.
 * "${param:KEY}" in a data file is replaced by the value of the request parameter KEY (query, form
 * or multipart text part), escaped for a JSON string, or by nothing when the request has no KEY: for
 * answers that return what the user sent, e.g. "content_text": "${param:content_text}".
 * Added rows: where DATA_DIR/a/b/name.adds exists, its first line is the path of a list and the
 * rest a row (with "${param:KEY}" filled in from this request, and "${n}" by the row's number among
 * those added to that list: 1, 2, ...), e.g. add_game_user.adds: each request to /a/b/name adds that
 * row to the end of every later answer of that list whose data is an array.
 * Switched files: where DATA_DIR/a/b/name.switch exists, its first line is a data file and its
 * second another, both under DATA_DIR: after a request to /a/b/name the second answers wherever the
 * first would, e.g. open_discount.switch (the unlocked pay info of the locked amount).
 * Raw answers: where DATA_DIR/a/b/name.raw.json exists, its text (with "${base}" replaced) is the
 * whole answer, with no envelope and whatever the parameters: for servers that answer in their own
 * format, e.g. QiLin's /trans/conf and /trans/upload (core/SdkConfig.setCustomHost points QiLin here).
 * A path whose last segment has a dot (e.g. /img/game_1.png) is served as the raw file
 * DATA_DIR/img/game_1.png, or HTTP 404.
 */
public class StubServer {
    public static final int SUCCESS = 1;
    public static final int NO_DATA = 404;

    private final File dataDir;
    private final Map<String, List<String>> addedRows = new ConcurrentHashMap<>();
    private final Map<File, File> switchedFiles = new ConcurrentHashMap<>();
    private HttpServer httpServer;

    public StubServer() {
        this(new File(System.getProperty("project.basedir", "."), "stubs/server/data"));
    }

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Binds 127.0.0.1:port (0 = any free port) and returns the port bound.
     */
    public int start(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        httpServer.start();
        return getPort();
    }

    public void stop() {
        if (httpServer != null) {
            httpServer.stop(0);
            httpServer = null;
        }
    }

    public int getPort() {
        return httpServer.getAddress().getPort();
    }

    /**
     * Forgets the rows added and the files switched by earlier requests: the data as shipped
     * answers again.
     */
    public void reset() {
        addedRows.clear();
        switchedFiles.clear();
    }

    /**
     * "http://127.0.0.1:PORT", the value both settings take.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.contains("..")) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        if (name.contains(".")) {
            File file = new File(dataDir, path);
            if (file.isFile()) {
                String type = URLConnection.guessContentTypeFromName(name);
                send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }

        File raw = new File(new File(dataDir, path).getParentFile(), name + ".raw.json");
        if (raw.isFile()) {
            send(exchange, 200, "application/json; charset=utf-8", new String(Files.readAllBytes(raw.toPath()),
                    StandardCharsets.UTF_8).replace("${base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8));
            return;
        }

        Map<String, String> params = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // "page" first, so page_N files end every list of the path; then alphabetical
                if (a.equals(b)) return 0;
                if (a.equals("page")) return -1;
                if (b.equals("page")) return 1;
                return a.compareTo(b);
            }
        });
        parseParams(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseParams(new String(body, StandardCharsets.UTF_8), params);
        } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseTextParts(body, contentType.substring(contentType.indexOf("boundary=") + 9), params);
        }

        File dir = new File(dataDir, path).getParentFile();
        File adds = new File(dir, name + ".adds");
        if (adds.isFile()) {
            String[] listAndRow = new String(Files.readAllBytes(adds.toPath()), StandardCharsets.UTF_8).split("\n", 2);
            List<String> rows = addedRows.computeIfAbsent(listAndRow[0].trim(), key -> new CopyOnWriteArrayList<>());
            rows.add(fillParams(listAndRow[1].trim().replace("${n}", String.valueOf(rows.size() + 1)), params));
        }
        File switches = new File(dir, name + ".switch");
        if (switches.isFile()) {
            String[] fromAndTo = new String(Files.readAllBytes(switches.toPath()), StandardCharsets.UTF_8).trim().split("\n");
            switchedFiles.put(new File(dataDir, fromAndTo[0].trim()), new File(dataDir, fromAndTo[1].trim()));
        }
        File file = null;
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue().matches("[A-Za-z0-9_-]+")) {
                File candidate = new File(dir, name + "." + param.getKey() + "_" + param.getValue() + ".json");
                if (candidate.isFile()) {
                    file = candidate;
                    break;
                }
            }
        }
        if (file == null) {
            file = new File(dir, name + ".json");
        }
        file = switchedFiles.getOrDefault(file, file);

        String json;
        if (file.isFile()) {
            String data = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .replace("${base}", getBaseUrl()).trim();
            data = fillParams(data, params);
            List<String> rows = addedRows.get(path);
            if (rows != null && data.endsWith("]")) {
                data = data.substring(0, data.length() - 1).trim();
                data += (data.equals("[") ? "" : ",") + String.join(",", rows) + "]";
            }
            json = "{\"code\":" + SUCCESS + ",\"msg\":\"\",\"data\":" + data + "}";
        } else {
            json = "{\"code\":" + NO_DATA + ",\"msg\":\"接口暂无数据: " + path + "\",\"data\":\"\"}";
        }
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void parseParams(String raw, Map<String, String> params) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** The parts of a multipart body that carry no file name, as NAME=VALUE. */
    private static void parseTextParts(byte[] body, String boundary, Map<String, String> params) {
        // ISO-8859-1 keeps one char a byte, so file parts pass through and text parts are decoded after
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) continue;
            String headers = part.substring(0, headersEnd);
            int name = headers.indexOf("name=\"");
            if (name < 0 || headers.contains("filename=")) continue;
            String key = headers.substring(name + 6, headers.indexOf('"', name + 6));
            String value = part.substring(headersEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            params.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    /** Replaces each "${param:KEY}" with the request's KEY, escaped for a JSON string. */
    private static String fillParams(String data, Map<String, String> params) {
        StringBuilder out = new StringBuilder();
        int from = 0;
        int start;
        while ((start = data.indexOf("${param:", from)) >= 0) {
            int end = data.indexOf('}', start);
            String value = params.get(data.substring(start + 8, end));
            out.append(data, from, start);
            if (value != null) {
                for (char c : value.toCharArray()) {
                    if (c == '"' || c == '\\') out.append('\\').append(c);
                    else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                    else out.append(c);
                }
            }
            from = end + 1;
        }
        return out.append(data.substring(from)).toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * java server.StubServer [port [dataDir]]: serves until the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        StubServer stubServer = args.length > 1 ? new StubServer(new File(args[1])) : new StubServer();
        stubServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("StubServer " + stubServer.getBaseUrl() + " data " + stubServer.dataDir.getAbsolutePath());
    }
}
