/*
 * Shows a bottom-sheet card for one user in a voice party room. showUserInfoDialog stores the
 * target user, party id, root component and room source in fields and then shows the fragment.
 * showGroupSpaceUserInfoDialog first records a tag and group id, then does the same.
 * onCreateDialog reads those fields to inflate the layout, choose which action rows appear, and
 * start the presenter requests. The presenter is built with this fragment as its view, and its
 * answers come in through the IView callbacks, which fill in profile text, relation state, report
 * and ban icons, received gifts and a custom background. The fields must be set before show(),
 * because onCreateDialog uses whatever values they hold when it runs.
 */
package com.dorvinia.squeak.live.myroom.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.text.BidiFormatter;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.annotation.CheckDoubleClick;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.event.MeetRoomSeatAddFriendEvent;
import com.dorvinia.squeak.common.base.event.RoomUserInfoAddFriendReportEvent;
import com.dorvinia.squeak.common.base.event.RoomUserInfoChatReportEvent;
import com.dorvinia.squeak.common.base.manager.EmailVerityManager;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager;
import com.dorvinia.squeak.common.base.manager.user.FriendRelationManager;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.manager.wealth.WealthyLevelManager;
import com.dorvinia.squeak.common.base.pbhelper.AddFriendPBHelper;
import com.dorvinia.squeak.common.base.pbhelper.FriendRelationDataMap;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.DialogUtil;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.TagsUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;
import com.dorvinia.squeak.common.base.utils.database.dao.user.UserDao;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.popmenu.ItemMenuModel;
import com.dorvinia.squeak.common.base.utils.popmenu.ListPopupWindowExt;
import com.dorvinia.squeak.common.base.view.banner.NormalIndicator;
import com.dorvinia.squeak.common.base.view.banner.PageBean;
import com.dorvinia.squeak.common.base.viewmodel.ShowTags;
import com.dorvinia.squeak.common.base.views.ChatAccusationUserView;
import com.dorvinia.squeak.common.base.views.dialog.ReportMoreDialog;
import com.dorvinia.squeak.common.base.views.tag.TagFlowLayout;
import com.dorvinia.squeak.common.base.views.widgets.textsurface.utils.Utils;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.bean.RoomMicKickingEvent;
import com.dorvinia.squeak.live.common.base.RoomModeBean;
import com.dorvinia.squeak.live.common.manager.PartyCommonConfigManager;
import com.dorvinia.squeak.live.groupspace.components.IGroupSpaceProcessComponent;
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceMicTracker;
import com.dorvinia.squeak.live.meet.activity.MeetRoomActivity;
import com.dorvinia.squeak.live.meet.ext.MeetRoomStatusObtainHelper;
import com.dorvinia.squeak.live.party.adapter.UserReceivedGiftAdapter;
import com.dorvinia.squeak.live.party.adapter.UserReceivedGiftPagerAdapter;
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent;
import com.dorvinia.squeak.live.party.components.IPartyUserInfoComponent;
import com.dorvinia.squeak.live.party.fragment.PartyCloseWindowAdapter;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.bean.UserReceivedGift;
import com.dorvinia.squeak.live.party.models.bean.status.RoomType;
import com.dorvinia.squeak.live.party.presenters.PartyUserInfoPresenter;
import com.dorvinia.squeak.live.party.views.gift.GiftExtraInfoManager;
import com.dorvinia.squeak.live.party2.micSeat.viewmodel.MicSeatViewModel;
import com.dorvinia.squeak.live.partylist.util.MicOnLineUtils;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the presenter's view, as the click listener for every tappable view on the card, and
 * as the receiver of report-reason choices from ChatAccusationUserView through
 * onAccusationSelected.
 */
public class PartyUserInfoComponent extends BottomSheetDialogFragment implements IPartyUserInfoComponent.IView,  View.OnClickListener, ChatAccusationUserView.OnAccusationItemSelect {

    /**
     * Target user given to showUserInfoDialog. Its nickname and portrait feed chat and the mute
     * prompt, and the object itself is passed to the gift, ban and comment-area calls. It is null
     * until the first show call.
     */
    private User mUser;
    /**
     * Taken from mUser. A value of zero or less makes onCreateDialog skip every presenter request,
     * and a value of 0 also hides the kick-from-seat button.
     */
    private long mUserId;
    /**
     * Party id passed to the presenter's status, ban and kick calls and to the friend center
     * navigation.
     */
    private long mPartyId;
    private View clContent;
    private ImageView ivHeader;
    private TextView tvName;
    private TextView tvGotoUserCenter;
    private TextView iftGotoUserCenter;
    private TextView tvInfo;
    private TextView tvFollow;
    private TextView tvChat;
    private TextView iftChat;
    private TextView tvCountId;
    private ImageView ivBg;
    private View viewBg;
    private TextView enableAlphaIconFontTextView;
    /**
     * Built lazily in onCreateDialog and set back to null by onDestroy and onLifeCycleDestroy.
     * Most uses outside onCreateDialog check it for null first.
     */
    private IPartyUserInfoComponent.IPresenter mPartyUserInfoPresenter;
    /**
     * Behavior of the sheet container that holds the inflated layout. onStart expands it, and it
     * is moved to STATE_HIDDEN to close the card after a mute or when the comment-area dialog
     * opens.
     */
    private BottomSheetBehavior mBehavior;
    private NormalIndicator indicator;
    private View llAddFriend;
    private View flGotoUserCenter;
    private View llGotoUserCenter;
    private View llGift;
    private View flSendGift;
    private View llSendGift;
    /**
     * Extra report data supplied by the caller and forwarded unchanged to the user report request
     * and the comment-area dialog.
     */
    private String mReportExtra;
    /**
     * Room-level view used for the caller's role, toasts, progress, report, mute, gift and comment
     * dialogs.
     */
    private IPartyProcessComponent.IView mRootComponent;
    /**
     * Created anew on each showMenuPop call and null until the first one. The ban callbacks check
     * it before re-showing the popup, so they do nothing when no menu was ever opened.
     */
    private ListPopupWindowExt mListPopupWindowExt =  null;
    /**
     * Items backing the popup menu. The report item is always added first, so position 0 is
     * report; the mute item, when present, sits at position 1.
     */
    private List<ItemMenuModel> mItemMenuModels;
    /**
     * The one mute item, kept as a single object so onGetBanedStatusResult and
     * onOperateCommentBanSuccess can add and remove that same object from the list.
     */
    private ItemMenuModel mMuetItemMenuModel;
    private final String TAG = "usercard";
    private View flAddFriend;
    private View flChat;
    private View llChat;
    private IconFontTextView iftAddFriend;
    private ChatAccusationUserView mAccusationDialog;
    private ViewGroup mWealthView;
    /**
     * Count id last shown by onShowUserInfo, copied to the clipboard by the long press on
     * tvCountId. It starts empty until that callback runs.
     */
    private String mCountId = "";
    /**
     * The current user's record, read from UserDao when the fragment is constructed and refreshed
     * from UserManager in showUserInfoDialog. When it is null, the card uses the other-user
     * layout, the user-center button is disabled, and header and user-center taps open nothing.
     */
    private com.dorvinia.squeak.common.base.utils.database.db.User mine = UserDao.getInstance().getMineUserInfo();
    private View clReceiveGift;
    private ViewPager vpRecvGift;
    private TextView iftNoGift;
    private IconFontTextView iftGiftIcon;
    private ProgressBar pbLoading;
    /**
     * One GridView per page of at most six received gifts, rebuilt on each onShowReceivedGift
     * call.
     */
    private ArrayList<View> pageViews;
    /**
     * Tag row shown only for the meet-room source, filled from levelPlayTags.
     */
    private TagFlowLayout mTagLayout;
    private ConstraintLayout tagsAndGift;
    private ConstraintLayout mRootView;
    /**
     * Fragment tag set by the group space entry point. When empty, show() uses the default tag,
     * onShowUserInfo uses the two-argument tag rendering, and showAccusationMenu takes its no-tag
     * branch.
     */
    private String mTAG = "";
    private IconFontTextView iftvClose;
    private TextView iftGender;
    //是否是从群聊空间进入的
    private boolean mIsFromGroupSpace = false;
    //这个是群id
    private long mGroupId = 0;
    private IconFontTextView iftvReport;
    private IconFontTextView iftvReportAndBanned;
    //房间来源
    private int mComeFromRoom = 0;
    /**
     * Button that removes the target from a mic seat. It is visible only when every audience-mode
     * check in onCreateDialog passes.
     */
    private FrameLayout mRemoveAudienceLayout;
    /**
     * Host activity, used for the email verification check and the room status lookup when adding
     * a friend. It is cleared in onDestroy.
     */
    private FragmentActivity mActivity;
    //是不是上麦观众
    private boolean mAudienceMode;
    //是否为好友
    boolean mIsFriendRelation = false;
    //是否已上报
    private boolean mIsReport = false;
    /**
     * Helper that sends the remove-from-seat request when mvAudienceLayout is tapped.
     */
    private RoomMicOperation mRoomMicOperation = new RoomMicOperation();

