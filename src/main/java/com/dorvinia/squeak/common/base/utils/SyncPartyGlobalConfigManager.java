package com.dorvinia.squeak.common.base.utils;

import com.dorvinia.squeak.common.base.bean.SyncPartyGlobalConfig;

/**
 * Holds the party global config that the server last sent (an empty one until then).
 */
public class SyncPartyGlobalConfigManager {

    private static final SyncPartyGlobalConfigManager INSTANCE = new SyncPartyGlobalConfigManager();

    private SyncPartyGlobalConfig syncPartyGlobalConfig = new SyncPartyGlobalConfig();

    public static SyncPartyGlobalConfigManager getInstance() {
        return INSTANCE;
    }

    public SyncPartyGlobalConfig getSyncPartyGlobalConfig() {
        return syncPartyGlobalConfig;
    }

    public void setSyncPartyGlobalConfig(SyncPartyGlobalConfig syncPartyGlobalConfig) {
        this.syncPartyGlobalConfig = syncPartyGlobalConfig;
    }
}
