/*
 * Each MMKV id, joined to its root path when there is one, is given a numeric handle in handles.
 * Each handle owns a map in stores, and ids keeps the bare id for mmapID(). The MMKV object keeps
 * the handle in its nativeHandle field. Calls that pass a handle use it directly, and calls that
 * pass none read it from the real object by reflection. Values are kept as boxed objects by key. A
 * decode returns the default, or null, when the stored value is missing or of another type.
 */
package com.zentezo.component.mmkv;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in, under Robolectric, for MMKV's native library (libmmkv.so, built for Android's libc
 * and not loadable by a desktop JVM): the MMKV class itself runs unchanged, and each store it
 * opens is kept in memory by id. Registered for every test in src/test/resources/robolectric.properties.
 */
@Implements(MMKV.class)
public class ShadowMMKV {

    /**
     * Maps the full id (root path plus "/" plus id, or the id alone) to the handle given to it.
     */
    private static final Map<String, Long> handles = new ConcurrentHashMap<>();
    /**
     * Maps each handle to its key-value store.
     */
    private static final Map<Long, Map<String, Object>> stores = new ConcurrentHashMap<>();
    /**
     * Maps each handle to the id it was opened with, without the root path.
     */
    private static final Map<Long, String> ids = new ConcurrentHashMap<>();

    @RealObject
    private MMKV realObject;

    /**
     * Robolectric calls this between tests, so no store, handle or id carries over to the next
     * test.
     */
    @Resetter
    public static void reset() {
        handles.clear();
        stores.clear();
        ids.clear();
    }

    @Implementation
    protected static String doInitialize(String rootDir, String cacheDir, MMKV.LibLoader loader, MMKVLogLevel logLevel) {
        try {
            Field field = MMKV.class.getDeclaredField("rootDir");
            field.setAccessible(true);
            field.set(null, rootDir);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rootDir;
    }

    @Implementation
    protected static long getMMKVWithID(String mmapID, int mode, String cryptKey, String rootPath) {
        // For example, root path "/data/mmkv" and id "first" give the key "/data/mmkv/first"; with
        // a null root path the key is just "first".
        String id = rootPath == null ? mmapID : rootPath + "/" + mmapID;
        return handles.computeIfAbsent(id, key -> {
            // Handles count up from 1 as ids are first seen, so 0 is never a handle. Opening the
            // same full id again returns its first handle and keeps its store.
            long handle = handles.size() + 1L;
            stores.put(handle, new ConcurrentHashMap<>());
            ids.put(handle, mmapID);
            return handle;
        });
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) {
        // The default store is the id "mmkv.default" with no root path.
        return getMMKVWithID("mmkv.default", mode, cryptKey, null);
    }

    @Implementation
    protected static boolean checkProcessMode(long handle) {
        return true;
    }

    private static Map<String, Object> store(long handle) {
        return stores.get(handle);
    }

    /**
     * Reads the handle from the real MMKV object, for the calls whose signature carries no handle.
     */
    private long handle() {
        try {
            Field field = MMKV.class.getDeclaredField("nativeHandle");
            field.setAccessible(true);
            return field.getLong(realObject);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A null value removes the key, so a later decode gives the default. Each put returns true.
     */
    private static boolean put(long handle, String key, Object value) {
        if (value == null) {
            store(handle).remove(key);
        } else {
            store(handle).put(key, value);
        }
        return true;
    }

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean defaultValue) {
        Object value = store(handle).get(key);
        // Only a Boolean counts; a value of any other type gives the default.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    @Implementation
    protected boolean encodeInt(long handle, String key, int value) {
        return put(handle, key, value);
    }

    @Implementation
    protected int decodeInt(long handle, String key, int defaultValue) {
        Object value = store(handle).get(key);
        // Any Number is accepted, so a value encoded as a long, float or double reads back as an
        // int, and can be truncated.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        return put(handle, key, value);
    }

    @Implementation
    protected long decodeLong(long handle, String key, long defaultValue) {
        Object value = store(handle).get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    @Implementation
    protected boolean encodeFloat(long handle, String key, float value) {
        return put(handle, key, value);
    }

    @Implementation
    protected float decodeFloat(long handle, String key, float defaultValue) {
        Object value = store(handle).get(key);
        return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
    }

    @Implementation
    protected boolean encodeDouble(long handle, String key, double value) {
        return put(handle, key, value);
    }

    @Implementation
    protected double decodeDouble(long handle, String key, double defaultValue) {
        Object value = store(handle).get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : defaultValue;
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        return put(handle, key, value);
    }

    @Implementation
    protected String decodeString(long handle, String key, String defaultValue) {
        Object value = store(handle).get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    @Implementation
    protected boolean encodeSet(long handle, String key, String[] value) {
        // The array is copied on the way in, and again on the way out in decodeStringSet, so the
        // caller's arrays and the stored copy never share changes.
        return put(handle, key, value == null ? null : value.clone());
    }

    @Implementation
    protected String[] decodeStringSet(long handle, String key) {
        Object value = store(handle).get(key);
        // A missing key, or a value that is not a string array, gives null and not an empty array.
        return value instanceof String[] ? ((String[]) value).clone() : null;
    }

    @Implementation
    protected boolean encodeBytes(long handle, String key, byte[] value) {
        // Copied like string sets, for the same reason.
        return put(handle, key, value == null ? null : value.clone());
    }

    @Implementation
    protected byte[] decodeBytes(long handle, String key) {
        Object value = store(handle).get(key);
        return value instanceof byte[] ? ((byte[]) value).clone() : null;
    }

    @Implementation
    protected boolean containsKey(long handle, String key) {
        return store(handle).containsKey(key);
    }

    @Implementation
    protected long count(long handle) {
        // The number of keys in this handle's store.
        return store(handle).size();
    }

    @Implementation
    protected void removeValueForKey(long handle, String key) {
        store(handle).remove(key);
    }

    @Implementation
    protected String[] allKeys() {
        // Returns a new array of the current keys, so later changes to the store do not alter it.
        return store(handle()).keySet().toArray(new String[0]);
    }

    @Implementation
    protected void removeValuesForKeys(String[] keys) {
        // Keys that are not in the store are skipped without error.
        Map<String, Object> store = store(handle());
        for (String key : keys) {
            store.remove(key);
        }
    }

    @Implementation
    protected void clearAll() {
        store(handle()).clear();
    }

    @Implementation
    protected String mmapID() {
        // Gives the id the store was opened with, without the root path.
        return ids.get(handle());
    }
}
