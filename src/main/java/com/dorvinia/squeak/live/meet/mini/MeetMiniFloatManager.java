/*
 * Keeps a meeting room alive as a draggable system overlay bubble after the user minimizes it, and
 * tears it down again. A permission check gates open(); without the overlay permission it asks for
 * it, and the grant callback calls open() again with the stored arguments. The bubble's view-state
 * callbacks attach and detach two extra overlay windows: a bottom drop-to-close strip and a dimmed
 * operate panel. Dropping the bubble on the strip leads to close(); tapping it either shows the
 * panel (app in background) or returns to the room. Closing paths null the static singleton, so
 * the next getInstance() builds a fresh manager.
 */
package com.dorvinia.squeak.live.meet.mini;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;

import com.example.floatwindow.floatwindow.FloatActivity;
import com.example.floatwindow.floatwindow.FloatWindow;
import com.example.floatwindow.listener.PermissionListener;
import com.example.floatwindow.listener.ViewStateListener;
import com.example.floatwindow.util.Miui;
import com.example.floatwindow.util.PermissionUtil;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ScreenUtil;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.common.base.bean.MatchRoomKeyBean;
import com.dorvinia.squeak.common.base.event.MinifyPartyEvent;
import com.dorvinia.squeak.common.base.manager.ad.AFAdManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.UIUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.views.widgets.popwindow.Util;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.activity.MeetRoomActivity;
import com.dorvinia.squeak.live.meet.event.AFMathcupEffectiveDurationHelper;
import com.dorvinia.squeak.live.meet.event.MiniPartyResumeToRoomEvent;
import com.dorvinia.squeak.live.meet.fragment.MeetRoomFragment;
import com.dorvinia.squeak.live.meet.viewmodel.MeetHeadExtInfoViewModel;
import com.dorvinia.squeak.live.meet.viewmodel.MeetLockAndTopicViewModel;
import com.dorvinia.squeak.live.party.flow.ClosePartyFloatLayout;
import com.dorvinia.squeak.live.party.flow.MeetFloatOperateLayout;
import com.dorvinia.squeak.live.party.flow.MeetMiniFloatLayout;
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager;
import com.dorvinia.squeak.live.party2.micSeat.viewmodel.MicSeatViewModel;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

/**
 * Process-wide holder for one minimized meeting room; all shared state lives in the single
 * instance, except the two public statics.
 */
public class MeetMiniFloatManager {

    private static final String LOG_TAG = MeetMiniFloatManager.class.getSimpleName();

    /**
     * Set back to null by close(), release() and closeFlowView(), so any reference kept by a
     * caller goes stale after those calls.
     */
    private static MeetMiniFloatManager instance = null;

    private MeetMiniFloatLayout mMiniFloatLayout;
    private MeetFloatOperateLayout mOperateFloatLayout;

    /**
     * Built once per instance by the constructor and handed to the FloatWindow builder; close()
     * drops it to null.
     */
    private ViewStateListener mViewStateListener;

    /**
     * Saved before the permission check so the grant callbacks can replay open() with the same
     * values.
     */
    private long mPartyId;
    private MatchRoomKeyBean mKeyBean;
    private String mReportTopic;
    /**
     * Starts as "" rather than null so refreshFloat() can compare it with equals(); open() falls
     * back to the owner portrait when it is still empty.
     */
    private String mLastMaxVoiceUrl = "";
    /**
     * Shared by the close strip and the operate panel: while either is marked shown, the other's
     * show method returns early.
     */
    private boolean mIsCloseLayoutAdded;

    /**
     * Last positive seat count; zero means none has been reported and open() then skips
     * setCount().
     */
    private int mOnSeatCount = 0;

    private ZYGroupModelPtlbuf.Group mCurrentGroup;
    private boolean isLock;

    private ClosePartyFloatLayout mClosePartyFloatLayout;

    private WindowManager.LayoutParams closeLayoutParams;

    private WindowManager.LayoutParams layoutParams;

    private MeetRoomFragment meetRoomFragment;

    /**
     * Whether the bubble overlapped the close strip at the last drag callback; compared with the
     * new result so the shake hint plays only on entry.
     */
    private boolean mIsHover;

    private View mDragHoverCloseView;

    private View icDelete;

