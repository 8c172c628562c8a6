/*
 * Decides whether a chat bubble may be shown for a user, using wear-item records stored on the
 * device, and refreshes those records from the server. The two check methods only read the local
 * store through WearItemInfoDao. refreshScene fetches the user's wear item over the network and
 * writes the result back to that same store. So a check reflects whatever the last successful
 * refresh saved. A refresh for the signed-in user also posts WearChatBubbleEvent, so listeners can
 * re-run their checks.
 */
package com.dorvinia.squeak.common.base.manager.im;

import android.os.Build;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.event.WearChatBubbleEvent;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.database.dao.wearItem.WearItemInfoDao;
import com.dorvinia.squeak.common.base.utils.database.db.WearItemInfo;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ChatBubbleManager {
    private ChatBubbleManager() {
    }

    /**
     * The JVM initialises SingletonHolder once, on first use, so every caller gets the same
     * instance without locking.
     */
    public static ChatBubbleManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static ChatBubbleManager instance = new ChatBubbleManager();
    }

    /**
     * Holds the observer of the most recent refresh request; each refreshScene call replaces it
     * with a new observer.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetMyWearItem>> mGetMyWearItemObserver;

    /**
     * 根据userId 判断是否能显示消息气泡
     */
    public boolean isShowBubble(long userId) {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/im/ChatBubbleManager");
        LogzTagUtils.d("ChatBubbleManager isShowBubble userId = %s", userId);
        // Non-positive ids are rejected before any lookup, so 0 or a negative id returns false.
        if (userId <= 0) {
            return false;
        }
        // 7.0以下不支持气泡
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // Reads this user's stored record of type 2. A bubble shows only when a record exists, is
        // marked worn and has goods item id exactly 3; a worn item with id 5, for example, returns
        // false.
        WearItemInfo wearItemInfo = WearItemInfoDao.getInstance().getWearItemInfoByUserId(userId, 2);
        if (wearItemInfo != null && wearItemInfo.isWear() && wearItemInfo.getGoodsItemId() == 3L) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/im/ChatBubbleManager");
            LogzTagUtils.d("ChatBubbleManager isShowBubble hadWear");
            return true;
        }
        return false;
    }

    public boolean isShowMyBubble() {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/im/ChatBubbleManager");
        LogzTagUtils.d("ChatBubbleManager isShowMyBubble");
        // 7.0以下不支持气泡
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // Applies the same rule as isShowBubble to the current user's own record, read through
        // getMYWearItemInfo, with no user id check.
        WearItemInfo wearItemInfo = WearItemInfoDao.getInstance().getMYWearItemInfo(2);
        if (wearItemInfo != null && wearItemInfo.isWear() && wearItemInfo.getGoodsItemId() == 3L) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/im/ChatBubbleManager");
            LogzTagUtils.d("ChatBubbleManager isShowMyBubble hadWear");
            return true;
        }
        return false;
    }

    public void refreshMyScene() {
        // Without a session there is no uid to refresh, so nothing is requested.
        if (ZySessionDbHelper.getSession() == null) {
            return;
        }
        refreshScene(ZySessionDbHelper.getSession().getSessionUid());
    }

    public void refreshScene(final long userId) {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/im/ChatBubbleManager");
        LogzTagUtils.d("ChatBubbleManager refreshScene userId = %s", userId);
        // Ids of 0 or below send no request.
        if (userId <= 0) {
            return;
        }
        // Requests the type 2 wear item for this user; if no result arrives within 30 seconds, the
        // timeout ends the stream with an error instead of waiting.
        CommonSceneWrapper.getInstance().sendITRequestGetMyWearItem(userId, 2)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mGetMyWearItemObserver != null) {
                            mGetMyWearItemObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(mGetMyWearItemObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetMyWearItem>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        // A failure is only logged and the stored record is left as it was, so the
                        // check methods keep answering from the last saved record.
                        super.onFailed(e);
                        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/im/ChatBubbleManager$1");
                        LogzTagUtils.d("ChatBubbleManager refreshScene onFailed e = %s", e.errMsg);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseGetMyWearItem> info) {
                        // A null result or response is ignored, with nothing saved and no event
                        // posted.
                        if(info != null && info.getResp() != null) {
                            ZYPartyBusinessPtlbuf.ResponseGetMyWearItem resp = info.getResp();
                            // Any prompt in the response is handed to PromptUtil before the result
                            // code is examined.
                            if (resp.hasPrompt()) {
                                PromptUtil.getInstance().parsePrompt(resp.getPrompt());
                            }
                            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/im/ChatBubbleManager$1");
                            LogzTagUtils.d("ChatBubbleManager refreshScene onSucceed reCode = %s", resp.getRcode());
                            // Result code 0 saves the returned item with the last flag true, and
                            // code 1 saves it with the flag false. Any other code saves nothing
                            // but still reaches the event check below.
                            if(resp.getRcode() == 0){
                                WearItemInfo wearItemInfo = WearItemInfo.covertFromProtocol(userId, 2, resp.getWearItem(), true);
                                WearItemInfoDao.getInstance().saveWearItemInfo(wearItemInfo);
                            }else if(resp.getRcode() == 1){
                                WearItemInfo wearItemInfo = WearItemInfo.covertFromProtocol(userId, 2, resp.getWearItem(), false);
                                WearItemInfoDao.getInstance().saveWearItemInfo(wearItemInfo);
                            }
                            // The event is posted only when the refreshed user is the signed-in
                            // one, so refreshes for other users update storage without notifying
                            // anyone.
                            if(ZySessionDbHelper.getSession() != null && userId == ZySessionDbHelper.getSession().getSessionUid()) {
                                EventBus.getDefault().post(new WearChatBubbleEvent());
                            }
                        }
                    }
                });
    }


}
