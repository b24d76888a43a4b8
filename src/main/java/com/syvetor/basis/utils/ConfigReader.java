/*
 * Process-wide wrapper over the default SharedPreferences. Reads go straight to the preferences.
 * Writes are staged on one shared editor and reach the preferences only after commit or apply, so
 * reads don't see staged values until then.
 */
package com.syvetor.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public class ConfigReader {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile ConfigReader instance;

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private ConfigReader(Context context) {
        // Uses the application context so the singleton does not keep an activity alive.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * The context is used only by the first call; later arguments are ignored.
     */
    public static ConfigReader getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigReader.class) {
                if (instance == null) {
                    instance = new ConfigReader(context);
                }
            }
        }
        return instance;
    }

    /**
     * Created once and then reused, so puts from different callers gather into one batch that the
     * next commit or apply writes.
     */
    private synchronized SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /** A read of the preferences, which throws ClassCastException when the key holds a value of another type. */
    private interface Read<T> {
        T get();
    }

    /**
     * A type mismatch, for example a key holding an int read with getString, returns def instead
     * of throwing.
     */
    private static <T> T orDefault(Read<T> read, T def) {
        try {
            return read.get();
        } catch (ClassCastException e) {
            return def;
        }
    }

    public String getString(String key, String def) {
        return orDefault(() -> prefs.getString(key, def), def);
    }

    public int getInt(String key, int def) {
        return orDefault(() -> prefs.getInt(key, def), def);
    }

    public long getLong(String key, long def) {
        return orDefault(() -> prefs.getLong(key, def), def);
    }

    public boolean getBoolean(String key, boolean def) {
        return orDefault(() -> prefs.getBoolean(key, def), def);
    }

    public Set<String> getStringSet(String key, Set<String> def) {
        return prefs.getStringSet(key, def);
    }

    public void putString(String key, String value) {
        edit().putString(key, value);
    }

    public void putInt(String key, int value) {
        edit().putInt(key, value);
    }

    public void putLong(String key, long value) {
        edit().putLong(key, value);
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
    }

    public void putStringSet(String key, Set<String> value) {
        edit().putStringSet(key, value);
    }

    /**
     * Writes synchronously and returns false when writing to storage failed.
     */
    public boolean commit() {
        return edit().commit();
    }

    /**
     * Writes asynchronously and gives no result.
     */
    public void apply() {
        edit().apply();
    }
}
