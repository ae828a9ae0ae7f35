// Stand-in for the app's backend (the server behind RetrofitClient.BASE_URL): serves every endpoint of
// network/api on 127.0.0.1 in the {"header":{"result","msg"},"body"} envelope, plus /img/<name>.png and /download/<name>.apk.
package com.quatetix.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final int requestedPort;
    private final String version;
    private final String versionLimit;
    private HttpServer server;
    private ExecutorService executor;
    private BackendState state;
    private final Map<String, byte[]> images = new HashMap<>();

    public BackendServer(int port, String version, String versionLimit) {
        this.requestedPort = port;
        this.version = version;
        this.versionLimit = versionLimit;
    }

    public BackendServer start() throws IOException {
        JsonObject seed = BackendState.loadSeed(findSeed());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        state = new BackendState(seed, "http://127.0.0.1:" + getPort() + "/", version, versionLimit);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** For tests: every access token handed out so far stops working (answers 401); refresh tokens still work. */
    public void expireTokens() {
        synchronized (state) {
            state.expireTokens();
        }
    }

    /** For tests: every token handed out so far, access and refresh, stops working (refresh answers -1). */
    public void expireSessions() {
        synchronized (state) {
            state.expireSessions();
        }
    }

    // The file named by -Dquatetix.stub.seed, else stubs/server/data/seed.json looked up from the working
    // directory, then upward from the compiled classes.
    private static File findSeed() throws IOException {
        String rel = "stubs" + File.separator + "server" + File.separator + "data" + File.separator + "seed.json";
        File f = new File(System.getProperty("quatetix.stub.seed", rel));
        if (f.isFile()) {
            return f;
        }
        try {
            File dir = new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                f = new File(dir, rel);
                if (f.isFile()) {
                    return f;
                }
            }
        } catch (Exception ignored) {
        }
        throw new IOException("seed.json not found: " + rel);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                sendImage(ex, path.substring(5, path.length() - 4));
                return;
            }
            if (path.startsWith("/download/") && path.endsWith(".apk")) {
                // The update package: placeholder bytes named after the version, enough to download and hand on.
                send(ex, 200, "application/vnd.android.package-archive", path.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equals(ex.getRequestMethod())) {
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            }
            String token = ex.getRequestHeaders().getFirst("user-token");
            BackendState.Reply reply;
            synchronized (state) {
                reply = state.answer(path.substring(1), params, token);
            }
            if (reply == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject header = new JsonObject();
            header.addProperty("result", reply.result);
            header.addProperty("msg", reply.msg);
            JsonObject envelope = new JsonObject();
            envelope.add("header", header);
            envelope.add("body", reply.body == null ? JsonNull.INSTANCE : reply.body);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson((JsonElement) envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    // A small solid-colour PNG; the colour follows from the name, so each cover looks different.
    private void sendImage(HttpExchange ex, String name) throws IOException {
        byte[] png;
        synchronized (images) {
            png = images.get(name);
            if (png == null) {
                BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
                Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
                for (int y = 0; y < img.getHeight(); y++) {
                    for (int x = 0; x < img.getWidth(); x++) {
                        img.setRGB(x, y, c.getRGB());
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                png = out.toByteArray();
                images.put(name, png);
            }
        }
        send(ex, 200, "image/png", png);
    }

    public static void main(String[] args) throws Exception {
        int port = 0;
        String version = "1.0.0";
        String versionLimit = "1.0.0";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--port".equals(args[i])) {
                port = Integer.parseInt(args[i + 1]);
            } else if ("--version".equals(args[i])) {
                version = args[i + 1];
            } else if ("--version-limit".equals(args[i])) {
                versionLimit = args[i + 1];
            }
        }
        BackendServer s = new BackendServer(port, version, versionLimit).start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.getPort());
        System.out.flush();
        Thread.currentThread().join();
    }
}