    private long mOpenTimestamp;
    /**
     * One-shot hook: open() runs it after the permission check passes and then clears it, even
     * when open() later returns for lack of a fragment.
     */
    private Runnable mOpenedCallback;
    /**
     * Static, so these survive the singleton reset in close() and must be set by callers before
     * open() reads them.
     */
    public static String partyOwnerPortraitUrl;
    public static boolean isRoomOwner;

    /**
     * Lazily creates the instance under the class lock; a new instance also gets a new view-state
     * listener from the constructor.
     */
    public static MeetMiniFloatManager getInstance() {
        synchronized (MeetMiniFloatManager.class) {
            if (instance == null) {
                instance = new MeetMiniFloatManager();
            }
            return instance;
        }
    }

    private MeetMiniFloatManager() {
        initFlowListener();
    }

    /**
     * Builds the callbacks FloatWindow fires for the bubble; they keep the two helper overlay
     * windows in step with the bubble's life cycle.
     */
    private void initFlowListener() {
        mViewStateListener = new ViewStateListener() {
            @Override
            public void onPositionUpdate(int x, int y) {
            }

            @Override
            public void onShow() {
                LogzTagUtils.d(LOG_TAG + " onShow");
            }

            @Override
            public void onHide() {
                LogzTagUtils.d(LOG_TAG + " onHide");
                // The close strip is only useful while the bubble is on screen, so it is detached
                // whenever the bubble hides.
                deleteCloseLayout();
            }

            @Override
            public void onHideAnimEnd() {
                // Runs after the hide animation, so the bubble view is set GONE only once the
                // animation has finished.
                setFloatVisible(false);
            }

            @Override
            public void onDismiss() {
                // Dismiss ends the bubble for good, so both helper windows are detached and the
                // operate panel is destroyed.
                deleteOperateLayout();
                deleteCloseLayout();
            }

            @Override
            public void onMoveAnimStart() {

            }

            @Override
            public void onMoveAnimEnd() {
                // A finished move animation means the drag is over, so the strip that appeared
                // while dragging is animated out.
                hideCloseLayout();
            }

            @Override
            public void onBackToDesktop() {

            }

            @Override
            public void onPreShow() {
                // Fires before the bubble shows, so the panel and strip are attached to the window
                // manager first; both start GONE until a show call.
                addOperateLayout();
                addCloseLayout();
            }

            @Override
            public void onDragState(int state) {

                // Drags while the app is in the background neither show the strip nor close the
                // room.
                if (ModuleServiceUtil.HostService.module.isRunInBackground()) {
                    return;
                }
                // Hover is recomputed from screen rectangles on every callback; a strip that is
                // not VISIBLE can never be a hover target.
                boolean wasHover = mIsHover;
                if (mClosePartyFloatLayout.getVisibility() != View.VISIBLE) {
                    mIsHover = false;
                } else {
                    RectF rectView = Util.calculateRectOnScreen(mMiniFloatLayout);
                    RectF closeRect = Util.calculateRectOnScreen(mDragHoverCloseView);
                    // A left edge of 0 is treated as the target not being laid out yet, so no
                    // overlap is reported.
                    if (closeRect.left == 0) {
                        mIsHover = false;
                    } else {
                        mIsHover = UIUtil.isOverlap(rectView, closeRect);
                    }
                }

                // 1: drag released, 2: dragging
                if (state == 1) {
                    // Releasing over the strip ends the room: the report is closed, the duration
                    // helper is torn down, then close() destroys the window.
                    if (mIsHover) {
                        if (meetRoomFragment != null) {
                            meetRoomFragment.closeReport();
                        }
                        AFMathcupEffectiveDurationHelper.INSTANCE.onDestroy();
                        close();
                    }
                } else if (state == 2) {
                    showCloseLayout();
                    // Shake only when the bubble first moves onto the strip, not on every dragging
                    // callback while it stays there.
                    if (!wasHover && mIsHover) {
                        playDeleteHintAnim();
                    }
                }
            }
        };
    }

