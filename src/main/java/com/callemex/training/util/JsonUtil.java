/*
 * Parses JSON with one shared Gson instance, by class or by generic Type.
 */
package com.callemex.training.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 解析
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    /**
     * The Type overload serves generic targets such as lists; the caller casts the returned
     * Object.
     */
    public static Object fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