    public static PartyUserInfoComponent newInstance() {
        return new PartyUserInfoComponent();
    }

    /**
     * 如果是在群聊空间内，则改变背景和其他色值
     */
    private void changeBackgroundAndColor(){
        // Runs last in onCreateDialog, because it touches most looked-up views. In group space
        // mode tvCountId becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (mIsFromGroupSpace){
            clContent.setBackground(ResUtil.getDrawable(R.drawable.live_groupspace_party_user_info_panel));
            tvName.setTextColor(Color.parseColor("#E6080B1A"));
            tvInfo.setTextColor(Color.parseColor("#4D080B1A"));
            tvCountId.setTextColor(ResUtil.getColor(R.color.color_000000));
            tvCountId.setVisibility(View.INVISIBLE);
            iftvClose.setBackgroundResource(R.drawable.bg_circle_f3f3f3);
            iftvClose.setTextColor(Color.parseColor("#4D080B1A"));
            iftvReport.setBackgroundResource(R.drawable.bg_circle_f3f3f3);
            iftvReport.setTextColor(Color.parseColor("#4D080B1A"));
            iftvReport.setText(ResUtil.getString(R.string.ic_感叹号_空心三角形));
            iftvReportAndBanned.setBackgroundResource(R.drawable.bg_circle_f3f3f3);
            iftvReportAndBanned.setTextColor(Color.parseColor("#4D080B1A"));
            enableAlphaIconFontTextView.setBackgroundResource(R.drawable.live_groupspace_usercard_f3f3f3_oval);
            enableAlphaIconFontTextView.setTextColor(Color.parseColor("#9908081A"));
            tvFollow.setTextColor(Color.parseColor("#9908081A"));

            iftChat.setBackgroundResource(R.drawable.live_groupspace_usercard_f3f3f3_oval);
            iftChat.setTextColor(Color.parseColor("#9908081A"));
            tvChat.setTextColor(Color.parseColor("#9908081A"));

            iftGotoUserCenter.setBackgroundResource(R.drawable.live_groupspace_usercard_f3f3f3_oval);
            iftGotoUserCenter.setTextColor(Color.parseColor("#9908081A"));
            tvGotoUserCenter.setTextColor(Color.parseColor("#9908081A"));
        }else {
            // Outside group space only the panel drawable changes; text colors stay as the layout
            // defines them.
            clContent.setBackground(ResUtil.getDrawable(R.drawable.bg_party_user_info_panel));
        }
    }

    private void hideTags() {
        mTagLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the report icons before the target's role is known. On the caller's own card both icons
     * are hidden. A caller whose first role is not 2, 3 or 4 gets the plain report icon at once.
     * Roles 2, 3 and 4 instead ask the presenter for the target's status with a true flag and
     * leave the icons as they are here. The method does nothing when mRootComponent is null.
     */
    private void initReportView() {
        if (mRootComponent != null) {
            if (ZySessionDbHelper.getSession() != null && mUserId == ZySessionDbHelper.getSession().getSessionUid()) {
                iftvReport.setVisibility(View.GONE);
                iftvReportAndBanned.setVisibility(View.GONE);
            } else {
                if (mRootComponent.getUserFirstRole() != 4 && mRootComponent.getUserFirstRole() != 3
                        && mRootComponent.getUserFirstRole() != 2) {
                    iftvReport.setVisibility(View.VISIBLE);
                    iftvReportAndBanned.setVisibility(View.GONE);
                } else {
                    // Uses the presenter, so this method must run after onCreateDialog has built
                    // it.
                    mPartyUserInfoPresenter.requestGetUserStatus(mPartyId, mUserId, true);
                }
                // Runs after the role branch so it overrides it. For the meet source (2) with a
                // role-4 caller and random-room kicking allowed, the plain report icon is shown
                // with a different glyph.
                if (mComeFromRoom == 2 && mRootComponent.getUserFirstRole() == 4
                        && PartyCommonConfigManager.INSTANCE.getAllowRandomRoomKickMember()) {
                    iftvReport.setVisibility(View.VISIBLE);
                    iftvReportAndBanned.setVisibility(View.GONE);
                    iftvReport.setText("\ue02a");
                }
            }
        }
    }

    /**
     * Builds the whole card from the fields set before show(). It finds the views and wires the
     * listeners, sets row visibility for self, friend list, youth mode, role 4 and the meet
     * source, starts the presenter requests, and applies the group space colors last.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.layout_party_my_room_user_info, null);
        dialog.setContentView(view);

        // Makes the sheet's own container transparent so that only the layout's panel drawable
        // forms the visible background.
        View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null && getContext() != null) {
            bottomSheet.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The inflated view's parent is the sheet container, so the behavior found here is the one
        // that onStart and the hide calls drive.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        clContent = view.findViewById(R.id.clContent);

        ivHeader = view.findViewById(R.id.ivHeader);
        ivHeader.setOnClickListener(this);
        tvName = view.findViewById(R.id.tvName);
        tvInfo = view.findViewById(R.id.tvInfo);
        tvGotoUserCenter = view.findViewById(R.id.tvGotoUserCenter);
        iftGotoUserCenter = view.findViewById(R.id.iftGotoUserCenter);

        ivBg = view.findViewById(R.id.ivBg);
        viewBg = view.findViewById(R.id.viewBg);

        tvCountId = view.findViewById(R.id.tvCountId);
        iftvReport = view.findViewById(R.id.iftvReport);
        iftvReportAndBanned = view.findViewById(R.id.iftvReportAndBanned);

        iftvClose = view.findViewById(R.id.iftvClose);
        mWealthView = view.findViewById(R.id.flWealthLevel);
        flGotoUserCenter = view.findViewById(R.id.flGotoUserCenter);
        llGotoUserCenter = view.findViewById(R.id.llGotoUserCenter);
        mRemoveAudienceLayout = view.findViewById(R.id.mvAudienceLayout);

        mTagLayout = view.findViewById(R.id.userInfoTags);
        tagsAndGift = view.findViewById(R.id.tagsAndGift);
        mRootView = view.findViewById(R.id.rootView);

        // Searches only inside flGotoUserCenter. The layout reuses ids across rows; for example,
        // iftAddFriend below is found by the enableAlphaIconFontTextView id within flAddFriend.
        IconFontTextView iftGotoUserCenterView = flGotoUserCenter.findViewById(R.id.iftGotoUserCenter);
        View tvGotoUserCenterView = flGotoUserCenter.findViewById(R.id.tvGotoUserCenter);
        // Enabled only when mine exists, the target is someone else, the root component exists,
        // and either the caller's first role is not 4 or the source is the meet room (2). Every
        // other case dims the label to 20% alpha. The same rule guards the llGotoUserCenter click.
        if (mine != null && mUserId != mine.id && (mRootComponent != null && (mRootComponent.getUserFirstRole() != 4 || mComeFromRoom == 2))) {
            iftGotoUserCenterView.setEnabled(true);
            tvGotoUserCenterView.setAlpha(1f);
        } else {
            iftGotoUserCenterView.setEnabled(false);
            tvGotoUserCenterView.setAlpha(0.2f);
        }
        flSendGift = view.findViewById(R.id.flSendGift);
        llSendGift = view.findViewById(R.id.llSendGift);
        flChat = view.findViewById(R.id.flChat);
        llChat = view.findViewById(R.id.llChat);
        llGift = view.findViewById(R.id.llGift);
        llChat.setOnClickListener(this);
        tvFollow = view.findViewById(R.id.tvFollow);
        tvChat = view.findViewById(R.id.tvChat);
        iftChat = view.findViewById(R.id.iftChat);
        enableAlphaIconFontTextView = view.findViewById(R.id.enableAlphaIconFontTextView);

        clReceiveGift = view.findViewById(R.id.clReceiveGift);
        vpRecvGift = view.findViewById(R.id.vpShowGift);
        indicator = view.findViewById(R.id.indicator);
        pbLoading = view.findViewById(R.id.pbLoading);
        iftNoGift = view.findViewById(R.id.iftNoGift);
        iftGiftIcon = view.findViewById(R.id.iftGiftIcon);
        // The spinner shows and the pager stays INVISIBLE until onShowReceivedGift or
        // onShowReceivedGiftFail swaps them.
        pbLoading.setVisibility(View.VISIBLE);
        vpRecvGift.setVisibility(View.INVISIBLE);

        flAddFriend = view.findViewById(R.id.flAddFriend);
        llAddFriend = view.findViewById(R.id.llAddFriend);
        // Scoped to flAddFriend, so this is the add-friend icon and not the
        // enableAlphaIconFontTextView found earlier from the root view.
        iftAddFriend = flAddFriend.findViewById(R.id.enableAlphaIconFontTextView);
        llAddFriend.setOnClickListener(this);
        llGift.setOnClickListener(this);
        iftvReport.setOnClickListener(this);
        iftvClose.setOnClickListener(this);
        llGotoUserCenter.setOnClickListener(this);
        llSendGift.setOnClickListener(this);
        clContent.setOnClickListener(this);
        viewBg.setOnClickListener(this);
        mRemoveAudienceLayout.setOnClickListener(this::onClick);
        view.findViewById(R.id.llSendGift).setOnClickListener(this);
        iftvReportAndBanned.setOnClickListener(this);
        // On the caller's own card, the friend, chat, profile and send-gift rows are hidden, and
        // the llGift row is shown unless youth mode is on. For another user, the add-friend row
        // follows the cached friend list until onShowRelations updates it, the profile row shows,
        // llGift is hidden, and send-gift is hidden in youth mode.
        if (mine != null && mUserId == mine.id) {
            flAddFriend.setVisibility(View.GONE);
            flChat.setVisibility(View.GONE);
            flGotoUserCenter.setVisibility(View.GONE);
            flSendGift.setVisibility(View.GONE);

            if (YouthModeSceneManager.getInstance().isOpenYouthMode()) {
                llGift.setVisibility(View.GONE);
            } else {
                llGift.setVisibility(View.VISIBLE);
            }
        } else {
            if (FriendRelationManager.getInstance().isFriendListUser(mUserId)) {
                flAddFriend.setVisibility(View.GONE);
            } else {
                flAddFriend.setVisibility(View.VISIBLE);
            }
            flGotoUserCenter.setVisibility(View.VISIBLE);
            llGift.setVisibility(View.GONE);

            if (YouthModeSceneManager.getInstance().isOpenYouthMode()) {
                flSendGift.setVisibility(View.GONE);
            } else {
                flSendGift.setVisibility(View.VISIBLE);
            }
        }

        // A caller with first role 4 loses the chat and profile rows outside the meet source.
        // renderAllowChattedByFans checks the same condition, so a later callback cannot show chat
        // again.
        if ((mRootComponent != null && mRootComponent.getUserFirstRole() == 4)) {
            if (mComeFromRoom != 2){
                flChat.setVisibility(View.GONE);
                flGotoUserCenter.setVisibility(View.GONE);
            }
        }

        // Copies mCountId as plain text labelled with the app name. It returns false, so the long
        // press is reported as not consumed.
        tvCountId.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) ApplicationContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    ClipData clip = ClipData.newPlainText(getResources().getString(R.string.app_name), mCountId);
                    clipboard.setPrimaryClip(clip);
                    ShowUtils.toast(ResUtil.getString(R.string.has_copy_chat_content));
                }
                return false;
            }
        });

        // Kept if it survived an earlier show of this fragment instance. Otherwise it is created
        // with the current mPartyId and this view.
        if (mPartyUserInfoPresenter == null) {
            mPartyUserInfoPresenter = new PartyUserInfoPresenter(mPartyId, this);
        }

        // All four requests, plus the background request, are skipped for an id of zero or less.
        // The spinner then stays up and the name and info texts stay empty.
        if (mUserId > 0) {
            mPartyUserInfoPresenter.requestUserInfo(mUserId);
            mPartyUserInfoPresenter.requestUsersRelations(mUserId, false);
            mPartyUserInfoPresenter.requestReceivedGift(mUserId);
            mPartyUserInfoPresenter.requestEnableFansChatUserSetting(mUserId);
            requestCustomBg();
        }

        iftGender = view.findViewById(R.id.iftvGender);
        // Called after the presenter exists, because the role 2, 3 and 4 branch sends a request
        // through it.
        initReportView();

        // The menu is rebuilt on each onCreateDialog. Only the report item is added here; the mute
        // item is created but is added only by onGetBanedStatusResult when the target is not
        // banned.
        mItemMenuModels = new ArrayList<>();
        mMuetItemMenuModel = new ItemMenuModel(R.id.key_party_userinfo_mute, "\ue940", ResUtil.getString(R.string.live_party_block));
        mItemMenuModels.add(new ItemMenuModel(R.id.key_party_userinfo_report, "\ue926", ResUtil.getString(R.string.live_layout_party_introduce_report)));

        //从meet进来不展示收到的礼物
        if (mComeFromRoom == 2) {
            // Besides the received-gift panel, the meet source also drops both gift buttons and
            // the wealth level row.
            clReceiveGift.setVisibility(View.GONE);
            flSendGift.setVisibility(View.GONE);
            llGift.setVisibility(View.GONE);
            mWealthView.setVisibility(View.GONE);
        }

        // Kick-from-seat is offered only when the top activity is a live MeetRoomActivity whose
        // fragment reports audience mode, the target is not the session user, both ids are
        // non-zero, and MicOnLineUtils lists the target as on a mic. Every other path hides the
        // button.
        if (mComeFromRoom == 2) {
            Activity activity = ActivityTaskManager.getInstance().getTopActivity();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                if (activity instanceof MeetRoomActivity) {
                    MeetRoomActivity meetRoomActivity = (MeetRoomActivity) activity;
                    //是否为上麦观众
                    mAudienceMode = meetRoomActivity.mMeetRoomFragment.getAudienceMode();
                    if (mAudienceMode) {
                        //自己上麦 不能将自己请下麦
                        if (ZySessionDbHelper.getSession().getSessionUid() == mUserId) {
                            mRemoveAudienceLayout.setVisibility(View.GONE);
                        } else if (mUserId == 0 || mPartyId == 0) {
                            //是否展示踢下麦
                            mRemoveAudienceLayout.setVisibility(View.GONE);
                        } else {
                            //判断被踢人是否在麦上 否则不展示
                            if (MicOnLineUtils.INSTANCE.contains(mUserId)) {
                                mRemoveAudienceLayout.setVisibility(View.VISIBLE);
                            } else {
                                mRemoveAudienceLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        mRemoveAudienceLayout.setVisibility(View.GONE);
                    }
                } else {
                    mRemoveAudienceLayout.setVisibility(View.GONE);
                }
            } else {
                mRemoveAudienceLayout.setVisibility(View.GONE);
            }

        } else {
            mRemoveAudienceLayout.setVisibility(View.GONE);
        }
        // Applied last so the group space colors replace the defaults set while the views were
        // wired.
        changeBackgroundAndColor();
        return dialog;
    }

    /**
     * Chooses the report flow. Outside the meet source it opens ChatAccusationUserView, whose
     * choice comes back through onAccusationSelected. In the meet source, a ReportMoreDialog with
     * kick and report choices appears only when random-room kicking is allowed and the caller's
     * role qualifies: 2 or 4 when mTAG is set, 4 alone when it is empty. Every other meet case
     * goes straight to the root component's report dialog.
     */
    private void showAccusationMenu() {
        if (getActivity() != null) {
            if (mComeFromRoom == 2) {
                if (!TextUtils.isNullOrEmpty(mTAG)) {
                    if ((mRootComponent.getUserFirstRole() == 4 || mRootComponent.getUserFirstRole() == 2)
                            && PartyCommonConfigManager.INSTANCE.getAllowRandomRoomKickMember()) {
                        // Group space variant: kick goes to the root component when it is a group
                        // space view, and the kick click is tracked in either case.
                        DialogUtil.safeShowDialog(getActivity(), new ReportMoreDialog(getActivity(), new ReportMoreDialog.ReportAction() {

                            @Override
                            public boolean onClickKickOut() {
                                // When offline it shows a toast and returns false without sending
                                // anything.
                                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                                    return false;
                                }

                                if (mRootComponent != null && mRootComponent instanceof IGroupSpaceProcessComponent.IGroupSpaceView) {
                                    ((IGroupSpaceProcessComponent.IGroupSpaceView) mRootComponent).onClickKickOut(mPartyId, mUserId);
                                }

                                GroupSpaceMicTracker.INSTANCE.clickUserInfoKickOut(mUserId);
                                return true;
                            }

                            @Override
                            public void onClickReport() {
                                mRootComponent.showReportDialog(mUserId);
                            }
                        }));
                        // The exposure event is recorded once the dialog has been handed to
                        // safeShowDialog.
                        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_ROOM_KICKOUT_EXPOSURE");
                    } else {
                        //身份不满足展示关于举报的弹窗
                        mRootComponent.showReportDialog(mUserId);
                    }
                } else {
                    //展示踢下麦和身份权限
                    if ((mRootComponent.getUserFirstRole() == 4)
                            && PartyCommonConfigManager.INSTANCE.getAllowRandomRoomKickMember()) {
                        // No-tag variant: kick goes through the presenter's kicking request rather
                        // than through the root component.
                        DialogUtil.safeShowDialog(getActivity(), new ReportMoreDialog(getActivity(), new ReportMoreDialog.ReportAction() {

                            @Override
                            public boolean onClickKickOut() {
                                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                                    return false;
                                }

                                ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_ROOM_KICKOUT_CLICK");

                                if (mPartyUserInfoPresenter != null) {
                                    mPartyUserInfoPresenter.sendITRequestKickingMember(mPartyId, mUserId);
                                }
                                return true;
                            }

                            @Override
                            public void onClickReport() {
                                mRootComponent.showReportDialog(mUserId);
                            }
                        }));
                        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_ROOM_KICKOUT_EXPOSURE");
                    } else {
                        //展示直接去举报页面
                        mRootComponent.showReportDialog(mUserId);
                    }
                }
            } else {
                // A new accusation dialog is created each time, and this fragment is its selection
                // listener.
                mAccusationDialog = new ChatAccusationUserView(getActivity(), R.style.AssusationDialog);
                mAccusationDialog.setOnAccusationItemSelect(this);
                mAccusationDialog.show();
            }
        }
    }

    /**
     * Builds a fresh popup anchored to the report-and-ban icon from the current mItemMenuModels.
     * It then sends a status request with a false flag and shows the popup at once.
     * onGetBanedStatusResult edits the same list and re-shows the popup if it is still open.
     */
    private void showMenuPop() {

        PartyCloseWindowAdapter adapter = new PartyCloseWindowAdapter(mItemMenuModels);
        mListPopupWindowExt = new ListPopupWindowExt(getContext())
                .withAdapter(adapter)
                .withAnchorView(iftvReportAndBanned)
                .withDropDownGravity(Gravity.END)
                .withBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shape_bg_party_close_window))
                .withPadding(0, (int) Utils.dpToPx(8), (int) Utils.dpToPx(30), (int) Utils.dpToPx(8))
                .withSelector(getResources().getDrawable(R.drawable.ripple_background_white))
                .withOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions follow the list order: 0 is report, and 1 is mute, which
                        // exists only after the mute item has been added.
                        switch (position) {
                            case 0:
                                showAccusationMenu();
                                break;
                            case 1:
                                // The mute is sent only after the confirm dialog, and only for
                                // caller roles 2, 3 or 4. The progress dialog opened here is
                                // closed by onOperateCommentBanSuccess or
                                // onOperateCommentBanFailed.
                                mRootComponent.showOperateSureMuteDialog(ResUtil.getString(R.string.tips_block_title, mUser.getNickname()), new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mRootComponent.getUserFirstRole() == 4
                                                || mRootComponent.getUserFirstRole() == 3
                                                || mRootComponent.getUserFirstRole() == 2) {
                                            mRootComponent.showProgressDialog();
                                            if (mPartyUserInfoPresenter != null) {
                                                mPartyUserInfoPresenter.banned(mPartyId, mUser, true);
                                            }
                                            mListPopupWindowExt.dismiss();
                                        }
                                    }
                                }, ResUtil.getString(R.string.live_party_on_seat_operation_component_cancel), ResUtil.getString(R.string.block));
                                break;
                            default:
                                break;
                        }
                        //监测点击事件埋点
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                });
        // The status request goes out before the popup is shown, using the same party and target
        // ids as the mute.
        if (mPartyUserInfoPresenter != null) {
            mPartyUserInfoPresenter.requestGetUserStatus(mPartyId, mUserId, false);
        }
        mListPopupWindowExt.show();
    }

    @Override
    public IBasePresenter getPresenter() {
        return mPartyUserInfoPresenter;
    }

    @Override
    public void onAccusationSelected(int reportType, String content, String textType, String roomId) {
        if (mListPopupWindowExt != null && mListPopupWindowExt.isShowing()) {
            mListPopupWindowExt.dismiss();
        }

        if (mPartyUserInfoPresenter != null) {
            mPartyUserInfoPresenter.requestReportUser(mUserId, content, textType, mReportExtra);
        }
    }

    @Override
    public void onOperateCommentBanSuccess(User user, boolean isBaned) {
        if (mListPopupWindowExt != null) {
            mItemMenuModels.remove(mMuetItemMenuModel);
            if (mListPopupWindowExt.isShowing()) {
                mListPopupWindowExt.show();
            }
        }
        if (mRootComponent.getUserFirstRole() == 4
                || mRootComponent.getUserFirstRole() == 3
                || mRootComponent.getUserFirstRole() == 2) {
            mRootComponent.onBanedOperate(isBaned);
        }
        mRootComponent.hideProgressDialog();
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_SETNOSPEAK_RESULT",
                "partyId", mPartyId,
                "targetId", user.getUserId(),
                "result", "1",
                "errorType", "",
                "userType", "4");
        // Closes the card by hiding the sheet through its behavior rather than calling dismiss().
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        onShowToast(ResUtil.getString(R.string.mute_success));
    }

    @Override
    public void onOperateCommentBanFailed(long userId, String errorMessage) {
        mRootComponent.hideProgressDialog();
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_SETNOSPEAK_RESULT",
                "partyId", mPartyId,
                "targetId", userId,
                "result", "0",
                "errorType", errorMessage,
                "userType", "4");
        onShowToast(ResUtil.getString(R.string.mute_failed));
    }

    @Override
    public void onAccusationSuccess() {
        if (mAccusationDialog != null && mAccusationDialog.isShowing()) {
            mAccusationDialog.dismiss();
        }
        ShowUtils.toast(ResUtil.getString(R.string.accusation_user_success));
    }

    @Override
    public void onGetBanedStatusResult(boolean isBaned) {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/components/PartyUserInfoComponent");
        LogzTagUtils.d("onGetBanedStatusResult:" + isBaned);
        if (!isBaned) {
            if (!mItemMenuModels.contains(mMuetItemMenuModel)) {
                mItemMenuModels.add(mMuetItemMenuModel);
            }
        } else {
            mItemMenuModels.remove(mMuetItemMenuModel);
        }

        if (mListPopupWindowExt != null && mListPopupWindowExt.isShowing()) {
            mListPopupWindowExt.show();
        }
    }

    @Override
    public void onAddFriendSuccess() {
        tvFollow.setText(ResUtil.getString(R.string.live_view_popup_user_info_followed));
        iftAddFriend.setEnabled(false);
        EventBus.getDefault().post(new MeetRoomSeatAddFriendEvent(mUserId, false, true));
        if (mRootComponent.getPartyOwnerId() == mUserId) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/components/PartyUserInfoComponent");
            LogzTagUtils.d("关注房主成功");
            AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(),
                    "af_add_to_wishlist",
                    null);
        }

        flAddFriend.setVisibility(View.GONE);
        if (mPartyUserInfoPresenter != null) {
            mPartyUserInfoPresenter.requestUsersRelations(mUserId, true);
        }
    }

    @Override
    public void onGetUserInfoBgRes(String bgRes) {
        if (!TextUtils.isNullOrEmpty(bgRes) && getContext() != null) {
            Glide.with(getContext().getApplicationContext())
                    .asBitmap()
                    .load(bgRes)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            renderCustomBg(bitmap);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }
    }

    /**
     * Shows the bitmap on ivBg and removes the panel drawable so it does not cover the image, then
     * waits for layout to align them.
     */
    private void renderCustomBg(Bitmap bgBitmap) {
        if (ivBg != null) {
            ivBg.setBackground(new BitmapDrawable(bgBitmap));
            ivBg.setVisibility(View.VISIBLE);
            if (clContent != null) {
                clContent.setBackground(null);
            }
            renderHeight();
        }
    }

    /**
     * Waits for a layout pass where both views have height and the content is no taller than the
     * image. It then moves the image down by whatever exceeds the content height plus 72dp.
     * Example at density 3, where 72dp is 216px: a 900px image with 500px content gives a diff of
     * 184, so the image shifts 184px and viewBg appears; with 700px content the diff is -16 and
     * nothing moves. The listener is removed only when that condition is met.
     */
    private void renderHeight() {
        ivBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (clContent.getHeight() != 0 && ivBg.getHeight() != 0 && clContent.getHeight() <= ivBg.getHeight()) {
                    int diff = ivBg.getHeight() - clContent.getHeight() - ViewUtils.dipToPx(72f);
                    if (diff > 0) {
                        ivBg.setTranslationY(diff);
                        viewBg.setVisibility(View.VISIBLE);
                    }
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/components/PartyUserInfoComponent$7");
                    LogzTagUtils.d("PartyUserInfoComponent renderHeight diff = " + diff);
                    ivBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Asks for a custom background only outside the meet source, and only when both the presenter
     * and a positive user id exist.
     */
    private void requestCustomBg() {
        if (mPartyUserInfoPresenter != null && mUserId > 0 && mComeFromRoom != 2) {
            mPartyUserInfoPresenter.requestUserInfoBgRes(mUserId);
        }
    }

    @Override
    public void onShowUserInfo(String portrait, String nickName, String roleDescStr, String followCountStr, String countId, String bgResUrl, String levelPlayTags) {
        // The live value may be null before any polling has arrived; the null check covers that.
        ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling responseSeatInfoPolling = MicSeatViewModel.INSTANCE.getMSeatPollingData().getValue();
        if (responseSeatInfoPolling != null && responseSeatInfoPolling.getSeatsCount() != 0) {
            for (int i = 0; i < responseSeatInfoPolling.getSeatsCount(); i++) {
                ZYPartyModelPtlbuf.PartySeat partySeat = responseSeatInfoPolling.getSeats(i);
                if (partySeat != null && partySeat.getUserId() == mUserId) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/components/PartyUserInfoComponent");
                    LogzTagUtils.d("PartyUserInfoComponent 先命中了坐席图片");
                    LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl((partySeat.getUserInfo() != null ? partySeat.getUserInfo().getPortrait() : ""), 200, 200), ivHeader, ImageOptionsModel.mCircleImageOptions);
                    break;
                }
            }
        }
        if (!TextUtils.isNullOrEmpty(portrait)) {
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl((portrait), 600, 600), ivHeader, ImageOptionsModel.mCircleImageOptions);
        }
        if (mComeFromRoom != 2) {
            WealthyLevelManager.INSTANCE.renderWealthUI(mWealthView, mUserId);
            mTagLayout.setVisibility(View.GONE);
        } else {
            clReceiveGift.setVisibility(View.GONE);
            if (!TextUtils.isNullOrEmpty(levelPlayTags)) {
                ShowTags tags = new ShowTags();
                tags.setFromType(ShowTags.FROMTYPE.USERINFO);
                tags.setListener(new ShowTags.ILoadDataListener() {
                    @Override
                    public void onLoadSuccessSize(int size) {
                    }
                });
                // With a group space tag, the three-argument overload is called with true;
                // otherwise the two-argument form is used.
                if (TextUtils.isNullOrEmpty(mTAG)) {
                    tags.showUserInfoTags(mTagLayout, levelPlayTags);
                } else {
                    tags.showUserInfoTags(mTagLayout, levelPlayTags, true);
                }
            } else {
                hideTags();
            }

            // mIsReport is reset by showGroupSpaceUserInfoDialog, so the group space entry event
            // fires once per opening even if this callback runs again. The plain meet-room event
            // fires on every call.
            if (mIsFromGroupSpace) {
                if (!mIsReport) {
                    GroupSpaceMicTracker.INSTANCE.postEntryWhenUserInfoCard(mGroupId, mUserId, mPartyId, TagsUtils.INSTANCE.getTagsDataSize(levelPlayTags));
                    mIsReport = true;
                }
            } else {
                ZYUmsAgentUtil.onEvent("ViewScreen",
                        "$title", "语音房页-用户资料卡片",
                        "page_type", "party",
                        "page_business_id", mUserId,
                        "page_content", mPartyId,
                        "business_num", TagsUtils.INSTANCE.getTagsDataSize(levelPlayTags)
                );
            }

        }

        tvName.setText(nickName);
        tvInfo.setText(roleDescStr);

        // unicodeWrap isolates the localized label's text direction, so in a right-to-left locale
        // the appended id keeps its place.
        BidiFormatter bidiFormatter = BidiFormatter.getInstance();
        // Kept for the long-press copy, which copies only the id without the label.
        mCountId = countId;
        tvCountId.setText(String.format("%s%s", bidiFormatter.unicodeWrap(getString(R.string.live_party_user_info_component_squeak)), countId));
    }

    @Override
    public void onShowRelations(boolean isFriendRelation, boolean isFollow) {
        if (ZySessionDbHelper.getSession() != null && (mUserId == ZySessionDbHelper.getSession().getSessionUid())) {
            flAddFriend.setVisibility(View.GONE);
        } else {
            mIsFriendRelation = isFriendRelation;
            if (isFriendRelation && isFollow) {
                flAddFriend.setVisibility(View.GONE);
            } else if (!isFollow) {
                flAddFriend.setVisibility(View.VISIBLE);
                iftAddFriend.setText(R.string.ic_add_friend);
                tvFollow.setText(R.string.添加好友);
                iftAddFriend.setEnabled(true);
            } else {
                flAddFriend.setVisibility(View.GONE);
                iftAddFriend.setEnabled(false);
            }
        }
    }

    @Override
    public void onShowUserRole(int role) {
        if (role == 4 || mComeFromRoom == 2) {
            iftvReport.setVisibility(View.VISIBLE);
            iftvReportAndBanned.setVisibility(View.GONE);
            return;
        }
        if (mRootComponent.getUserFirstRole() == 4 && role == 3) {
            iftvReport.setVisibility(View.VISIBLE);
            iftvReportAndBanned.setVisibility(View.GONE);
        } else if (mRootComponent.getUserFirstRole() > role) {
            //禁言处理
            iftvReportAndBanned.setVisibility(View.VISIBLE);
            iftvReport.setVisibility(View.GONE);
        } else {
            iftvReport.setVisibility(View.VISIBLE);
            iftvReportAndBanned.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowReceivedGift(ArrayList<UserReceivedGift> userReceivedGiftList) {
        pbLoading.setVisibility(View.GONE);
        if (userReceivedGiftList == null || userReceivedGiftList.size() == 0) {
            iftNoGift.setVisibility(View.VISIBLE);
            iftGiftIcon.setVisibility(View.VISIBLE);
        } else {
            vpRecvGift.setVisibility(View.VISIBLE);
            if (userReceivedGiftList.size() <= 6) {
                indicator.setVisibility(View.GONE);
            }

            int row = 6;

            pageViews = new ArrayList<>();
            // When the fragment has no context, the spinner is already hidden and the pager is
            // visible, but no pages are built.
            if (getContext() == null) {
                return;
            }
            int inTotal = 0, i = 0;
            while (inTotal < userReceivedGiftList.size()) {
                // end is capped at the list size, so the last page holds only the remaining items,
                // and the loop stops when inTotal reaches the size.
                int end = Math.min((i + 1) * row, userReceivedGiftList.size());

                // subList returns a view backed by the incoming list, not a copy, so each page
                // adapter reads from that list.
                List<UserReceivedGift> userReceivedGifts = userReceivedGiftList.subList(row * i, end);

                GridView gridView = (GridView) View.inflate(getContext(), R.layout.view_user_received_gift, null);
                gridView.setAdapter(new UserReceivedGiftAdapter(getContext(), userReceivedGifts));
                pageViews.add(gridView);

                inTotal = end;
                i++;
            }


            UserReceivedGiftPagerAdapter userReceivedGiftPagerAdapter = new UserReceivedGiftPagerAdapter(pageViews);
            vpRecvGift.setAdapter(userReceivedGiftPagerAdapter);
            PageBean bean = new PageBean.Builder<View>()
                    .setDataObjects(pageViews)
                    .setIndicator(indicator)
                    .builder();
            indicator.addPagerData(bean, vpRecvGift);
        }
    }

    @Override
    public void onShowReceivedGiftFail() {
        pbLoading.setVisibility(View.GONE);
        iftNoGift.setText(R.string.received_gift_fail_to_load);
        iftGiftIcon.setVisibility(View.GONE);
        iftNoGift.setVisibility(View.VISIBLE);
    }

    @Override
    public void renderAllowChattedByFans(boolean isAllowChattedByFans) {
        if (mine != null && mUserId == mine.id) {
            return;
        }

        if (mRootComponent != null && mRootComponent.getUserFirstRole() == 4 && mComeFromRoom != 2) {
            return;
        }

        if (isAllowChattedByFans) {
            flChat.setVisibility(View.VISIBLE);
        } else {
            flChat.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowToast(String msg) {
        if (mRootComponent != null) {
            mRootComponent.showToast(msg);
        }

    }

    @Override
    public void onStartPlayVoice() {

    }

    @Override
    public void onStopPlayVoice() {

    }

    @Override
    public void onPlayVoiceHandleFail(String message) {
        mRootComponent.showToast(message);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity = null;
        if (mPartyUserInfoPresenter != null) {
            mPartyUserInfoPresenter.onDestroy();
            mPartyUserInfoPresenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        try {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception ignored) {
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (ZYVoicePlayer.getInstance().isPlaying()) {
            ZYVoicePlayer.getInstance().stopPlay();
            this.onStopPlayVoice();
        }
    }

    @Override
    public void onLifeCycleDestroy() {
        if (mPartyUserInfoPresenter != null) {
            if (isAdded()) {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mPartyUserInfoPresenter.onDestroy();
            mPartyUserInfoPresenter = null;
        }
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {
    }

    @Override
    public void showUserInfoDialog(FragmentActivity activity, IPartyProcessComponent.IView rootComponent, User user, long partyId, String reportExtra, int comeFromRoom) {
        if (ButtonUtils.isFastDoubleClick(256)) {
            return;
        }
        mine = UserManager.INSTANCE.getMineUserInfo();
        mUser = user;
        mUserId = user.getUserId();
        mPartyId = partyId;
        mReportExtra = reportExtra;
        mRootComponent = rootComponent;
        mComeFromRoom = comeFromRoom;
        mActivity = activity;
        if (!isAdded()) {
            try {
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(this).commit();
                if (TextUtils.isNullOrEmpty(mTAG)) {
                    show(activity.getSupportFragmentManager(), "PartyUserInfoComponent");
                } else {
                    show(activity.getSupportFragmentManager(), mTAG);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //如果是在群聊里，那么要回传群聊id
    @Override
    @CheckDoubleClick
    public void showGroupSpaceUserInfoDialog(FragmentActivity activity, IPartyProcessComponent.IView rootComponent, User user, long partyId, String reportExtra, int comeFromRoom, String tag, long groupId) {
        // Group space state is set before delegating, because onCreateDialog, onShowUserInfo, the
        // click paths and getReportComeFrom all read it. Resetting mIsReport allows one entry
        // event for this opening.
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        mTAG = tag;
        mIsFromGroupSpace = true;
        mIsReport = false;
        mGroupId = groupId;
        showUserInfoDialog(activity, rootComponent, user, partyId, reportExtra, comeFromRoom);
    }

    @Override
    public void hideUserInfoDialog(FragmentActivity activity) {
        if (ButtonUtils.isFastDoubleClick(256)) {
            return;
        }
        if (isAdded()) {
            try {
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(this).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llAddFriend) {
            // An add-friend icon already showing the success glyph counts as done, so the tap is
            // only tracked.
            if (iftAddFriend.getText().equals(getString(R.string.ic_add_friend_success))) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // If the email verification dialog is shown for this activity, the add-friend request
            // is not sent.
            if (mActivity != null && mActivity instanceof BaseActivity) {
                if (EmailVerityManager.INSTANCE.isShowVerityDialogInActivity(new WeakReference<>(((BaseActivity) mActivity)), "roomCard")) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            EventBus.getDefault().post(new RoomUserInfoAddFriendReportEvent(mUserId, "infopopup", true));
            Map<String, Object> params = new HashMap<>();
            params.put("targetId", mUserId);
            params.put("liveType", RoomType.getRoomReport(mComeFromRoom));
            AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(),
                    "af_travel_booking",
                    params);
            if (mPartyUserInfoPresenter != null) {
                // Builds the add-friend state from the current room's scene and recommend values
                // plus JSON generated from the party id.
                RoomModeBean roomModeBean = MeetRoomStatusObtainHelper.INSTANCE.obtainRoomStatusRoomModeBean(mActivity);
                int scene = MeetRoomStatusObtainHelper.INSTANCE.obtainRoomStatusScene(roomModeBean);
                int recommend = MeetRoomStatusObtainHelper.INSTANCE.obtainRoomStatusRecommend(roomModeBean);
                AddFriendPBHelper.AddFriendState state = new AddFriendPBHelper.AddFriendState(0, scene, recommend, AddFriendPBHelper.INSTANCE.generationJson(0, this.mPartyId));
                mPartyUserInfoPresenter.requestAddFriend(mUserId, state);
            }
            if (mIsFromGroupSpace) {
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK", "page", "space", "pageBusinessId", mGroupId, "targetId", mUserId, "businessId", mPartyId, true);
            }
        } else if (id == R.id.iftvReport) {
            showAccusationMenu();
        } else if (id == R.id.llSendGift || id == R.id.llGift) {
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_INFOPOPUP_GIVE_CLICK",
                    "targetId", mUserId,
                    "liveType", mComeFromRoom == 2 ? "meet" : "ordinary");
            GiftExtraInfoManager.INSTANCE.setSource("data");
            if (mRootComponent != null) {
                mRootComponent.showGiftPopup(mUser, 1, 3);
            }
            dismiss();
        } else if (id == R.id.llChat) {
            if (mUser == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String userName = mUser.getNickname();
            String userAvatar = mUser.getPortrait();
            if (!TextUtils.isNullOrEmpty(userName) && mUser.getUserId() != 0) {
                EventBus.getDefault().post(new RoomUserInfoChatReportEvent(mUserId, "infopopup"));
                NavActivityUtils.startPrivateChatActivity(getContext(), mUser.getUserId(), userName, userAvatar, "COME_FROM_PARTY_ROOM_DATA_AVATAR");
            }
            if (mIsFromGroupSpace) {
                GroupSpaceMicTracker.INSTANCE.clickUserInfoChat(mUserId);
            }
            dismiss();
        } else if (id == R.id.iftvReportAndBanned) {
            // Caller roles 2, 3 and 4 open the root component's comment-area dialog and hide the
            // sheet; other roles get the popup menu.
            if (mRootComponent.getUserFirstRole() == 4
                    || mRootComponent.getUserFirstRole() == 3
                    || mRootComponent.getUserFirstRole() == 2) {
                mRootComponent.showCommentAreaDialog(mUser, mReportExtra);
                mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                showMenuPop();
            }
        } else if (id == R.id.ivHeader) {
            // Opens the profile for other users only. The row's context is cast to Activity and
            // BaseActivity, so the card must be hosted in a BaseActivity. In group space the
            // party-to-group mapping is stored first.
            if (mine == null || mUserId == mine.id) {

            } else {
                ((Activity) flAddFriend.getContext())
                        .overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                BaseActivity baseActivity = (BaseActivity) flAddFriend.getContext();
                RoomModeBean roomModeBean = MeetRoomStatusObtainHelper.INSTANCE.obtainRoomStatusRoomModeBean(baseActivity);
                if (mIsFromGroupSpace) {
                    FriendRelationDataMap.INSTANCE.getGroupPartyIdMap().put(mPartyId, mGroupId);
                }
                NavActivityUtils.startFriendCenterActivityFromParty(getContext(), mUserId, getReportComeFrom(), mPartyId, MeetRoomStatusObtainHelper.INSTANCE.obtainFriendCenterActivityIntentStatus(roomModeBean));
            }
        } else if (id == R.id.llGotoUserCenter) {
            // Like the header tap, but it also applies the role-4 and meet rule that enabled the
            // button, and the card is closed in every case.
            if (mine == null || mUserId == mine.id) {

            } else {
                if (mRootComponent != null && (mRootComponent.getUserFirstRole() != 4 || mComeFromRoom == 2)) {
                    ((Activity) flAddFriend.getContext())
                            .overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    BaseActivity baseActivity = (BaseActivity) flAddFriend.getContext();
                    RoomModeBean roomModeBean = MeetRoomStatusObtainHelper.INSTANCE.obtainRoomStatusRoomModeBean(baseActivity);
                    if (mIsFromGroupSpace) {
                        FriendRelationDataMap.INSTANCE.getGroupPartyIdMap().put(mPartyId, mGroupId);
                        GroupSpaceMicTracker.INSTANCE.clickUserInfoGoHome(mUserId);
                    }
                    NavActivityUtils.startFriendCenterActivityFromParty(getContext(), mUserId, getReportComeFrom(), mPartyId, MeetRoomStatusObtainHelper.INSTANCE.obtainFriendCenterActivityIntentStatus(roomModeBean));
                }
            }
            dismiss();
        } else if (id == R.id.viewBg || id == R.id.iftvClose) {
            dismiss();
        } else if (id == R.id.mvAudienceLayout) {
            //不弹窗确认，直接踢下麦位
            mRoomMicOperation.requestManageGuest(mPartyId, 2, mUserId, rcode -> {
                // The first callback posts RoomMicKickingEvent and closes the card; the other two
                // only close it.
                EventBus.getDefault().post(new RoomMicKickingEvent(mPartyId, mUserId));
                PartyUserInfoComponent.this.dismissLossStatus();
                return null;
            }, () -> {
                PartyUserInfoComponent.this.dismissAllowingStateLoss();
                return null;
            }, it -> {
                PartyUserInfoComponent.this.dismissLossStatus();
                return null;
            });
            // The click is tracked right after the request is handed off, before any callback
            // answers.
            ZYUmsAgentUtil.onEvent(
                    "$AppClick",
                    "$title", "语音房用户资料卡片",
                    "$element_name", "踢下麦位",
                    "page_type", "party",
                    "page_business_type", "1vN",
                    "page_business_id", mPartyId,
                    "element_business_id", mUserId
            );
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private int getReportComeFrom() {
        // Maps the room source to the come-from code for the friend center. Source 2 gives 28 in
        // group space and 13 otherwise; source 1 and every other value give 4.
        if (mComeFromRoom == 1) {
            return 4;
        } else if (mComeFromRoom == 2) {
            if (mIsFromGroupSpace) {
                return 28;
            } else {
                return 13;
            }
        } else {
            return 4;
        }
    }

    //关闭弹窗，允许状态丢失并忽略异常
    private void dismissLossStatus() {
        // Any Throwable is swallowed, so a kick callback that arrives after the fragment is gone
        // cannot throw here.
        try {
            dismissAllowingStateLoss();
        } catch (Throwable ignore) {
        }
    }
}
