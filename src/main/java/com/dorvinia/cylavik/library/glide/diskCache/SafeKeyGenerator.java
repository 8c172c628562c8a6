/*
 * Turns a Glide cache Key into a SHA-256 hex string by feeding the key's disk-cache bytes into a
 * digest, and memoizes the result in a 1000-entry LRU cache. Only cache reads and writes hold the
 * lock. Hashing runs unlocked, so two threads can hash the same key and both store the identical
 * result.
 */
package com.dorvinia.cylavik.library.glide.diskCache;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SafeKeyGenerator {
    /**
     * Holds at most 1000 keys; the least recently used mapping is evicted first and must then be
     * hashed again.
     */
    private final LruCache<Key, String> loadIdToSafeHash = new LruCache<Key, String>(1000);

    public String getSafeKey(Key key){
        String safeKey;
        synchronized (loadIdToSafeHash) {
            safeKey = loadIdToSafeHash.get(key);
        }

        if (safeKey == null){
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                key.updateDiskCacheKey(messageDigest);
                safeKey = Util.sha256BytesToHex(messageDigest.digest());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            synchronized (loadIdToSafeHash) {
                loadIdToSafeHash.put(key, safeKey);
            }
        }
        return safeKey;
    }

}
