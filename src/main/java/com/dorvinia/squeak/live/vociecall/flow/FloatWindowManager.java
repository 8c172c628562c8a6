/*
 * Keeps a single draggable floating window for an ongoing voice call, showing the caller's head
 * image, and removes it when the call ends. open checks overlay permission; if permission is
 * missing it requests it, and the permission callback calls open again. With permission, open
 * registers on EventBus and builds the window under id 2. Call-ending push commands and local call
 * events all lead to close, which destroys only a window with id 2 and then unregisters. A tap
 * starts a move-hide animation; when it ends, the listener either closes the window or reopens the
 * call screen, depending on the call status.
 */
package com.dorvinia.squeak.live.vociecall.flow;

import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.example.floatwindow.floatwindow.FloatActivity;
import com.example.floatwindow.floatwindow.FloatWindow;
import com.example.floatwindow.floatwindow.ViewStateListenerAdapter;
import com.example.floatwindow.listener.PermissionListener;
import com.example.floatwindow.listener.ViewStateListener;
import com.example.floatwindow.util.DisplayUtil;
import com.example.floatwindow.util.Miui;
import com.example.floatwindow.util.PermissionUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.TYToastUtil;
import com.dorvinia.squeak.common.base.event.FloatWindowHideAnimEvent;
import com.dorvinia.squeak.common.base.manager.activity.CurrentActivityManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.vociecall.activity.VoiceCallActivity;
import com.dorvinia.squeak.live.vociecall.cobubs.VoiceCallCobubConfig;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallCleanStatusEvent;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallExceptionEndEvent;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallInviteTimeoutEvent;
import com.dorvinia.squeak.live.vociecall.manager.VoiceCallManager;
import com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatWindowManager {

    /**
     * True only while no snap-back move animation is running. It is cleared when the animation
     * starts and set again when it ends or when open shows the window, so clickMoveHideFloatWindow
     * ignores taps during the animation.
     */
    private boolean mIsClick;
    /**
     * The view built by the latest open that created a window. The state listener null-checks it
     * before changing its alpha.
     */
    private FloatWindowLayout mFloatWindowLayout;
    /**
     * Head image URL from the last open call, kept so the permission callbacks can call open again
     * with the same value.
     */
    private String mHeadUrl = "";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile FloatWindowManager instance = null;

    /**
     * Built once in the constructor and handed to every window that open builds.
     */
    private ViewStateListener mViewStateListener;

    private FloatWindowManager() {
        initListener();
    }

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * On API 23 and above, and below that on MIUI, the answer comes from PermissionUtil. On any
     * other pre-23 ROM the overlay is assumed to be allowed, so open goes straight to showing the
     * window.
     */
    private boolean hasPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PermissionUtil.hasPermission(ApplicationContext.getContext());
        } else if (Miui.rom()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return PermissionUtil.hasPermission(ApplicationContext.getContext());
            } else {
                return PermissionUtil.hasPermission(ApplicationContext.getContext());
            }
        } else {
            return true;
        }
    }

    private void initListener() {
        mViewStateListener = new ViewStateListenerAdapter() {

            // Dims the window to half opacity while it is dragged; onMoveAnimEnd restores full
            // opacity.
            @Override

            public void onPositionUpdate(int x, int y) {
                if (mFloatWindowLayout != null) {
                    mFloatWindowLayout.setAlpha(0.5f);
                }
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {

            }

            @Override
            public void onDismiss() {
            }

            // Blocks tap-driven hides until the snap animation finishes.
            @Override
            public void onMoveAnimStart() {
                mIsClick = false;
            }

            @Override
            public void onMoveAnimEnd() {
                if (mFloatWindowLayout != null) {
                    mFloatWindowLayout.setAlpha(1.0f);
                }
                mIsClick = true;
            }

            @Override
            public void onBackToDesktop() {
            }

            // Runs after the animation started by moveHide. If the call goes on, the call screen
            // is opened from the current foreground activity with the conversation id, and a
            // FloatWindowHideAnimEvent is posted for subscribers.
            @Override
            public void onHideAnimEnd() {
                // 通话状态 103、106 时直接关闭浮窗，否则回到通话页
                if (VoiceCallManager.getInstance().getConversationStatus() == 103
                        || VoiceCallManager.getInstance().getConversationStatus() == 106) {
                    close();
                } else {
                    NavActivityUtils.startVoiceCallActivity(CurrentActivityManager.getInstance().getCurrentActivity(),
                            VoiceCallManager.getInstance().getConversationId());
                    //通知浮窗隐藏动画已结束
                    EventBus.getDefault().post(new FloatWindowHideAnimEvent());
                }
            }
        };
    }

    /**
     * Requests permission through FloatActivity. On success open runs again with the saved URL and
     * rechecks permission; on failure a toast is shown and no window is built.
     */
    private void req() {
        FloatActivity.request(ApplicationContext.getContext(), new PermissionListener() {
            @Override
            public void onSuccess() {
                open(mHeadUrl);
            }

            @Override
            public void onFail() {
                TYToastUtil.showToast(ResUtil.getString(R.string.live_float_window_manager_failed_to_obtain_permission));
            }
        });
    }

    /**
     * Chooses the request path that matches hasPermission: FloatActivity from API 23 on, and
     * MIUI's own request below that. Other pre-23 ROMs never reach this method from open, because
     * hasPermission returns true for them.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            req();
        } else if (Miui.rom()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                req();
            } else {
                Miui.req(ApplicationContext.getContext(), new PermissionListener() {
                    @Override
                    public void onSuccess() {
                        open(mHeadUrl);
                    }

                    @Override
                    public void onFail() {
                        TYToastUtil.showToast(ResUtil.getString(R.string.live_float_window_manager_failed_to_obtain_permission));
                    }
                });
            }
        }
    }

    /**
     * Handles tap-to-hide, but ignores the tap while mIsClick is false, that is, during a move
     * animation.
     */
    public void clickMoveHideFloatWindow() {
        if (mIsClick) {
            moveHide();
        }
    }

    /**
     * Can be called repeatedly: it destroys the window only when the current one carries id 2, the
     * id open builds with, and unregisters only if this instance is registered, so repeated
     * call-end events do no harm.
     */
    public void close() {
        if (FloatWindow.get() != null && FloatWindow.get().getId() == 2) {
            FloatWindow.destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void hide() {
        FloatWindow.hide();
    }

    public void init() {

    }

    public void moveHide() {
        FloatWindow.moveHide();
    }

    /**
     * Each subscriber below runs on the main thread and closes the window when its event is
     * non-null. They fire only while open has registered this instance, which happens only after
     * permission is granted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCallExceptionEnd(VoiceCallExceptionEndEvent event) {
        if (event != null) {
            close();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventInviteTimeout(VoiceCallInviteTimeoutEvent event) {
        if (event != null) {
            close();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushCmdVCEnd(ZYIMModelPtlbuf.CmdVCEnd cmdVCEnd) {
        if (cmdVCEnd != null) {
            close();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushCmdVCExit(ZYIMModelPtlbuf.CmdVCExit cmdVCExit) {
        if (cmdVCExit != null) {
            close();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushCmdVCReject(ZYIMModelPtlbuf.CmdVCReject cmdVCReject) {
        if (cmdVCReject != null) {
            close();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPushCmdVCancel(ZYIMModelPtlbuf.CmdVCCancel cmdVCCancel) {
        if (cmdVCCancel != null) {
            close();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVoiceCallCleanStatus(VoiceCallCleanStatusEvent event) {
        if (event != null) {
            close();
        }
    }

    /**
     * Stores the URL first so that a permission retry reuses it. Without permission nothing is
     * registered or built; the request flow calls back into open instead.
     */
    public void open(String headUrl) {
        mHeadUrl = headUrl;
        if (hasPermission()) {
            // Guarded so that repeated opens do not register twice, which EventBus rejects with an
            // exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // A window is built only when none exists or the current one has another id. An
            // existing id-2 window is reused as is, so the head image it shows is the one it was
            // built with.
            if (FloatWindow.get() == null || FloatWindow.get().getId() != 2) {
                mFloatWindowLayout = new FloatWindowLayout(ApplicationContext.getContext());
                mFloatWindowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Logs the floating-window click key, then starts the move-hide animation
                        // whose end is handled in onHideAnimEnd.
                        ZYUmsAgentUtil.onEvent(VoiceCallCobubConfig.EVENT_CHAT_CALL_FLOAT_CONNECTMIC_CLICK);

                        moveHide();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                mFloatWindowLayout.setHead(mHeadUrl);
                // The window is 100 by 160 dp, moves with an accelerating interpolator, and is
                // built under id 2, the id close checks for.
                FloatWindow.with(ApplicationContext.getContext())
                        .setView(mFloatWindowLayout)
                        .setWidth(DisplayUtil.dp2px(ApplicationContext.getContext(), 100))                               //设置控件宽高
                        .setHeight(DisplayUtil.dp2px(ApplicationContext.getContext(), 160))
                        .setX(0, 0.75f)
                        .setY(1, 0.45f)
                        .setMoveType(3, -DisplayUtil.dp2px(ApplicationContext.getContext(), 20), -DisplayUtil.dp2px(ApplicationContext.getContext(), 20))
                        .setMoveStyle(200, new AccelerateInterpolator())
                        .setFilter(false, VoiceCallActivity.class)
                        .setDesktopShow(false)                        // 桌面显示
                        .setViewStateListener(mViewStateListener)    // 监听悬浮控件状态改变
                        .build(2);
            }
            // Set here because a newly built or reused window is not animating, so taps may hide
            // it.
            mIsClick = true;
            FloatWindow.get().show();

            FloatWindow.resumeHide();
        } else {
            requestPermission();
        }
    }

    public void resumeHide() {
        FloatWindow.resumeHide();
    }
}
