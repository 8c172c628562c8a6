/*
 * Process-wide singleton that owns one floating window, built through the FloatWindow library
 * under id 3 and holding a `MeetPickMiniFloatLayout`. `open()` checks overlay permission. With
 * permission, it builds the window if none exists or the current one has another id, then shows
 * it. Without permission, it requests it, and the success callback reopens only while
 * `MeetPairingManager` still reports pairing. Tapping the window navigates to the tab activity,
 * posts a tab switch and destroys the window through `hide()`. The state listener, created once in
 * the constructor, switches the layout's side background after showing, moving and dragging.
 */
package com.dorvinia.squeak.live.party.flow;

import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import com.example.floatwindow.floatwindow.FloatActivity;
import com.example.floatwindow.floatwindow.FloatWindow;
import com.example.floatwindow.listener.PermissionListener;
import com.example.floatwindow.listener.ViewStateListener;
import com.example.floatwindow.util.Miui;
import com.example.floatwindow.util.PermissionUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ScreenUtil;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.base.event.SwitchTabEvent;
import com.dorvinia.squeak.common.base.manager.NavTabPage.MatchTabControlManager;
import com.dorvinia.squeak.common.base.manager.activity.CurrentActivityManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.views.widgets.popwindow.Util;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.fragment.MeetFragment;
import com.dorvinia.squeak.live.party.manager.MeetPairingManager;

import org.greenrobot.eventbus.EventBus;

public class MeetPickMinFloatManager {

    /**
     * Prefix for the show and hide log lines written by the state listener.
     */
    private static final String LOG_TAG = MeetPickMinFloatManager.class.getSimpleName();
    private static MeetPickMinFloatManager instance;
    private MeetPickMiniFloatLayout mMeetMiniFloatLayout;
    private ViewStateListener mViewStateListener;
    private boolean mIsHover;
    private MeetFragment meetFragment;

    private MeetPickMinFloatManager() {
        initListener();
    }

