/*
 * Controls the floating mini window that keeps a party room reachable after it is minimized. The
 * window is built through FloatWindow under id 1, and a separate close-target overlay is added to
 * WindowManager. open() checks overlay permission first; if the check fails, it requests
 * permission, and a grant calls open() again with the stored head URL and party id. While the
 * window is open, the manager listens on EventBus: it hides the window on nav tab position 1,
 * shows it elsewhere, and records the current page for analytics. Drag states from the
 * ViewStateListener show the close target and close everything when the window is released over
 * it.
 */
package com.dorvinia.squeak.live.party.flow;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.example.floatwindow.floatwindow.FloatActivity;
import com.example.floatwindow.floatwindow.FloatWindow;
import com.example.floatwindow.listener.PermissionListener;
import com.example.floatwindow.listener.ViewStateListener;
import com.example.floatwindow.util.Miui;
import com.example.floatwindow.util.PermissionUtil;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ScreenUtil;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.event.ActivityResumeEvent;
import com.dorvinia.squeak.common.base.event.NavTabChangeEvent;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.manager.activity.CurrentActivityManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.UIUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.views.widgets.popwindow.Util;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.broadcast.InnerAudioNotification;
import com.dorvinia.squeak.live.meet.event.MiniPartyResumeToRoomEvent;
import com.dorvinia.squeak.live.meet.mini.MeetMiniFloatManager;
import com.dorvinia.squeak.live.party.fragment.PartyRoomFragment;
import com.dorvinia.squeak.live.party.models.model.PartyWaitingModel;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shared singleton. Fields persist between open() calls until close() drops the instance.
 */
public class PartyMiniFloatManager {
    private static final String LOG_TAG = PartyMiniFloatManager.class.getSimpleName();
    /**
     * close() sets this to null, so the next getInstance() builds a fresh manager with a new
     * listener and default fields.
     */
    private static PartyMiniFloatManager instance;
    /**
     * Kept, together with mPartyId, so a permission grant can call open() again with the same
     * arguments.
     */
    private String headDrawableUrl = null;
    private PartyMiniFloatLayout mPartyMiniFloatLayout;
    private ClosePartyFloatLayout mClosePartyFloatLayout;
    /**
     * Part of the close-target layout. It is the rectangle tested for overlap with the mini window
     * during a drag.
     */
    private View mDragHoverCloseView;
    /**
     * Built by initCloseLayout and reused by every addCloseLayout call.
     */
    private WindowManager.LayoutParams layoutParams;
    private boolean mIsHover;
    /**
     * Reset to 0 by close() and closeFlowView(), but not by closeWithoutActivity().
     */
    private long mPartyId;
    private boolean isOpenMic;
    private boolean isOnSeat;
    /**
     * Set by showCloseLayout and cleared by hideCloseLayout. It stops the show animation from
     * replaying on every drag callback; it does not track the WindowManager add.
     */
    private boolean mIsCloseLayoutAdded;
    /**
     * A non-null value means a room fragment is bound. This decides whether the audio receiver is
     * registered or unregistered and feeds isMiniPartyActive().
     */
    private PartyRoomFragment mPartyFragment;
    private ViewStateListener mViewStateListener;
    private boolean isWaiting;
    private Runnable mOpenedCallback;
    private InnerAudioNotification innerAudioNotification;
    /**
     * Page name attached to the minimize analytics events.
     */
    private String mCurrentPage = "";
    /**
     * Click and close events report the duration as the current time minus this value.
     */
    private long mOpenTimestamp;
    private WeakReference<BaseActivity> mPartyActivityHolder;
    private View icDelete;

    private PartyMiniFloatManager() {
        initListener();
    }

    /**
     * Lazily creates the manager. The constructor prepares the drag listener before any open().
     */
    public static PartyMiniFloatManager getInstance() {
        if (instance == null) {
            synchronized (PartyMiniFloatManager.class) {
                if (instance == null) {
                    instance = new PartyMiniFloatManager();
                }
            }
        }
        return instance;
    }

    public PartyRoomFragment getFragment() {
        if (null != mPartyFragment) {
            return mPartyFragment;
        }
        return null;
    }

    public void setOpenedCallback(Runnable r) {
        this.mOpenedCallback = r;
    }

