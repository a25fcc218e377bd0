/*
 * Converts both ways between org.json values and plain Java collections, recursing so nested
 * values convert at every depth. toJSON turns each Map into a JSONObject, with keys taken through
 * toString, and each Iterable into a JSONArray. toList and the private toMap send every element
 * through fromJson, which maps JSONObject.NULL to null and passes nested objects and arrays back
 * to toMap and toList.
 */
package com.dormetec.romaest.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON arrays and objects into ArrayLists and HashMaps of plain values, and back.
 */
public class JsonHelper {

    /**
     * Map is tested before Iterable, so a Map always becomes an object; a value that is neither,
     * null included, comes back unchanged.
     */
    public static Object toJSON(Object object) throws JSONException {
        if (object instanceof Map) {
            JSONObject json = new JSONObject();
            Map map = (Map) object;
            for (Object key : map.keySet()) {
                // The key goes through toString, so a null key throws NullPointerException here.
                json.put(key.toString(), toJSON(map.get(key)));
            }
            return json;
        } else if (object instanceof Iterable) {
            JSONArray json = new JSONArray();
            for (Object value : ((Iterable) object)) {
                json.put(toJSON(value));
            }
            return json;
        } else {
            return object;
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            map.put(key, fromJson(object.get(key)));
        }
        return map;
    }

    public static List toList(JSONArray array) throws JSONException {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.get(i)));
        }
        return list;
    }

    private static Object fromJson(Object json) throws JSONException {
        // Compared by identity, because JSONObject.NULL is the single sentinel org.json uses for a
        // JSON null.
        if (json == JSONObject.NULL) {
            return null;
        } else if (json instanceof JSONObject) {
            return toMap((JSONObject) json);
        } else if (json instanceof JSONArray) {
            return toList((JSONArray) json);
        } else {
            return json;
        }
    }
}
