/*
 * Stand-in for the app's server, api.example, which cannot be reached from here: a small server
 * on the JDK's com.sun.net.httpserver, HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 with the
 * keystore stubs/api-example.jks. It answers from the data files in stubs/data and from what it
 * was sent: the devices, the users it registered and the feedback it got.
 * Run it alone with `java stubs/server/apiexample/ApiServer.java` (needs Gson on the class path)
 * or start it from the tests with ApiServer.start().
 */
package apiexample;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {
    private static final Path DATA = Paths.get(System.getProperty("api.data", "stubs/data"));
    private static final Gson GSON = new Gson();
    private static HttpServer http;
    private static HttpsServer https;

    /** Devices that registered. */
    public static final Set<String> devices = ConcurrentHashMap.newKeySet();
    /** Registered users: name to password. */
    public static final Map<String, String> users = new ConcurrentHashMap<>();
    /** Feedback texts by device. */
    public static final Map<String, List<String>> feedback = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("api.example stand-in listening on 127.0.0.1:80 and :443");
    }

    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        HttpHandler handler = ApiServer::handle;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", handler);
        http.start();
        https.start();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            https = null;
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(DATA.resolveSibling("api-example.jks").toFile())) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = form(exchange);
            String path = exchange.getRequestURI().getPath();
            switch (path) {
                case "/app/device.do":
                    devices.add(form.getOrDefault("device", ""));
                    json(exchange, result("0", "ok"));
                    break;
                case "/app/update.do":
                    send(exchange, 200, "application/json", Files.readAllBytes(DATA.resolve("update.json")));
                    break;
                case "/client/user/register.do":
                    register(exchange, form);
                    break;
                case "/client/user/login.do":
                    String password = users.get(form.getOrDefault("username", ""));
                    json(exchange, password != null && password.equals(form.get("password"))
                            ? result("0", "登录成功") : result("1", "账号或密码错误"));
                    break;
                case "/multiopen/api/Version.aspx":
                    JsonObject versions = GSON.fromJson(read("version.json"), JsonObject.class);
                    if (versions.has(form.getOrDefault("pid", ""))) {
                        json(exchange, versions.get(form.get("pid")));
                    } else {
                        send(exchange, 404, "text/plain", new byte[0]);
                    }
                    break;
                case "/multiopen/api/TjList.aspx":
                    tjList(exchange, form);
                    break;
                case "/app/feedback/add.do":
                    if (form.getOrDefault("content", "").trim().isEmpty()) {
                        json(exchange, result("1", "反馈内容不能为空"));
                    } else {
                        feedback.computeIfAbsent(form.getOrDefault("device", ""), k -> new ArrayList<>()).add(form.get("content"));
                        json(exchange, result("0", "ok"));
                    }
                    break;
                case "/app/feedback/list.do":
                    json(exchange, feedback.getOrDefault(form.getOrDefault("device", ""), new ArrayList<>()));
                    break;
                default:
                    staticFile(exchange, path);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void register(HttpExchange exchange, Map<String, String> form) throws IOException {
        String name = form.getOrDefault("username", "");
        String password = form.getOrDefault("password", "");
        if (name.isEmpty() || password.isEmpty()) {
            json(exchange, result("1", "账号和密码不能为空"));
        } else if (users.putIfAbsent(name, password) != null) {
            json(exchange, result("1", "该账号已注册"));
        } else {
            json(exchange, result("0", "注册成功"));
        }
    }

    /** Answers the category's list only when sign is the MD5 of the sign key and timestamp. */
    private static void tjList(HttpExchange exchange, Map<String, String> form) throws Exception {
        JsonObject data = GSON.fromJson(read("tjlist.json"), JsonObject.class);
        String expected = md5(data.get("sign").getAsString() + form.getOrDefault("timestamp", ""));
        if (!expected.equals(form.get("sign"))) {
            send(exchange, 403, "text/plain", new byte[0]);
            return;
        }
        JsonObject categories = data.getAsJsonObject("categories");
        String category = form.getOrDefault("category_id", "");
        json(exchange, categories.has(category) ? categories.get(category) : new ArrayList<>());
    }

    private static void staticFile(HttpExchange exchange, String path) throws IOException {
        Path file = DATA.resolve(path.substring(1)).normalize();
        if (!file.startsWith(DATA.normalize()) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private static Map<String, String> result(String code, String msg) {
        Map<String, String> result = new HashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        return result;
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8);
    }

    private static String md5(String s) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, hash));
    }

    /** The query's and the form body's parameters. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), form);
        try (InputStream in = exchange.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), form);
        }
        return form;
    }

    private static void parse(String query, Map<String, String> form) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void json(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
