// Stand-in for the app's cloud server: one small HTTP server (plain JDK sockets) on 127.0.0.1 for the app's API, its object storage, the time API and its web pages.
package stubs.server;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes: the API's form-encoded POSTs (login/, user/, disk/, upload/, vip/, feedback/) answer a
 * JSON BaseResponse; GET /api/ip answers like worldtimeapi.org; /page/NAME serves a web page;
 * every other path is object storage (path style: /BUCKET/KEY). HTTP/1.1 over a plain socket, one
 * request per connection: the OSS SDK reads response headers by exact name ("Content-Type",
 * "ETag"), which the JDK's com.sun.net.httpserver rewrites ("Content-type", "Etag").
 */
public final class CloudServer {
    public static final int DEFAULT_PORT = 18080;
    private static final Gson GSON = new Gson();
    private static final List<String> API = List.of("login", "user", "disk", "upload", "vip", "feedback");
    private static final Map<String, String> PAGES = Map.of(
            "service", "用户服务协议", "privacy", "隐私政策", "personal", "个人信息收集清单",
            "sdk", "第三方SDK列表", "member", "会员服务协议", "filing", "ICP备案查询");
    private static CloudServer shared;

    /** One request and its answer. Request header names are lower-cased; answer names are kept as given. */
    static final class Exchange {
        String method, path;
        Map<String, String> query, headers = new LinkedHashMap<>();
        byte[] body;
        int status = 200;
        final Map<String, String> answerHeaders = new LinkedHashMap<>();
        byte[] answer = new byte[0];

        void answer(int status, String type, byte[] body) {
            this.status = status;
            if (type != null) answerHeaders.put("Content-Type", type);
            answer = body;
        }
    }

    private final ServerSocket socket;
    private final ExecutorService pool;
    final int port;
    final DriveApi api;
    final ObjectStore oss = new ObjectStore();

