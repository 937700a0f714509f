/*
 * Gson helpers. One parses a version answer and turns malformed JSON into null. The other reads a
 * JSON array into a list of the given element class through a parameterized type token.
 */
package com.example.jituo.xkzt.util;

import com.example.jituo.xkzt.bean.VersionBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtil {

    /** The version the server announces, or null when the answer is not one. */
    public static VersionBean jsonToVersionBean(String json) {
        try {
            return new Gson().fromJson(json, VersionBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> stringToList(String json, Class<T> cls) {
        // Malformed JSON throws here, because nothing catches it; a null or empty string gives
        // null.
        return (List<T>) new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