    /**
     * Rebuilds the close-target view and its layout params on each open(). It starts as GONE and
     * sits 68 dp above the bottom of the screen. For example, a 2000 px screen at density 3 gives
     * y = 2000 - 204 = 1796.
     */
    private void initCloseLayout() {
        mClosePartyFloatLayout = new ClosePartyFloatLayout(ApplicationContext.getContext());
        mClosePartyFloatLayout.setVisibility(View.GONE);
        mDragHoverCloseView = mClosePartyFloatLayout.findViewById(R.id.ll_delete);
        icDelete = mClosePartyFloatLayout.findViewById(R.id.ic_delete);
        WindowManager mWindowManager = (WindowManager) ApplicationContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Android O and later require the application overlay type; earlier versions use the phone
        // type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        layoutParams.y = ScreenUtil.getScreenHeight() - ScreenUtil.dp2px(68);

    }

    /**
     * Any exception is swallowed. Both onHide and onDismiss call this method, so it may run when
     * the view is not attached.
     */
    private void deleteCloseLayout() {
        try {
            WindowManager mWindowManager = (WindowManager) ApplicationContext.getContext().getSystemService(Context.WINDOW_SERVICE);
            mWindowManager.removeView(mClosePartyFloatLayout);
        } catch (Exception e) {

        }
    }

    /**
     * Called from onPreShow so the close target exists before the float appears. Add failures are
     * ignored.
     */
    private void addCloseLayout() {
        try {
            WindowManager mWindowManager = (WindowManager) ApplicationContext.getContext().getSystemService(Context.WINDOW_SERVICE);
            mWindowManager.addView(mClosePartyFloatLayout, layoutParams);
        } catch (Exception e) {

        }
    }

    /**
     * Plays the show animation only once per drag, until hideCloseLayout resets the flag.
     */
    private void showCloseLayout() {
        if (mIsCloseLayoutAdded) {
            return;
        }
        mClosePartyFloatLayout.showAnimView();
        mIsCloseLayoutAdded = true;
    }

    private void hideCloseLayout() {
        mClosePartyFloatLayout.hideAnimView();
        mIsCloseLayoutAdded = false;
    }

