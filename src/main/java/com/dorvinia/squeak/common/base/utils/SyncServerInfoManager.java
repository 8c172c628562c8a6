/*
 * Keeps one process-wide holder of the static and the dynamic server configuration, created lazily
 * on the first getInstance call. Both setters ignore null, so the getters never return null. Only
 * the static setter records that an answer arrived; the dynamic configuration has no such flag.
 */
package com.dorvinia.squeak.common.base.utils;

import com.dorvinia.squeak.common.base.bean.DynamicSyncServerInfo;
import com.dorvinia.squeak.common.base.bean.SyncServerInfo;

/**
 * Holds the server configuration that {@link RequestSyncServerInfoUtils} fetches. Until the first
 * answer arrives {@link #getSyncServerInfo()} gives an empty configuration and
 * {@link #isGetSyncServerInfo()} is false.
 */
public class SyncServerInfoManager {

    /**
     * volatile makes the double-checked creation below hand other threads a fully built instance.
     */
    private static volatile SyncServerInfoManager instance;

    private SyncServerInfo syncServerInfo = new SyncServerInfo();
    private DynamicSyncServerInfo dynamicSyncServerInfo = new DynamicSyncServerInfo();
    /**
     * Becomes true on the first non-null setSyncServerInfo, and nothing in this class sets it back
     * to false.
     */
    private boolean getSyncServerInfo;

    private SyncServerInfoManager() {
    }

    public static SyncServerInfoManager getInstance() {
        if (instance == null) {
            synchronized (SyncServerInfoManager.class) {
                // Checked again under the lock: if two threads both pass the first check, only the
                // first one creates the instance.
                if (instance == null) {
                    instance = new SyncServerInfoManager();
                }
            }
        }
        return instance;
    }

    public SyncServerInfo getSyncServerInfo() {
        return syncServerInfo;
    }

    public void setSyncServerInfo(SyncServerInfo syncServerInfo) {
        // A null answer keeps the previous configuration and leaves the flag unchanged.
        if (syncServerInfo != null) {
            this.syncServerInfo = syncServerInfo;
            getSyncServerInfo = true;
        }
    }

    public boolean isGetSyncServerInfo() {
        return getSyncServerInfo;
    }

    public DynamicSyncServerInfo getDynamicSyncServerInfo() {
        return dynamicSyncServerInfo;
    }

    public void setDynamicSyncServerInfo(DynamicSyncServerInfo dynamicSyncServerInfo) {
        // null is ignored here as well, so the empty default stays until a real value is set.
        if (dynamicSyncServerInfo != null) {
            this.dynamicSyncServerInfo = dynamicSyncServerInfo;
        }
    }
}
