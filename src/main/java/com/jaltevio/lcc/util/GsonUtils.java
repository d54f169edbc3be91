/*
 * Wraps one shared Gson instance for reading JSON into objects or lists and writing objects out.
 */
package com.jaltevio.lcc.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class GsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T parserJsonToObject(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> parserJsonToListObjects(String json, Class<T> cls) {
        // A plain List.class would lose the element type and yield maps; the parameterized type
        // makes Gson build elements of cls.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static String toJsonString(Object object) {
        return gson.toJson(object);
    }
}