    private CloudServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.port = socket.getLocalPort();
        this.api = new DriveApi(this);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-server");
            t.setDaemon(true);
            return t;
        });
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        System.out.println("[CloudServer] listening on " + baseUrl());
    }

    public static CloudServer start(int port) {
        try {
            return new CloudServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
    }

    /**
     * One server per JVM, started on first use on the settings' port (DEFAULT_PORT), where the app's
     * links point, or on a free port when that one is taken. It hands its port to the app through the
     * system properties that override the app's api_base_url and time_api_url settings.
     */
    public static synchronized CloudServer shared() {
        if (shared == null) {
            try {
                shared = new CloudServer(DEFAULT_PORT);
            } catch (IOException taken) {
                shared = start(0);
            }
            System.setProperty("api_base_url", shared.baseUrl());
            System.setProperty("time_api_url", shared.baseUrl() + "api/ip");
        }
        return shared;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    // ---- state for tests and the launcher ----

    /** The code that login/sendMobileCode last wrote to the log for this number, or null. */
    public String lastSmsCode(String mobile) {
        return api.lastSmsCode(mobile);
    }

    /** Makes a one-click login token (login/aliMobileLogin accessToken) stand for this number. */
    public void registerOneClickToken(String token, String mobile) {
        api.registerOneClickToken(token, mobile);
    }

    /** Makes a WeChat auth code (login/wechatLogin code) stand for this openid. */
    public void registerWechatCode(String code, String openid) {
        api.registerWechatCode(code, openid);
    }

    /** Tests only: the order is paid and its user becomes a member of its plan. */
    public void markPaid(String orderId) {
        api.markPaid(orderId);
    }

    /** The id of the last order made by vip/wechatPay (its prepayid) or vip/alipay, or null. */
    public String lastOrderId() {
        return api.lastOrderId();
    }

    /** Feedback kept by feedback/submit: userId, content, contact. */
    public List<Map<String, String>> feedback() {
        return api.feedback();
    }

    /** Stores an object in the bucket the tokens name; returns its URL (cname/objectKey). */
    public String putObject(String objectKey, byte[] bytes) {
        oss.put(DriveApi.BUCKET + "/" + objectKey, bytes);
        return api.cname() + "/" + objectKey;
    }

    /** The stored bytes of an object of that bucket, or null. */
    public byte[] object(String objectKey) {
        return oss.get(DriveApi.BUCKET + "/" + objectKey);
    }

    // ---- HTTP ----

    private void serve(Socket s) {
        try (s) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            Exchange ex = new Exchange();
            String[] line = readLine(in).split(" ");
            if (line.length < 3) return;
            ex.method = line[0];
            URI uri = URI.create(line[1]);
            ex.path = uri.getPath();
            ex.query = parseForm(uri.getRawQuery());
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int i = h.indexOf(':');
                if (i > 0) ex.headers.put(h.substring(0, i).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
            }
            if ("chunked".equalsIgnoreCase(ex.headers.get("transfer-encoding"))) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                    body.write(in.readNBytes(n));
                }
                while (!readLine(in).isEmpty()) {
                    // trailers
                }
                ex.body = body.toByteArray();
            } else {
                ex.body = in.readNBytes(Integer.parseInt(ex.headers.getOrDefault("content-length", "0")));
            }
            route(ex);
            StringBuilder head = new StringBuilder("HTTP/1.1 " + ex.status + " " + (ex.status < 300 ? "OK" : "Error") + "\r\n");
            ex.answerHeaders.put("Content-Length", String.valueOf(ex.answer.length));
            ex.answerHeaders.put("Connection", "close");
            ex.answerHeaders.forEach((k, v) -> head.append(k).append(": ").append(v).append("\r\n"));
            OutputStream out = s.getOutputStream();
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            if (!ex.method.equals("HEAD")) out.write(ex.answer);
            out.flush();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new IOException("connection closed");
            if (c != '\r') line.write(c);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private void route(Exchange ex) {
        String first = ex.path.length() > 1 ? ex.path.substring(1).split("/", 2)[0] : "";
        if (API.contains(first)) {
            Map<String, String> params = parseForm(new String(ex.body, StandardCharsets.UTF_8));
            params.putAll(ex.query);
            String token = ex.headers.getOrDefault("token", params.get("token"));
            Map<String, Object> body = new LinkedHashMap<>();
            try {
                Object data = api.call(ex.path.substring(1), params, token);
                body.put("code", 200);
                body.put("msg", "ok");
                body.put("data", data);
            } catch (DriveApi.ApiError e) {
                body.put("code", e.code);
                body.put("msg", e.getMessage());
            }
            ex.answer(200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } else if (ex.path.equals("/api/ip")) {
            ex.answer(200, "application/json; charset=utf-8", GSON.toJson(time()).getBytes(StandardCharsets.UTF_8));
        } else if (ex.path.startsWith("/page/")) {
            String title = PAGES.get(ex.path.substring(6));
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1><p>本页面由本机服务提供：" + title + "。</p></body></html>";
            ex.answer(title == null ? 404 : 200, "text/html; charset=utf-8",
                    (title == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
        } else {
            oss.handle(ex);
        }
    }

    /** worldtimeapi.org/api/ip's fields, in this machine's time zone. */
    private static Map<String, Object> time() {
        ZonedDateTime now = ZonedDateTime.now();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("abbreviation", now.format(DateTimeFormatter.ofPattern("zzz")));
        m.put("client_ip", "127.0.0.1");
        m.put("datetime", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSxxx")));
        m.put("day_of_week", now.getDayOfWeek().getValue() % 7);
        m.put("day_of_year", now.getDayOfYear());
        m.put("dst", false);
        m.put("raw_offset", now.getOffset().getTotalSeconds());
        m.put("timezone", now.getZone().getId());
        m.put("unixtime", now.toEpochSecond());
        m.put("utc_datetime", now.withZoneSameInstant(ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSxxx")));
        m.put("utc_offset", now.format(DateTimeFormatter.ofPattern("xxx")));
        return m;
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }
}
