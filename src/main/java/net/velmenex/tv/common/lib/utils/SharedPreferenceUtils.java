package net.velmenex.tv.common.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences access by file name. Values are String, Integer, Boolean, Long or Float;
 * the stored type follows the value's type.
 */
public class SharedPreferenceUtils {

    /**
     * Stores the value under key in the file. A null value removes the key; any other type is
     * stored as its toString().
     */
    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context, fileName).edit();
        // Null removes the key, so a later get returns its default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored as strings and can be read back only with a String default.
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background. The in-memory value changes at once, so a
        // following get in this process sees it.
        editor.apply();
    }

    /**
     * Reads the key with the getter matching the default's type (String, Integer, Boolean, Long,
     * Float) and returns the default when the key is absent. Throws ClassCastException when the
     * key holds another type. With a default of any other type (or null) the default is returned.
     */
    public static Object get(Context context, String fileName, String key, Object defaultValue) {
        SharedPreferences sp = getPreferences(context, fileName);
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null or other-typed default is returned as it is, without reading the key.
        return defaultValue;
    }

    /**
     * The String stored under key, or null when absent.
     */
    public static Object get(Context context, String fileName, String key) {
        // Throws ClassCastException when the key holds a non-String value, e.g. an Integer stored
        // by put.
        return getPreferences(context, fileName).getString(key, null);
    }

    /**
     * Removes every key of the file.
     */
    public static void clear(Context context, String fileName) {
        getPreferences(context, fileName).edit().clear().apply();
    }

    private static SharedPreferences getPreferences(Context context, String fileName) {
        // Each file name is a separate store, private to this app.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
