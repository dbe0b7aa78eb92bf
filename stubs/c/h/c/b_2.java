package c.h.c;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the HTTP client's global configuration: the server address, the params sent with
 * every request (such as the token) and the one OkHttp client.
 */
public final class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private final Map<String, String> params = new LinkedHashMap<>();
    private final OkHttpClient client = new OkHttpClient();
    private volatile String server = "http://127.0.0.1:8080/";

    private b_2() {
    }

    /** The configuration. */
    public static b_2 f() {
        return INSTANCE;
    }

    /** Sets a global param, sent with every request. */
    public b_2 a(String key, String value) {
        synchronized (params) {
            params.put(key, value);
        }
        return this;
    }

    /** Sets the server address that request paths are resolved against. */
    public b_2 setServer(String server) {
        this.server = server.endsWith("/") ? server : server + "/";
        return this;
    }

    public String getServer() {
        return server;
    }

    public Map<String, String> getParams() {
        synchronized (params) {
            return new LinkedHashMap<>(params);
        }
    }

    public OkHttpClient getClient() {
        return client;
    }
}
