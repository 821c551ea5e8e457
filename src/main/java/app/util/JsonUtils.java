/*
 * Wraps org.json puts so callers need no try/catch: every put funnels into putRaw, which ignores a
 * null object or key and prints, rather than throws, any JSONException.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts into a JSONObject without the checked JSONException.
 */
public class JsonUtils {

    /**
     * Puts a string value under key. A null value removes the key.
     */
    public static void put(JSONObject json, String key, String value) {
        putRaw(json, key, value);
    }

    /**
     * Same as {@link #put(JSONObject, String, String)}.
     */
    public static void putString(JSONObject json, String key, String value) {
        put(json, key, value);
    }

    /**
     * Puts any JSON value (a JSONArray, JSONObject, number, boolean or string) under key.
     */
    public static void putRaw(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            // org.json throws here for values such as NaN or an infinite double; the pair is then
            // left out.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The int under key, or def when the key is missing or not a number.
     */
    public static int getJsonInt(JSONObject json, String key, int def) {
        // optInt also converts a numeric string, so "12" gives 12.
        return json == null ? def : json.optInt(key, def);
    }
}
