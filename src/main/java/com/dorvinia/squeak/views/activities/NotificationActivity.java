/*
 * Shows three notification switches, saves them per signed-in user and keeps them in step with the
 * server. onCreate first shows the values saved on the device, then getUserSetting asks the server
 * for the current ones. Each change the user makes goes through updateUserSetting, which sends all
 * three flags at once. The switches flip at once, and are set back to their old state if the
 * server rejects the change or the request fails. Turning off pick-me or fans-chat is not handled
 * by onCheckedChanged; it goes through two confirm-dialog Runnables that are given to the custom
 * switch views.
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
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView;
import com.dorvinia.squeak.views.SettingSwitchMaterial;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 消息通知设置 界面
 */
@RouteNode(path = "/NotificationActivity")
public class NotificationActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Each key is a prefix; the current session uid is added at the end, so every account on the
     * device keeps its own saved values.
     */
    private static final String KEY_ALLOW_PICK = "KEY_ALLOW_PICK_";
    private static final String KEY_ALLOW_FANS_CHAT = "KEY_ALLOW_FANS_CHAT_";
    private static final String KEY_ALLOW_RECEIVE_PARTY_NOTICE = "KEY_ALLOW_RECEIVE_PARTY_NOTICE _";

    private SettingSwitchMaterial svPickMe;
    private SettingSwitchMaterial svFansChat;
    private SwitchMaterial svReceivePartyNotice;
    private View rlGoPushSetting;
    private Disposable mGetSettingDisposable;
    private Disposable mUpdateSettingDisposable;

    /**
     * Given to svPickMe through setRunnable in initListener. The first dialog callback sends the
     * update with pick-me false and keeps the other two switches as they are; the second callback
     * turns the switch back on.
     */
    private Runnable mPickMeRunnable = new Runnable() {
        @Override
        public void run() {
            showPosiNaviDialog("",
                    ResUtil.getString(R.string.sure_to_off_pick_me),
                    ResUtil.getString(R.string.cancel_off_pick_me),
                    ResUtil.getString(R.string.sure_off_pick_me),
                    () -> {
                        updateUserSetting(false, svFansChat.isChecked(), svReceivePartyNotice.isChecked());
                        ZYUmsAgentUtil.onEvent("EVENT_SETTING_NOTIFICATION_PICKS_CHATS_CLICK", "actionType", "off");
                    },
                    () -> {
                        // Only svPickMe changes here; setting the other two switches to their own
                        // current state leaves them untouched.
                        svPickMe.setChecked(true);
                        svFansChat.setChecked(svFansChat.isChecked());
                        svReceivePartyNotice.setChecked(svReceivePartyNotice.isChecked());
                    },
                    false
            );
        }
    };

    /**
     * Works the same way as mPickMeRunnable, but for svFansChat: the confirm callback sends
     * fans-chat as false, and the cancel callback turns that switch back on.
     */
    private Runnable mFansChatRunnable = new Runnable() {
        @Override
        public void run() {
            showPosiNaviDialog("",
                    ResUtil.getString(R.string.sure_to_off_fan_chat),
                    ResUtil.getString(R.string.取消),
                    ResUtil.getString(R.string.sure_off_fan_chat),
                    () -> {
                        updateUserSetting(svPickMe.isChecked(), false, svReceivePartyNotice.isChecked());
                        ZYUmsAgentUtil.onEvent("EVENT_SETTING_NOTIFICATION_FANS_CHATS_CLICK", "actionType", "off");
                    },
                    () -> {
                        svPickMe.setChecked(svPickMe.isChecked());
                        svFansChat.setChecked(true);
                        svReceivePartyNotice.setChecked(svReceivePartyNotice.isChecked());
                    },
                    false
            );
        }
    };


    /**
     * Used only by onCreate before the server answers; with nothing saved for this uid the result
     * is true, so a new account starts with the switch on.
     */
    private boolean getAllowFansChat() {
        return SharedPreferencesUtils.getBoolean(KEY_ALLOW_FANS_CHAT + ZySessionDbHelper.getSession().getSessionUid(), true);
    }

    private boolean getAllowPicks() {
        return SharedPreferencesUtils.getBoolean(KEY_ALLOW_PICK + ZySessionDbHelper.getSession().getSessionUid(), true);
    }

    private boolean getAllowReceivePartyNotice() {
        return SharedPreferencesUtils.getBoolean(KEY_ALLOW_RECEIVE_PARTY_NOTICE + ZySessionDbHelper.getSession().getSessionUid(), true);
    }

    /**
     * Reads the settings from the server, with a 20-second timeout and tied to the activity's
     * destroy event. A result is applied only when rcode is 0 and the userSetting is not null. It
     * is then saved for this uid and pushed into the switches.
     */
    private void getUserSetting() {
        CommonSceneWrapper.getInstance().sendITRequestGetUserSetting(ZySessionDbHelper.getSession().getSessionUid())
                .bindActivityLife(this, ActivityEvent.DESTROY)
                .asObservable()
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Only one read is kept in flight: a newer subscription cancels the one
                        // before it, and keeps its own handle so updateUserSetting can cancel it
                        // later.
                        if (mGetSettingDisposable != null && !mGetSettingDisposable.isDisposed()) {
                            mGetSettingDisposable.dispose();
                        }
                        mGetSettingDisposable = disposable;
                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseGetUserSetting>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        ThreadExecutor.MAIN.execute(() -> ShowUtils.toastNoNetHint());
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseGetUserSetting> result) {
                        if (result != null && result.getResp() != null && result.getResp().getRcode() == 0) {
                            ZYComuserModelPtlbuf.userSetting userSetting = result.getResp().getUserSetting();
                            if (userSetting != null) {
                                saveAllowFansChat(userSetting.getAllowChattedByFans());
                                saveAllowPicks(userSetting.getAllowChattedByPicks());
                                saveAllowReceivePartyNotice(userSetting.getReceiveFriendPartyNotice());
                                // Sound and vibrate are not shown on this screen, but they are
                                // saved here because updateUserSetting reads them back and sends
                                // them with every update.
                                SharedPreferencesUtils.setSound(userSetting.getSoundNotice());
                                SharedPreferencesUtils.setVibrate(userSetting.getVibrateNotice());
                                final boolean allowChattedByFans = userSetting.getAllowChattedByFans();
                                final boolean allowChattedByPicks = userSetting.getAllowChattedByPicks();
                                final boolean allowReceivePartyNotice = userSetting.getReceiveFriendPartyNotice();
                                ThreadExecutor.MAIN.execute(() -> {
                                    svPickMe.setChecked(allowChattedByPicks);
                                    svFansChat.setChecked(allowChattedByFans);
                                    svReceivePartyNotice.setChecked(allowReceivePartyNotice);
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Called after onCreate has set the saved values, so those first setChecked calls reach no
     * listener and send no request.
     */
    private void initListener() {
        svFansChat.setOnCheckedChangeListener(this);
        svFansChat.setRunnable(mFansChatRunnable);
        svPickMe.setOnCheckedChangeListener(this);
        svPickMe.setRunnable(mPickMeRunnable);
        svReceivePartyNotice.setOnCheckedChangeListener(this);
    }

    /**
     * svPickMe and svFansChat are found by the svSound and svShock ids in the layout.
     */
    private void initView() {
        setContentView(R.layout.activity_notification);
        CommonHeaderView headerView = findViewById(com.elvofen.pay.R.id.headerView);
        headerView.setBackAction(() -> {
            onBackPressed();
            return Unit.INSTANCE;
        });
        rlGoPushSetting = findViewById(R.id.rlGoPushSetting);
        svPickMe = findViewById(R.id.svSound);
        svFansChat = findViewById(R.id.svShock);
        svReceivePartyNotice = findViewById(R.id.svReceivePartyNotice);
        rlGoPushSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NavActivityUtils.startPushSettingActivity(NotificationActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Each of the three save methods writes under the same prefix-plus-uid key that its getter
     * reads.
     */
    private void saveAllowFansChat(boolean allowFansChat) {
        SharedPreferencesUtils.putBoolean(KEY_ALLOW_FANS_CHAT + ZySessionDbHelper.getSession().getSessionUid(), allowFansChat);
    }

    private void saveAllowPicks(boolean allowPickMe) {
        SharedPreferencesUtils.putBoolean(KEY_ALLOW_PICK + ZySessionDbHelper.getSession().getSessionUid(), allowPickMe);
    }

    private void saveAllowReceivePartyNotice(boolean allowReceivePartyNotice) {
        SharedPreferencesUtils.putBoolean(KEY_ALLOW_RECEIVE_PARTY_NOTICE + ZySessionDbHelper.getSession().getSessionUid(), allowReceivePartyNotice);
    }

    /**
     * Sends all three flags to the server. For example, with pick-me on, fans-chat on and
     * party-notice off, turning party-notice on sends (true, true, true).
     */
    private void updateUserSetting(final boolean allowPicks, final boolean allowFansChat, final boolean allowReceivePartyNotice) {
        // A server read that is still running is cancelled, so its older values cannot overwrite
        // the change being sent.
        if (mGetSettingDisposable != null && !mGetSettingDisposable.isDisposed()) {
            mGetSettingDisposable.dispose();
        }
        // These are the switch states before the new values are applied. The rejection and failure
        // handlers below restore them.
        final boolean previousPicks = svPickMe.isChecked();
        final boolean previousFansChat = svFansChat.isChecked();
        final boolean previousReceivePartyNotice = svReceivePartyNotice.isChecked();
        // The switches are set at once, before the server answers.
        svPickMe.setChecked(allowPicks);
        svFansChat.setChecked(allowFansChat);
        svReceivePartyNotice.setChecked(allowReceivePartyNotice);
        showProgressDialog(false);
        // Sound and vibrate are taken from the values getUserSetting saved, because the request
        // must carry all five settings.
        CommonSceneWrapper.getInstance().sendITRequestUpdateUserSetting(allowPicks,
                allowFansChat,
                allowReceivePartyNotice,
                SharedPreferencesUtils.getSound(),
                SharedPreferencesUtils.getVibrate())
                .bindActivityLife(this, ActivityEvent.DESTROY)
                .asObservable()
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // A newer update cancels the one still waiting, so a quick second toggle
                        // wins, and only its result is saved and shown.
                        if (mUpdateSettingDisposable != null && !mUpdateSettingDisposable.isDisposed()) {
                            mUpdateSettingDisposable.dispose();
                        }
                        mUpdateSettingDisposable = disposable;
                    }
                })
                .doOnTerminate(() -> ThreadExecutor.MAIN.execute(() -> dismissProgressDialog())).subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUpdateUserSetting>>() {
            @Override
            public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseUpdateUserSetting> result) {
                // Values are saved on the device only once the server accepts them; a null
                // response or a non-zero rcode counts as rejected.
                if (result != null && result.getResp() != null && result.getResp().getRcode() == 0) {
                    saveAllowFansChat(allowFansChat);
                    saveAllowPicks(allowPicks);
                    saveAllowReceivePartyNotice(allowReceivePartyNotice);
                    ThreadExecutor.MAIN.execute(() -> {
                        svPickMe.setChecked(allowPicks);
                        svFansChat.setChecked(allowFansChat);
                        svReceivePartyNotice.setChecked(allowReceivePartyNotice);
                    });
                } else {
                    ThreadExecutor.MAIN.execute(() -> {
                        svPickMe.setChecked(previousPicks);
                        svFansChat.setChecked(previousFansChat);
                        svReceivePartyNotice.setChecked(previousReceivePartyNotice);
                    });
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                super.onFailed(exception);
                // On a network failure a no-network toast is shown and the switches go back to
                // their earlier states.
                ThreadExecutor.MAIN.execute(() -> {
                    ShowUtils.toastNoNetHint();
                    svPickMe.setChecked(previousPicks);
                    svFansChat.setChecked(previousFansChat);
                    svReceivePartyNotice.setChecked(previousReceivePartyNotice);
                });
            }
        });
    }

    /**
     * Turning pick-me or fans-chat on is sent straight away, while turning them off is not handled
     * here. Party-notice is sent in both directions. Each request carries the other two switches'
     * current states.
     */
    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == svPickMe) {
            if (isChecked) {
                updateUserSetting(true, svFansChat.isChecked(), svReceivePartyNotice.isChecked());
                ZYUmsAgentUtil.onEvent("EVENT_SETTING_NOTIFICATION_PICKS_CHATS_CLICK", "actionType", "on");
            }
        } else if (buttonView == svFansChat) {
            if (isChecked) {
                updateUserSetting(svPickMe.isChecked(), true, svReceivePartyNotice.isChecked());
                ZYUmsAgentUtil.onEvent("EVENT_SETTING_NOTIFICATION_FANS_CHATS_CLICK", "actionType", "on");
            }
        } else if (buttonView == svReceivePartyNotice) {
            if (isChecked) {
                updateUserSetting(svPickMe.isChecked(), svFansChat.isChecked(), true);
                ZYUmsAgentUtil.onEvent("EVENT_SETTING_NOTIFICATION_FRIENDS_BROADCAST_CLICK", "actionType", "on");
            } else {
                updateUserSetting(svPickMe.isChecked(), svFansChat.isChecked(), false);
                ZYUmsAgentUtil.onEvent("EVENT_SETTING_NOTIFICATION_FRIENDS_BROADCAST_CLICK", "actionType", "off");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The status bar is set up and the view built before the switches are used. Saved values are
     * shown first, then the server read starts, and the listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        initView();
        final boolean allowFansChat = getAllowFansChat();
        final boolean allowPicks = getAllowPicks();
        final boolean allowReceivePartyNotice = getAllowReceivePartyNotice();
        svPickMe.setChecked(allowPicks);
        svFansChat.setChecked(allowFansChat);
        svReceivePartyNotice.setChecked(allowReceivePartyNotice);
        getUserSetting();
        initListener();
    }

    /**
     * The Runnables are cleared from the custom switches and the fields set to null before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (svPickMe != null) {
            svPickMe.destroyRunnable();
        }
        if (svFansChat != null) {
            svFansChat.destroyRunnable();
        }
        if (mFansChatRunnable != null) {
            mFansChatRunnable = null;
        }
        if (mPickMeRunnable != null) {
            mPickMeRunnable = null;
        }
        super.onDestroy();
    }
}
