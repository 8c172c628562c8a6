/*
 * Process-wide registry that maps each party id to its PartyInMemoryCache. Both methods lock the
 * same instance, so one id never gets two caches.
 */
package com.dorvinia.squeak.live.party.models;

import java.util.HashMap;

public class PartyDataRepository {

    private HashMap<Long, PartyInMemoryCache> cacheMap = new HashMap<>();

    public static PartyDataRepository getInstance() {
        return PartyDataRepositoryInstance.INSTANCE;
    }


    /**
     * Holder class: INSTANCE is built the first time getInstance touches it.
     */
    private static class PartyDataRepositoryInstance {
        private static final PartyDataRepository INSTANCE = new PartyDataRepository();
    }

    /**
     * Never returns null. The first call for an id stores an empty cache, and later calls return
     * that same object until remove drops it.
     */
    public synchronized PartyInMemoryCache getCache(Long partyId) {
        if (cacheMap.get(partyId) == null) {
            PartyInMemoryCache inMemoryCache = new PartyInMemoryCache();
            cacheMap.put(partyId, inMemoryCache);
        }
        return cacheMap.get(partyId);
    }

    public synchronized PartyInMemoryCache remove(Long partyId) {
        return cacheMap.remove(partyId);
    }

}
