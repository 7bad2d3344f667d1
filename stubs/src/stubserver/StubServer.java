// Stand-in for the app's web server, used for running and testing the app here.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Answers the app's requests, which reach it through http.proxyHost/http.proxyPort (https: through
 * https.proxyHost/https.proxyPort, a CONNECT tunnel to its TLS side), by the last path segment
 * (e.g. getBusinessDetails.php) whatever the host. Data lives in memory, loaded from the seed file.
 * Requests that carry the device id, a name, a mobile number or an email are taken over TLS only.
 */
public final class StubServer {
    /** Its TLS key and certificate (for *.example), made with the JDK's keytool when missing. */
    public static final File KEYSTORE = new File(System.getProperty("stub.keystore", "target/stub-tls.p12"));
    public static final String KEYSTORE_PASSWORD = "stand-in";
    private static final Pattern PERSONAL = Pattern.compile("&(DeviceId|Name|MobileNo|EmailId|NameToSendSMS|MobileNoToSendSMS)=");
    private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final List<byte[]> uploads = new ArrayList<byte[]>();
    private final Set<String> given = new HashSet<String>();
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket tunnel;

    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.load(System.getProperty("stub.seed", "stubs/seed.txt"));
            BusinessRoutes.register(s);
            BusinessDetailRoutes.register(s);
            RegistrationRoutes.register(s);
            OfferRoutes.register(s);
            NewsRoutes.register(s);
            ResaleRoutes.register(s);
            CityRoutes.register(s);
            RewardRoutes.register(s);
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            s.tunnel = new ServerSocket(0, 50, s.http.getAddress().getAddress());
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        s.http.createContext("/", s::dispatch);
        s.https.createContext("/", s::dispatch);
        s.http.start();
        s.https.start();
        new Thread(s::tunnel, "stand-in CONNECT").start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    /** The port for https.proxyPort. */
    public int tlsPort() { return tunnel.getLocalPort(); }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // closed already
        }
    }

    public static void main(String[] a) {
        StubServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8089);
        System.out.println("Stand-in server on port " + s.port() + ", https proxy port " + s.tlsPort()
                + ", certificate in " + KEYSTORE);
    }

    private static synchronized SSLContext tls() throws IOException, GeneralSecurityException, InterruptedException {
        if (!KEYSTORE.exists()) {
            KEYSTORE.getAbsoluteFile().getParentFile().mkdirs();
            new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                    "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stand-in", "-ext", "SAN=dns:*.example", "-storetype", "PKCS12",
                    "-keystore", KEYSTORE.getPath(), "-storepass", KEYSTORE_PASSWORD).inheritIO().start().waitFor();
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    /** Answers each CONNECT and then passes its bytes both ways between the client and the TLS side. */
    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                for (int last = 0, c; last != 0x0d0a0d0a && (c = in.read()) >= 0; ) last = (last << 8) | c;
                Socket side = new Socket(http.getAddress().getAddress(), https.getAddress().getPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
                pipe(in, side);
                pipe(side.getInputStream(), client);
            } catch (IOException closed) {
                return;
            }
        }
    }

    private static void pipe(InputStream from, Socket to) {
        new Thread(() -> {
            try {
                from.transferTo(to.getOutputStream());
                to.shutdownOutput();
            } catch (IOException ignored) {
                // the other side closed
            }
        }, "stand-in tunnel").start();
    }

    public synchronized void route(String name, Route r) { routes.put(name, r); }

    private synchronized void dispatch(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        int code = 200;
        String type = "image/png";
        byte[] out;
        try {
            Route r = routes.get(name);
            if (path.contains("/uploads/") && name.endsWith(".png")) {
                out = uploads.get(Integer.parseInt(name.substring(0, name.length() - 4)) - 1);
            } else if (path.contains("/images/") && (name.endsWith(".png") || name.endsWith(".jpg"))) {
                out = solidPng(name);
            } else if (!(x instanceof HttpsExchange) && PERSONAL.matcher("&" + x.getRequestURI().getRawQuery()).find()) {
                code = 403;
                type = "text/plain; charset=utf-8";
                out = "Personal data is taken over https only".getBytes("UTF-8");
            } else if (r == null) {
                code = 404;
                type = "text/plain; charset=utf-8";
                out = ("No stand-in route for " + name).getBytes("UTF-8");
            } else {
                Object v = r.handle(new Req(x.getRequestURI().getRawQuery(), readAll(x.getRequestBody())));
                if (v instanceof String) {
                    type = "text/plain; charset=utf-8";
                } else {
                    StringBuilder sb = new StringBuilder();
                    json(v, sb);
                    v = sb.toString();
                    type = "application/json; charset=utf-8";
                }
                out = ((String) v).getBytes("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            type = "text/plain; charset=utf-8";
            out = String.valueOf(e).getBytes("UTF-8");
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        OutputStream os = x.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static byte[] solidPng(String name) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.85f);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    private static void json(Object v, StringBuilder sb) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                json(String.valueOf(e.getKey()), sb);
                sb.append(':');
                json(e.getValue(), sb);
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object o : (Collection<?>) v) {
                sb.append(sep);
                json(o, sb);
                sep = ",";
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }

    private void load(String file) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            List<Map<String, String>> rows = null;
            String[] cols = null;
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                if (line.startsWith("[") && line.trim().endsWith("]")) {
                    rows = table(line.trim().substring(1, line.trim().length() - 1));
                    cols = null;
                } else if (cols == null) {
                    cols = line.split("\\|", -1);
                } else {
                    String[] vals = line.split("\\|", -1);
                    Map<String, String> row = new LinkedHashMap<String, String>();
                    for (int i = 0; i < cols.length; i++) row.put(cols[i], i < vals.length ? vals[i] : "");
                    rows.add(row);
                }
            }
        } finally {
            in.close();
        }
    }

    /** The live rows of a table, created empty if absent. */
    public synchronized List<Map<String, String>> table(String name) {
        List<Map<String, String>> t = tables.get(name);
        if (t == null) tables.put(name, t = new ArrayList<Map<String, String>>());
        return t;
    }

    /** Rows whose fields equal the given values (field, value, field, value...); an empty value matches none. */
    public synchronized List<Map<String, String>> where(String table, String... fieldValuePairs) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : table(table)) {
            boolean ok = true;
            for (int i = 0; i + 1 < fieldValuePairs.length; i += 2) {
                String want = fieldValuePairs[i + 1];
                String have = r.get(fieldValuePairs[i]);
                if (want.isEmpty() || !want.equals(have)) ok = false;
            }
            if (ok) found.add(r);
        }
        return found;
    }

    public synchronized Map<String, String> one(String table, String field, String value) {
        for (Map<String, String> r : table(table)) if (value.equals(r.get(field))) return r;
        return null;
    }

    /** Appends a row, giving it the next numeric id in idField (unless null) and "" for columns it lacks. */
    public synchronized Map<String, String> insert(String table, Map<String, String> row, String idField) {
        List<Map<String, String>> t = table(table);
        Set<String> cols = new LinkedHashSet<String>();
        long max = 0;
        for (Map<String, String> r : t) {
            cols.addAll(r.keySet());
            if (idField != null) {
                try {
                    max = Math.max(max, Long.parseLong(r.get(idField).trim()));
                } catch (RuntimeException notNumeric) {
                    // rows without a numeric id do not count
                }
            }
        }
        Map<String, String> added = new LinkedHashMap<String, String>();
        for (String c : cols) added.put(c, "");
        added.putAll(row);
        if (idField != null) added.put(idField, String.valueOf(max + 1));
        t.add(added);
        return added;
    }

    public static Map<String, Object> reply(String key, List<?> rows) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put(key, rows);
        return m;
    }

    public static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Each row cut down to the given fields, in that order. */
    public static List<Map<String, String>> pick(List<Map<String, String>> rows, String... fields) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : rows) {
            Map<String, String> m = row();
            for (String f : fields) m.put(f, r.get(f));
            out.add(m);
        }
        return out;
    }

    public static Map<String, Object> result(String value) {
        return reply("Result", Arrays.asList(row("SuccessFailure", value)));
    }

    /** Keeps an uploaded image and returns the URL it is served back from. */
    public synchronized String saveImage(byte[] png) {
        uploads.add(png);
        return "http://media.example/app9/uploads/" + uploads.size() + ".png";
    }

    /** True only the first time this device asks for this key (each notification is returned once). */
    public synchronized boolean firstTimeFor(String device, String key) {
        return given.add(device + "\n" + key);
    }
}
