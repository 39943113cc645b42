// Stand-in for the app's channel servers (s0, s1, s2.tvserver.example) and the checkip service.
// Run from the project root: java stubs/server/tvserver/TvServer.java
// Clients need -Djdk.net.hosts.file=stubs/hosts and the trust store stubs/truststore.p12.
package tvserver;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.*;

public class TvServer {
    static final Path DIR = Path.of("stubs/server"), FILES = DIR.resolve("files");
    static final String KEY = "YOUR_16_CHAR_KEY";
    static final String[] FIELDS = {"id", "nombre", "uri", "img", "nombregenero"};
    static final Map<String, String> TYPES = Map.of("m3u8", "application/vnd.apple.mpegurl",
            "ts", "video/mp2t", "mp4", "video/mp4", "html", "text/html; charset=utf-8",
            "json", "application/json", "png", "image/png");

    /** Raw query strings of the log.php calls, oldest first. */
    public static final List<String> logs = new CopyOnWriteArrayList<>();
    /** Request headers of the latest port 80 request, by path. */
    public static final Map<String, Headers> headers = new ConcurrentHashMap<>();
    /** Requests for a path held here wait until its latch is released. */
    public static final Map<String, CountDownLatch> holds = new ConcurrentHashMap<>();

    // Daemon threads, so a test JVM can exit with the servers still up.
    static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "tvserver");
        t.setDaemon(true);
        return t;
    });
    static HttpServer http;
    static final HttpsServer[] https = new HttpsServer[3];

    public static void main(String[] args) {
        start();
        System.out.println("TvServer: http on 127.0.0.1:80 (files, checkip),"
                + " https s0/s1/s2.tvserver.example on 127.0.0.10/11/12:443");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            // exit
        }
    }

    /** Starts every server not already running. */
    public static synchronized void start() {
        try {
            // Started from a daemon thread, so the dispatcher threads are daemons too.
            POOL.submit(() -> {
                if (http == null) {
                    HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                    serve(s, "/", TvServer::web);
                    http = s;
                }
                for (int n = 0; n < 3; n++) {
                    if (https[n] == null) {
                        HttpsServer s = HttpsServer.create(
                                new InetSocketAddress("127.0.0." + (10 + n), 443), 0);
                        s.setHttpsConfigurator(new HttpsConfigurator(ssl()));
                        serve(s, "/ultron_wsapp/", TvServer::api);
                        https[n] = s;
                    }
                }
                return null;
            }).get();
        } catch (Exception e) {
            throw new IllegalStateException("TvServer did not start", e);
        }
    }

    /** Stops the https server sN (n = 0, 1, 2) at once. */
    public static synchronized void stop(int n) {
        if (https[n] != null) {
            https[n].stop(0);
            https[n] = null;
        }
    }

    interface H {
        void handle(HttpExchange x) throws Exception;
    }

    static void serve(HttpServer s, String path, H h) {
        s.createContext(path, x -> {
            try {
                CountDownLatch hold = holds.get(x.getRequestURI().getPath());
                if (hold != null) {
                    hold.await();
                }
                h.handle(x);
            } catch (Exception e) {
                e.printStackTrace();
                text(x, 500, e.toString());
            } finally {
                x.close();
            }
        });
        s.setExecutor(POOL);
        s.start();
    }

    static SSLContext ssl() throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("server.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    // Port 80: "/" answers the caller's address, other paths serve stubs/server/files/.
    static void web(HttpExchange x) throws IOException {
        String p = x.getRequestURI().getPath();
        Headers h = new Headers();
        h.putAll(x.getRequestHeaders());
        headers.put(p, h);
        if (p.equals("/")) {
            text(x, 200, x.getRemoteAddress().getAddress().getHostAddress() + "\n");
            return;
        }
        Path f = FILES.resolve(p.substring(1)).normalize();
        if (p.contains("..") || !f.startsWith(FILES)) {
            text(x, 403, "forbidden");
        } else if (!Files.isRegularFile(f)) {
            text(x, 404, "not found");
        } else {
            String e = p.substring(p.lastIndexOf('.') + 1);
            send(x, 200, Files.readAllBytes(f), TYPES.getOrDefault(e, "application/octet-stream"));
        }
    }

    // Port 443, under /ultron_wsapp/.
    static void api(HttpExchange x) throws Exception {
        String p = x.getRequestURI().getPath(), q = x.getRequestURI().getRawQuery();
        if (p.endsWith("/ws_JSONConsultarTvCanales.php")) {
            send(x, 200, catalogue().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } else if (p.endsWith("/ws_JSONConsultarTvCanalesUrltest.php")) {
            String id = "";
            for (String kv : (q == null ? "" : q).split("&")) {
                if (kv.startsWith("idch=")) {
                    id = URLDecoder.decode(kv.substring(5), StandardCharsets.UTF_8);
                }
            }
            String l = links(id);
            text(x, l == null ? 404 : 200, l == null ? "unknown channel" : l);
        } else if (p.endsWith("/log.php")) {
            logs.add(q == null ? "" : q);
            text(x, 200, "ok");
        } else {
            text(x, 404, "not found");
        }
    }

    // Lines of channels.tsv, padded so that every line has at least six fields.
    static List<String[]> rows() throws IOException {
        List<String[]> r = new ArrayList<>();
        for (String l : Files.readAllLines(DIR.resolve("channels.tsv"))) {
            if (!l.isBlank() && !l.startsWith("#")) {
                r.add((l + "\t\t\t\t\t\t").split("\t", -1));
            }
        }
        return r;
    }

    static String catalogue() throws IOException {
        StringJoiner all = new StringJoiner(",", "{\"tvCanales\":[", "]}");
        for (String[] c : rows()) {
            StringJoiner o = new StringJoiner(",", "{", "}");
            for (int i = 0; i < FIELDS.length; i++) {
                o.add("\"" + FIELDS[i] + "\":\"" + c[i].replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
            }
            all.add(o.toString());
        }
        return all.toString();
    }

    // "enc-agent-type-cast" entries joined by '!', or null for an unknown id.
    static String links(String id) throws Exception {
        for (String[] c : rows()) {
            if (c[0].equals(id)) {
                StringJoiner j = new StringJoiner("!");
                for (String g : c[5].split("\\|")) {
                    if (!g.isBlank()) {
                        String[] f = g.trim().split(" +");
                        j.add(encrypt(f[0]) + "-" + f[1] + "-" + f[2] + "-" + f[3]);
                    }
                }
                return j.toString();
            }
        }
        return null;
    }

    static String encrypt(String s) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(s.getBytes(StandardCharsets.UTF_8)));
    }

    static void text(HttpExchange x, int code, String s) throws IOException {
        send(x, code, s.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    static void send(HttpExchange x, int code, byte[] b, String type) throws IOException {
        boolean body = b.length > 0 && !x.getRequestMethod().equals("HEAD");
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body ? b.length : -1);
        if (body) {
            x.getResponseBody().write(b);
        }
    }
}
