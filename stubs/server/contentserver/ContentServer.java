// Stand-in for the maker's content server: serves stubs/content on 127.0.0.1 and computes the list answers from its folders.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * The content folder is the system property "photoframes.content" (default "stubs/content").
 * Computed answers: the frame categories, sticker and font-pack lists, the remote-config values
 * (values.properties plus {@link #setRemoteValue}), the navigate ad of a package and the country.
 */
public class ContentServer {
    public static final String FRAMES = "App/PhotoEditor/PhotoFrames/";
    public static final String FRAMES_LIST = FRAMES + "PhotoCollage_ALDAREN_PhotoFrames.php";
    public static final String STICKERS = "App/PhotoEditor/Stickers/";
    public static final String STICKERS_LIST = STICKERS + "PhotoCollage_ALDAREN_Stickers.php";
    public static final String FONTS = "App/PhotoEditor/Fonts/";
    public static final String FONTS_LIST = FONTS + "PhotoCollage_ALDAREN_Fonts.php";
    public static final String REMOTE_CONFIG = "App/RemoteConfig/values.json";
    public static final String NAVIGATE_AD = "App/Advertisement/PhotoCollage_ALDAREN_NavigateAds.php";
    /** The country look-up (the app's "photoframes.country" setting): the country of the JVM's default locale. */
    public static final String COUNTRY = "App/Country";
    private static final Pattern FRAME_FILE = Pattern.compile("frame\\d+\\.png");

    private final File mRoot;
    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final Map<String, Long> mRemoteOverrides = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> mHits = new ConcurrentHashMap<>();

    private ContentServer(File root) throws IOException {
        mRoot = root.getCanonicalFile();
        if (!mRoot.isDirectory()) throw new IOException("No content folder: " + mRoot);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (Exception e) {
                    send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                }
            }
        });
        mServer.start();
    }

    public static ContentServer start() throws IOException {
        return new ContentServer(new File(System.getProperty("photoframes.content", "stubs/content")));
    }

    /** "http://127.0.0.1:PORT/", the value for AppConst's server setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** Overrides a remote-config value of values.properties, e.g. to change a reload counter. */
    public void setRemoteValue(String key, long value) {
        mRemoteOverrides.put(key, value);
    }

    /** How many requests reached a path (relative to the base, without the query). */
    public int getHits(String path) {
        AtomicInteger n = mHits.get(path);
        return n == null ? 0 : n.get();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").replaceFirst("^/+", "");
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        mHits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        String json = null;
        if (path.equals(FRAMES_LIST)) json = "{\"data\":{\"listPhotoFrames\":" + frames(query.get("lang")) + "}}";
        else if (path.equals(STICKERS_LIST)) json = "{\"data\":" + stickers() + "}";
        else if (path.equals(FONTS_LIST)) json = "{\"data\":" + fonts() + "}";
        else if (path.equals(REMOTE_CONFIG)) json = remoteValues();
        else if (path.equals(COUNTRY)) {
            send(ex, 200, "text/plain; charset=utf-8", Locale.getDefault().getCountry().getBytes(StandardCharsets.UTF_8));
            return;
        }
        else if (path.equals(NAVIGATE_AD)) {
            File f = file("App/Advertisement/" + query.get("package") + ".json");
            if (f != null) json = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } else {
            File f = file(path);
            if (f != null) {
                send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
                return;
            }
        }
        if (json == null) send(ex, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The regular file at a relative path inside the content folder, or null. */
    private File file(String rel) throws IOException {
        File f = new File(mRoot, rel).getCanonicalFile();
        return f.isFile() && f.getPath().startsWith(mRoot.getPath() + File.separator) ? f : null;
    }

    private String frames(String lang) throws IOException {
        List<String> items = new ArrayList<>();
        for (File dir : sorted(new File(mRoot, FRAMES))) {
            File info = new File(dir, "info.properties");
            if (!dir.isDirectory() || !info.isFile()) continue;
            Properties p = load(info);
            int total = 0;
            for (File f : sorted(dir)) {
                if (FRAME_FILE.matcher(f.getName()).matches()) total++;
            }
            List<String> defines = new ArrayList<>();
            for (String d : p.getProperty("defines", "").split(",")) {
                String[] v = d.trim().split("[-:]");
                if (v.length != 4) continue;
                defines.add("{\"start\":" + Integer.parseInt(v[0]) + ",\"end\":" + Integer.parseInt(v[1])
                        + ",\"totalCollageItemContainer\":" + Integer.parseInt(v[2])
                        + ",\"indexDefineCollage\":" + Integer.parseInt(v[3]) + "}");
            }
            String name = p.getProperty("name_" + lang, p.getProperty("name", dir.getName()));
            items.add("{\"name\":" + str(name) + ",\"folder\":" + str(dir.getName())
                    + ",\"cover\":" + str(p.getProperty("cover")) + ",\"icon\":" + str(p.getProperty("icon"))
                    + ",\"totalImage\":" + total + ",\"defines\":[" + String.join(",", defines) + "]}");
        }
        return "[" + String.join(",", items) + "]";
    }

    private String stickers() {
        List<String> items = new ArrayList<>();
        for (File dir : sorted(new File(mRoot, STICKERS))) {
            if (!dir.isDirectory()) continue;
            List<String> files = new ArrayList<>();
            for (File f : sorted(dir)) {
                if (f.isFile() && f.getName().endsWith(".png")) files.add(str(STICKERS + dir.getName() + "/" + f.getName()));
            }
            if (files.isEmpty()) continue;
            items.add("{\"name\":" + str(dir.getName().replace('_', ' ')) + ",\"folder\":" + str(dir.getName())
                    + ",\"stickers\":[" + String.join(",", files) + "]}");
        }
        return "[" + String.join(",", items) + "]";
    }

    private String fonts() {
        List<String> items = new ArrayList<>();
        for (File f : sorted(new File(mRoot, FONTS))) {
            if (!f.isFile() || !f.getName().endsWith(".zip")) continue;
            String name = f.getName().substring(0, f.getName().length() - 4);
            boolean thumb = new File(f.getParentFile(), name + ".png").isFile();
            items.add("{\"name\":" + str(name) + ",\"zip\":" + str(FONTS + f.getName())
                    + ",\"thumb\":" + str(thumb ? FONTS + name + ".png" : null) + "}");
        }
        return "[" + String.join(",", items) + "]";
    }

    private String remoteValues() throws IOException {
        Map<String, Long> values = new TreeMap<>();
        File f = new File(mRoot, "App/RemoteConfig/values.properties");
        if (f.isFile()) {
            Properties p = load(f);
            for (String k : p.stringPropertyNames()) values.put(k, Long.parseLong(p.getProperty(k).trim()));
        }
        values.putAll(mRemoteOverrides);
        List<String> items = new ArrayList<>();
        for (Map.Entry<String, Long> e : values.entrySet()) items.add(str(e.getKey()) + ":" + e.getValue());
        return "{" + String.join(",", items) + "}";
    }

    private static List<File> sorted(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return Collections.emptyList();
        Arrays.sort(files);
        return Arrays.asList(files);
    }

    private static Properties load(File f) throws IOException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        return p;
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new TreeMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static String str(String s) {
        if (s == null) return "null";
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".zip")) return "application/zip";
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
