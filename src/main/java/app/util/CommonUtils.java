/*
 * Wraps org.json's opt getters with null checks on the container and the key, so callers get a
 * fallback value ("", 0 or null) instead of an exception. The api handlers read "code" and
 * "message" through getJsonString. getCurrentTime formats the clock with the device's default
 * locale.
 */
package app.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * JSON getters that never throw, and the time shown as a list's last refresh.
 */
public class CommonUtils {

    /**
     * The current time as "yyyy-MM-dd HH:mm", shown as the list's last refresh time.
     */
    public static String getCurrentTime() {
        // A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return format.format(new Date());
    }

    /**
     * The value under key as a string; "" when json is null or the key is absent or JSON null.
     * Numbers come back in their JSON text form.
     */
    public static String getJsonString(JSONObject json, String key) {
        // isNull is checked first because optString would turn a JSON null into the text "null";
        // isNull is also true for an absent key.
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    /**
     * The value under key as an int; 0 when absent or not a number.
     */
    public static int getJsonInt(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0;
        }
        // A numeric string such as "42" becomes 42, and 3.9 is truncated to 3; a non-numeric
        // string gives 0.
        return json.optInt(key, 0);
    }

    /**
     * The object under key; null when json is null or the value is absent or not an object.
     */
    public static JSONObject getJsonObject(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONObject(key);
    }

    /**
     * The array under key; null when json is null or the value is absent or not an array.
     */
    public static JSONArray getJsonArray(JSONObject json, String key) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONArray(key);
    }

    /**
     * The object at index; null when array is null, the index is out of range or the element is
     * not an object.
     */
    public static JSONObject getJsonObject(JSONArray array, int index) {
        if (array == null) {
            return null;
        }
        // Negative indices also give null rather than throwing.
        return array.optJSONObject(index);
    }

    /**
     * Same as {@link #getJsonObject(JSONArray, int)}.
     */
    public static JSONObject getJsonObjectAt(JSONArray array, int index) {
        return getJsonObject(array, index);
    }
}
