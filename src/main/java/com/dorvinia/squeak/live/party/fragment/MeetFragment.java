/*
 * Drives the voice-meet pairing screen. The start button asks MeetPairingManager to start or
 * cancel pairing, and the manager reports back through the ICallback methods, which switch the
 * Lottie animations, the button text and a two-stage percentage counter. EventBus handlers for
 * tab, nav and resume events run on the main thread and track the page the user is on in
 * mCurrentPage. While pairing continues off this screen, they show or hide the minimized meet
 * float and log exposure events. The fragment registers with EventBus in onCreateView and
 * unregisters in onDestroy.
 */
package com.dorvinia.squeak.live.party.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.event.ActivityResumeEvent;
import com.dorvinia.squeak.common.base.event.ContentTabChangeEvent;
import com.dorvinia.squeak.common.base.event.HomePageFragmentLifeEvent;
import com.dorvinia.squeak.common.base.event.MeetStartEvent;
import com.dorvinia.squeak.common.base.event.NavTabChangeEvent;
import com.dorvinia.squeak.common.base.fragments.BaseFragment;
import com.dorvinia.squeak.common.base.manager.NavTabPage.MatchTabControlManager;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.manager.router.RouterManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.PermissionUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.activity.MeetRoomHistoryActivity;
import com.dorvinia.squeak.live.party.flow.MeetPickMinFloatManager;
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager;
import com.dorvinia.squeak.live.party.helpers.MeetFragmentAnimHelper;
import com.dorvinia.squeak.live.party.manager.MeetPairingManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MeetPairingManager.ICallback so the manager can report start success or failure,
 * cancel, timeout and pair success. The fragment passes itself to startMeetPairing and
 * cancelMeetPairing.
 */
public class MeetFragment extends BaseFragment implements MeetPairingManager.ICallback {

    private View mRootView;
    private TextView btnStart;
    private LottieAnimationView lavPlay;
    private LottieAnimationView lavProgress;
    private ImageView mIvMeet;
    private TextView tvProgress;

    /**
     * Holds the dialog created by onPairTimeOut(String).
     */
    private SafeDialog timeOutDialog;
    /**
     * The two stages of the pairing countdown: part1 counts 0 to 82%, then part2 counts the rest.
     * cancelAnim stops whichever is running.
     */
    ValueAnimator part1Animator;
    ValueAnimator part2Animator;

    /**
     * Page name sent as "page" in the minimize exposure event. The end-of-pairing callbacks and
     * the link tab reset it to "", and the first switch away from "" stamps mOpenTimestamp.
     */
    public String mCurrentPage;
    /**
     * Time in milliseconds when pairing first continued on another page, set only while the float
     * manager reports permission.
     */
    public long mOpenTimestamp;

    /**
     * Request code passed to the record permission check and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION = 100;
    /**
     * Request code used when opening the app-details settings screen from the permission dialog.
     */
    private static final int PERMISSION_REQUEST_PRIVATE_CHAT = 100;

