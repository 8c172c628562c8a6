package com.zentezo.im5.sdk.profile;

import com.zentezo.im5.sdk.conversation.ConversationCache;
import com.zentezo.im5.sdk.conversation.ConversationStore;
import com.zentezo.im5.sdk.service.BaseService;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;

/**
 * Forgets what the SDK keeps in memory of the account that logged out: its profile, its
 * conversations and the group conversation cache.
 */
public class ProfileCleaner extends BaseService {

    public void clean() {
        UserProfile.clear();
        IM5ServiceProvider.getService(ConversationStore.class).clear();
        ConversationCache.clear();
    }
}
