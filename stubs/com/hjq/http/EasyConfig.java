package com.hjq.http;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the HTTP client's global configuration: the server address, the params sent with
 * every request (such as the token) and the one OkHttp client.
 */
public final class EasyConfig {

    private static final EasyConfig INSTANCE = new EasyConfig();

    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * A default OkHttp client is fixed here, while the library is set up with a client the app
     * hands to it.
     */
    private final OkHttpClient client = new OkHttpClient();
    private volatile String server = "http://127.0.0.1:8080/";

    private EasyConfig() {
    }

    /** The configuration. */
    public static EasyConfig getInstance() {
        return INSTANCE;
    }

    /** Sets a global param, sent with every request. */
    public EasyConfig addParam(String key, String value) {
        synchronized (params) {
            params.put(key, value);
        }
        return this;
    }

    /** Sets the server address that request paths are resolved against. */
    public EasyConfig setServer(String server) {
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
