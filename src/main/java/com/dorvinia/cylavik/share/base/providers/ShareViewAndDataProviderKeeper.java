package com.dorvinia.cylavik.share.base.providers;

/**
 * Keeps the provider of the share in progress from the platform click to the share's result, when
 * the share may pass through other activities (edit page, the platform's own app).
 */
public class ShareViewAndDataProviderKeeper {
    private static final ShareViewAndDataProviderKeeper INSTANCE = new ShareViewAndDataProviderKeeper();

    private ShareViewAndDataProvider mProvider;

    public static ShareViewAndDataProviderKeeper getInstance() {
        return INSTANCE;
    }

    public synchronized void save(ShareViewAndDataProvider provider) {
        mProvider = provider;
    }

    public synchronized ShareViewAndDataProvider getShareViewAndDataProvider() {
        return mProvider;
    }

    /** With keep false the provider is handed out and no longer kept. */
    public synchronized ShareViewAndDataProvider getShareViewAndDataProvider(boolean keep) {
        ShareViewAndDataProvider provider = mProvider;
        if (!keep) {
            mProvider = null;
        }
        return provider;
    }

    /** Hands out the kept provider and keeps none. */
    public synchronized ShareViewAndDataProvider clear() {
        ShareViewAndDataProvider provider = mProvider;
        mProvider = null;
        return provider;
    }

    /** Whether a provider is kept (for a share still in progress). */
    public synchronized boolean isValidProvider() {
        return mProvider != null;
    }
}
