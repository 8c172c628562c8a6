/*
 * Decides whether to show an activity pop-up dialog, and shows it. showActivity fetches pop-up
 * info from the server, keeps it in static fields, and uses a pop id and a next-show time stored
 * in user shared preferences to decide whether to load the image and open ActivityDialog. The host
 * activity is held weakly and replaced on each getInstance call. onResume and onStop toggle a
 * paused flag that blocks showing, and onStop also dismisses any open dialog. Each shown dialog is
 * registered with DialogManager and pushes the next allowed show time forward by the pop interval.
 */
package com.dorvinia.squeak.usermodule.usercenter.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.Priority;
import com.dorvinia.squeak.common.base.manager.user.AccountManager;
import com.dorvinia.squeak.common.base.share.InvitationHandler;
import com.dorvinia.squeak.common.base.utils.DebugUtil;
import com.dorvinia.squeak.common.base.utils.DialogBean;
import com.dorvinia.squeak.common.base.utils.DialogBuilder;
import com.dorvinia.squeak.common.base.utils.DialogManager;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.usermodule.base.models.sp.SharedPreferencesUserUtils;
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapper;
import com.dorvinia.squeak.usermodule.usercenter.views.dialog.ActivityDialog;
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserGrowingModelPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class ActivityMgr {

    /**
     * Held weakly so the singleton does not keep the activity alive; static, so every caller
     * shares it.
     */
    private static WeakReference<BaseActivity> activityHolder;
    private static ActivityMgr activityMgr;
    /**
     * Set once pop-up info is received; after that, showActivity reuses the cached fields instead
     * of asking the server again. Nothing in this class resets it.
     */
    private static boolean isRequestActivitySuccessed = false;
    private static boolean mHasActivity = false;
    /**
     * Seconds before the same pop-up may show again; showDialog multiplies it by 1000 to get
     * milliseconds.
     */
    private static long mPopInterval = 0L;
    private static long mActivityId = 0L;
    /**
     * Passed to the dialog; on the repeat path, showActivity only re-shows when this is above
     * zero.
     */
    private static int mPopDialogTime = 0;
    private static String mAction = "";
    private static String mImageUrl = "";
    private static boolean isPause = false;
    private ActivityDialog mDialog;

    public interface ActivityCallback {
        void onSuccess(boolean hasActivity, int popDialogTime, long popInterval, String action, String imageUrl);

        void onFail();
    }

    private ActivityMgr(BaseActivity activity) {
        activityHolder = new WeakReference<>(activity);
    }

    /**
     * Creates the singleton on the first call; later calls only swap in the new activity, so the
     * dialog is attached to the most recent caller.
     */
    public static ActivityMgr getInstance(BaseActivity activity) {
        if (activityMgr == null) {
            activityMgr = new ActivityMgr(activity);
        } else {
            activityHolder = new WeakReference<>(activity);
        }
        return activityMgr;
    }

    public boolean isNotNullContext() {
        return activityHolder != null && activityHolder.get() != null;
    }

    static boolean isPaused() {
        return isPause;
    }

    public void onResume() {
        isPause = false;
    }

    /**
     * Setting the paused flag stops a late image callback from showing a dialog. Clearing the
     * reference lets the next showDialog build a fresh dialog.
     */
    public void onStop() {
        isPause = true;
        if (isDialogShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    private boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Runs on the main thread with a 30 second timeout. When rcode is 0 and the image is
     * non-empty, it records the pop id and passes the pop-up fields on; any other response reports
     * no activity. A null response body calls neither callback method, while failures and timeouts
     * go to onFail.
     */
    public void requestGetActivityPopUpInfo(ActivityCallback activityCallback) {
        UserSceneWrapper.getInstance().sendITRequestGetActivityPopUpInfo()
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseGetActivityPopUpInfo>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseGetActivityPopUpInfo> sceneResult) {
                        if (sceneResult.getResp() != null) {
                            ZYUserGrowingBusinessPtlbuf.ResponseGetActivityPopUpInfo resp = sceneResult.getResp();
                            if (resp.hasPrompt()) {
                                // Any server prompt is handled whatever the rcode.
                                PromptUtil.getInstance().parsePrompt(resp.getPrompt());
                            }
                            if (resp.getRcode() == 0 && resp.getActivityPopUpInfo() != null && !TextUtils.isEmpty(resp.getActivityPopUpInfo().getImage())) {
                                ZYUserGrowingModelPtlbuf.ActivityPopUpInfo activityPopUpInfo = resp.getActivityPopUpInfo();
                                mActivityId = activityPopUpInfo.getPopId();
                                // Only the pop id is stored here; the caller's onSuccess stores
                                // the remaining fields.
                                activityCallback.onSuccess(true, activityPopUpInfo.getSkipTime(), activityPopUpInfo.getPopInterval(), activityPopUpInfo.getJumpRoute(), activityPopUpInfo.getImage());
                            } else {
                                activityCallback.onSuccess(false, 0, 0L, "", "");
                                DebugUtil.toast("resp.getRcode() == 0 && !resp.getActivityPopUpInfo().hasImage");
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                        if (activityCallback != null) {
                            activityCallback.onFail();
                        }
                    }
                });
    }

    private void cobubsDialogExposure() {
        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_ACTIVITY_TOAST_EXPOSURE", "activityId", mActivityId);
    }

    /**
     * Loads the cached image URL. On success it logs an exposure event and shows the dialog,
     * unless the manager is paused or the bitmap is null. Load errors are ignored, so nothing is
     * shown in that case.
     */
    public void requestImage() {
        if (isNotNullContext()) {
            LZImageLoader.getInstance().loadImage(mImageUrl, new ImageLoadingListener() {
                @Override
                public void onResourceReady(String imgUrl, View view, Bitmap bitmap) {
                    // Posted to the main handler so the paused check and the dialog creation run
                    // on the UI thread.
                    ApplicationUtils.mMainHandler.post(() -> {
                        if (!isPaused()) {
                            if (bitmap != null) {
                                try {
                                    cobubsDialogExposure();
                                    showDialog(bitmap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onException(String imgUrl, View view, Exception e) {
                }
            });
        }
    }

    /**
     * A pop id that differs from the stored one is saved and shown at once, ignoring any stored
     * next-show time. The same id is shown only after that time has passed. Example: stored id 5
     * and server id 7 shows immediately and stores 7.
     */
    private void firstShowDialog() {
        if (!isSameActivity()) {
            //弹出活动后,第一次进入app请求图片且弹出
            SharedPreferencesUserUtils.setActivityId(mActivityId);
            requestImage();
        } else {
            //同一个活动,若已到展示时间,再次点击后请求图片且弹出
            if (isOverTime()) {
                requestImage();
            }
        }
    }

    /**
     * Returns early for new users and during room invite flows. The first call requests pop-up
     * info and runs firstShowDialog when an activity exists. Later calls reuse the cache and show
     * again only when no dialog is open, the skip time is positive and the next-show time has
     * passed.
     */
    public void showActivity() {
        if (AccountManager.INSTANCE.isNewUser()) {
            return;
        }
        if (InvitationHandler.INSTANCE.getHasRoomInviteAction()) {
            // 房间中调用不展示弹窗
            return;
        }
        if (!isRequestActivitySuccessed) {
            // onFail leaves the success flag false, so the next call retries the request.
            requestGetActivityPopUpInfo(new ActivityCallback() {
                @Override
                public void onSuccess(boolean bHasActivity, int popDialogTime, long popInterval, String action, String imageUrl) {
                    isRequestActivitySuccessed = true;
                    mHasActivity = bHasActivity;
                    if (bHasActivity) {
                        mPopInterval = popInterval;
                        mPopDialogTime = popDialogTime;
                        mAction = action;
                        mImageUrl = imageUrl;
                        firstShowDialog();
                    }
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            if (isDialogShowing()) {
                return;
            }
            if (mPopDialogTime > 0 && isOverTime()) {
                //同一个活动,若已到展示时间,再次点击后请求图片且弹出
                requestImage();
            }
        }
    }

    /**
     * Returns early if a dialog is already showing, so two pop-ups never stack; each show builds a
     * new ActivityDialog.
     */
    public void showDialog(Bitmap bitmap) {
        if (isDialogShowing()) {
            return;
        }
        if (isNotNullContext()) {
            Activity activity = activityHolder.get();
            if (activity != null) {
                mDialog = new ActivityDialog(activity);
                // A finishing or destroyed activity gets no dialog, so no window is attached to an
                // activity that is going away.
                if (!activity.isFinishing()) {
                    if (activity.isDestroyed()) {
                        return;
                    }
                    mDialog.show(mActivityId, mPopDialogTime, bitmap, mAction);
                    // The dialog is also registered with DialogManager under the id activityDialog
                    // at normal priority.
                    DialogBuilder dialogBuilder = new DialogBuilder().dialogId("activityDialog")
                            .intercept(false).dialog(mDialog)
                            .priority(Priority.NORMAL);
                    DialogBean dialogBean = new DialogBean(dialogBuilder);
                    DialogManager.Companion.getINSTANCE().addDialog(dialogBean);
                    // Stores the next allowed show time in milliseconds. Example: an interval of
                    // 3600 shown at time T stores T + 3,600,000, so isOverTime becomes true one
                    // hour later.
                    SharedPreferencesUserUtils.setActivitySkipTime(System.currentTimeMillis() + mPopInterval * 1000L);
                }
            }
        }
    }

    /**
     * Uses a strict comparison, so a stored time equal to now still counts as not yet over.
     */
    private boolean isOverTime() {
        return SharedPreferencesUserUtils.getActivitySkipTime() < System.currentTimeMillis();
    }

    /**
     * Compares the stored pop id with the one from the last successful request.
     */
    private boolean isSameActivity() {
        return SharedPreferencesUserUtils.getActivityId() == mActivityId;
    }

}
