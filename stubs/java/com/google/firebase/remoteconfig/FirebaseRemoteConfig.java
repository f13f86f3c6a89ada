// Stand-in for Firebase Remote Config: the values come from the content server (App/RemoteConfig/values.json).
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.AldaRen.PhotoCollage.PhotoFrames.AppConst;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String PATH = "App/RemoteConfig/values.json";
    private static FirebaseRemoteConfig sInstance;
    private final Map<String, Object> mDefaults = new HashMap<>();
    private Map<String, Long> mFetched;
    private Map<String, Long> mActive = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) sInstance = new FirebaseRemoteConfig();
        return sInstance;
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        mDefaults.clear();
        if (defaults != null) mDefaults.putAll(defaults);
    }

    /** Fetches off the main thread; the task completes on the main thread, failing when the server cannot be read. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        // The cache expiration is ignored and every call goes to the network, unlike Firebase,
        // which answers from its cache while the last fetched values are younger than that many
        // seconds.
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        final Handler main = new Handler(Looper.getMainLooper());
        final String url = AppConst.getServerUrl() + PATH;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map<String, Long> values = read(url);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (FirebaseRemoteConfig.this) {
                                mFetched = values;
                            }
                            source.setResult(null);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            source.setException(e);
                        }
                    });
                }
            }
        }, "remote-config-fetch").start();
        return source.getTask();
    }

    /** Makes the last fetched values current; the task's result tells whether there were any. */
    public synchronized Task<Boolean> activate() {
        if (mFetched == null) return Tasks.forResult(false);
        mActive = mFetched;
        mFetched = null;
        return Tasks.forResult(true);
    }

    public synchronized long getLong(String key) {
        Long v = mActive.get(key);
        if (v != null) return v;
        Object d = mDefaults.get(key);
        if (d instanceof Number) return ((Number) d).longValue();
        try {
            return d == null ? 0 : Long.parseLong(d.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Long> read(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        try {
            if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode() + " for " + url);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            Map<String, Long> values = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(out.toString(StandardCharsets.UTF_8.name())).getAsJsonObject().entrySet()) {
                // A value that cannot be read as a long fails the whole fetch here, while Firebase
                // stores any value as a string.
                values.put(e.getKey(), e.getValue().getAsLong());
            }
            return values;
        } catch (RuntimeException e) {
            throw new IOException("Unreadable remote config: " + e.getMessage(), e);
        } finally {
            c.disconnect();
        }
    }
}
