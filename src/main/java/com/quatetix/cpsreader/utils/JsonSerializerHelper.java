/*
 * Thin wrappers around one shared Gson instance, which Gson allows to be used from several
 * threads.
 */
package com.quatetix.cpsreader.utils;

import com.google.gson.Gson;

/**
 * JSON 序列化
 */
public class JsonSerializerHelper {

    private static final Gson GSON = new Gson();

    public static String serialize(Object object, Class<?> clazz) {
        // Serializes as the given class rather than the object's runtime type.
        return GSON.toJson(object, clazz);
    }

    /**
     * Null (or empty) text gives null.
     */
    public static <T> T deserialize(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
