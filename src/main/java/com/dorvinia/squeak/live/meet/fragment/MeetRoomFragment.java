/*
 * Runs one meet room inside MeetRoomActivity. onCreate reads the launch arguments and registers
 * for EventBus; onViewCreated builds the view models, comment component, blocks and both
 * presenters once, then starts loading the party. Blocks reach room state only through IProvider
 * callbacks that read this fragment's fields at call time, and two LiveData fields act as channels
 * between blocks. The fragment can outlive its activity: minimizeParty hands it to
 * MeetMiniFloatManager with mEnable false, onCreateView reuses the kept root view when it is taken
 * back, and onDestroy releases components only while mEnable is true.
 */
package com.dorvinia.squeak.live.meet.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.base.bean.CreateRoomSelectType;
import com.dorvinia.squeak.common.base.bean.MatchRoomKeyBean;
import com.dorvinia.squeak.common.base.event.KickOutUserFromPartyMsgEvent;
import com.dorvinia.squeak.common.base.router.module.party.MeetRoomActivityIntent;
import com.dorvinia.squeak.common.base.router.provider.live.LiveGameInfo;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.view.dialog.PermissionReasonDialog;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.base.RoomModeBean;
import com.dorvinia.squeak.live.common.models.RoomModeViewModel;
import com.dorvinia.squeak.live.meet.block.MeetAudienceBlock;
import com.dorvinia.squeak.live.meet.block.MeetBottomGameEntranceBlock;
import com.dorvinia.squeak.live.meet.block.MeetBottomInputBlock;
import com.dorvinia.squeak.live.meet.block.MeetBottomShareGroupBlock;
import com.dorvinia.squeak.live.meet.block.MeetChangedRoomAndGroupNameBlock;
import com.dorvinia.squeak.live.meet.block.MeetCreateEnterHandleBlock;
import com.dorvinia.squeak.live.meet.block.MeetHeadExtractInfoBlock;
import com.dorvinia.squeak.live.meet.block.MeetSeatLockBlock;
import com.dorvinia.squeak.live.meet.block.MeetShareBlock;
import com.dorvinia.squeak.live.meet.block.MeetTopicBlock;
import com.dorvinia.squeak.live.meet.block.blockFeedback.GameMeetCommentExpandBlock;
import com.dorvinia.squeak.live.meet.components.IMeetRoomOperateMicComponent;
import com.dorvinia.squeak.live.meet.components.MeetCommentComponent;
import com.dorvinia.squeak.live.meet.components.IMeetRoomProcessComponent;
import com.dorvinia.squeak.live.meet.dialog.SelectMinimizeOrCloseDlg;
import com.dorvinia.squeak.live.meet.game.StartGameCommentCardScene;
import com.dorvinia.squeak.live.meet.mini.MeetMiniFloatManager;
import com.dorvinia.squeak.live.meet.presenters.MeetRoomOperateMicPresenter;
import com.dorvinia.squeak.live.meet.presenters.MeetRoomProcessPresenter;
import com.dorvinia.squeak.live.meet.viewmodel.MeetLockAndTopicViewModel;
import com.dorvinia.squeak.live.meet.viewmodel.MeetRoomViewModel;
import com.dorvinia.squeak.live.party.components.IPartyCommentComponent;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音房(meet room): the room's process (base info, polling, RTC) runs in MeetRoomProcessPresenter
 * and the seat and mic buttons in MeetRoomOperateMicPresenter; the head, topic, lock, share,
 * bottom input, group share, game entrance and audience blocks draw the room over
 * fragment_meet_room. The fragment survives its activity while the room is in the mini float
 * window (MeetMiniFloatManager holds it, with setEnable(false)).
 */
