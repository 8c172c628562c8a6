/*
 * Singleton that fans push configuration and start-up out to the push providers the factory
 * supplies when the instance is first built.
 */
package com.zentezo.im5.agent;

import com.zentezo.im5.agent.provider.push.IMPushProvider;
import com.zentezo.im5.agent.provider.push.IMPushProviderFactory;
import com.zentezo.im5.agent.push.IMPushConfig;

import java.util.List;

public class IMPushAgent {

    /**
     * Taken once from IMPushProviderFactory. Both public methods walk it in list order.
     */
    private List<IMPushProvider> providers;

    private static class SingletonHolder {
        static IMPushAgent mInstance = new IMPushAgent();
    }

    private IMPushAgent() {
        providers = IMPushProviderFactory.getProvider();
    }

    public static IMPushAgent getInstance() {
        return SingletonHolder.mInstance;
    }

    public void setPushConfig(IMPushConfig config) {
        for (IMPushProvider provider : providers) {
            provider.setPushConfig(config);
        }
    }

    public void start() {
        for (IMPushProvider provider : providers) {
            provider.start();
        }

    }
}
