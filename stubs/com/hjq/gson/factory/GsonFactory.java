package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Stand-in for the JSON factory: getSingletonGson() gives the one shared Gson instance.
 */
public final class GsonFactory {

    /**
     * Only a Void adapter is added; the library's factory also tolerates mismatched JSON types.
     */
    private static final Gson GSON = new GsonBuilder()
            // answers typed ApiResponse<Void> carry data that is not read
            .registerTypeAdapter(Void.class, new TypeAdapter<Void>() {
                @Override
                public void write(JsonWriter out, Void value) throws IOException {
                    out.nullValue();
                }

                @Override
                public Void read(JsonReader in) throws IOException {
                    in.skipValue();
                    return null;
                }
            })
            .create();

    private GsonFactory() {
    }

    public static Gson getSingletonGson() {
        return GSON;
    }
}
