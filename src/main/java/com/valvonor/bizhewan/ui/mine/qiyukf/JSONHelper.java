/*
 * Static wrappers around org.json that replace each checked JSONException with a default result
 * instead of throwing. When a key or index is missing or holds the wrong type, the getters return
 * null for strings, objects and arrays, 0 for numbers and false for booleans. The put overloads
 * silently drop a write that fails. parseMapFromJsonObject flattens the top level of an object
 * into string pairs. DemoMsgParser uses parse and getString to read attachment JSON.
 */
package com.valvonor.bizhewan.ui.mine.qiyukf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {

    /**
     * Returns null instead of throwing when the text is not a JSON object. Of the object getters,
     * only getObject checks for a null object, so callers must test the result first.
     */
    public static final JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
        }
        return null;
    }

    public static final JSONArray parseArray(String array) {
        try {
            return new JSONArray(array);
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * org.json converts numeric strings, so {"n":"12"} gives 12, while {"n":"x"} or a missing key
     * gives 0. A stored 0 therefore cannot be told apart from a failure; getLong and getDouble
     * behave the same way.
     */
    public static final int getInt(JSONObject object, String key) {
        try {
            return object.getInt(key);
        } catch (JSONException e) {
        }
        return 0;
    }

    public static final long getLong(JSONObject object, String key) {
        try {
            return object.getLong(key);
        } catch (JSONException e) {
        }
        return 0;
    }

    /**
     * Accepts real booleans as well as the strings "true" and "false"; any other value or a
     * missing key gives false.
     */
    public static final boolean getBoolean(JSONObject object, String key) {

        try {
            return object.getBoolean(key);
        } catch (JSONException e) {
        }
        return false;

    }

    public static final double getDouble(JSONObject object, String key) {
        try {
            return object.getDouble(key);
        } catch (JSONException e) {
        }
        return 0.0d;
    }

    /**
     * Non-string values are converted to text, so {"id":5} gives "5"; a missing key gives null.
     */
    public static final String getString(JSONObject object, String key) {
        try {
            return object.getString(key);
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Uses opt, so a missing key or a null object gives null without an exception, while a JSON
     * null value comes back as JSONObject.NULL.
     */
    public static Object getObject(JSONObject object, String key) {
        return object == null ? null : object.opt(key);
    }

    public static final JSONObject getJSONObject(JSONObject object, String key) {
        try {
            return object.getJSONObject(key);
        } catch (JSONException e) {
        }
        return null;
    }

    public static final JSONArray getJSONArray(JSONObject object, String key) {
        try {
            return object.getJSONArray(key);
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * optJSONArray gives null for an index out of range or an element that is not an array, and a
     * null outer array also gives null.
     */
    public static JSONArray getJSONArray(JSONArray jsonArray, int index) {
        return jsonArray == null ? null : jsonArray.optJSONArray(index);
    }


    public static final String getString(JSONArray object, int index) {
        try {
            return object.getString(index);
        } catch (JSONException e) {
        }
        return null;
    }

    public static final long getLong(JSONArray object, int index) {
        try {
            return object.getLong(index);
        } catch (JSONException e) {
        }
        return 0;
    }

    /**
     * An index out of range or an element that is not an object gives null instead of an
     * exception.
     */
    public static final JSONObject getJsonObject(JSONArray array, int index) {
        try {
            return array.getJSONObject(index);
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Each put overload writes into the given object, and any failure leaves the object unchanged
     * without notice.
     */
    public static final void put(JSONObject object, String key, String value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
        }
    }

    public static final void put(JSONObject object, String key, int value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
        }
    }

    public static final void put(JSONObject object, String key, long value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
        }
    }

    /**
     * This overload catches every Exception, not just JSONException, so a value that org.json
     * rejects, such as a NaN number, is dropped silently.
     */
    public static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (Exception e) {
        }
    }

    public static final void put(JSONObject object, String key, JSONObject value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
        }
    }

    public static final void put(JSONObject object, String key, JSONArray value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
        }
    }

    public static final void put(JSONObject object, String key, boolean value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
        }
    }

    /**
     * Appends value to the end of the array, and any exception is discarded.
     */
    public static void put(JSONArray object, Object value) {
        try {
            object.put(value);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null only for a null input. Otherwise each top-level key maps to its value as text,
     * so {"a":1,"b":{"c":2}} gives a="1" and b="{\"c\":2}". If an error occurs partway through,
     * the partly filled map is returned.
     */
    public static Map<String, String> parseMapFromJsonObject(JSONObject json) {
        if (json == null) {
            return null;
        }
        Map<String, String> map = null;
        try {
            map = new HashMap<String, String>();
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                map.put(key, json.getString(key));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return map;
    }
}