public class MeetRoomFragment extends MeetBaseFragment implements IMeetRoomProcessComponent.IView,
        IMeetRoomOperateMicComponent.IView, KeyboardChangeListener.OnSoftKeyBoardChangeListener {

    /**
     * Also used as the pending-leave tag when exitRoom asks the presenter to leave the party.
     */
    private static final String TAG = "MeetRoomFragment";

    /** KickOutUserFromPartyMsgEvent.reason when this client removed the user (seat polling). */
    public static final int EXIT_REASON_LOCAL_KICK_OUT = 1;
    /**
     * Request code that showPermissionDialog passes when it opens the app's details page in system
     * settings.
     */
    public static final int PERMISSION_REQUEST_RECORD = 1001;
    public static final int PERMISSION_REQUEST_RECORD_SCREEN_SHARE = 1002;
    private static final int SOURCE_PARTYID_ENTER_ROOM = MeetRoomActivityIntent.SOURCE_PARTYID_ENTER_ROOM;

    /**
     * Read once from the arguments in onCreate; 0 when the argument is missing. Every provider,
     * both presenters and all reports read this field.
     */
    private long mPartyId;
    /**
     * Null unless the arguments held a MatchRoomKeyBean; minimizeParty passes it on to the mini
     * float window.
     */
    private MatchRoomKeyBean mKeyBean;
    /**
     * Never null: an absent report json becomes an empty string, and it is attached to click and
     * duration reports as is.
     */
    private String mReportJson = "";
    private int mSource;
    private long mInviteUserId;
    /**
     * Start of the stay; exitRoom and closeReport report now minus this as the duration. Example:
     * created at 10000 ms and closed at 70000 ms gives 60000.
     */
    private long mCreateTimeMillis;
    /**
     * false while MeetMiniFloatManager holds this fragment without an activity; onDestroy then
     * leaves the presenters and polling running.
     */
    private boolean mEnable = true;
    /**
     * Mirrors the keyboard callbacks; the share block reads it through its provider.
     */
    private boolean mIsKeyboardShow = false;
    /**
     * Role code: refreshViewByRoleStatus sets 4 for the owner, 2 for a manager and 0 otherwise,
     * and renderSeatButtonStatus raises 0 to 1 when the user is on a seat.
     */
    private int mUserFirstRole = 0;
    /**
     * Last base info from the process presenter; it feeds the topic block's group id and the
     * fallback room name.
     */
    private PartyBaseInfo mPartyBaseInfo;
    /**
     * Game id of the last comment-card game start; getCurrentGameId prefers the room mode's own
     * game id.
     */
    private long mCurrentGameId = 0L;
    /**
     * Latest value of the activity's room-mode LiveData, refreshed only while the view lifecycle
     * observes it.
     */
    private RoomModeBean mRoomModeBean;

    /**
     * Inflated once and kept, so blocks stay bound to the same views across a trip through the
     * float window.
     */
    private View mRootView;
    private MeetRoomProcessPresenter mProcessPresenter;
    private MeetRoomOperateMicPresenter mOperateMicPresenter;
    private MeetLockAndTopicViewModel mLockAndTopicViewModel;
    private RoomModeViewModel mRoomModeViewModel;
    private KeyboardChangeListener mKeyboardChangeListener;
    private PermissionReasonDialog mPermissionDialog;

    /**
     * One instance handed to both the room-name block and the bottom input block through their
     * providers, so a value posted by one reaches the other.
     */
    private final MutableLiveData<Integer> mChangeKeyboardSourceLiveData = new MutableLiveData<>();
    /**
     * Handed to the seat lock block through its provider.
     */
    private final MutableLiveData<Boolean> mSeatLockChangedLiveData = new MutableLiveData<>();

    private MeetHeadExtractInfoBlock mHeadExtractInfoBlock;
    private MeetChangedRoomAndGroupNameBlock mChangedRoomAndGroupNameBlock;
    private MeetTopicBlock mTopicBlock;
    private MeetSeatLockBlock mSeatLockBlock;
    private MeetShareBlock mShareBlock;
    private MeetBottomInputBlock mBottomInputBlock;
    private MeetBottomShareGroupBlock mBottomShareGroupBlock;
    private MeetBottomGameEntranceBlock mBottomGameEntranceBlock;
    private MeetAudienceBlock mAudienceBlock;
    private MeetCreateEnterHandleBlock mCreateEnterHandleBlock;
    private GameMeetCommentExpandBlock mCommentExpandBlock;
    /** The room's comment area; the comment component is not written yet, so it stays null. */
    private MeetCommentComponent mCommentComponent;

    /**
     * The arguments are the launch extras of MeetRoomActivityIntent (KEY_PARTY_ID, KEY_KEY_DATA,
     * KEY_REPORT_JSON, KEY_SOURCE, KEY_INVITE_USER_ID, ...).
     */
    public static MeetRoomFragment newInstance(Bundle arguments) {
        // onCreate reads every launch value from these arguments, not from the activity's intent,
        // so a room switched in onNewIntent gets its own values.
        MeetRoomFragment fragment = new MeetRoomFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made without arguments falls back to an empty bundle, so each field takes its
        // default: party 0, source 0, empty report json.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        mPartyId = arguments.getLong(MeetRoomActivityIntent.KEY_PARTY_ID, 0);
        // Read untyped and checked with instanceof, so a missing or differently typed extra leaves
        // mKeyBean null instead of throwing.
        Object keyBean = arguments.get(MeetRoomActivityIntent.KEY_KEY_DATA);
        mKeyBean = keyBean instanceof MatchRoomKeyBean ? (MatchRoomKeyBean) keyBean : null;
        String reportJson = arguments.getString(MeetRoomActivityIntent.KEY_REPORT_JSON);
        mReportJson = reportJson == null ? "" : reportJson;
        mSource = arguments.getInt(MeetRoomActivityIntent.KEY_SOURCE, 0);
        mInviteUserId = arguments.getLong(MeetRoomActivityIntent.KEY_INVITE_USER_ID, 0);
        // Activity-scoped: the source and create select type set here are seen by any code reading
        // MeetRoomViewModel from the same activity.
        MeetRoomViewModel meetRoomViewModel = new ViewModelProvider(requireActivity()).get(MeetRoomViewModel.class);
        meetRoomViewModel.setMSource(mSource);
        Object selectType = arguments.getSerializable(MeetRoomActivityIntent.KEY_CREATE_SELECT_TYPE);
        meetRoomViewModel.setMCreateRoomSelectType(selectType instanceof CreateRoomSelectType ? (CreateRoomSelectType) selectType : null);
        mCreateTimeMillis = System.currentTimeMillis();
        // EventBus throws when one subscriber registers twice, so the check keeps a repeated
        // onCreate on the same instance harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A room taken back from the mini float window keeps its view and blocks.
        if (mRootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mRootView = inflater.inflate(R.layout.fragment_meet_room, container, false);
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        // A kept root is first detached from its old parent, as a view can have only one parent.
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment taken back from the float window already has its view models, blocks and
        // presenters; returning here keeps them and skips a second party load.
        if (mProcessPresenter != null) {
            return;
        }
        // Fragment-scoped, so each room instance keeps its own lock, topic and audience-mode
        // state.
        mLockAndTopicViewModel = ViewModelProviders.of(this).get(MeetLockAndTopicViewModel.class);
        mLockAndTopicViewModel.setPartyId(mPartyId);
        // A null audience-mode value is stored as false.
        mLockAndTopicViewModel.getAudienceMode().observe(getViewLifecycleOwner(), audienceMode -> {
            mLockAndTopicViewModel.setAudienceModeData(audienceMode != null && audienceMode);
        });
        // Activity-scoped: the same RoomModeViewModel that MeetRoomStatusObtainHelper and the seat
        // add-friend extension read.
        mRoomModeViewModel = ViewModelProviders.of(requireActivity()).get(RoomModeViewModel.class);
        mRoomModeViewModel.getPartyModeUpdateLiveData().observe(getViewLifecycleOwner(), bean -> mRoomModeBean = bean);

        // Built before the blocks, so the comment expand block's provider returns this component
        // rather than null from the start.
        mCommentComponent = new MeetCommentComponent(mPartyId, String.valueOf(mSource), this, view);
        initBlocks(view);
        initCommentExpandBlock(view);
        initCreateEnterHandleBlock(view);
        initListener(view);

        // Reports keyboard show and hide, with the height, to onKeyBoardShow and onKeyBoardHide.
        mKeyboardChangeListener = new KeyboardChangeListener(requireActivity());
        mKeyboardChangeListener.setOnSoftKeyBoardChangeListener(this);

        // Presenters are made last, after the blocks and the comment component they report into.
        mProcessPresenter = new MeetRoomProcessPresenter(this);
        mOperateMicPresenter = new MeetRoomOperateMicPresenter(mPartyId, this);
        // First load of the room; the retry button repeats this same call.
        mProcessPresenter.initWithPartyId(mPartyId, false);
    }

    private void initListener(View view) {
        // Close opens the minimize-or-close menu; the mini button minimizes at once.
        view.findViewById(R.id.iftCloseParty).setOnClickListener(v -> onCloseParty());
        view.findViewById(R.id.iftMiniParty).setOnClickListener(v -> minimizeParty());
        // Retry hides the no-network panel that showNetError shows, then loads the party again.
        view.findViewById(R.id.tvRetry).setOnClickListener(v -> {
            view.findViewById(R.id.llNoNet).setVisibility(View.GONE);
            mProcessPresenter.initWithPartyId(mPartyId, false);
        });
    }

    private void initBlocks(View view) {
        // Each block gets an anonymous provider that reads this fragment's state on demand, so
        // values such as the role or topic are current at call time rather than at construction.
        mHeadExtractInfoBlock = new MeetHeadExtractInfoBlock(this, view, new MeetHeadExtractInfoBlock.IProvider() {
            @Override
            public long getPartyId() {
                return mPartyId;
            }

            @Override
            public void showTopicDialog() {
                MeetRoomFragment.this.showTopicDialog(-1);
            }

            @Override
            public boolean isRoomer() {
                return MeetRoomFragment.this.isRoomer();
            }

            @Override
            public void actionReport(@NonNull String actionType, int userType) {
                // Head and name blocks report on the page "room", the topic block on "topic".
                MeetRoomFragment.this.actionReport(actionType, userType, "room");
            }

            @Override
            public void showGroupListDialog(@Nullable ZYGroupModelPtlbuf.Group group) {
                // the owner's group list (bind a group to the room) is not written yet
            }

            @Override
            public void reportGroup() {
                // userType is 2 for the owner and 1 for anyone else, as in the close report of
                // exitRoom.
                MeetRoomFragment.this.actionReport("group", isRoomer() ? 2 : 1, "room");
            }

            @NonNull
            @Override
            public View getMiniView() {
                return view.findViewById(R.id.iftMiniParty);
            }
        });
        mChangedRoomAndGroupNameBlock = new MeetChangedRoomAndGroupNameBlock(this, view, new MeetChangedRoomAndGroupNameBlock.IProvider() {
            @Override
            public boolean isRoomer() {
                return MeetRoomFragment.this.isRoomer();
            }

            @Override
            public void reportGroup() {
                MeetRoomFragment.this.actionReport("group", isRoomer() ? 2 : 1, "room");
            }

            @Override
            public void actionReport(@NonNull String actionType, int userType) {
                MeetRoomFragment.this.actionReport(actionType, userType, "room");
            }

            @Override
            public void showGroupListDialog(@Nullable ZYGroupModelPtlbuf.Group group) {
                // the owner's group list (bind a group to the room) is not written yet
            }

            @NonNull
            @Override
            public MutableLiveData<Integer> changeKeyboardSourceLiveData() {
                return mChangeKeyboardSourceLiveData;
            }

            @Override
            public int getSource() {
                return mSource;
            }

            @Override
            public long getPartyId() {
                return mPartyId;
            }
        });
        mTopicBlock = new MeetTopicBlock(this, view, new MeetTopicBlock.IProvider() {
            @Override
            public long getPartyId() {
                return mPartyId;
            }

            @Override
            public long getGroupIdReport() {
                // 0 until the first base info arrives.
                return mPartyBaseInfo != null ? mPartyBaseInfo.getGroupId() : 0L;
            }

            @Override
            public void actionReport(@NonNull String actionType, int userType) {
                MeetRoomFragment.this.actionReport(actionType, userType, "topic");
            }

            @Override
            public void topicListDialogDismiss() {
                hideSoftKeyboard();
            }
        });
        mSeatLockBlock = new MeetSeatLockBlock(this, view, new MeetSeatLockBlock.IProvider() {
            @Override
            public long getPartyId() {
                return mPartyId;
            }

            @Override
            public boolean isRoomer() {
                return MeetRoomFragment.this.isRoomer();
            }

            @NonNull
            @Override
            public MutableLiveData<Boolean> onSeatLockChangedLiveData() {
                return mSeatLockChangedLiveData;
            }
        });
        mShareBlock = new MeetShareBlock(this, view, new MeetShareBlock.IProvider() {
            @Override
            public long getPartyId() {
                return mPartyId;
            }

            @Override
            public boolean isKeyboardShow() {
                return mIsKeyboardShow;
            }
        });
        mBottomInputBlock = new MeetBottomInputBlock(this, view, new MeetBottomInputBlock.IProvider() {
            @Override
            public boolean audienceMode() {
                return getAudienceMode();
            }

            @NonNull
            @Override
            public MutableLiveData<Integer> changeKeyboardSourceLiveData() {
                return mChangeKeyboardSourceLiveData;
            }

            @Override
            public long getPartyId() {
                return mPartyId;
            }
        });
        mBottomShareGroupBlock = new MeetBottomShareGroupBlock(this, view, new MeetBottomShareGroupBlock.IProvider() {
            @NonNull
            @Override
            public String getContent() {
                return getTopicContent();
            }

            @Override
            public boolean isLocked() {
                // Read from the lock view model each time the block asks.
                return mLockAndTopicViewModel.isLock();
            }

            @Override
            public long getPartyId() {
                return mPartyId;
            }

            @NonNull
            @Override
            public String getRoomTitle() {
                return getCurRoomName();
            }

            @Override
            public boolean audienceMode() {
                return getAudienceMode();
            }
        });
        mBottomGameEntranceBlock = new MeetBottomGameEntranceBlock(this, view, new MeetBottomGameEntranceBlock.IProvider() {
            @Override
            public boolean audienceMode() {
                return getAudienceMode();
            }

            @Override
            public long getPartyId() {
                return mPartyId;
            }

            @Override
            public int getUserRole() {
                // The computed role code described at mUserFirstRole.
                return mUserFirstRole;
            }

            @NonNull
            @Override
            public String getRoomTitle() {
                return getCurRoomName();
            }

            @NonNull
            @Override
            public String getContent() {
                return getTopicContent();
            }
        });
        mAudienceBlock = new MeetAudienceBlock(this, view, new MeetAudienceBlock.IProvider() {
            @Override
            public long getPartyId() {
                return mPartyId;
            }

            @Override
            public void showUserProfile(@Nullable User user) {
                // A null user opens nothing.
                if (user != null) {
                    showUserInfoDialog(user);
                }
            }

            @Override
            public boolean isRoomer() {
                return MeetRoomFragment.this.isRoomer();
            }
        });
    }

    private void initCreateEnterHandleBlock(View view) {
        mCreateEnterHandleBlock = new MeetCreateEnterHandleBlock(this, view, new MeetCreateEnterHandleBlock.IProvider() {
            @Override
            public void actionReport(@NonNull String actionType, int userType, @NonNull String page) {
                MeetRoomFragment.this.actionReport(actionType, userType, page);
            }

            @Override
            public long getPartyId() {
                return mPartyId;
            }

            @Override
            public void showShareRoomDialog() {
                // Share type 1 goes to the share block.
                showShareDialog(1);
            }

            @Override
            public void showUnBindGroupDialog(@NonNull String tip, @NonNull Runnable runnable) {
                // The unbind confirmation uses the two-argument dialog, which keeps only a confirm
                // action.
                showOperateSureDialog(tip, runnable);
            }

            @Override
            public void showTopicDialog(int forceStatus) {
                // forceStatus passes through; the head block's path passes -1.
                MeetRoomFragment.this.showTopicDialog(forceStatus);
            }
        });
    }

    private void initCommentExpandBlock(View view) {
        mCommentExpandBlock = new GameMeetCommentExpandBlock(this, this, view, new GameMeetCommentExpandBlock.IProvider() {
            @Nullable
            @Override
            public IPartyCommentComponent.IView getCommendComponent() {
                return mCommentComponent;
            }

            @Override
            public long getPartyId() {
                return mPartyId;
            }

            @Override
            public void sendComment(@NonNull String commentValue) {
                MeetRoomFragment.this.sendComment(commentValue);
            }

            @Override
            public void requestAddFriend(@Nullable PartyCommentBean partyCommentBean) {
                // Nothing is sent once releaseAllComponent has nulled the comment component.
                if (mCommentComponent != null) {
                    mCommentComponent.requestAddFriend(partyCommentBean);
                }
            }

            @Override
            public boolean isRoomOwner() {
                return isRoomer();
            }

            @Override
            public boolean audienceMode() {
                return getAudienceMode();
            }

            @Override
            public void onCommendDialogDismiss() {
                hideSoftKeyboard();
            }
        });
    }

    private String getTopicContent() {
        // Empty before the presenter exists, after it is released, or when it has no topic.
        return mProcessPresenter != null && mProcessPresenter.getTopic() != null ? mProcessPresenter.getTopic() : "";
    }

    private void showTopicDialog(int forceStatus) {
        if (mTopicBlock != null) {
            mTopicBlock.showTopicListDialog(forceStatus);
        }
    }

    private void actionReport(String actionType, int userType, String page) {
        // Every room click report carries the party id and the launch report json.
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_ACTION_CLICK",
                "partyId", mPartyId,
                "actionType", actionType,
                "userType", userType,
                "page", page,
                "reportJson", mReportJson);
    }

    // ---------------------------------------------------------------------------------------
    // what other classes call on the meet room
    // ---------------------------------------------------------------------------------------

    public boolean getAudienceMode() {
        // false until onViewCreated has made the view model.
        return mLockAndTopicViewModel != null && mLockAndTopicViewModel.getAudienceModeData();
    }

    public boolean isRoomer() {
        // false until the presenter exists and after release, so owner checks then treat the user
        // as a guest.
        return mProcessPresenter != null && mProcessPresenter.loginUserIsRoomOwner();
    }

    /** The game of the room's game mode, else the last game started from a comment card; 0 for none. */
    public long getCurrentGameId() {
        // Example: in game mode with game id 7 this returns 7 even if a comment card later started
        // game 9; outside game mode it returns 9.
        if (gameMode() && mRoomModeBean.getGameId() > 0) {
            return mRoomModeBean.getGameId();
        }
        return mCurrentGameId;
    }

    public LiveGameInfo getLiveGameInfo() {
        long gameId = getCurrentGameId();
        // 0 means no game, so callers get null rather than an info with id 0.
        if (gameId == 0L) {
            return null;
        }
        LiveGameInfo liveGameInfo = new LiveGameInfo();
        liveGameInfo.setGameId(gameId);
        return liveGameInfo;
    }

    public boolean gameMode() {
        return mRoomModeBean != null && mRoomModeBean.isGameMode();
    }

    public boolean screenShareMode() {
        // Compares the sub-mode value, unlike the isScreenSharingMore flag that the helper
        // functions read.
        return mRoomModeBean != null && mRoomModeBean.getSubPartyRoomMode() == RoomModeBean.Companion.getROOM_MODE_SCREEN_SHAERING();
    }

    /** Leaves the party and closes the room's activity. */
    public void exitRoom() {
        if (mProcessPresenter != null) {
            // The leave request goes out while the presenter still exists; releaseAllComponent
            // below nulls it.
            mProcessPresenter.requestLeaveParty(mPartyId, TAG);
        }
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_CLOSE_CLICK",
                "partyId", mPartyId,
                "duration", System.currentTimeMillis() - mCreateTimeMillis,
                "liveType", "meet",
                "userType", isRoomer() ? "2" : "1",
                true);
        // Release happens before finish, so polling stops without waiting for onDestroy.
        releaseAllComponent();
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void contentClickReport(String gameContent, long gameId, String elementTitle, String elementName) {
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_GAME_CONTENT_CLICK",
                "partyId", mPartyId, "gameId", gameId, "content", gameContent,
                "elementTitle", elementTitle, "elementName", elementName);
    }

    public void contentExposureReport(String gameContent, long gameId, String elementName) {
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_GAME_CONTENT_EXPOSURE",
                "partyId", mPartyId, "gameId", gameId, "content", gameContent,
                "elementName", elementName == null ? "" : elementName);
    }

    /** The record-permission reason dialog; its ok button opens the app's system settings. */
    public void showPermissionDialog(String title, String content, String cancelTitle, String okTitle) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Kept in a field so both listener callbacks dismiss the same dialog.
        mPermissionDialog = new PermissionReasonDialog(activity, title, content, cancelTitle, okTitle,
                new PermissionReasonDialog.OnCommonDialogListener() {
                    @Override
                    public void onClickCancel() {
                        mPermissionDialog.dismiss();
                    }

                    @Override
                    public void onClickOk() {
                        mPermissionDialog.dismiss();
                        // Opens this app's details page in system settings, where the user can
                        // grant the permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + ApplicationContext.getPackageName()));
                        startActivityForResult(intent, PERMISSION_REQUEST_RECORD);
                    }
                });
        mPermissionDialog.show();
    }

    public int getSource() {
        return mSource;
    }

    public String getReportJson() {
        return mReportJson;
    }

    public MatchRoomKeyBean getKeyBean() {
        return mKeyBean;
    }

    public long getInviteUserId() {
        return mInviteUserId;
    }

    /** In game mode the comment input opens the expanded comment dialog. */
    public void showExpandDialog() {
        if (mCommentExpandBlock != null) {
            mCommentExpandBlock.showCommendDetailDialog();
        }
    }

    public boolean gameEntranceisOpen() {
        return mBottomGameEntranceBlock != null && mBottomGameEntranceBlock.isDialogShowing();
    }

    public boolean groupShareIsOpen() {
        return mBottomShareGroupBlock != null && mBottomShareGroupBlock.isDialogShowing();
    }

    public void sendComment(String comment) {
        if (mBottomInputBlock != null) {
            mBottomInputBlock.sendComment(comment);
        }
    }

    public String getCurRoomName() {
        // The name block's name wins when it has one; otherwise base info's name, else empty.
        if (mChangedRoomAndGroupNameBlock != null && mChangedRoomAndGroupNameBlock.getCurRoomName() != null) {
            return mChangedRoomAndGroupNameBlock.getCurRoomName();
        }
        return mPartyBaseInfo != null && mPartyBaseInfo.getName() != null ? mPartyBaseInfo.getName() : "";
    }

    /** The room's comment list (the mini float window follows its comments). */
    public MeetCommentComponent getCommentComponent() {
        return mCommentComponent;
    }

    public boolean isEnable() {
        return mEnable;
    }

    /** false while the room lives in the mini float window without its activity. */
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    /** Stops the room's presenters (polling, RTC, EventBus) and its blocks' dialogs. */
    public void releaseAllComponent() {
        // Components and presenters are nulled after release, so a later call, such as onDestroy
        // after exitRoom, does not release them twice.
        if (mCommentComponent != null) {
            mCommentComponent.onLifeCycleDestroy();
            mCommentComponent = null;
        }
        if (mBottomGameEntranceBlock != null) {
            mBottomGameEntranceBlock.destroyDialog();
        }
        if (mBottomShareGroupBlock != null) {
            mBottomShareGroupBlock.stopCountDown();
        }
        if (mOperateMicPresenter != null) {
            mOperateMicPresenter.destroyView();
            mOperateMicPresenter = null;
        }
        if (mProcessPresenter != null) {
            // Main-data polling is stopped before the presenter's own destroy.
            mProcessPresenter.stopRequestPartyMainDataPolling();
            mProcessPresenter.onDestroy();
            mProcessPresenter = null;
        }
        if (mKeyboardChangeListener != null) {
            mKeyboardChangeListener.destroy();
            mKeyboardChangeListener = null;
        }
    }

    /** The close button: minimize or leave (the owner and guests alike). */
    @Override
    public void onCloseParty() {
        // While the input editor is open, close only folds the keyboard instead of opening the
        // menu.
        if (mBottomInputBlock != null && mBottomInputBlock.isEditorFrameVisible()) {
            mBottomInputBlock.hideAllKeyboard();
            return;
        }
        // The menu is anchored to the close button inside the root view, so it needs both an
        // activity and a view.
        if (getActivity() == null || mRootView == null) {
            return;
        }
        SelectMinimizeOrCloseDlg dlg = SelectMinimizeOrCloseDlg.Companion.newInstance(getActivity());
        dlg.setClickMinimize(d -> {
            d.dismiss();
            minimizeParty();
            return Unit.INSTANCE;
        });
        dlg.setClickClose(d -> {
            d.dismiss();
            exitRoom();
            return Unit.INSTANCE;
        });
        dlg.setClickCancel(d -> {
            d.dismiss();
            return Unit.INSTANCE;
        });
        // Shown as a drop-down under the close button.
        dlg.showAsDropDown(mRootView.findViewById(R.id.iftCloseParty));
    }

    /** Hands the room to the mini float window and closes the activity; the room goes on. */
    private void minimizeParty() {
        if (getActivity() == null) {
            return;
        }
        // The fragment moves to the float manager only when the window reports it opened; if the
        // activity is gone by then, nothing moves.
        MeetMiniFloatManager.getInstance().setOpenedCallback(() -> {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            MeetMiniFloatManager.getInstance().setMeetRoomFragment(MeetRoomFragment.this);
            // Disabled before finish, so the onDestroy that finishing brings leaves presenters and
            // polling running in the float window.
            setEnable(false);
            activity.finish();
        });
        // The owner flag is read now, while the presenter still exists.
        MeetMiniFloatManager.isRoomOwner = isRoomer();
        // The report topic comes from this room's fragment-scoped lock view model.
        MeetMiniFloatManager.getInstance().open(mPartyId, mKeyBean, mLockAndTopicViewModel.getReportTopic());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventKickOutUserFromParty(KickOutUserFromPartyMsgEvent event) {
        // Kick-outs from other parties are ignored.
        if (event == null || event.partyId != mPartyId) {
            return;
        }
        if (event.kickOutUserTips != null && !event.kickOutUserTips.isEmpty()) {
            ShowUtils.toast(event.kickOutUserTips);
        }
        if (MeetMiniFloatManager.getInstance().getFragment() == this) {
            // the float window releases the room and finishes its activity, if it still has one
            MeetMiniFloatManager.getInstance().close();
            return;
        }
        // The room is on screen here: release first, then close its activity.
        releaseAllComponent();
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the audience block receives permission results from this fragment.
        if (mAudienceBlock != null) {
            mAudienceBlock.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        // In the mini float window the room outlives the activity; MeetMiniFloatManager.close
        // releases it later.
        if (mEnable) {
            // Skipped while floating; minimizeParty sets mEnable false before the activity
            // finishes.
            releaseAllComponent();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    // ---------------------------------------------------------------------------------------
    // IMeetRoomProcessComponent.IView / IMeetRoomOperateMicComponent.IView
    // ---------------------------------------------------------------------------------------

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public Lifecycle getMyLifecycle() {
        return getLifecycle();
    }

    @Override
    public long getPartyId() {
        return mPartyId;
    }

    @Override
    public long getPartyOwnerId() {
        // 0 before the presenter exists or after release.
        return mProcessPresenter != null ? mProcessPresenter.getPartyOwnerId() : 0L;
    }

    @Override
    public int getUserFirstRole() {
        return mUserFirstRole;
    }

    @Override
    public void onPartyBaseInfo(PartyBaseInfo partyBaseInfo) {
        mPartyBaseInfo = partyBaseInfo;
        // A null audience mode in the base info keeps the current value; the owner flag is
        // refreshed on every base info.
        if (partyBaseInfo != null && partyBaseInfo.getAudienceMode() != null && mLockAndTopicViewModel != null) {
            mLockAndTopicViewModel.setAudienceModeData(partyBaseInfo.getAudienceMode());
        }
        if (mLockAndTopicViewModel != null) {
            mLockAndTopicViewModel.setRoomOwner(isRoomer());
        }
    }

    @Override
    public void refreshViewByRoleStatus() {
        // Example: the owner gets 4 even when also a manager, a manager 2, anyone else 0, which
        // renderSeatButtonStatus may raise to 1.
        mUserFirstRole = isRoomer() ? 4 : (mProcessPresenter != null && mProcessPresenter.loginUserIsManager() ? 2 : 0);
    }

    @Override
    public void updateRandomPartyInfo(ZYPartyModelPtlbuf.RandomPartyInfo randomPartyInfo) {
        if (mChangedRoomAndGroupNameBlock != null) {
            mChangedRoomAndGroupNameBlock.updateGroupInfoAndRoomName(randomPartyInfo);
        }
    }

    @Override
    public void startRelatedPolling(ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo response) {
        if (mProcessPresenter != null) {
            mProcessPresenter.startRequestPartyMainDataPolling();
        }
        if (mCommentComponent != null) {
            mCommentComponent.renderBaseInfo(response);
            mCommentComponent.startCommentsPolling();
        }
    }

    @Override
    public void stopAllPolling() {
        // Comment polling is not stopped here.
        if (mProcessPresenter != null) {
            mProcessPresenter.stopRequestPartyMainDataPolling();
        }
    }

    @Override
    public void resumeAllPolling() {
        if (mProcessPresenter != null) {
            mProcessPresenter.startRequestPartyMainDataPolling();
        }
    }

    @Override
    public void startGame(StartGameCommentCardScene startGameCommentCardScene) {
        // A card without a game id keeps the previous id.
        if (startGameCommentCardScene != null && startGameCommentCardScene.getGameId() != null) {
            mCurrentGameId = startGameCommentCardScene.getGameId();
        }
    }

    @Override
    public void shouldClosePartyRoom(boolean shouldClose) {
        // false does nothing.
        if (shouldClose) {
            exitRoom();
        }
    }

    @Override
    public void onPartyStatus(int status) {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/fragment/MeetRoomFragment");
        LogzTagUtils.d("party status " + status);
    }

    @Override
    public void showLoading() {
        if (mRootView != null) {
            mRootView.findViewById(R.id.view_live_slide_prepare_loading_root_view).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (mRootView != null) {
            mRootView.findViewById(R.id.view_live_slide_prepare_loading_root_view).setVisibility(View.GONE);
        }
    }

    @Override
    public void showNetError() {
        if (mRootView != null) {
            mRootView.findViewById(R.id.llNoNet).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showToast(String toast) {
        ShowUtils.toast(toast);
    }

    @Override
    public void closeReport() {
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_DURATION",
                "partyId", mPartyId,
                "duration", System.currentTimeMillis() - mCreateTimeMillis,
                "source", MeetRoomActivityIntent.getSource(mSource),
                "reportJson", mReportJson);
    }

    @Override
    public void renderSeatButtonStatus(boolean isOnSeat, boolean isWaiting, boolean isOpenMic) {
        // Raises only role 0 to 1; leaving the seat does not lower it, and managers and owners
        // keep 2 or 4.
        if (isOnSeat && mUserFirstRole == 0) {
            mUserFirstRole = 1;
        }
    }

    @Override
    public boolean isHostess() {
        return isRoomer();
    }

    @Override
    public boolean hasComments() {
        // false once the comment component has been released.
        return mCommentComponent != null && !mCommentComponent.getCommentInfo().isEmpty();
    }

    @Override
    public void onFeedbackRender(String clientFeedbackUrl) {
    }

    @Override
    public void dismissPendant() {
    }

    @Override
    public void onBanedOperate(boolean isBaned) {
    }

    @Override
    public boolean onCommentBtnClick() {
        return false;
    }

    @Override
    public void insertPartyRoomSettingComment(PartyCommentBean partyCommentBean) {
        if (mCommentComponent != null) {
            // Going through the meet component marks the comment as a meet-room comment and passes
            // it to the insert callbacks.
            mCommentComponent.onAddItemAndAutoRemoveAtFull(partyCommentBean);
        }
    }

    @Override
    public void showReportDialog(long partyId) {
    }

    @Override
    public void showOperateSureDialog(String rightText, Runnable rightAction, Runnable leftAction) {
        // The three-, five- and six-argument forms drop the left action, button texts and cancel
        // flag and show the same two-argument dialog.
        showOperateSureDialog(rightText, rightAction);
    }

    @Override
    public void showOperateSureDialog(String rightText, Runnable rightAction, Runnable leftAction, String btnText1, String btnText2) {
        showOperateSureDialog(rightText, rightAction);
    }

    @Override
    public void showOperateSureDialog(String rightText, Runnable rightAction, Runnable leftAction, String btnText1, String btnText2, boolean hideCancelButton) {
        showOperateSureDialog(rightText, rightAction);
    }

    @Override
    public void showPartyRoomSettingPage() {
    }

    @Override
    public void showShareDialog(int shareType) {
        if (mShareBlock != null) {
            mShareBlock.shareParty(shareType);
        }
    }

    @Override
    public void showOperateSureDialog(String tip, Runnable sureFuc) {
        // Shown with no title; only the confirm action is kept.
        showDialog(null, tip, sureFuc);
    }

    @Override
    public void onKeyBoardShow(int keyboardHeight) {
        // Stores the visibility, then passes the height to the input block.
        mIsKeyboardShow = true;
        if (mBottomInputBlock != null) {
            mBottomInputBlock.onKeyBoardShow(keyboardHeight);
        }
    }

    @Override
    public void onKeyBoardHide(int keyboardHeight) {
        mIsKeyboardShow = false;
        if (mBottomInputBlock != null) {
            mBottomInputBlock.onKeyBoardHide(keyboardHeight);
        }
    }
}
