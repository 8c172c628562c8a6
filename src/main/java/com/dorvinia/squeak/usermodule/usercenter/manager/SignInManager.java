/*
 * Shows the daily check-in dialog and reports a check-in to the server. showSignInDialog decides
 * whether to go ahead. requestCheckinInfo loads the cycle state into the static day counters, and
 * showSignInDialogImpl builds the seven-slot dialog through updateItemUI. Tapping the button runs
 * requestReportCheckin; when a bonus comes back, the dialog closes and showSuccesAnim plays an
 * overlay. One shared instance holds only a weak reference to the latest activity passed to
 * getInstance, and a CheckInStatusEvent is posted with 0 when the dialog opens and with 1 on
 * several paths that skip it.
 */
package com.dorvinia.squeak.usermodule.usercenter.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.event.CheckInStatusEvent;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.DebugUtil;
import com.dorvinia.squeak.common.base.utils.DialogUtil;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapper;
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class SignInManager {
    /**
     * Weak so the static singleton does not keep a finished activity alive; every use must first
     * check that get() is non-null.
     */
    private WeakReference<BaseActivity> activityHolder;
    private static SignInManager signinManager;
    /**
     * Set by updateItemUI to the slot of the day being checked in, then read after a successful
     * report to swap that slot to its checked artwork.
     */
    private ImageView currentIv = null;
    /**
     * Animation view of the current slot, hidden after a successful check-in; only assigned for
     * the first six slots.
     */
    private View lottieView = null;
    /**
     * Checked-state drawable picked for the current slot, applied after a successful report.
     */
    private Drawable checkedInBg = null;
    /**
     * When true, the automatic (non-activity) path skips the dialog and posts status 1.
     */
    public static boolean isNewRegisterFirstEntry = false;
    /**
     * Days checked in during the current cycle, as the server reports it; it selects which of the
     * seven slots count as checked and which one is current.
     */
    private static int checkedCount = 0;
    /**
     * Total check-in days, shown in the dialog; filled from the server and raised by one locally
     * after each successful report.
     */
    private static int wholeCheckedCount = 0;
    /**
     * Reset when a dialog opens and set on a successful report, so the dismiss handler can log
     * whether the user checked in or just closed.
     */
    private boolean hasClickCheckIn;

    /**
     * Result of the info request: whether today is already checked in, plus the server's cycle
     * value used to show the dialog once per cycle.
     */
    private interface checkInCallback {
        void onSuccess(boolean isCheckedIn, String cycleValue);

        void onFail();
    }

    /**
     * Result of reporting a check-in; the string is the bonus text such as "+5".
     */
    private interface checkedInCallback {
        void onSuccess(String diamondCount);

        void onFail();
    }


    private boolean checkContextValid() {
        return activityHolder != null && activityHolder.get() != null;
    }

    private SignInManager(BaseActivity activity) {
        activityHolder = new WeakReference<>(activity);
    }

    /**
     * The first call creates the instance; later calls only replace the held activity, so the
     * dialog and toasts always use the most recent caller.
     */
    public static SignInManager getInstance(BaseActivity activity) {
        if (signinManager == null) {
            signinManager = new SignInManager(activity);
        } else {
            signinManager.activityHolder = new WeakReference<>(activity);
        }
        return signinManager;
    }

    /**
     * Per-user preferences key, so each account remembers its own last shown cycle value.
     */
    private String getMineKey() {
        User user = UserManager.INSTANCE.getMineUserInfo();
        if (user != null) {
            return "" + user.id;
        }
        return "";
    }

    /**
     * The seven day slots in order; list index i is day i+1 of the cycle.
     */
    private List<View> initCheckInItem(Dialog dialog1) {
        List<View> list = new ArrayList<>();
        list.add(dialog1.findViewById(R.id.fl1));
        list.add(dialog1.findViewById(R.id.fl2));
        list.add(dialog1.findViewById(R.id.fl3));
        list.add(dialog1.findViewById(R.id.fl4));
        list.add(dialog1.findViewById(R.id.fl5));
        list.add(dialog1.findViewById(R.id.fl6));
        list.add(dialog1.findViewById(R.id.fl7));
        return list;
    }

    /**
     * Requests the current check-in state with a 30-second timeout and reports back through the
     * listener on the main thread.
     */
    private void requestCheckinInfo(checkInCallback listener) {

        UserSceneWrapper.getInstance().sendITRequestCheckinInfo()
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseCheckinInfo>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        if (listener != null) {
                            listener.onFail();
                        }
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseCheckinInfo> sceneResult) {
                        if (sceneResult.getResp() != null) {
                            ZYUserGrowingBusinessPtlbuf.ResponseCheckinInfo resp = sceneResult.getResp();
                            if (resp.hasPrompt()) {
                                PromptUtil.getInstance().parsePrompt(resp.getPrompt());
                            }
                            // Only a zero rcode with check-in enabled updates the counters; a
                            // non-zero rcode or disabled check-in goes to onFail.
                            if (resp.getRcode() == 0 && !resp.getDisableCheckin()) {
                                wholeCheckedCount = resp.getTotalCheckinDays();
                                checkedCount = resp.getCheckinDays();
                                if (listener != null) {
                                    listener.onSuccess(resp.getIsCheckin() == 1, resp.getCycleValue());
                                }
                            } else {
                                DebugUtil.toast("resp.getRcode() == 0 && resp.getIsCheckin() == 0 &&!resp.getDisableCheckin() &&!lastCycleValue.equals(resp.getCycleValue())");
                                if (listener != null) {
                                    listener.onFail();
                                }
                            }
                        }
                    }
                });


    }

    /**
     * Reports today's check-in; the progress dialog shown here is dismissed in both the success
     * and failure callbacks.
     */
    private void requestReportCheckin(checkedInCallback listener) {

        activityHolder.get().showProgressDialog();


        UserSceneWrapper.getInstance().sendITRequestReportCheckin()
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseReportCheckin>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        activityHolder.get().dismissProgressDialog();
                        super.onFailed(e);
                        if (listener != null) {
                            listener.onFail();
                        }
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseReportCheckin> sceneResult) {
                        activityHolder.get().dismissProgressDialog();

                        if (sceneResult.getResp() != null) {
                            ZYUserGrowingBusinessPtlbuf.ResponseReportCheckin resp = sceneResult.getResp();
                            if (resp.hasPrompt()) {
                                PromptUtil.getInstance().parsePrompt(resp.getPrompt());
                            }
                            if (resp.getRcode() == 0) {
                                // The server is not queried again, so the total is advanced here
                                // to keep the dialog text in step.
                                wholeCheckedCount++;
                                hasClickCheckIn = true;
                                if (listener != null) {
                                    // The listener is only called when at least one bonus entry is
                                    // present; with none, the dialog is left as it was.
                                    if(resp.getBonusInfoCount() != 0 && resp.getBonusInfo(0) != null){
                                        listener.onSuccess("+" + resp.getBonusInfo(0).getAmount());
                                    }
                                }
                            } else {
                                //rcode != 0

                                DebugUtil.toast("签到rcode!=0");
                                if (listener != null) {
                                    listener.onFail();
                                }
                            }
                        }
                    }
                });

    }

    public static void setNewRegisterFirstEntry(boolean isFirstEntry) {
        isNewRegisterFirstEntry = isFirstEntry;
    }

    /**
     * showDesplyAlways forces the dialog even when today is already checked in or this cycle was
     * already shown.
     */
    private void showSignInDialogImpl(boolean isCheckedIn, boolean showDesplyAlways, String cycleValue) {
        //服务器返回已签到
        if (isCheckedIn && !showDesplyAlways) {
            EventBus.getDefault().post(new CheckInStatusEvent(1));
            return;
        }
        String mineKey = getMineKey();
        // Example: stored value "A" and server value "A" on the automatic path means the dialog
        // was already shown this cycle, so it posts 1 and returns; a server value of "B" shows the
        // dialog and stores "B".
        String lastCycleValue = SharedPreferencesUtils.getString(mineKey, "");
        if (!showDesplyAlways && lastCycleValue.equals(cycleValue)) {
            EventBus.getDefault().post(new CheckInStatusEvent(1));
            return;
        }
        EventBus.getDefault().post(new CheckInStatusEvent(0));
        // Cleared before showing so the dismiss log reflects only this dialog.
        hasClickCheckIn = false;
        Activity activity = activityHolder.get();
        final Dialog dialog = new Dialog(activity, R.style.BaseCommonDialog);
        dialog.setContentView(R.layout.dialog_sign_in);
        dialog.setCancelable(true);
        dialog.findViewById(R.id.iftClose).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        List<View> list = initCheckInItem(dialog);
        final TextView tvDescSum = dialog.findViewById(R.id.tv_desc_sum);
        final TextView tvCheckIn = dialog.findViewById(R.id.tvCheckIn);
        try {
            updateItemUI(dialog, list, tvDescSum, tvCheckIn, isCheckedIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SIGN_TOAST_EXPOSURE");

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Logs "sign" when the report succeeded before the dismiss, otherwise "close",
                // together with the current total day count.
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SIGN_TOAST_CLICK", "actionType", hasClickCheckIn ? "sign" : "close", "dayCount", wholeCheckedCount);
            }
        });
        // Stored before showing, so closing without checking in still stops the automatic path
        // from reopening the dialog in the same cycle.
        SharedPreferencesUtils.putString(mineKey, cycleValue);
        DialogUtil.safeShowDialog(activity, dialog);
    }


    /**
     * Fills the total count, the button state and the seven slots from the static counters, and
     * remembers the current slot for later use by the report callback.
     */
    private void updateItemUI(final Dialog dialog, List<View> list, final TextView tvDescSum, final TextView tvCheckIn,
                              final boolean isCheckedIn) {
        if (!checkContextValid()) {
            return;
        }
        if (tvDescSum == null || tvCheckIn == null) {
            return;
        }
        tvDescSum.setText("" + wholeCheckedCount);
        tvCheckIn.setText(isCheckedIn ? R.string.user_checked_in : R.string.user_check_in);
        // The button stays visible but dimmed once today is checked in.
        tvCheckIn.setAlpha(isCheckedIn ? 0.2f : 1f);
        if (!isCheckedIn) {
            tvCheckIn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The sequence is: update the count, swap the current slot to checked, disable
                    // the button, dismiss the dialog (which logs "sign" because hasClickCheckIn is
                    // already true), then play the success overlay.
                    requestReportCheckin(new checkedInCallback() {
                        @Override
                        public void onSuccess(String diamondCount) {
                            //更新签到次数
                            tvDescSum.setText("" + wholeCheckedCount);
                            if (currentIv != null && checkedInBg != null) {
                                currentIv.setImageDrawable(checkedInBg);
                                currentIv.setVisibility(View.VISIBLE);
                                if (lottieView != null) {
                                    lottieView.setVisibility(View.GONE);
                                }
                                tvCheckIn.setAlpha(0.2f);
                            }
                            tvCheckIn.setText(R.string.user_checked_in);
                            tvCheckIn.setOnClickListener(null);
                            tvCheckIn.setEnabled(false);
                            //签到动画
                            dialog.dismiss();
                            showSuccesAnim(diamondCount);
                            DebugUtil.toast("签到请求成功");
                        }

                        @Override
                        public void onFail() {
                            // Any report failure, including a non-zero rcode, is shown as the
                            // no-network message.
                            ShowUtils.toast(activityHolder.get().getString(R.string.no_net));
                        }
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            //已经选中变成灰色了，就不用加点击事件
            tvCheckIn.setOnClickListener(null);
            tvCheckIn.setEnabled(false);
        }

        for (int i = 0; i < list.size(); i++) {
            // Example: checkedCount 3 and not yet checked in gives slots 0–2 checked, slot 3
            // current with its animation, and slots 4–6 unchecked; if already checked in, no slot
            // is current.
            boolean isChecked = i < checkedCount;
            //正在选中状态，仅一天
            final boolean isCurrenChecking = isCheckedIn ? false : i == checkedCount;
            View viewTmp = list.get(i);
            if (viewTmp != null) {
                ImageView ivCheckIn = (ImageView) viewTmp.findViewWithTag("ivCheckIn");
                LottieAnimationView lavCheckIn = (LottieAnimationView) viewTmp.findViewWithTag("lavCheckIn");
                if (ivCheckIn != null) {
                    Drawable drawable = null;
                    // The seventh slot uses its own pair of images, and as the current day it
                    // shows the static unchecked image with no animation, leaving lottieView
                    // unchanged.
                    if (i == 6) {
                        if (isCurrenChecking) {
                            drawable = activityHolder.get().getResources().getDrawable(R.mipmap.check_in_bg2);
                            currentIv = ivCheckIn;
                            checkedInBg = activityHolder.get().getResources().getDrawable(R.mipmap.checked_in_bg2);
                        } else {
                            if (isChecked) {
                                drawable = activityHolder.get().getResources().getDrawable(R.mipmap.checked_in_bg2);
                            } else {
                                drawable = activityHolder.get().getResources().getDrawable(R.mipmap.check_in_bg2);
                            }
                        }
                    } else {
                        // For the first six slots the current day hides the image and plays the
                        // animation in its place.
                        if (isCurrenChecking) {
                            ivCheckIn.setVisibility(View.GONE);
                            if (lavCheckIn != null) {
                                lavCheckIn.setVisibility(View.VISIBLE);
                                lavCheckIn.playAnimation();
                            }
                            currentIv = ivCheckIn;
                            lottieView = lavCheckIn;
                            checkedInBg = activityHolder.get().getResources().getDrawable(R.mipmap.bg_checked_in);
                        } else {
                            if (isChecked) {
                                drawable = activityHolder.get().getResources().getDrawable(R.mipmap.bg_checked_in);
                            } else {
                                drawable = activityHolder.get().getResources().getDrawable(R.mipmap.check_in_bg);
                            }
                        }
                    }
                    // drawable stays null only for an animated current slot; every other slot
                    // hides its animation and shows the static image.
                    if (drawable != null) {
                        if (lavCheckIn != null) {
                            lavCheckIn.setVisibility(View.GONE);
                        }
                        ivCheckIn.setImageDrawable(drawable);
                    }
                }

            }

        }
    }

    /**
     * isActivityShow marks a user-opened request, which forces the dialog and shows network
     * errors; otherwise this is the automatic entry, which quietly posts status 1 when it cannot
     * or should not show.
     */
    public void showSignInDialog(final boolean isActivityShow, boolean mustRequest) {
        if (NavTabPageManager.INSTANCE.isUSZone()) {
            return;
        }
        if (!isActivityShow) {
            if (activityHolder == null || activityHolder.get() == null || isNewRegisterFirstEntry) {
                EventBus.getDefault().post(new CheckInStatusEvent(1));
                return;
            }
        }
        // The network check and toast apply only when the user asked and a request is required.
        if (isActivityShow && mustRequest && !ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
            return;
        }

        // The progress dialog is shown only when mustRequest is set, but both callbacks dismiss it
        // unconditionally, which is harmless if none is showing.
        if (mustRequest) {
            activityHolder.get().showProgressDialog();
        }
        requestCheckinInfo(new checkInCallback() {
            @Override
            public void onSuccess(boolean isCheckedIn, String cycleValue) {
                // The activity may have gone while the request was in flight, so nothing is shown
                // in that case.
                if (!checkContextValid()) {
                    return;
                }
                activityHolder.get().dismissProgressDialog();
                showSignInDialogImpl(isCheckedIn, isActivityShow, cycleValue);
            }

            @Override
            public void onFail() {
                if (checkContextValid()) {
                    activityHolder.get().dismissProgressDialog();
                }
                // Only the automatic path reports status 1 on failure; a user-opened request just
                // stops.
                if (!isActivityShow) {
                    EventBus.getDefault().post(new CheckInStatusEvent(1));
                }
            }
        });
    }


    /**
     * Adds a full-screen view to the activity's window to play the check-in animation with the
     * bonus text, removed either by a tap or when the animation ends.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showSuccesAnim(String diamondCount) {
        if (!checkContextValid()) {
            return;
        }
        final View the_j_view = LayoutInflater.from(activityHolder.get()).inflate(R.layout.sign_success_anim, null);
        final LottieAnimationView animationView = the_j_view.findViewById(R.id.lavCheckedIn);
        TextView checkedResult = the_j_view.findViewById(R.id.tvCheckedInResult);
        checkedResult.setText(diamondCount);

        // The WindowManager comes from the activity, and the view is added on top of its content
        // as an application window.
        final WindowManager wm = (WindowManager) activityHolder.get().getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = 1;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        wm.addView(the_j_view, params);

        the_j_view.findViewById(R.id.lavCheckedInCl).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap removes the overlay early; the animation-end handler may later try to
                // remove it again.
                wm.removeView(the_j_view);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    //此时the_j_view可能已经被移除了，导致无法移除
                    wm.removeView(the_j_view);
                } catch (Exception e) {
                    //ignore
                }
            }
        });
        // Started after the end listener is attached, so the overlay is removed when playback
        // finishes.
        animationView.playAnimation();

    }
}
