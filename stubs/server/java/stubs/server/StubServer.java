package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the servers the app talks to, which cannot be had here:
 * <ul>
 * <li>the IPTV panel (Xtream-style player_api.php, get.php and xmltv.php, the /live, /movie,
 * /series and /timeshift stream paths, and plain M3U lists under /playlist/);</li>
 * <li>the maker's branding config server (/branding/config.json and the /img/ assets);</li>
 * <li>the maker's activation and sign-in backend (POST /api/activate.php).</li>
 * </ul>
 * Every reply is computed from the data file catalog.json and the request. Every image and stream
 * URL it hands out is on its own base URL. Streams are a short sine-tone WAV and images a
 * solid-colour PNG, both made in code. JDK only; binds 127.0.0.1.
 */
public final class StubServer {
    /** One request as it arrived. Header names are lower-cased; form is the url-encoded body. */
    public record Seen(String method, String path, String query, Map<String, String> headers,
            Map<String, String> form) {
        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }
    }

    /** A reply before it is sent. */
    record Reply(int code, String type, byte[] body) {
        static Reply json(int code, Object value) {
            return new Reply(code, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int code, String type, String body) {
            return new Reply(code, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Pattern IMAGE = Pattern.compile("/img/([A-Za-z0-9_-]+)\\.png");
    private static final Pattern PLAYLIST = Pattern.compile("/playlist/([A-Za-z0-9_-]+)\\.m3u8?");

    private final HttpServer http;
    private final ExecutorService pool;
    private final int port;
    private final String base;
    final Map<String, Object> data;
    private final Panel panel;
    private final Backend backend;
    private final Deque<Seen> seen = new ConcurrentLinkedDeque<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.port = http.getAddress().getPort();
        base = "http://127.0.0.1:" + this.port;
        data = obj(Json.parse(readCatalog().replace("{base}", base).replace("{port}", String.valueOf(this.port))));
        panel = new Panel(this);
        backend = new Backend(this);
        pool = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return port;
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The latest request whose path starts with pathPrefix, or null. */
    public Seen lastRequest(String pathPrefix) {
        for (Iterator<Seen> it = seen.descendingIterator(); it.hasNext();) {
            Seen request = it.next();
            if (request.path().startsWith(pathPrefix)) {
                return request;
            }
        }
        return null;
    }

    /** Every request whose path starts with pathPrefix, oldest first (the last 1000 are kept). */
    public List<Seen> requests(String pathPrefix) {
        List<Seen> list = new ArrayList<>();
        for (Seen request : seen) {
            if (request.path().startsWith(pathPrefix)) {
                list.add(request);
            }
        }
        return list;
    }

    /** Device keys the backend has seen, with the status it holds for each ("pending" or "active"). */
    public Map<String, String> devices() {
        return backend.devices();
    }

    /** The RGB colour of the placeholder image /img/NAME.png. */
    public static int colorOf(String name) {
        return Media.colorOf(name);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(Integer.getInteger("stub.port", 8080));
        System.out.println(server.baseUrl());
        new CountDownLatch(1).await();
    }

    private static String readCatalog() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubs/server/catalog.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return Files.readString(Path.of("stubs/server/catalog.json"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((name, values) ->
                    headers.put(name.toLowerCase(Locale.ROOT), values.isEmpty() ? "" : values.get(0)));
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String contentType = headers.getOrDefault("content-type", "");
            Map<String, String> form = contentType.startsWith("application/x-www-form-urlencoded")
                    ? parseForm(body) : Collections.emptyMap();
            Seen request = new Seen(method, path, query == null ? "" : query, Collections.unmodifiableMap(headers), form);
            seen.add(request);
            while (seen.size() > 1000) {
                seen.pollFirst();
            }
            Reply reply;
            try {
                reply = route(request);
            } catch (RuntimeException e) {
                reply = Reply.text(500, "text/plain", "stub server error: " + e);
            }
            send(exchange, reply, method.equals("HEAD"), headers.get("range"));
        }
    }

    private Reply route(Seen request) {
        String path = request.path();
        for (Object down : list(obj(data.get("server")).get("down_paths"))) {
            if (path.startsWith(down.toString())) {
                return Reply.text(503, "text/plain", "Service Unavailable");
            }
        }
        Map<String, String> query = parseForm(request.query());
        Matcher matcher;
        if (path.equals("/player_api.php")) {
            return panel.playerApi(query);
        } else if (path.equals("/get.php")) {
            return panel.getPhp(query);
        } else if (path.equals("/xmltv.php")) {
            return panel.xmltv(query);
        } else if (path.matches("/(live|movie|series|timeshift)/.*")) {
            return panel.stream(path);
        } else if ((matcher = PLAYLIST.matcher(path)).matches()) {
            return panel.playlist(matcher.group(1), request);
        } else if ((matcher = IMAGE.matcher(path)).matches()) {
            int size = (int) num(obj(data.get("server")), "image_size");
            return new Reply(200, "image/png", images.computeIfAbsent(matcher.group(1), name -> Media.png(name, size, size)));
        } else if (path.equals("/branding/config.json")) {
            return Reply.json(200, data.get("branding"));
        } else if (path.equals("/api/activate.php")) {
            return backend.handle(request);
        } else if (path.equals("/subscribe")) {
            return Reply.text(200, "text/html; charset=utf-8",
                    "<html><body><h1>Subscribe</h1><p>Plans are sold at the counter of this stand-in.</p></body></html>");
        }
        return Reply.text(404, "text/plain", "Not Found");
    }

    /** Writes the reply; a "bytes=a-b" range on a 200 reply gives 206 with that part. */
    private static void send(HttpExchange exchange, Reply reply, boolean head, String range) throws IOException {
        byte[] body = reply.body();
        int code = reply.code();
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        if (reply.type().equals("audio/wav")) {
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            Matcher matcher = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
            if (code == 200 && matcher != null && matcher.matches() && !(matcher.group(1) + matcher.group(2)).isEmpty()) {
                long length = body.length;
                // A suffix range longer than the body, such as bytes=-500 on a 100-byte WAV, gives
                // from = -400 and so a 416 here, whereas HTTP serves the whole body for it;
                // bytes=10- gives 10 to 99, and bytes=10-500 is cut to 10 to 99.
                long from = matcher.group(1).isEmpty() ? length - Long.parseLong(matcher.group(2)) : Long.parseLong(matcher.group(1));
                long to = matcher.group(1).isEmpty() || matcher.group(2).isEmpty()
                        ? length - 1 : Math.min(Long.parseLong(matcher.group(2)), length - 1);
                if (from < 0 || from >= length || from > to) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
                byte[] part = new byte[(int) (to - from + 1)];
                System.arraycopy(body, (int) from, part, 0, part.length);
                body = part;
                code = 206;
            }
        }
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- small helpers shared by Panel and Backend ----

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!key.isEmpty()) {
                map.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /** A LinkedHashMap from alternating keys and values. */
    static Map<String, Object> o(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : Collections.emptyMap();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object value) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Object item : list(value)) {
            if (item instanceof Map) {
                result.add((Map<String, Object>) item);
            }
        }
        return result;
    }

    static String str(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }

    static long num(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    static double dbl(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    static boolean bool(Map<String, Object> map, String key) {
        return Boolean.TRUE.equals(map.get(key));
    }

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Unix seconds, days away from now (negative: in the past). */
    static long daysFromNow(double days) {
        return nowSeconds() + Math.round(days * 86400.0);
    }

    static String format(String pattern, long unixSeconds) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(unixSeconds * 1000L));
    }

    /** The item of the data list whose key field equals value (as text), or null. */
    Map<String, Object> find(String listName, String key, String value) {
        for (Map<String, Object> item : maps(data.get(listName))) {
            if (str(item, key).equals(value)) {
                return item;
            }
        }
        return null;
    }
}