    /**
     * Reacts to FloatWindow callbacks for the mini window. The callbacks read
     * mPartyMiniFloatLayout, which open() assigns when it builds the float.
     */
    private void initListener() {
        mViewStateListener = new ViewStateListener() {

            @Override
            public void onPositionUpdate(int x, int y) {
                //位置更新
            }

            @Override
            public void onShow() {
                LogzTagUtils.d(LOG_TAG + " onShow");
                // Compares the window's x with half the screen width. On a 1080 px screen, x = 800
                // is past 540 and gives 0; x = 200 gives 1.
                mPartyMiniFloatLayout.updateFloatLocation(
                        ((WindowManager.LayoutParams) mPartyMiniFloatLayout.getLayoutParams()).x > ScreenUtil.getScreenWidth() / 2 ? 0 : 1
                );
            }

            @Override
            public void onHide() {
                LogzTagUtils.d(LOG_TAG + " onHide");
                deleteCloseLayout();
            }

            @Override
            public void onDismiss() {
                deleteCloseLayout();
            }

            @Override
            public void onMoveAnimStart() {

            }

            @Override
            public void onMoveAnimEnd() {
                // When the snap animation ends, the close target is hidden. The side is then
                // recomputed from the window's on-screen rectangle rather than its layout params.
                hideCloseLayout();
                RectF mRectF = Util.calculateRectOnScreen(mPartyMiniFloatLayout);
                int newLoocation = mRectF.left > (ScreenUtil.getScreenWidth() / 2)
                        ? 0 : 1;
                mPartyMiniFloatLayout.updateFloatLocation(newLoocation);
            }

            @Override
            public void onBackToDesktop() {

            }

            @Override
            public void onPreShow() {
                addCloseLayout();
            }

            @Override
            public void onHideAnimEnd() {

            }

            @Override
            public void onDragState(int state) {
                // The previous hover value is kept so the shake plays only when the window first
                // enters the close target.
                boolean oldHover = mIsHover;
                if (mClosePartyFloatLayout.getVisibility() == View.VISIBLE) {
                    RectF mRectF = Util.calculateRectOnScreen(mPartyMiniFloatLayout);
                    RectF mRectF2 = Util.calculateRectOnScreen(mDragHoverCloseView);
                    // A close target whose left edge is at 0 never counts as a hover.
                    if (mRectF2.left == 0) {
                        mIsHover = false;
                    } else {
                        mIsHover = UIUtil.isOverlap(mRectF, mRectF2);
                    }
                } else {
                    mIsHover = false;
                }
                // In state 1, a hover closes everything. The close event is logged only while a
                // float window exists.
                if (state == 1) {
                    if (mIsHover) {
                        if (null != FloatWindow.get()) {
                            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MINIMIZE_TOAST_CLOSE_CLICK",
                                    "partyId", mPartyId, "page", mCurrentPage, "duration", System.currentTimeMillis() - mOpenTimestamp, "liveType", "ordinary", true);
                        }
                        close();
                    }
                } else if (state == 2) {
                    // In state 2, the window gets location code 2 and the close target is shown.
                    mPartyMiniFloatLayout.updateFloatLocation(2);
                    showCloseLayout();
                    if (!oldHover && mIsHover) {
                        playDeleteHintAnim();
                    }
                }
            }
        };
    }

    private void playDeleteHintAnim() {
        Animation animation = AnimationUtils.loadAnimation(icDelete.getContext(), R.anim.delete_shake);
        icDelete.startAnimation(animation);
    }

    /**
     * Records the party and start time, then either builds and shows the window or asks for
     * permission. The field assignments come first because the permission callbacks replay open()
     * from them.
     */
    public void open(String headUrl, long partyId) {
        headDrawableUrl = headUrl;
        mPartyId = partyId;
        mOpenTimestamp = System.currentTimeMillis();
        if (hasPermission()) {
            // Only one mini window is allowed, so an active meet mini window is closed first.
            if (MeetMiniFloatManager.getInstance().isMiniPartyActive()) {
                MeetMiniFloatManager.getInstance().close();
            }
            // The callback runs at most once per successful open and is cleared a few lines below.
            if (mOpenedCallback != null) {
                mOpenedCallback.run();
            }
            // The guard avoids registering twice when open() is re-entered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // The receiver is registered only with a bound fragment. Every unregister path checks
            // the same condition.
            if (null != mPartyFragment) {
                IntentFilter abandonAudioFocusFilter = new IntentFilter("com.live.abandonAudioFocus");
                innerAudioNotification = new InnerAudioNotification();
                ApplicationContext.getContext().registerReceiver(innerAudioNotification, abandonAudioFocusFilter);
            }
            // A pending waiting state sends operation scene 2 once, then the flag is cleared.
            if (isWaiting) {
                PartyWaitingModel partyWaitingModel = new PartyWaitingModel(mPartyId, null);
                partyWaitingModel.sendOperationScene(2);
            }
            isWaiting = false;
            mOpenedCallback = null;
            // The close target is rebuilt even when an existing float window is reused below.
            initCloseLayout();
            // Reuses a float already registered under id 1. Any other state builds a new window,
            // which FloatWindow.get() returns afterwards.
            if (null == FloatWindow.get() || FloatWindow.get().getId() != 1) {
                mPartyMiniFloatLayout = new PartyMiniFloatLayout(ApplicationContext.getContext());
                // A tap logs the open event, posts the resume event, starts the room activity and
                // removes the float while keeping the fragment bound.
                mPartyMiniFloatLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MINIMIZE_TOAST_OPEN_CLICK",
                                "partyId", mPartyId, "page", mCurrentPage, "duration", System.currentTimeMillis() - mOpenTimestamp, "liveType", "ordinary");
                        new MiniPartyResumeToRoomEvent().post();
                        NavActivityUtils.startPartyRoomActivity(CurrentActivityManager.getInstance().getCurrentActivity(), mPartyId, "minimize_toast");
                        closeWithoutActivity();
                    }
                });
                mPartyMiniFloatLayout.setHead(headDrawableUrl);
                // The window is 72 dp wide and 68 dp high, is hidden on the desktop, and reports
                // drag states to mViewStateListener.
                FloatWindow.B builder = FloatWindow.with(ApplicationContext.getContext())
                        .setView(mPartyMiniFloatLayout)
                        .setWidth(ScreenUtil.dp2px(72)) //设置悬浮控件宽高
                        .setHeight(ScreenUtil.dp2px(68))
                        .setX(0, 0.75f)
                        .setY(1, 0.45f)
                        .setMoveType(3)
                        .setMoveStyle(200, new AccelerateInterpolator())
                        .setDesktopShow(false)                        //桌面显示
                        .setViewStateListener(mViewStateListener);    //监听悬浮控件状态改变
                // Each activity flagged in the manifest meta-data is passed to addFilter on the
                // builder.
                List<Class> showFloatActivities = ShowHelper.getShowFloatActivities(ApplicationContext.getContext());
                for (Class clazz : showFloatActivities) {
                    builder.addFilter(true, clazz);
                }
                builder.build(1);
            }
            FloatWindow.get().show();
            resumeHide();
        } else {
            requestPermission();
        }
    }

    /**
     * On Android M and later, the request goes through req(). Below M, only MIUI ROMs get a
     * request, through Miui.req; other ROMs get none.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            req();
        } else {

            if (Miui.rom()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    req();
                } else {
                    Miui.req(ApplicationContext.getContext(), new PermissionListener() {
                        @Override
                        public void onSuccess() {
                            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MINIMIZE_CONFIRM_CLICK",
                                    "partyId", getPartyId(), "actionType", "confirm");
                            open(headDrawableUrl, mPartyId);
                        }

                        @Override
                        public void onFail() {
                            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MINIMIZE_CONFIRM_CLICK",
                                    "partyId", getPartyId(), "actionType", "cancel");
                            ShowUtils.toast(ResUtil.getString(R.string.live_mini_float_window_failed_to_obtain_permission));
                        }
                    });
                }
            }
        }
    }

    /**
     * A grant logs a confirm event and re-enters open(), which checks permission again. A refusal
     * logs a cancel event and shows a toast.
     */
    private void req() {
        FloatActivity.request(ApplicationContext.getContext(), new PermissionListener() {

            @Override
            public void onSuccess() {
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MINIMIZE_CONFIRM_CLICK",
                        "partyId", getPartyId(), "actionType", "confirm");
                open(headDrawableUrl, mPartyId);
            }

            @Override
            public void onFail() {
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MINIMIZE_CONFIRM_CLICK",
                        "partyId", getPartyId(), "actionType", "cancel");
                ShowUtils.toast(ResUtil.getString(R.string.live_mini_float_window_failed_to_obtain_permission));
            }
        });
    }

    /**
     * Below M on a non-MIUI ROM, this returns true without checking.
     */
    public boolean hasPermission() {
        boolean hasPermission = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = PermissionUtil.hasPermission(ApplicationContext.getContext());
        } else {
            if (Miui.rom()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hasPermission = PermissionUtil.hasPermission(ApplicationContext.getContext());
                } else {
                    hasPermission = PermissionUtil.hasPermission(ApplicationContext.getContext());
                }
            } else {
                hasPermission = true;
            }
        }
        return hasPermission;
    }

    private void resumeHide() {
        FloatWindow.resumeHide();
    }

    /**
     * Does nothing when no float exists or the float is already hidden; show() mirrors this.
     */
    public void hide() {
        if (null != FloatWindow.get() && FloatWindow.get().isShowing()) {
            FloatWindow.get().hide();
        }
    }

    public void show() {
        if (null != FloatWindow.get() && !FloatWindow.get().isShowing()) {
            FloatWindow.get().show();
        }
    }

    /**
     * Full teardown: the fragment's audio and lifecycle, the receiver, the EventBus subscription,
     * the float window and the singleton itself. mPartyFragment is not cleared, but the next
     * getInstance() starts without it.
     */
    public void close() {
        mPartyId = 0;

        try {
            if (null != mPartyFragment) {
                mPartyFragment.setEnable(true);
                mPartyFragment.releaseAudioResource();
                // Fragment errors, including the receiver unregister, are caught so that the
                // EventBus and window cleanup below still run.
                mPartyFragment.onDestroy();
                ApplicationContext.getContext().unregisterReceiver(innerAudioNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        FloatWindow.destroy();
        // Callers that still hold the old reference keep using a manager that is no longer the
        // singleton.
        instance = null;

        if (MeetMiniFloatManager.getInstance().isMiniPartyActive()) {
            MeetMiniFloatManager.getInstance().close();
        }
    }

    /**
     * Takes the user from the mini window back into its party room, as a tap on the window does.
     */
    public void backToRoom() {
        new MiniPartyResumeToRoomEvent().post();
        NavActivityUtils.startPartyRoomActivity(CurrentActivityManager.getInstance().getCurrentActivity(), mPartyId, "minimize_toast");
        // The fragment and party id stay set, so isMiniPartyActive() still reports true for the
        // room being resumed.
        closeWithoutActivity();
    }

    /**
     * Works like closeWithoutActivity, but also zeroes the party id and unbinds the fragment. The
     * singleton is kept.
     */
    public void closeFlowView() {
        mPartyId = 0;
        try {
            if (null != mPartyFragment) {
                ApplicationContext.getContext().unregisterReceiver(innerAudioNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unbindFragment();
        FloatWindow.destroy();
    }

    public void unbindFragment() {
        mPartyFragment = null;
    }

    /**
     * Removes only the window and its subscriptions. The fragment, party id and singleton stay as
     * they are.
     */
    private void closeWithoutActivity() {
        try {
            if (null != mPartyFragment) {
                ApplicationContext.getContext().unregisterReceiver(innerAudioNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        FloatWindow.destroy();
    }

    public void setOpenMic(boolean openMic) {
        isOpenMic = openMic;
    }

    public boolean isOpenMic() {
        return isOpenMic;
    }

    public boolean isOnSeat() {
        return isOnSeat;
    }

    public void setOnSeat(boolean onSeat) {
        isOnSeat = onSeat;
    }

    /**
     * True if the meet manager reports an active mini window or a room fragment is bound.
     */
    public boolean isMiniPartyActive() {
        return MeetMiniFloatManager.getInstance().isMiniPartyActive() || null != mPartyFragment;
    }

    public void setPartyFragment(PartyRoomFragment partyFragment) {
        mPartyFragment = partyFragment;
    }

    public long getPartyId() {
        return mPartyId;
    }

    public void setWaiting(boolean waiting) {
        isWaiting = waiting;
    }

    public boolean isWaiting() {
        return isWaiting;
    }

    /**
     * For nav_tab resumes, the event extra must hold an Integer, or the cast throws. Position 1
     * hides the window and returns without logging an exposure. Other pages show the window and
     * record the page name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityResume(ActivityResumeEvent activityResumeEvent) {
        if (null != activityResumeEvent) {
            if ("nav_tab".equals(activityResumeEvent.getCurrentPage())) {
                int pos = (int) activityResumeEvent.getExtra();
                if (pos == 1) {
                    hide();
                    return;
                } else {
                    show();
                    mCurrentPage = NavTabPageManager.INSTANCE.queryPageNameByPosition(pos);
                }
            } else {
                mCurrentPage = activityResumeEvent.getCurrentPage();
            }
            // An exposure is logged only while the party float (id 1) exists.
            if (null != FloatWindow.get() && FloatWindow.get().getId() == 1) {
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MINIMIZE_TOAST_EXPOSURE",
                        "partyId", mPartyId, "page", mCurrentPage, "liveType", "ordinary");
            }
        }
    }

    /**
     * Ignored unless a fragment is bound. Position 1 clears the page, so switching back to another
     * tab logs a new exposure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavTabChange(NavTabChangeEvent navTabChangeEvent) {
        if (null != navTabChangeEvent && mPartyFragment != null) {
            int pos = navTabChangeEvent.getPosition();
            if (pos == 1) {
                mCurrentPage = "";
                hide();
            } else {
                show();
                String oldPage = mCurrentPage;
                mCurrentPage = NavTabPageManager.INSTANCE.queryPageNameByPosition(pos);
                // This comparison stops repeated events for the same tab.
                if (!mCurrentPage.equals(oldPage)) {
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MINIMIZE_TOAST_EXPOSURE",
                            "partyId", mPartyId, "page", mCurrentPage, "liveType", "ordinary");
                }
            }
        }
    }
}
