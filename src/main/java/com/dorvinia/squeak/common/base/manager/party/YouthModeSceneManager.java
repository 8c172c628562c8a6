/*
 * Keeps one app-wide copy of the teen setting fetched from the server and answers whether the mode
 * is supported and switched on. A request goes through the live service only when a session exists
 * and no earlier request is still pending. A reply with rcode 0 is converted into a YouthMode,
 * cached and posted on the EventBus, and its show flag replaces the support flag. Callers read the
 * cache through isOpenYouthMode, which starts a fetch when nothing is cached and answers false
 * until a reply has been stored.
 */
package com.dorvinia.squeak.common.base.manager.party;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.database.db.YouthMode;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.config.ConfigCenter;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class YouthModeSceneManager {
    /**
     * Observer of the most recent request; each refreshScene call that gets past its guards
     * replaces it.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetTeenSetting>> mGetTeenSettingObserver;
    /**
     * Cached setting; null until a successful reply, and null again after resetYouthMode.
     */
    private YouthMode mYouthMode;
    /**
     * Starts from the config center value and is later overwritten by the server's isShow flag or
     * by setIsSupport.
     */
    private boolean mIsSupport = ConfigCenter.Companion.isSupportYouthMode();
    /**
     * True while a request is pending, so repeated refreshScene calls send at most one request at
     * a time.
     */
    private boolean mIsRequest = false;

    /**
     * Stores the converted setting and lets the server's show flag decide support. It then posts
     * the same YouthMode object so subscribers see the new state.
     */
    private void addYouthMode(ZYPartyBusinessPtlbuf.ResponseGetTeenSetting responseGetTeenSetting) {
        mYouthMode = YouthMode.covertFromProtocol(responseGetTeenSetting);
        mIsSupport = mYouthMode.isShow();
        EventBus.getDefault().post(mYouthMode);
    }

    public static YouthModeSceneManager getInstance() {
        return YouthModeSceneManager.SingletonHolder.instance;
    }

    public YouthMode getYouthMode() {
        return mYouthMode;
    }

    /**
     * Answers false when unsupported, and the cached isOpen flag when a setting is cached. With no
     * cache it starts a fetch and answers false for now, so true can only come from a later call
     * once the reply is cached.
     */
    public boolean isOpenYouthMode() {
        if (!isSupportYouthMode()) {
            return false;
        }
        if (getYouthMode() != null) {
            return getYouthMode().isOpen;
        }
        refreshScene();
        return false;
    }

    public boolean isSupportYouthMode() {
        return mIsSupport;
    }

    /**
     * Returns without sending when there is no session or a request is already pending. The flag
     * is set before sending and cleared in both callbacks.
     */
    public void refreshScene() {
        if (ZySessionDbHelper.getSession() == null) {
            return;
        }
        if (mIsRequest) {
            return;
        }
        mIsRequest = true;
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/party/YouthModeSceneManager");
        LogzTagUtils.d("YouthModeSceneManager refreshScene");
        // The request runs on an IO thread and its callbacks run on the Android main thread, with
        // a 30 second timeout on the response.
        ModuleServiceUtil.LiveService.module
                .sendGetTeenSettingScene()
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mGetTeenSettingObserver != null) {
                            mGetTeenSettingObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(mGetTeenSettingObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetTeenSetting>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        // Clearing the flag on failure as well lets a later refreshScene try
                        // again.
                        mIsRequest = false;
                        super.onFailed(e);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseGetTeenSetting> result) {
                        mIsRequest = false;
                        int type = 0;
                        if (result != null && result.getResp() != null) {
                            ZYPartyBusinessPtlbuf.ResponseGetTeenSetting responseGetTeenSetting = result.getResp();
                            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/party/YouthModeSceneManager$1");
                            LogzTagUtils.d("resp.getRcode() %s", responseGetTeenSetting.getRcode());
                            // Only an rcode of 0 updates the cache. Any other code, or a missing
                            // response, leaves the previous setting in place.
                            if (responseGetTeenSetting.getRcode() == type) {
                                addYouthMode(responseGetTeenSetting);
                            }
                        }
                    }
                });
    }

    /**
     * Dropping the cache makes the next isOpenYouthMode call fetch the setting again.
     */
    public void resetYouthMode() {
        mYouthMode = null;
    }

    public void setIsSupport(boolean isSupport) {
        mIsSupport = isSupport;
    }

    /**
     * Changes the cached flag at once and notifies subscribers, then asks the server again so the
     * cache follows the server's answer. Nothing happens when youth mode is unsupported or nothing
     * is cached yet.
     */
    public void updateYouthModeStatus(boolean isOpen) {
        if (!isSupportYouthMode()) {
            return;
        }
        if (null != mYouthMode) {
            mYouthMode.isOpen = isOpen;
            EventBus.getDefault().post(mYouthMode);
            refreshScene();
        }
    }

    private YouthModeSceneManager() {
    }

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and
     * class initialization guarantees it is created once.
     */
    private static class SingletonHolder {
        public static YouthModeSceneManager instance = new YouthModeSceneManager();
    }
}
