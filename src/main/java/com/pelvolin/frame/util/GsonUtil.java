/*
 * Converts objects to and from JSON with a shared default Gson. It also builds a second Gson whose
 * exclusion rule skips, in both directions, any field whose name begins with two underscores.
 */
package com.pelvolin.frame.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {
    private static Gson gson = new Gson();


    /**
     * 字段前面有 "__" 不进行序列化，兼容 json 转换
     */
    private static Gson gsonSkipPrefixed = new GsonBuilder()
            .setExclusionStrategies((ExclusionStrategy) new ExclusionStrategy() {

                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getName().startsWith("__");
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    // No whole type is excluded; only the field-name rule applies.
                    return false;
                }
            }).create();


    public static String toJson(Object obj) {
        return gson != null ? gson.toJson(obj) : null;
    }


    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson != null ? gson.fromJson(json, clazz) : null;
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        // The root must be a JSON array or getAsJsonArray throws. Each element is mapped with a
        // fresh default Gson, and an empty array gives an empty list.
        JsonElement root = new JsonParser().parse(json);
        for (JsonElement elem : root.getAsJsonArray()) {
            list.add(new Gson().fromJson(elem, clazz));
        }
        return list;
    }

}
