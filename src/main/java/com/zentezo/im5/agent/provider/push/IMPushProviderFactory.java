/*
 * Static list of push providers, seeded with an RCPushProvider and an IM5PushProvider when the
 * class loads. registerProvider appends entries that are not null. getProvider returns the live
 * list itself, not a copy.
 */
package com.zentezo.im5.agent.provider.push;

import java.util.ArrayList;
import java.util.List;

public class IMPushProviderFactory {

    private static List<IMPushProvider> providers = new ArrayList<IMPushProvider>();

    static {
        providers.add(new RCPushProvider());
        providers.add(new IM5PushProvider());
    }

    /**
     * 获取provider实例
     */
    public static List<IMPushProvider> getProvider() {
        return providers;
    }

    public static void registerProvider(IMPushProvider provider) {
        if (provider == null) {
            return;
        }
        providers.add(provider);
    }
}
