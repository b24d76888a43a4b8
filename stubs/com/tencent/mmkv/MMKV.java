// Stand-in for Tencent MMKV (its native library cannot load on the JVM): each id keeps its values in one file under
// <files dir>/mmkv, read on first use after initialize() (a new process start) and written again on every change.
package com.tencent.mmkv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MMKV {
    private static final Map<String, MMKV> STORES = new ConcurrentHashMap<>();
    private static File rootDir;
    private static int generation;
    private final String id;
    private final Map<String, Object> values = new ConcurrentHashMap<>();
    private int loadedIn = -1;

    private MMKV(String id) {
        this.id = id;
    }

    public static String initialize(android.content.Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv");
        generation++;
        return rootDir.getAbsolutePath();
    }

    /**
     * Until initialize() runs there is no directory, so values stay only in memory and save()
     * reports success; real MMKV instead throws IllegalStateException from mmkvWithID when
     * initialize() was never called.
     */
    public static MMKV mmkvWithID(String id) {
        return STORES.computeIfAbsent(id, MMKV::new);
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    private File file() {
        return rootDir == null ? null : new File(rootDir, id + ".kv");
    }

    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> values() {
        if (loadedIn != generation) {
            loadedIn = generation;
            values.clear();
            File file = file();
            if (file != null && file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    values.putAll((Map<String, Object>) in.readObject());
                } catch (IOException | ClassNotFoundException e) {
                    // an unreadable file leaves the store empty, as a lost file would
                }
            }
        }
        return values;
    }

    private synchronized boolean put(String key, Object value) {
        if (value == null) values().remove(key);
        else values().put(key, value);
        return save();
    }

    private synchronized boolean save() {
        File file = file();
        if (file == null) return true;
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new HashMap<>(values));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private <T> T get(String key, Class<T> type, T def) {
        Object v = values().get(key);
        return type.isInstance(v) ? type.cast(v) : def;
    }

    public boolean encode(String key, String value) { return put(key, value); }
    public boolean encode(String key, boolean value) { return put(key, value); }
    public boolean encode(String key, long value) { return put(key, value); }

    public String decodeString(String key) { return decodeString(key, null); }
    public String decodeString(String key, String def) { return get(key, String.class, def); }
    public boolean decodeBool(String key) { return decodeBool(key, false); }
    public boolean decodeBool(String key, boolean def) { return get(key, Boolean.class, def); }
    public int decodeInt(String key, int def) { return get(key, Number.class, def).intValue(); }
    public long decodeLong(String key, long def) { return get(key, Number.class, def).longValue(); }

    public String getString(String key, String def) { return decodeString(key, def); }
    public boolean getBoolean(String key, boolean def) { return decodeBool(key, def); }
    public long getLong(String key, long def) { return decodeLong(key, def); }
    public boolean contains(String key) { return values().containsKey(key); }
    public synchronized void clearAll() { values().clear(); save(); }

    /**
     * Real MMKV implements SharedPreferences and its put methods return the Editor for chaining;
     * these stubs return nothing.
     */
    public void putString(String key, String value) { put(key, value); }
    public void putBoolean(String key, boolean value) { put(key, value); }
    public void putLong(String key, long value) { put(key, value); }
    public void remove(String key) { put(key, null); }
}
