/*
 * Shows two switches for notification sound and vibration, seeded from stored preferences, and
 * sends each toggle to the server as a full user-setting update. Each request carries the current
 * sound and vibrate values plus three other flags read from per-user preference keys. nowSound and
 * nowVibrate hold the last confirmed switch states. When a request fails or returns a non-zero
 * result code, the switches go back to those states; on success the new values are written to
 * preferences. Only the latest update subscription is kept, and it is disposed when the activity
 * is destroyed.
 */
package com.dorvinia.squeak.views.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.luojilab.router.facade.annotation.RouteNode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

@RouteNode(path = "/PushSettingActivity")
public class PushSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private SwitchMaterial mSvSound, mSvShock;
    /**
     * Baseline states that the switches are rolled back to when an update fails or is rejected;
     * re-read from the switches after every response.
     */
    private boolean nowSound, nowVibrate;
    /**
     * Key prefixes for per-user flags: the session uid is appended, so uid 42 reads
     * "KEY_ALLOW_PICK_42".
     */
    private static final String KEY_ALLOW_PICK = "KEY_ALLOW_PICK_";
    private static final String KEY_ALLOW_FANS_CHAT = "KEY_ALLOW_FANS_CHAT_";
    private static final String KEY_ALLOW_RECEIVE_PARTY_NOTICE = "KEY_ALLOW_RECEIVE_PARTY_NOTICE _";

    /**
     * Subscription of the update in flight; replaced on each new subscribe and disposed in
     * onDestroy.
     */
    private Disposable mUpdateSettingDisposable;

    /**
     * Reads the flag for the current session user, defaulting to true when nothing is stored; the
     * value is passed unchanged in every update request.
     */
    private boolean getAllowPicks() {
        return SharedPreferencesUtils.getBoolean(KEY_ALLOW_PICK + ZySessionDbHelper.getSession().getSessionUid(), true);
    }

    private boolean getAllowFansChat() {
        return SharedPreferencesUtils.getBoolean(KEY_ALLOW_FANS_CHAT + ZySessionDbHelper.getSession().getSessionUid(), true);
    }

    private boolean getAllowReceivePartyNotice() {
        return SharedPreferencesUtils.getBoolean(KEY_ALLOW_RECEIVE_PARTY_NOTICE + ZySessionDbHelper.getSession().getSessionUid(), true);
    }

    /**
     * Called after initView has seeded the checked states, so loading the stored values does not
     * reach onCheckedChanged and send a request.
     */
    private void initListener() {
        mSvShock.setOnCheckedChangeListener(this);
        mSvSound.setOnCheckedChangeListener(this);
    }

    private void initView() {
        setContentView(R.layout.activity_push_setting);
        CommonHeaderView headerView = this.findViewById(R.id.headerView);
        headerView.setBackAction(() -> {
            onBackPressed();
            return Unit.INSTANCE;
        });
        mSvSound = (SwitchMaterial) findViewById(R.id.svSound);
        mSvShock = (SwitchMaterial) findViewById(R.id.svShock);

        // Initial switch states come from the locally stored sound and vibrate preferences.
        mSvSound.setChecked(SharedPreferencesUtils.getSound());
        mSvShock.setChecked(SharedPreferencesUtils.getVibrate());
        // These starting states are the first baseline for rollbacks.
        nowSound = mSvSound.isChecked();
        nowVibrate = mSvShock.isChecked();
    }

    /**
     * Only reports the click to analytics; it does not change any setting.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sets both switches to the requested values, shows a progress dialog and sends all five
     * setting flags in one request. The result is handled by the observer below.
     */
    private void updateUserSetting(boolean sound, boolean vibrate) {
        mSvSound.setChecked(sound);
        mSvShock.setChecked(vibrate);

        showProgressDialog(false);
        // The request is bound to the activity until DESTROY and times out after 20 seconds;
        // results are observed on the main thread.
        CommonSceneWrapper.getInstance().sendITRequestUpdateUserSetting(getAllowPicks(), getAllowFansChat(), getAllowReceivePartyNotice(), sound, vibrate)
                .bindActivityLife(this, ActivityEvent.DESTROY)
                .asObservable()
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Disposes any earlier request that is still pending, so only the latest
                        // toggle's response is handled.
                        if (mUpdateSettingDisposable != null && !mUpdateSettingDisposable.isDisposed()) {
                            mUpdateSettingDisposable.dispose();
                        }
                        mUpdateSettingDisposable = disposable;
                    }
                })
                .doOnTerminate(() -> ThreadExecutor.MAIN.execute(this::dismissProgressDialog))
                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUpdateUserSetting>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        // On failure, shows the no-network toast, restores the switches to the
                        // baseline, and re-reads the baseline from them.
                        super.onFailed(e);
                        ThreadExecutor.MAIN.execute(() -> {
                            ShowUtils.toastNoNetHint();
                            mSvSound.setChecked(nowSound);
                            mSvShock.setChecked(nowVibrate);
                            nowSound = mSvSound.isChecked();
                            nowVibrate = mSvShock.isChecked();
                        });

                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseUpdateUserSetting> result) {
                        // Success needs a non-null result, a non-null response and rcode 0. For
                        // example, rcode 1 takes the else branch and the switches are restored.
                        if (null != result && null != result.getResp() && result.getResp().getRcode() == 0) {
                            // Persists the values the server accepted, so the next screen load
                            // shows them.
                            if (sound) {
                                SharedPreferencesUtils.setSound(true);
                            } else {
                                SharedPreferencesUtils.setSound(false);
                            }
                            if (vibrate) {
                                SharedPreferencesUtils.setVibrate(true);
                            } else {
                                SharedPreferencesUtils.setVibrate(false);
                            }
                        } else {
                            ThreadExecutor.MAIN.execute(() -> {
                                mSvSound.setChecked(nowSound);
                                mSvShock.setChecked(nowVibrate);
                            });
                        }
                        // Whatever the switches show now becomes the baseline for the next
                        // rollback.
                        nowSound = mSvSound.isChecked();
                        nowVibrate = mSvShock.isChecked();
                    }
                });
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Logs an on/off event for the toggled switch, then sends its new value together with the
        // other switch's current state. For example, turning sound off while vibrate is on calls
        // updateUserSetting(false, true).
        if (buttonView == mSvSound) {
            if (isChecked) {
                ZYUmsAgentUtil.onEvent("EVENT_SETTING_NOTIFICATION_SOUND_CLICK", "actionType", "on");
            } else {
                ZYUmsAgentUtil.onEvent("EVENT_SETTING_NOTIFICATION_SOUND_CLICK", "actionType", "off");
            }
            updateUserSetting(isChecked, mSvShock.isChecked());
        } else if (buttonView == mSvShock) {
            if (isChecked) {
                ZYUmsAgentUtil.onEvent("EVENT_SETTING_NOTIFICATION_VIBRATE_CLICK", "actionType", "on");
            } else {
                ZYUmsAgentUtil.onEvent("EVENT_SETTING_NOTIFICATION_VIBRATE_CLICK", "actionType", "off");
            }
            updateUserSetting(mSvSound.isChecked(), isChecked);
        }
        // Each change is also reported to analytics as a click.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a still-pending update so its callbacks do not touch this destroyed activity's
        // views.
        if (mUpdateSettingDisposable != null && !mUpdateSettingDisposable.isDisposed()) {
            mUpdateSettingDisposable.dispose();
        }
    }
}
