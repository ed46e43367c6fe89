/*
 * Walks org.json trees: it collects objects stored under a key at any depth, looks up a top-level
 * value by key, and converts between JSONObject or JSONArray and plain Java maps and lists.
 * jsonToMap and jsonArrayToList call each other for nested values, and stringToMap parses text and
 * hands the object to jsonToMap. jsonToMap, mapToJson and stringToMap swallow errors and return
 * whatever was built so far, or an empty result.
 */
package com.video.downloader.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonConverter {
    public static final JsonConverter instance = new JsonConverter();

    /**
     * Depth-first search: an object or array under a matching key is taken and not searched
     * further, while non-matching objects and the object elements of non-matching arrays are
     * recursed into. Order follows keys() iteration order at each level.
     */
    public final List<JSONObject> findAllObjectsByKey(JSONObject src, String key, boolean ignoreCase) throws JSONException {
        Intrinsics.checkNotNullParameter(src, "src");
        Intrinsics.checkNotNullParameter(key, "key");

        List<JSONObject> objects = new ArrayList<>();

        Iterator<String> iterator = src.keys();
        while (iterator.hasNext()) {
            String currentKey = iterator.next();
            Object currentObject = src.get(currentKey);
            if (currentObject instanceof JSONObject) {
                if (kotlin.text.StringsKt.equals(currentKey, key, ignoreCase)) {
                    objects.add((JSONObject) currentObject);
                } else {
                    // Recursion passes false, so nested levels match case-sensitively whatever the
                    // caller asked.
                    objects.addAll(findAllObjectsByKey((JSONObject) currentObject, key, false));
                }
            } else if (currentObject instanceof JSONArray) {
                // For {"a":{"x":{}},"x":[{},1]} with key "x", "a" is recursed into and yields its
                // inner {}, then the array under "x" yields its one object while 1 is skipped,
                // giving two results.
                if (kotlin.text.StringsKt.equals(currentKey, key, ignoreCase)) {
                    JSONArray array = (JSONArray) currentObject;
                    int limit = array.length();
                    for (int i = 0; i < limit; ++i) {
                        Object objectInArray = array.get(i);
                        // Only object elements are kept; numbers, strings and arrays nested in a
                        // matched array are dropped.
                        if (objectInArray instanceof JSONObject) {
                            objects.add((JSONObject) objectInArray);
                        }
                    }
                } else {
                    JSONArray array = (JSONArray) currentObject;
                    int limit = array.length();
                    for (int i = 0; i < limit; ++i) {
                        Object objectInArray = array.get(i);
                        if (objectInArray instanceof JSONObject) {
                            // Arrays nested directly inside arrays are not descended into.
                            objects.addAll(findAllObjectsByKey((JSONObject) objectInArray, key, false));
                        }
                    }
                }
            }
        }
        return objects;
    }

    /**
     * Checks only src's own keys, not nested ones, and returns the first match in keys() order, so
     * with ignoreCase and keys "ID" and "id" the winner depends on that order. Gives null when no
     * key matches, but a key holding a JSON null returns JSONObject.NULL.
     */
    public final Object findValueByKey(JSONObject src, String key, boolean ignoreCase) throws JSONException {
        Iterator<String> iterator = src.keys();
        while (iterator.hasNext()) {
            String currentKey = iterator.next();
            if (kotlin.text.StringsKt.equals(currentKey, key, ignoreCase)) {
                return src.get(currentKey);
            }
        }
        return null;
    }

    public final List<Object> jsonArrayToList(JSONArray jsonArray) throws JSONException {
        Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
        List<Object> list = new ArrayList<>();
        for (int i = 0, l = jsonArray.length(); i < l; ++i) {
            Object value = jsonArray.get(i);
            // Nested containers become HashMap and List recursively, so the result holds no
            // org.json containers; JSON nulls stay as JSONObject.NULL.
            if (value instanceof JSONObject) {
                list.add(jsonToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                list.add(jsonArrayToList((JSONArray) value));
            } else {
                list.add(value);
            }
        }
        return list;
    }

    public final HashMap<String, Object> jsonToMap(JSONObject jsonObject) {
        Intrinsics.checkNotNullParameter(jsonObject, "obj");
        HashMap<String, Object> map = new HashMap<>();
        // A failure stops the walk with the keys put so far kept, so callers can't tell a partial
        // map from a complete one.
        try {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                if (value instanceof JSONObject) {
                    map.put(key, jsonToMap((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    map.put(key, jsonArrayToList((JSONArray) value));
                } else {
                    map.put(key, value);
                }
            }
        } catch (Exception ignored) {
        }
        return map;
    }

    public final JSONObject mapToJson(Map<String, ? extends Object> map) {
        JSONObject mapJson = new JSONObject();
        // A null map gives an empty JSONObject.
        if (map != null) {
            try {
                for (Map.Entry<String, ? extends Object> pair : map.entrySet()) {
                    // A failing put, such as a NaN value, stops the loop and the entries already
                    // put are returned.
                    mapJson.put(pair.getKey(), pair.getValue());
                }
            } catch (Exception ignored) {
            }
        }
        return mapJson;
    }

    public final HashMap<String, Object> stringToMap(String jsonStr) {
        try {
            // Any parse failure, including text that is a JSON array rather than an object, gives
            // an empty map.
            return jsonToMap(new JSONObject(jsonStr));
        } catch (Exception ignored) {
            return new HashMap<>();
        }
    }
}
