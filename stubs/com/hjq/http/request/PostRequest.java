package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the HTTP client's POST request: request(callback) posts the request object's non-null
 * fields (declared, superclasses included, static and transient skipped) plus the global params
 * as a form to server + path, parses the JSON answer with Gson into the callback's type argument
 * and calls back on the main thread: onStart, then onSucceed or onFail, then onEnd.
 */
public final class PostRequest {

    private final LifecycleOwner owner;
    private final IRequestApi request;

    public PostRequest(LifecycleOwner owner, IRequestApi request) {
        this.owner = owner;
        this.request = request;
    }

    /** Sends the request. */
    public void request(final HttpCallback<?> callback) {
        @SuppressWarnings("unchecked") final HttpCallback<Object> listener = (HttpCallback<Object>) callback;
        final Type type = resultType(callback.getClass());
        final Handler main = new Handler(Looper.getMainLooper());
        EasyConfig config = EasyConfig.getInstance();
        final Call call = config.getClient().newCall(new Request.Builder()
                .url(config.getServer() + request.getApi())
                .post(form(config.getParams()))
                .build());
        main.post(() -> {
            if (alive()) {
                listener.onStart(call);
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call sent, Response response) {
                Object result;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    result = GsonFactory.getSingletonGson().fromJson(body.string(), type);
                } catch (Exception e) {
                    fail(e);
                    return;
                }
                main.post(() -> {
                    if (alive()) {
                        try {
                            listener.onSucceed(result);
                        } finally {
                            listener.onEnd(call);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call sent, IOException e) {
                fail(e);
            }

            private void fail(final Exception e) {
                main.post(() -> {
                    if (alive()) {
                        try {
                            listener.onFail(e);
                        } finally {
                            listener.onEnd(call);
                        }
                    }
                });
            }
        });
    }

    /**
     * Only silences callbacks once the owner is destroyed; the call itself runs on, while the
     * library cancels the requests bound to a destroyed owner.
     */
    private boolean alive() {
        return owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    /** The global params, then the request's fields; a field named like a global param is sent besides it. */
    private FormBody form(Map<String, String> globals) {
        Map<String, String> fields = new LinkedHashMap<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = request.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // a subclass field hides a superclass field of the same name
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || !seen.add(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(request);
                    if (value != null) {
                        fields.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        FormBody.Builder builder = new FormBody.Builder();
        globals.forEach((key, value) -> {
            if (value != null) builder.add(key, value);
        });
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /** The type argument given to HttpCallback by the callback's (anonymous) class. */
    private static Type resultType(Class<?> c) {
        for (; c != null && c != HttpCallback.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == HttpCallback.class) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                return arg instanceof Class || arg instanceof ParameterizedType ? arg : Object.class;
            }
        }
        return Object.class;
    }
}