    public static MeetPickMinFloatManager getInstance() {
        // Double-checked creation: the outer test avoids locking once the instance exists, and the
        // inner test stops two threads that both passed the outer test from creating two
        // instances.
        if (instance == null) {
            synchronized (MeetPickMinFloatManager.class) {
                if (instance == null) {
                    instance = new MeetPickMinFloatManager();
                }
            }
        }
        return instance;
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        // On API 23 and above the request goes through `FloatActivity`, and on older MIUI devices
        // through `Miui.req`. Other older devices request nothing, which matches `hasPermission`
        // returning true for them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            req();
        } else if (Miui.rom()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                req();
            } else {
                Miui.req(ApplicationContext.getContext(), new PermissionListener() {
                    @Override
                    public void onSuccess() {
                        // Pairing may have ended while the user was on the permission screen; in
                        // that case no window is opened.
                        if (!MeetPairingManager.getInstance().isPairing()) {
                            return;
                        }

                        open();
                        // These callbacks read `meetFragment` directly, so `setMeetFragment` must
                        // have been called before a permission request can complete.
                        meetFragment.mOpenTimestamp = System.currentTimeMillis();
                        // Records the window exposure event, with an empty partyId and the
                        // fragment's current page.
                        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MINIMIZE_TOAST_EXPOSURE","partyId","","page", meetFragment.mCurrentPage,"liveType","meet");
                    }

                    @Override
                    public void onFail() {
                        ShowUtils.toast(ResUtil.getString(R.string.live_mini_float_window_failed_to_obtain_permission));
                    }
                });
            }
        }
    }

    private void req() {
        // Same success and failure handling as the MIUI branch in `requestPermission`, for the API
        // 23+ request path.
        FloatActivity.request(ApplicationContext.getContext(), new PermissionListener() {
            @Override
            public void onSuccess() {
                if (!MeetPairingManager.getInstance().isPairing()) {
                    return;
                }

                open();
                meetFragment.mOpenTimestamp = System.currentTimeMillis();
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MINIMIZE_TOAST_EXPOSURE","partyId","","page", meetFragment.mCurrentPage,"liveType","meet");
            }

            @Override
            public void onFail() {
                ShowUtils.toast(ResUtil.getString(R.string.live_mini_float_window_failed_to_obtain_permission));
            }
        });
    }

    /**
     * 显示被隐藏的悬浮窗口
     */
    private void resumeHide() {
        FloatWindow.resumeHide();
    }

    /**
     * 是否拥有权限
     */
    public boolean hasPermission() {
        // Devices on API 23 and above, and MIUI devices, query `PermissionUtil`; every other older
        // device is treated as already permitted.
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

    /**
     * 隐藏浮窗
     */
    public void hide() {
        // Only the window with id 3 is touched, so a window built by another caller under a
        // different id stays up.
        if (FloatWindow.get() != null && FloatWindow.get().getId() == 3) {
            FloatWindow.get().hide();
            // Destroying after hiding means the next `open()` finds no window and builds a fresh
            // layout.
            FloatWindow.destroy();
        }

    }

    /**
     * 打开浮窗
     */
    public void open() {
        if (hasPermission()) {
            // A new layout and window are built only when none exists or the current one has
            // another id; otherwise the existing window is reused and just shown.
            if (FloatWindow.get() == null || FloatWindow.get().getId() != 3) {
                mMeetMiniFloatLayout =
                        new MeetPickMiniFloatLayout(ApplicationContext.getContext());
                mMeetMiniFloatLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // These defaults are used when no fragment was set, so a click still works
                        // with an empty page name.
                        String pageName = "";
                        long time = 0;
                        if (meetFragment != null){
                            pageName = meetFragment.mCurrentPage;
                            time = meetFragment.mOpenTimestamp;
                        }
                        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MINIMIZE_TOAST_OPEN_CLICK","partyId",0,"page",pageName,"duration",0,"liveType","meet");
                        // Opens the tab activity at index 1 from the current activity. It then
                        // posts a tab switch only if `getTabIndex(2)` found a tab, where -1 means
                        // none.
                        NavActivityUtils.startNavTabActivity(CurrentActivityManager.getInstance().getCurrentActivity(), 1);
                        int tab = MatchTabControlManager.INSTANCE.getTabIndex(2);
                        if (tab != -1) {
                            EventBus.getDefault()
                                    .post(new SwitchTabEvent(1, tab));
                        }
                        // The window is removed after navigating, so it does not remain over the
                        // opened screen.
                        hide();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // The listener passed here is what delivers show, move-end and drag callbacks to
                // `mMeetMiniFloatLayout`.
                FloatWindow.B builder = FloatWindow.with(ApplicationContext.getContext())
                        .setView(mMeetMiniFloatLayout)
                        .setWidth(ScreenUtil.dp2px(72)) //设置控件宽高
                        .setHeight(ScreenUtil.dp2px(68))
                        .setX(0, 0.75f) //设置控件初始位置
                        .setY(1, 0.45f)
                        .setMoveType(3)
                        .setMoveStyle(200, new AccelerateInterpolator())//设置移动变化
                        .setDesktopShow(false)
                        .setViewStateListener(mViewStateListener);

                // Each activity returned by `ShowHelper` is added as a filter with flag true,
                // together with desktop display turned off.
                for (Class activity : ShowHelper
                        .getShowFloatActivities(ApplicationContext.getContext())) {
                    builder.addFilter(true, activity);
                }

                // Id 3 is the value that `hide()` and `open()` test for, so this window is found
                // again by it.
                builder.build(3);//注意这里是可以设置多个浮窗同时显示的，通过tag来区分
            }

            // Runs for both a newly built and a reused window.
            FloatWindow.get().show();
            resumeHide();
        } else {
            requestPermission();
        }
    }

    private void initListener() {
        mViewStateListener = new ViewStateListener() {
            @Override
            public void onPositionUpdate(int x, int y) {

            }

            @Override
            public void onShow() {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/flow/MeetPickMinFloatManager$1");
                LogzTagUtils.d(LOG_TAG + " onShow");
                // The layout's params are cast to the window manager type and compared to half the
                // screen width. For example, on a 1080-pixel screen x 700 is above 540 and picks
                // the right side.
                WindowManager.LayoutParams params =
                        (WindowManager.LayoutParams) mMeetMiniFloatLayout.getLayoutParams();
                mMeetMiniFloatLayout.updateFloatLocation(
                        params.x > ScreenUtil.getScreenWidth() / 2 ?
                                MeetPickMiniFloatLayout.LOCATION_RIGHT
                                : MeetPickMiniFloatLayout.LOCATION_LEFT);
            }

            @Override
            public void onHide() {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/flow/MeetPickMinFloatManager$1");
                LogzTagUtils.d(LOG_TAG + " onHide");
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onMoveAnimStart() {
            }

            @Override
            public void onMoveAnimEnd() {
                // After a move animation the on-screen rectangle is used instead of the params,
                // with the same half-width test on its left edge.
                RectF rectF = Util.calculateRectOnScreen(mMeetMiniFloatLayout);

                mMeetMiniFloatLayout.updateFloatLocation(
                        rectF.left > ScreenUtil.getScreenWidth() / 2 ?
                                MeetPickMiniFloatLayout.LOCATION_RIGHT
                                : MeetPickMiniFloatLayout.LOCATION_LEFT);
            }

            @Override
            public void onBackToDesktop() {
            }

            @Override
            public void onPreShow() {

            }

            @Override
            public void onHideAnimEnd() {

            }

            @Override
            public void onDragState(int touchState) {
                boolean isHover = mIsHover;
                // Only drag state 2 switches to the middle background; other states leave the side
                // unchanged until the move ends.
                if (touchState != 1 && touchState == 2) {
                    mMeetMiniFloatLayout.updateFloatLocation(
                            MeetPickMiniFloatLayout.LOCATION_MIDDLE);
                }
            }
        };
    }

    /**
     * Supplies the page name and open timestamp that the click handler and permission callbacks
     * read.
     */
    public void setMeetFragment(MeetFragment meetFragment) {
        this.meetFragment = meetFragment;
    }
}
