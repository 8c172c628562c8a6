/*
 * Keeps one process-wide queue of providers, seeded with an RCProvider and an IM5Provider when the
 * class loads. getProvider hands out the live queue. registerProvider and removeProvider change it
 * and ignore null.
 */
package com.zentezo.im5.agent.provider;

import java.util.concurrent.ConcurrentLinkedQueue;

public class IMProviderFactory {

    /**
     * ConcurrentLinkedQueue lets other threads add or remove entries while a caller iterates,
     * without a ConcurrentModificationException.
     */
    private static ConcurrentLinkedQueue<IMProvider> providers = new ConcurrentLinkedQueue<IMProvider>();

    static {
        providers.add(new RCProvider());
        providers.add(new IM5Provider());
    }

    /**
     * 获取provider实例
     */
    public static ConcurrentLinkedQueue<IMProvider> getProvider() {
        return providers;
    }

    public static void registerProvider(IMProvider provider) {
        if(provider == null){
            return;
        }
        providers.add(provider);
    }

    public static void removeProvider(IMProvider provider) {
        if(provider == null){
            return;
        }
        providers.remove(provider);
    }
}