    /**
     * Created again on every open(); the view is attached later by addCloseLayout() from
     * onPreShow.
     */
    private void initCloseLayout() {
        mClosePartyFloatLayout = new ClosePartyFloatLayout(ApplicationContext.getContext());
        mClosePartyFloatLayout.setVisibility(View.GONE);
        mDragHoverCloseView = mClosePartyFloatLayout.findViewById(R.id.ll_delete);
        icDelete = mClosePartyFloatLayout.findViewById(R.id.ic_delete);
        // Overlay windows need TYPE_APPLICATION_OVERLAY from API 26 on; older releases use
        // TYPE_SYSTEM_ALERT.
        closeLayoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            closeLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            closeLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        closeLayoutParams.format = PixelFormat.RGBA_8888;
        closeLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        closeLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        closeLayoutParams.x = 0;
        // Pins the strip 68dp above the screen bottom; e.g. a 2000px-tall screen at density 3
        // gives 2000 - 204 = 1796.
        closeLayoutParams.y = ScreenUtil.getScreenHeight() - ScreenUtil.dp2px(68);
    }

    /**
     * Needs meetRoomFragment to be non-null; open() returns before calling this when it is null.
     */
    private void initOperateLayout() {
        mOperateFloatLayout = new MeetFloatOperateLayout(meetRoomFragment.getActivityContext());
        mOperateFloatLayout.init(meetRoomFragment, mPartyId);
        mOperateFloatLayout.setVisibility(View.GONE);
        mOperateFloatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The -3 tag gives this tap its own 1500 ms debounce, separate from the bubble's
                // -2.
                if (ButtonUtils.isFastDoubleClick(-3, 1500L)) return;
                hideOperateLayout();
                resumeHideFloat();
            }
        });
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        // A y of minus the screen height, together with the flags below, sets where the panel
        // window sits and dims whatever lies behind it at half strength.
        layoutParams.y = -ScreenUtil.getScreenHeight();
        // FLAG_DIM_BEHIND only takes effect with dimAmount, set to 0.5 on the next line.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
    }

    /**
     * From API 23 on, the answer comes from PermissionUtil; below that it is true unless
     * Miui.rom() is true, in which case PermissionUtil is asked as well.
     */
    public boolean hasPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PermissionUtil.hasPermission(ApplicationContext.getContext());
        } else if (Miui.rom()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return PermissionUtil.hasPermission(ApplicationContext.getContext());
            }
            return PermissionUtil.hasPermission(ApplicationContext.getContext());
        }
        return true;
    }

    /**
     * Same branch structure as hasPermission(); each granted path ends by calling open() again
     * with the saved party id, key and topic.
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
                        // Replays open(); hasPermission() should now pass, so the overlay is built
                        // this time.
                        open(mPartyId, mKeyBean, mReportTopic);
                    }

                    @Override
                    public void onFail() {
                        ShowUtils.toast(ResUtil.getString(R.string.live_mini_float_window_failed_to_obtain_permission));
                    }
                });
            }
        }
    }

    /**
     * Asks through FloatActivity; success replays open() and failure only shows a toast, leaving
     * no overlay.
     */
    private void req() {
        FloatActivity.request(ApplicationContext.getContext(), new PermissionListener() {
            @Override
            public void onSuccess() {
                open(mPartyId, mKeyBean, mReportTopic);
            }

            @Override
            public void onFail() {
                ShowUtils.toast(ResUtil.getString(R.string.live_mini_float_window_failed_to_obtain_permission));
            }
        });
    }

    /**
     * Entry point for minimizing: stores the room identity, then either builds and shows the
     * bubble or starts a permission request that later calls back here.
     */
    public void open(long partyId, MatchRoomKeyBean matchRoomKeyBean, String topic) {
        // Event 1 is posted before the permission check, so listeners hear of minimizing even when
        // the overlay must first wait for a grant.
        MinifyPartyEvent.post(1);
        this.mPartyId = partyId;
        this.mKeyBean = matchRoomKeyBean;
        this.mReportTopic = topic;
        this.mOpenTimestamp = System.currentTimeMillis();
        if (hasPermission()) {
            // Only one minimized room at a time: a minimized party held by the other manager is
            // closed first.
            if (PartyMiniFloatManager.getInstance().getFragment() != null) {
                PartyMiniFloatManager.getInstance().close();
            }

            if (mOpenedCallback != null) {
                mOpenedCallback.run();
            }
            mOpenedCallback = null;
            // Without a fragment there is nothing to minimize; the event and timestamp above are
            // already set at this point.
            if (meetRoomFragment == null) return;

            if (meetRoomFragment.getActivity() != null) {
                mCurrentGroup = ViewModelProviders.of(meetRoomFragment.getActivity()).get(MeetHeadExtInfoViewModel.class).getPartyGroupLiveData().getValue();
            }
            MeetLockAndTopicViewModel viewModel = ViewModelProviders.of(meetRoomFragment).get(MeetLockAndTopicViewModel.class);
            if (viewModel != null) {
                isLock = ViewModelProviders.of(meetRoomFragment).get(MeetLockAndTopicViewModel.class).isLock();
            }
            // Group and lock state are read only to fill this analytics event, which is sent only
            // when a key bean is given.
            if (matchRoomKeyBean != null) {
                String mode = meetRoomFragment.getAudienceMode() ? "audience" : "ordinary";
                ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_ROOM_MINIMIZE_CLICK",
                        "content", topic,
                        "userType", isRoomOwner ? 2 : 1,
                        "partyId", (long) partyId,
                        "roomMode", isLock ? "private" : "public",
                        "roomTitle", meetRoomFragment.getCurRoomName() != null ? meetRoomFragment.getCurRoomName() : "",
                        "communityName", mCurrentGroup != null ? mCurrentGroup.getGroupName() : "",
                        "communityId", mCurrentGroup != null ? mCurrentGroup.getGroupId() : 0L,
                        "mode", mode);
            }
            // Helper layouts are rebuilt on each open so they bind to the current fragment and
            // party id.
            initCloseLayout();
            initOperateLayout();
            // The bubble is built with id 1; an existing id-1 window is reused, so a repeat open()
            // keeps its view and position.
            if (FloatWindow.get() == null || FloatWindow.get().getId() != 1) {
                mMiniFloatLayout = new MeetMiniFloatLayout(ApplicationContext.getContext());


                // fall back to the owner's portrait
                if (TextUtils.isEmpty(mLastMaxVoiceUrl)) {
                    mLastMaxVoiceUrl = partyOwnerPortraitUrl;
                }

                if (!(TextUtils.isNullOrEmpty(mLastMaxVoiceUrl) || matchRoomKeyBean == null)) {
                    mMiniFloatLayout.setHead(mLastMaxVoiceUrl, meetRoomFragment.getCurRoomName(), false);
                }else{
                    LogzTagUtils.d("MeetMiniFloatManager TextUtils.isNullOrEmpty(mLastMaxVoiceUrl):" + TextUtils.isNullOrEmpty(mLastMaxVoiceUrl) + " keyBean != null:" + (matchRoomKeyBean != null));
                }

                if (mOnSeatCount > 0) {
                    mMiniFloatLayout.setCount(mOnSeatCount);
                }
                mMiniFloatLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tag -2 with 1500 ms swallows a second tap within that window.
                        if (ButtonUtils.isFastDoubleClick(-2, 1500L)) return;

                        // While the operate panel is open, taps on the bubble are ignored; the
                        // panel's own click closes it.
                        if (mOperateFloatLayout != null && mOperateFloatLayout.getVisibility() == View.VISIBLE) return;
                        boolean isRunBackground = ModuleServiceUtil.HostService.module.isRunInBackground();
                        boolean isPartyActivityLive = false;
                        if (!ActivityTaskManager.sActivityStack.isEmpty()) {
                            isPartyActivityLive = ActivityTaskManager.sActivityStack.contains(MeetRoomActivity.class.getSimpleName());
                        }
                        if (meetRoomFragment == null) return;
                        // Acts only if the room activity is still in the stack, the app is in the
                        // background, or the fragment lifecycle is still INITIALIZED.
                        if (!(isPartyActivityLive || isRunBackground || meetRoomFragment.getMyLifecycle().getCurrentState() == Lifecycle.State.INITIALIZED)) return;
                        // In the background the panel opens and the bubble is moved out of sight;
                        // in the foreground the user goes back to the room.
                        if (isRunBackground) {
                            showOperateLayout();
                            moveHideFloat();
                        } else {
                            LogzTagUtils.d("MeetMiniFloatManager:" + meetRoomFragment.getMyLifecycle().getCurrentState());
                            backRoom(isPartyActivityLive);
                        }

                    }
                });
                FloatWindow
                        .with(ApplicationContext.getContext())
                        .setView(mMiniFloatLayout)
                        .setWidth(ScreenUtil.dp2px(80))
                        .setHeight(ScreenUtil.dp2px(128))
                        .setX(0, 0.75f)
                        .setY(1, 0.45f)
                        .setMoveType(3)
                        .setAutoRotate(true)
                        .setMoveStyle(200, new AccelerateInterpolator())
                        .setDesktopShow(true)
                        .setViewStateListener(mViewStateListener)
                        .build(1);
            }

            // Shows the bubble that now exists, whether built above or kept from a previous open.
            FloatWindow.get().show();

            // Makes the view visible again in case an earlier hide animation set it GONE.
            resumeHideFloat();
        } else {
            // No overlay permission: the request's callbacks decide whether open() runs again.
            requestPermission();
        }
    }

    /**
     * Tears down the bubble without touching the fragment's components or activity and without
     * posting the un-minimize event.
     */
    public void closeFlowView() {
        if (mMiniFloatLayout != null) {
            mMiniFloatLayout.onDestroy();
        }
        mPartyId = 0;
        mKeyBean = null;
        meetRoomFragment = null;
        FloatWindow.destroy();
        instance = null;
    }

    public void setMeetRoomFragment(MeetRoomFragment fragment) {
        meetRoomFragment = fragment;
    }

    public void setOpenedCallback(Runnable callback) {
        mOpenedCallback = callback;
    }

    public MeetRoomFragment getFragment() {
        if (isMiniPartyActive()) {
            return meetRoomFragment;
        }
        return null;
    }

    public boolean isMiniPartyActive() {
        return meetRoomFragment != null;
    }


    /**
     * true means the room activity is still in the stack, so the stack is unwound to it; false
     * starts a new room activity from the top activity and then calls release().
     */
    public void backRoom(boolean backRoom) {
        try {
            Activity activity = ActivityTaskManager.getInstance().getTopActivity();

            if (activity == null || meetRoomFragment == null) return;

            new MiniPartyResumeToRoomEvent().post();
            LogzTagUtils.d("MeetMiniFloatManager backRoom():" + this.mPartyId + " mKeyBean:" + mKeyBean.toString());
            // Any exception in this path is swallowed, so a failure leaves the bubble as it was.
            if (backRoom) {
                ActivityTaskManager.getInstance().finishToActivity(MeetRoomActivity.class.getSimpleName());
            } else {
                NavActivityUtils.startMeetRoomActivity(activity, mPartyId, mKeyBean, meetRoomFragment.getReportJson(), meetRoomFragment.getSource());
                release();
            }
        } catch (Exception e) {

        }
    }


    public void close() {
        close(false);
    }

    /**
     * rescued=true keeps the room fragment and its activity running and only removes the bubble
     * and resets this manager.
     */
    public void close(boolean rescued) {
        mPartyId = 0;

        try {
            if (meetRoomFragment != null) {
                // Not rescued: components are released and the hosting activity finished; a
                // fragment without an activity is destroyed directly and the ad manager is
                // flagged.
                if (!rescued) {
                    meetRoomFragment.setEnable(true);

                    meetRoomFragment.releaseAllComponent();

                    if (meetRoomFragment.getActivity() != null) {
                        meetRoomFragment.getActivity().finish();

                    } else {
                        AFAdManager.INSTANCE.setExitMinMeetRoom(true);
                        meetRoomFragment.onDestroy();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even if the fragment teardown above threw, because that block only prints the
        // exception.
        FloatWindow.destroy();
        if (mOperateFloatLayout != null) {
            mOperateFloatLayout.release();
        }

        meetRoomFragment = null;
        mMiniFloatLayout = null;
        mOperateFloatLayout = null;
        mViewStateListener = null;
        // Clearing the singleton means the next getInstance() gets a fresh manager with a new
        // listener and no stale layouts.
        instance = null;
        MinifyPartyEvent.post(2);
        // Replaces the polling data with an empty response so seat observers see no seats left
        // after the room closes.
        MicSeatViewModel.INSTANCE.getMSeatPollingData().setValue(ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling.newBuilder().build());
    }


    private void moveHideFloat() {
        FloatWindow.moveHide();
    }

    /**
     * Quietly does nothing when no bubble window or view exists.
     */
    private void setFloatVisible(boolean visible) {
        if (FloatWindow.get() == null || FloatWindow.get().getView() == null)
            return;

        FloatWindow.get().getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Also logs a "fold" exposure, once per call; open() and the panel's click both call this.
     */
    public void resumeHideFloat() {
        setFloatVisible(true);
        FloatWindow.resumeHide();
        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_OVERLAY_EXPOSURE", "actionType", "fold");
    }

    /**
     * The flag makes repeated dragging callbacks start the show animation only once until
     * hideCloseLayout() clears it.
     */
    private void showCloseLayout() {
        if (mIsCloseLayoutAdded) return;
        mClosePartyFloatLayout.showAnimView();
        mIsCloseLayoutAdded = true;
    }

    private void hideCloseLayout() {
        mClosePartyFloatLayout.hideAnimView();
        mIsCloseLayoutAdded = false;
    }

    /**
     * Uses the same flag as the close strip, so the panel is not shown while the strip is marked
     * shown, and the other way round.
     */
    private void showOperateLayout() {
        if (mIsCloseLayoutAdded) return;
        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_OVERLAY_EXPOSURE", "actionType", "unfold");
        mOperateFloatLayout.showOperateView();
        mIsCloseLayoutAdded = true;
    }

    private void hideOperateLayout() {
        if (mOperateFloatLayout != null) mOperateFloatLayout.hideOperateView();
        mIsCloseLayoutAdded = false;
    }

    /**
     * Needs initCloseLayout() to have run, since icDelete comes from the close strip.
     */
    private void playDeleteHintAnim() {
        icDelete.startAnimation(AnimationUtils.loadAnimation(icDelete.getContext(), R.anim.delete_shake));
    }

    /**
     * WindowManager.addView throws if the view is already attached; the empty catch makes a repeat
     * call do nothing.
     */
    private void addCloseLayout() {
        try {
            WindowManager windowManager = (WindowManager)
                    ApplicationContext.getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(mClosePartyFloatLayout, closeLayoutParams);
        } catch (Exception e) {

        }
    }

    private void addOperateLayout() {
        try {
            WindowManager windowManager = (WindowManager)
                    ApplicationContext.getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(mOperateFloatLayout, layoutParams);
        } catch (Exception e) {

        }
    }

    /**
     * removeView throws for a view that is not attached; the empty catch lets onHide and onDismiss
     * both call this.
     */
    private void deleteCloseLayout() {
        try {
            WindowManager windowManager = (WindowManager)
                    ApplicationContext.getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(mClosePartyFloatLayout);
        } catch (Exception e) {

        }
    }

    /**
     * The panel is destroyed before it is detached.
     */
    private void deleteOperateLayout() {
        try {
            if (mOperateFloatLayout != null) {
                mOperateFloatLayout.onDestroy();
            }
            WindowManager windowManager = (WindowManager)
                    ApplicationContext.getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(mOperateFloatLayout);
            // Reached only when removeView succeeds, so after a failed removal the field still
            // holds the panel.
            mOperateFloatLayout = null;
        } catch (Exception e) {

        }
    }

    public MatchRoomKeyBean getKeyBean() {
        return mKeyBean;
    }

    public long getPartyId() {
        return mPartyId;
    }

    /**
     * Acts only while a room is minimized and the bubble and key bean exist; the head is redrawn
     * only when the portrait changes, and only a positive count replaces the stored one.
     */
    public void refreshFloat(String portrait, int count, boolean animation) {
        if (isMiniPartyActive() && mMiniFloatLayout != null && mKeyBean != null) {
            LogzTagUtils.d("setHead >>> refreshFloat %s portrait %s mLastMaxVoiceUrl %s", animation, portrait, mLastMaxVoiceUrl);
            // Changing portraits, e.g. "a" then "b", redraw the head with the requested animation;
            // the same URL sent twice is ignored the second time.
            if (!mLastMaxVoiceUrl.equals(portrait)) {
                mLastMaxVoiceUrl = portrait;
                mMiniFloatLayout.setHead(portrait, meetRoomFragment.getCurRoomName(), animation);
            }
            if (count > 0) {
                mOnSeatCount = count;
                mMiniFloatLayout.setCount(mOnSeatCount);
            }
        }
    }

    /**
     * Ignores zero, negative and unchanged counts, so e.g. 3 then 3 triggers one setCount call.
     */
    public void refreshSeatCount(int count) {
        if (count > 0 && mMiniFloatLayout != null && mOnSeatCount != count) {
            mOnSeatCount = count;
            mMiniFloatLayout.setCount(mOnSeatCount);
        }
    }


    /**
     * Lighter than close(): releases the fragment's components and the bubble but neither finishes
     * an activity nor posts the un-minimize event.
     */
    public void release() {
        mPartyId = 0;
        try {
            if (meetRoomFragment != null) meetRoomFragment.releaseAllComponent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        FloatWindow.destroy();

        meetRoomFragment = null;
        instance = null;


    }
}
