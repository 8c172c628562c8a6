package com.zentezo.im5.sdk.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentezo.im5.sdk.base.CommCallback;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.profile.UserProfile;
import com.zentezo.im5.sdk.service.BaseService;
import com.zentezo.im5.sdk.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The account's blacklist: the users whose messages the account does not want, kept per account
 * in the SDK's preferences.
 */
public class BlacklistService extends BaseService {
    private static final String PREFS = "im5_blacklist";

    private static SharedPreferences prefs() {
        return AppUtils.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Set<String> load() {
        return new HashSet<>(prefs().getStringSet(UserProfile.getUserId(), new HashSet<String>()));
    }

    private static void store(Set<String> ids) {
        prefs().edit().putStringSet(UserProfile.getUserId(), ids).apply();
    }

    public synchronized void addToBlacklist(List<String> userIds, CommCallback callback) {
        Set<String> ids = load();
        if (userIds != null) {
            ids.addAll(userIds);
        }
        store(ids);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void removeFromBlacklist(List<String> userIds, CommCallback callback) {
        Set<String> ids = load();
        if (userIds != null) {
            ids.removeAll(userIds);
        }
        store(ids);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void getBlacklist(IM5Observer<List<String>> callback) {
        if (callback != null) {
            callback.onEvent(new ArrayList<>(load()));
        }
    }

    public void getBlacklistStatus(String userId, IM5Observer<BlacklistStatus> callback) {
        if (callback != null) {
            callback.onEvent(load().contains(userId) ? BlacklistStatus.IN_BLACKLIST : BlacklistStatus.NOT_IN_BLACKLIST);
        }
    }
}
