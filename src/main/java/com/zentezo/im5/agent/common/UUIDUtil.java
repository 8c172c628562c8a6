package com.zentezo.im5.agent.common;

import android.text.TextUtils;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * UUID 生成封装类
 */
public class UUIDUtil {

    /**
     * 对象标识符到 UUID 的缓存映射。
     */
    private static ConcurrentMap<String, String> uuidCache
            = new ConcurrentHashMap<String, String>();

    /**
     * 直接从原 UUID 类中转来。
     * @param uuid
     * @return
     */
    public static UUID fromString(String uuid) {
        return UUID.fromString(uuid);
    }

    /**
     * 申请并缓存一个 UUID 。
     * @param id 对象的标识符。
     * @return
     */
    public static String getUUIDAndCache(String id) {
        // In every keyed method, a null or empty id throws a RuntimeException before the cache is
        // touched.
        if (TextUtils.isEmpty(id)) {
            throw new RuntimeException("key cannot to be empty");
        }
        // Always creates a new UUID and replaces any UUID already cached for this id.
        String uuid = UUID.randomUUID().toString();
        uuidCache.put(id, uuid);
        return uuid;
    }

    /**
     * 获取已缓存的 UUID ，若不存在则申请并缓存一个新的。
     * @param id 对象的标识符。
     * @return
     */
    public static String getUUIDAndRefresh(String id) {
        if (TextUtils.isEmpty(id)) {
            throw new RuntimeException("key cannot to be empty");
        }
        // Reuses the cached UUID. Only an id that is not cached gets a new one, which is then
        // stored.
        if (uuidCache.containsKey(id)) {
            return uuidCache.get(id);
        } else {
            String newUuid = UUID.randomUUID().toString();
            uuidCache.put(id, newUuid);
            return newUuid;
        }
    }

    /**
     * 获取并移除一个 UUID 。
     * @param id 对象的标识符。
     * @return
     */
    public static String getUUIDAndRemove(String id) {
        if (TextUtils.isEmpty(id)) {
            throw new RuntimeException("key cannot to be empty");
        }
        // Removes the entry. A missing id gets a new random UUID that is not cached.
        String uuid = uuidCache.remove(id);
        return (uuid == null) ?
                UUID.randomUUID().toString() : uuid;
    }

    /**
     * 获取一个 UUID 。
     * @param id 对象的标识符。
     * @return
     */
    public static String getUUIDfromCache(String id) {
        if (TextUtils.isEmpty(id)) {
            throw new RuntimeException("key cannot to be empty");
        }
        // Returns null when nothing is cached for the id, and creates nothing.
        return uuidCache.get(id);
    }

    /**
     * 直接从原 UUID 类中转来。
     * @param bytes
     * @return
     */
    public static UUID nameUUIDFromBytes(byte[] bytes) {
        return UUID.nameUUIDFromBytes(bytes);
    }

    /**
     * 直接从原 UUID 类中转来。
     * @return
     */
    public static UUID randomUUID() {
        return UUID.randomUUID();
    }
}