    /**
     * Cancels part1 before part2. Cancelling part1 starts part2 through its end listener, so the
     * later part2 check also catches that new animator.
     */
    private void cancelAnim() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (part1Animator != null && part1Animator.isRunning()) {
                part1Animator.cancel();
            }
            if (part2Animator != null && part2Animator.isRunning()) {
                part2Animator.cancel();
            }
        }
    }

    /**
     * Treats a missing parent as visible. onResume, setUserVisibleHint and
     * onEventNavTabChangeEvent instead require a parent that exists and is visible.
     */
    private boolean getParentUserVisibleHint() {
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            return fragment.getUserVisibleHint();
        } else {
            return true;
        }
    }

    /**
     * Binds views and click handlers. It needs mRootView, so onCreateView must inflate the layout
     * first.
     */
    private void initView() {
        if (mRootView != null) {
            mRootView.findViewById(R.id.llHistory).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    // The fast-double-click guard is keyed by the view id, so rapid repeat taps
                    // open at most one history screen.
                    if (!ButtonUtils.isFastDoubleClick(R.id.llHistory)) {
                        Intent intent = new Intent(getActivity(), MeetRoomHistoryActivity.class);
                        startActivity(intent);
                        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_VOICEMEET_CLICK", "actionType", "history");
                    }
                    // Click tracking runs whether or not the tap passed the double-click guard.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            tvProgress = mRootView.findViewById(R.id.tvProgress);
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINAlternateBold.ttf");
            tvProgress.setTypeface(typeface);

            lavPlay = mRootView.findViewById(R.id.lavPlaying);
            lavProgress = mRootView.findViewById(R.id.lavProgress);
            mIvMeet = mRootView.findViewById(R.id.ivMeet);
            // Images are loaded before the delegate is set so that fetchBitmap can resolve each
            // Lottie asset id from the helper.
            MeetFragmentAnimHelper.getInstance().loadImages();
            lavPlay.setImageAssetDelegate(new ImageAssetDelegate() {
                @Override
                public Bitmap fetchBitmap(LottieImageAsset asset) {
                    return MeetFragmentAnimHelper.getInstance().getBitmaps(asset.getId());
                }
            });
            MeetFragmentAnimHelper.getInstance().updateBitmap(lavPlay);

            btnStart = mRootView.findViewById(R.id.btnStart);
            // Initial text reflects the manager's state, so a view recreated while pairing is
            // still running shows the linking label.
            btnStart.setText(getString(MeetPairingManager.getInstance().isPairing() ? R.string.meet_room_linking : R.string.meet_room_start));
            btnStart.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    if (!ButtonUtils.isFastDoubleClick(R.id.btnStart, 300)) {
                        // Checks run in order: an active mini party blocks first, then an audio
                        // conflict. Only when neither applies does the button toggle pairing.
                        if (PartyMiniFloatManager.getInstance().isMiniPartyActive()) {
                            ShowUtils.toast(getString(R.string.meet_room_quit_the_live_room));
                        } else if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                            ShowUtils.toast(getString(R.string.meet_room_end_the_voice_call));
                        } else {
                            LogzTagUtils.d("tdw,click start btn isPairing:" + MeetPairingManager.getInstance().isPairing());
                            // MeetStartEvent is posted for both the cancel and the start path.
                            EventBus.getDefault().post(new MeetStartEvent());
                            if (MeetPairingManager.getInstance().isPairing()) {
                                MeetPairingManager.getInstance().cancelMeetPairing(MeetFragment.this);
                                ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_VOICEMEET_CLICK", "actionType", "cancel");
                            } else {
                                // If the record permission check fails here, pairing is started
                                // later from onRequestPermissionsResult once the permission is
                                // granted.
                                if (requestRecordPermission()) {
                                    // Analytics is logged only when startMeetPairing returns true.
                                    // The visual switch happens later, in
                                    // onStartMeetPairingSuccess.
                                    if (MeetPairingManager.getInstance().startMeetPairing(MeetFragment.this, 0)) {
                                        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_VOICEMEET_CLICK", "actionType", "start");
                                    }
                                }
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public static Fragment newInstance() {
        return new MeetFragment();
    }

    private boolean requestRecordPermission() {
       return PermissionUtil.checkPermissionInFragment(MeetFragment.this, REQUEST_PERMISSION, PermissionUtil.PermissionEnum.RECORD);
    }

    /**
     * Opens this app's system details page through a "package" URI built from the context package
     * name.
     */
    private void requestsPermission() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, PERMISSION_REQUEST_PRIVATE_CHAT);
    }

    /**
     * Only hides the counter. Its text stays until the next animation overwrites it.
     */
    private void resetProgress() {
        tvProgress.setVisibility(View.GONE);
    }

    /**
     * Opens the float at once when the manager reports permission. Otherwise it shows a tip dialog
     * and opens the float after acknowledgement, but only if the fragment is still attached.
     */
    private void showMinMeetFloat() {
        if (MeetPickMinFloatManager.getInstance().hasPermission()) {
            MeetPickMinFloatManager.getInstance().open();
        } else {
            SafeDialog.showAlertDialog(getBaseActivity(), null, ResUtil.getString(R.string.party_minimize_permission_tips), ResUtil.getString(R.string.iknow_it), new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null)
                        MeetPickMinFloatManager.getInstance().open();
                }
            });
        }
    }

    /**
     * Casts the host to BaseActivity. The settings button runs requestsPermission.
     */
    private void showPermissionDialog() {
        ((BaseActivity) getActivity()).showPosiNaviDialog("", getString(R.string.live_create_room_dialog_permission_title),
                getString(R.string.dialog_permission_cancel), getString(R.string.live_create_room_dialog_permission_setting), new Runnable() {
                    @Override
                    public void run() {
                        requestsPermission();
                    }
                }, true);
    }

    /**
     * Cancels any earlier countdown first so that two runs never update tvProgress at once.
     */
    private void startPairingCountDown(int time) {
        cancelAnim();
        startPart1Animation(time);
    }

    /**
     * maxTime is in seconds. For example, maxTime 30 gives part1 3000 ms for 0 to 82% and part2
     * 27000 ms for 82 to 100%, so the first tenth of the time covers most of the counter.
     */
    private void startPart1Animation(final int maxTime) {
        tvProgress.setVisibility(View.VISIBLE);
        final int part1Duration = maxTime * 100;
        final int part2Duration = maxTime * 1000 - part1Duration;
        part1Animator = ValueAnimator.ofInt(0, 82);
        part1Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                tvProgress.setText(value + "%");
            }
        });
        part1Animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Animator.cancel also delivers onAnimationEnd, so cancelling part1 still starts
                // part2. That is why cancelAnim checks part2 afterwards.
                startPart2Animation(part2Duration);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        part1Animator.setDuration(part1Duration);
        part1Animator.start();
    }

    private void startPart2Animation(int duration) {
        part2Animator = ValueAnimator.ofInt(0, 18);
        part2Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Offsets by 82 so the counter continues from where part1 stopped and ends at
                // 100%.
                int progress = 82 + value;
                tvProgress.setText(progress + "%");
            }
        });
        part2Animator.setDuration(duration);
        part2Animator.start();
    }

    /**
     * Reads isPairing from the manager and switches between the pairing visuals and the idle
     * visuals. It does nothing once the fragment has no context or view.
     */
    private void updatePairStatus() {
        if (getContext() == null || getView() == null) {
            return;
        }
        try {
            if (MeetPairingManager.getInstance().isPairing()) {
                // Pairing plays from frame 1 upward. The idle branch resets the minimum frame and
                // the current frame to 0, so the stopped view shows the first frame.
                lavPlay.setMinFrame(1);
                lavPlay.playAnimation();
                lavProgress.setMinFrame(1);
                lavProgress.playAnimation();
                mIvMeet.setVisibility(View.INVISIBLE);
                lavPlay.setVisibility(View.VISIBLE);
                lavProgress.setVisibility(View.VISIBLE);
                btnStart.setText(getString(R.string.meet_room_linking));
                btnStart.setBackground(getResources().getDrawable(R.drawable.shape_picks_cancel));
            } else {
                // Returning to idle reloads the images and rebinds them to lavPlay, the same
                // sequence initView uses.
                MeetFragmentAnimHelper.getInstance().loadImages();
                MeetFragmentAnimHelper.getInstance().updateBitmap(lavPlay);
                lavPlay.cancelAnimation();
                lavPlay.setMinFrame(0);
                lavPlay.setFrame(0);
                lavPlay.setVisibility(View.INVISIBLE);
                lavProgress.cancelAnimation();
                lavProgress.setMinFrame(0);
                lavProgress.setFrame(0);
                lavProgress.setVisibility(View.INVISIBLE);
                mIvMeet.setVisibility(View.VISIBLE);
                btnStart.setText(getString(R.string.meet_room_start));
                btnStart.setBackground(getResources().getDrawable(R.drawable.shape_pick_start_btn_bg));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps the resumed page to mCurrentPage. For example, nav_tab with extra 1 and content tab 0
     * gives "matches", 2 gives "picks", and 1 clears the page and returns without logging. For
     * nav_tab events, getExtra must hold an Integer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityResume(ActivityResumeEvent event) {
        if (event != null) {
            String preCurrentPage = mCurrentPage;
            if ("nav_tab".equals(event.getCurrentPage())) {
                int navTabIndex = (int) event.getExtra();
                if (navTabIndex == 1) {
                    if (event.getContentTabIndex() == 1) {
                        mCurrentPage = "";
                        return;
                    } else if (event.getContentTabIndex() == 0) {
                        mCurrentPage = "matches";
                    } else if (event.getContentTabIndex() == 2) {
                        mCurrentPage = "picks";
                    }
                } else {
                    mCurrentPage = NavTabPageManager.INSTANCE.queryPageNameByPosition(navTabIndex);
                }
            } else {
                mCurrentPage = event.getCurrentPage();
            }

            // Logs exposure only while pairing with float permission. The timestamp is set only
            // when the previous page was empty.
            if (MeetPairingManager.getInstance().isPairing() && MeetPickMinFloatManager.getInstance().hasPermission()) {
                if (TextUtils.isNullOrEmpty(preCurrentPage)) {
                    mOpenTimestamp = System.currentTimeMillis();
                }
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MINIMIZE_TOAST_EXPOSURE", "partyId", 0, "page", mCurrentPage, "liveType", "meet");
            }
        }
    }

    /**
     * Called after cancelling, so updatePairStatus sees no pairing and restores the idle visuals.
     */
    @Override
    public void onCancelMeetPairing() {
        LogzTagUtils.d("MeetFragment onCancelMeetPairing handle");
        updatePairStatus();
        cancelAnim();
        resetProgress();
        MeetPickMinFloatManager.getInstance().hide();
        mCurrentPage = "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContentTabChange(ContentTabChangeEvent event) {
        if (event != null) {
            // getTabIndex(2) returns -1 when that tab is absent, and the event is then ignored.
            int linkTabIndex = MatchTabControlManager.INSTANCE.getTabIndex(2);
            LogzTagUtils.d("onContentTabChange linkTabIndex %s", linkTabIndex);
            if (linkTabIndex == -1) {
                return;
            }
            if (event.getPosition() == linkTabIndex) {
                //进入聊聊
                MeetPickMinFloatManager.getInstance().hide();
                mCurrentPage = "";
            } else {
                // The float is shown for any other tab, even one that maps to neither matches nor
                // picks.
                if (MeetPairingManager.getInstance().isPairing()) {
                    showMinMeetFloat();
                }
                int matchesTabIndex = MatchTabControlManager.INSTANCE.getTabIndex(0);
                int picksTabIndex = MatchTabControlManager.INSTANCE.getTabIndex(1);
                LogzTagUtils.d("matchesTabIndex %s,picksTabIndex %s", matchesTabIndex, picksTabIndex);
                String preCurrentPage = mCurrentPage;
                if (event.getPosition() == matchesTabIndex) {
                    mCurrentPage = "matches";
                } else if (event.getPosition() == picksTabIndex) {
                    mCurrentPage = "picks";
                } else {
                    // For unrecognised tabs mCurrentPage keeps its old value and no exposure is
                    // logged.
                    return;
                }

                if (MeetPairingManager.getInstance().isPairing() && MeetPickMinFloatManager.getInstance().hasPermission()) {
                    if (TextUtils.isNullOrEmpty(preCurrentPage)) {
                        mOpenTimestamp = System.currentTimeMillis();
                    }
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MINIMIZE_TOAST_EXPOSURE", "partyId", 0, "page", mCurrentPage, "liveType", "meet");
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration is guarded because onCreateView can run again on the same instance, while
        // unregistering happens only in onDestroy.
        mRootView = inflater.inflate(R.layout.fragmemt_meet, container, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        // Hands this instance to the float manager each time the view is created.
        MeetPickMinFloatManager.getInstance().setMeetFragment(this);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // Unregistering here rather than when the view is destroyed means events can arrive with
        // no view. updatePairStatus guards on getView for that reason.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any position other than 1 shows the float while pairing and records that page's name.
     * Returning to position 1 hides the float only when this fragment and its parent are both
     * visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNavTabChangeEvent(NavTabChangeEvent navTabChangeEvent) {
        int position = navTabChangeEvent.getPosition();
        if (position != 1) {
            if (MeetPairingManager.getInstance().isPairing()) {
                showMinMeetFloat();
                String preCurrentPage = mCurrentPage;
                mCurrentPage = NavTabPageManager.INSTANCE.queryPageNameByPosition(position);
                if (MeetPickMinFloatManager.getInstance().hasPermission()) {
                    if (TextUtils.isNullOrEmpty(preCurrentPage)) {
                        mOpenTimestamp = System.currentTimeMillis();
                    }
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MINIMIZE_TOAST_EXPOSURE", "partyId", 0, "page", mCurrentPage, "liveType", "meet");
                }
            }
        } else {
            Fragment parentFragment = getParentFragment();
            boolean isHostVisibleHint = parentFragment != null && parentFragment.getUserVisibleHint();
            if (MeetPairingManager.getInstance().isPairing() && getUserVisibleHint() && isHostVisibleHint) {
                LogzTagUtils.d("MeetFragment onEventNavTabChangeEvent hide");
                MeetPickMinFloatManager.getInstance().hide();
            }
        }
    }

    /**
     * Logs the meet exposure only when the event reports visibility and both this fragment and its
     * parent are visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPairFragmentLifeEvent(HomePageFragmentLifeEvent homePageFragmentLifeEvent) {
        if (homePageFragmentLifeEvent != null && homePageFragmentLifeEvent.isVisibleHint
                && this.getUserVisibleHint() && getParentUserVisibleHint()) {
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_VOICEMEET_EXPOSURE");
        }
    }

    /**
     * Shows 100% at once, then after 200 ms hides the counter and restores the idle visuals. The
     * delay is posted on mRootView.
     */
    @Override
    public void onPairSuccess(long partyId) {
        LogzTagUtils.d("MeetFragment onPairSuccess handle");
        MeetPickMinFloatManager.getInstance().hide();

        mCurrentPage = "";

        cancelAnim();
        tvProgress.setText("100%");
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetProgress();
                updatePairStatus();
            }
        }, 200);
    }

    /**
     * The dialog's Runnable hands timeoutCancelAction to RouterManager with the current activity.
     * The cleanup steps after it match the no-argument overload.
     */
    @Override
    public void onPairTimeOut(final String timeoutCancelAction) {
        LogzTagUtils.d("MeetFragment onPairTimeOut action = " + timeoutCancelAction);
        timeOutDialog = showPosiNaviDialog("", getString(R.string.meet_room_no_linked_people),
                getString(R.string.live_party_waiting_component_cancel), getString(R.string.dialog_sure), new Runnable() {
                    @Override
                    public void run() {
                        RouterManager.getInstance().handleActionString(getActivity(), timeoutCancelAction, false, 0L);
                    }
                });
        timeOutDialog.show();

        updatePairStatus();
        cancelAnim();
        resetProgress();
        MeetPickMinFloatManager.getInstance().hide();
    }

    /**
     * An empty result array is ignored. A denial offers the settings dialog, and a grant starts
     * pairing without the button path's start analytics.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length == 0) {
                return;
            }
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog();
            } else {
                MeetPairingManager.getInstance().startMeetPairing(MeetFragment.this, 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returns early when the view is gone; otherwise it logs exposure and hides the float only
        // when this fragment and its parent are both visible.
        if (getView() == null) {
            return;
        }

        Fragment parentFragment = getParentFragment();
        boolean isHostVisibleHint = parentFragment != null && parentFragment.getUserVisibleHint();
        if (getUserVisibleHint() && isHostVisibleHint) {
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_VOICEMEET_EXPOSURE");
            MeetPickMinFloatManager.getInstance().hide();
        }
    }

    /**
     * The callback can arrive after the screen is gone, so it bails out when there is no view or
     * the activity is finishing.
     */
    @Override
    public void onStartMeetPairingFail() {
        LogzTagUtils.d("MeetFragment onStartMeetPairingFail");
        if (getView() == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        LogzTagUtils.d("MeetFragment onStartMeetPairingFail handle");

        ShowUtils.toast(getString(R.string.network_fail));
        updatePairStatus();
        cancelAnim();
        resetProgress();
        MeetPickMinFloatManager.getInstance().hide();

        mCurrentPage = "";
    }

    /**
     * time is the countdown length in seconds, passed to startPart1Animation.
     */
    @Override
    public void onStartMeetPairingSuccess(int time) {
        startPairingCountDown(time);
        dismissProgressDialog();
        updatePairStatus();
    }

    /**
     * The framework can call this before the view exists. The getView check skips logging in that
     * case.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getView() == null) {
            return;
        }

        Fragment parentFragment = getParentFragment();
        boolean isHostVisibleHint = parentFragment != null && parentFragment.getUserVisibleHint();
        if (isVisibleToUser && isHostVisibleHint) {
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_VOICEMEET_EXPOSURE");
        }
    }

    /**
     * Same cleanup as the timeout overload with an action, but without the dialog.
     */
    @Override
    public void onPairTimeOut() {
        LogzTagUtils.d("MeetFragment onPairTimeOut handle");
        updatePairStatus();
        cancelAnim();

        resetProgress();
        MeetPickMinFloatManager.getInstance().hide();
    }
}
