/*
 * Keeps an in-memory cache of party users keyed by user id and fetches missing users from the
 * server through a short-lived presenter. Callers read through getLiveUser, which starts a request
 * on a miss but returns no user from that request. They can also use requestLiveUser, which
 * delivers its result to a callback. Each request builds its own presenter and wraps the caller's
 * callback in a private callback class that destroys that presenter after the reply. The shared
 * instance is created eagerly, but the public constructor allows separate instances, each with its
 * own cache.
 */
package com.dorvinia.squeak.live.common.manager;

import androidx.collection.LruCache;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.live.common.base.utils.BaseCallback;
import com.dorvinia.squeak.live.common.base.utils.BaseWeakCallback;
import com.dorvinia.squeak.live.common.presenters.PartyUserInfoPresenter;
import com.dorvinia.squeak.live.party.models.bean.User;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class PartyUserInfoManager {

    /**
     * Entry limit for the cache. Each entry counts as one, so at most 100 users are kept and the
     * least recently used is evicted first.
     */
    private final int MAX_CACHE_NUM = 100;
    private static PartyUserInfoManager INSTANCE = new PartyUserInfoManager();

    public PartyUserInfoManager() {
    }

    public static PartyUserInfoManager getInstance() {
        return INSTANCE;
    }

    private LruCache<Long, User> liveUsers = new LruCache<>(MAX_CACHE_NUM);

    public void addOrUpdateLiveUser(User user) {
        if (user != null) {
            // put replaces any earlier entry for the same id and marks it most recently used.
            liveUsers.put(user.getUserId(), user);
        }
    }

    public void addOrUpdateLiveUsers(List<User> userList) {
        if (userList != null) {
            for (User user : userList) {
                addOrUpdateLiveUser(user);
            }
        }
    }

    public void cleanAllCache() {
        liveUsers.evictAll();
    }

    public User getLiveUser(long userId) {
        // Ids of zero or below return null without touching the cache or the network.
        if (userId > 0) {
            User user = liveUsers.get(userId);
            if (user != null) {
                return user;
            }
            // A miss starts a list request with no callback and still returns null at once, so the
            // caller gets no user from this call.
            requestLiveUser(Collections.singletonList(userId), null);
        }
        return null;
    }

    public User getLiveUserAndWarpWeats(long userId, User user) {
        User liveUser = getLiveUser(userId);
        // When both exist, the cached object itself is changed to take the given user's wear
        // items. Example: the cache holds id 7 and a user with items A is passed, so cached user 7
        // now has A and is returned. On a miss the given user is returned unchanged, and with a
        // null given user the cached result, possibly null, is returned.
        if (liveUser != null && user != null) {
            liveUser.setWearItems(user.getWearItems());
        } else if (user != null){
            return user;
        }
        return liveUser;
    }

    public User getLiveUserFromCache(long userId) {
        // Cache-only lookup: unlike getLiveUser it never starts a request on a miss.
        if (userId > 0) {
            User user = liveUsers.get(userId);
            if (user != null) {
                return user;
            }
        }
        return null;
    }

    public void requestLiveUser(long userId, BaseCallback<User> callback) {
        // On a miss, getLiveUser has already started a list request without a callback. The branch
        // below then starts a separate single-id request whose reply reaches the callback.
        User liveUser = getLiveUser(userId);
        if (liveUser != null) {
            if (callback != null) {
                callback.onResponse(liveUser);
            }
        } else {
            // A new presenter per request; the wrapping callback destroys it after the reply.
            PartyUserInfoPresenter presenter = new PartyUserInfoPresenter(null);
            presenter.init(ApplicationContext.getContext());
            presenter.requestPartyUserInfo(Collections.singletonList(userId), new SingleUserCallback(callback, presenter));
        }
    }

    public void requestLiveUser(List<Long> userIds, BaseCallback<List<User>> callback) {
        PartyUserInfoPresenter presenter = new PartyUserInfoPresenter(null);
        presenter.init(ApplicationContext.getContext());
        presenter.requestPartyUserInfo(userIds, new UserListCallback(callback, presenter));
    }

    private static class UserListCallback extends BaseWeakCallback<BaseCallback<List<User>>, List<User>>{
        private WeakReference<PartyUserInfoPresenter> mPresenterRef;
        UserListCallback(BaseCallback<List<User>> callback, PartyUserInfoPresenter presenter) {
            super(callback);
            mPresenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onResponse(BaseCallback<List<User>> callback, List<User> response) {
            callback.onResponse(response);
        }

        @Override
        public void onResponse(List<User> response) {
            // super.onResponse runs first. The presenter is held here only weakly and is destroyed
            // if it is still reachable.
            super.onResponse(response);
            PartyUserInfoPresenter presenter = mPresenterRef.get();
            if (presenter != null) {
                presenter.onDestroy();
            }
        }
    }
    private static class SingleUserCallback extends BaseWeakCallback<BaseCallback<User>, List<User>> {
        private WeakReference<PartyUserInfoPresenter> mPresenterRef;

        SingleUserCallback(BaseCallback<User> callback, PartyUserInfoPresenter presenter) {
            super(callback);
            mPresenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onResponse(BaseCallback<User> callback, List<User> response) {
            // An empty reply yields null; otherwise only the first user is passed on.
            callback.onResponse(response.size() > 0 ? response.get(0) : null);
        }

        @Override
        public void onResponse(List<User> response) {
            super.onResponse(response);
            PartyUserInfoPresenter presenter = mPresenterRef.get();
            if (presenter != null) {
                presenter.onDestroy();
            }
        }
    }
}
