/*
 * Drives the relation controls on a user's profile screen: the add-friend button, a bottom menu
 * for unfriend, block, unblock and report, and, when the profile is the viewer's own, a settings
 * entry and a spinning record button. The constructor finds the views, renders a cached relation
 * state, then asks the presenter for the live relation, the extra home-page buttons and the block
 * relation. The presenter answers through the IView callbacks, which update the shared flags
 * mRelationFlag, mIsFriend and mIsBlack. Those callbacks restyle the button and tell the host
 * component whether chat is shown. Clicks on all four views come through a single onClick that
 * dispatches by view id.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.viewimpl.friendcenter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.annotation.CheckDoubleClick;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.event.LikeUserUpdateEvent;
import com.dorvinia.squeak.common.base.event.RoomUserInfoAddFriendReportEvent;
import com.dorvinia.squeak.common.base.js.WebViewActivity;
import com.dorvinia.squeak.common.base.manager.EmailVerityManager;
import com.dorvinia.squeak.common.base.manager.router.RouterManager;
import com.dorvinia.squeak.common.base.manager.user.BlackListManager;
import com.dorvinia.squeak.common.base.manager.user.FriendRelationStateManager;
import com.dorvinia.squeak.common.base.pbhelper.AddFriendPBHelper;
import com.dorvinia.squeak.common.base.pbhelper.FriendRelationDataMap;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.router.module.user.FriendCenterActivityIntent;
import com.dorvinia.squeak.common.base.utils.CollectionUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.view.dialog.CommonAlertDialogBuilder;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.common.base.views.dialog.ReportDialog;
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.TYBottomListDialog;
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.bean.TYBottomCancelInfo;
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.bean.TYBottomListBaseInfo;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.component.friendCenter.IFriendCenterComponent;
import com.dorvinia.squeak.usermodule.usercenter.component.friendCenter.IFriendRelationComponent;
import com.dorvinia.squeak.usermodule.usercenter.presenter.friendcenter.FriendRelationPresenter;
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.NewUserCenterViewModel;
import com.dorvinia.squeak.usermodule.usercenter.views.activities.NewFriendCenterActivity;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view half of an MVP pair: the presenter built in the constructor calls back into the
 * IView methods, and the activity's lifecycle reaches it through onResume and onLifeCycleDestroy.
 */
public class FriendRelationViewImpl extends BaseMvpComponent implements
        IFriendRelationComponent.IView, View.OnClickListener {

    /**
     * 取消好友
     */
    private static final int MORE_ITEM_UNFRIEND = 1;
    /**
     * 拉黑
     */
    private static final int MORE_ITEM_BLOCK = 2;
    /**
     * 取消拉黑
     */
    private static final int MORE_ITEM_UNBLOCK = 3;
    /**
     * 举报
     */
    private static final int MORE_ITEM_REPORT = 4;
    /**
     * Must be the activity whose layout holds the looked-up view ids; clickMoreBlock casts it to
     * NewFriendCenterActivity, so the block path only works with that subtype.
     */
    private BaseActivity mContext;
    private IFriendRelationComponent.IPresenter mIPresenter;

    /**
     * 如果{@link #mIsMe} == true，则此字段代表自己的id，否则则代表对方的id
     */
    private long mTargetId;
    /**
     * Starts from the constructor argument; set to true by block success and refreshBlackStatus,
     * and to false by unblock or add-friend success. It picks block or unblock in the menu and
     * hides chat whenever it is true.
     */
    private boolean mIsBlack;

    /**
     * 如果{@link #mIsMe} == true，则此字段代表自己的添加好友tag，否则则代表对方的添加好友tag
     */
    private int mAddTag;

    /**
     * 是否是自己
     */
    private boolean mIsMe;

    /**
     * 来源
     */
    private int from;

    /**
     * 多人聊天室派对房id
     */
    private long mPartyId;
    /**
     * 多人聊天室派对房的模式
     */
    @FriendCenterActivityIntent.PartyModeEnum
    private int mPartyMode;

    /**
     * 设置按钮
     */
    private IconFontTextView mIftSetting;

    /**
     * 主按钮
     */
    private CommonButton btnAddFriend;

    /**
     * 更多
     */
    private IconFontTextView mIftMore;
    /**
     * 开播按钮
     */
    private ConstraintLayout mFlRecordButton;
    /**
     * Image turned by the rotation animator; only animated on the viewer's own profile.
     */
    private ImageView mIvRecord;

    /**
     * Host screen that shows toasts, the no-network state and the chat entry, and supplies the
     * user posted in LikeUserUpdateEvent.
     */
    private IFriendCenterComponent.IView mIFriendCenterComponent;

    /**
     * Comes from the relations response and add-friend success, and is cleared on remove-friend
     * success; a true value makes the add button show a toast instead of sending a request.
     */
    private boolean mIsFriend;
    /**
     * Relation bitmask from the server. A value of 3 hides the add button, offers the unfriend
     * menu item and allows chat unless blocked; add-friend success ORs in bit 1.
     */
    private long mRelationFlag;
    /**
     * Only ever set to true, in onShowRelationsSuccess, so it reports whether at least one
     * relations response has arrived.
     */
    private boolean mIsInitRelations;

    private ReportDialog reportDialog;
    /**
     * Defaults to true so chat can show before renderAllowChattedByFans delivers the real setting.
     */
    public boolean mIsAllowChattedByFans = true;

    private boolean mIsFollwedMe = false;

    private long groupId;
    private String reportJson = "";
    private String recommendReason = "";
    /**
     * Stays null unless the profile is the viewer's own, so every use first checks it for null.
     */
    private ObjectAnimator mRecordBtnRotationAnimator = null;
    /**
     * Told only about real visibility changes of the add button, through the two setBtnAddFriend
     * visibility helpers.
     */
    private AddButtonVisibilityChangedCallback addButtonVisibilityChangedCallback;
    /**
     * Computed in onAddFriendSuccess and returned by triggerScoreDialog; false until a friend
     * request succeeds.
     */
    private boolean isTriggerScoreDialog;

    /**
     * The order matters: initView must run before initListener, because the listeners go on views
     * it looks up. btnAddFriend is supplied by the caller rather than found here, and it must be
     * non-null, since listener setup and cached rendering touch it straight away. The presenter is
     * created before requestRelations, which skips the request while no presenter exists.
     */
    public FriendRelationViewImpl(BaseActivity context, long targetId, boolean isBlack, int addTag, IFriendCenterComponent.IView fragment, int from, String reportJson, boolean isMe, long groupId, long partyId, @FriendCenterActivityIntent.PartyModeEnum int partyMode, String reason, CommonButton btnAddFriend, AddButtonVisibilityChangedCallback addButtonVisibilityChangedCallback) {
        this.mContext = context;
        this.recommendReason = reason;
        this.mTargetId = targetId;
        this.mIsBlack = isBlack;
        this.mAddTag = addTag;
        this.from = from;
        this.mIsMe = isMe;
        this.mPartyId = partyId;
        this.mPartyMode = partyMode;
        this.mIFriendCenterComponent = fragment;
        this.reportJson = reportJson;
        this.groupId = groupId;
        this.btnAddFriend = btnAddFriend;
        this.addButtonVisibilityChangedCallback = addButtonVisibilityChangedCallback;
        mIPresenter = new FriendRelationPresenter(this, addTag, targetId);
        initView();
        initListener();
        // False marks this as a plain load rather than a refresh after adding a friend.
        requestRelations(false);
        requestRequestGetUserHomePageExtendButton();
        // Block status is fetched through the shared manager rather than the presenter; this class
        // does not read the result directly.
        BlackListManager.getInstance().requestBlackRelations(mTargetId);
    }

    /**
     * Called from onLifeCycleDestroy so the infinite animator stops holding the image view.
     */
    private void cancelRotationAnim() {
        if (mRecordBtnRotationAnimator != null) {
            mRecordBtnRotationAnimator.cancel();
        }
    }

    /**
     * Asks for confirmation first. The positive action logs "block" and sends the block request,
     * which answers through onAddUserToBlackSuccess or onAddUserToBlackFail. The negative action
     * only logs "cancel". The final true is handed to showPosiNaviDialog as it stands.
     */
    private void clickMoreBlock() {
        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_FRIENDHOME_MENU_BLOCK_CLICK", "targetId", mTargetId);
        ((NewFriendCenterActivity) mContext).showPosiNaviDialog(ResUtil.getString(R.string.sure_add_black_list), "", ResUtil.getString(R.string.dialog_cancel), ResUtil.getString(R.string.dialog_sure), new Runnable() {
                    @Override
                    public void run() {
                        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_FRIENDHOME_BLOCK_TOAST_CLICK",
                                "actionType", "block", "targetId", mTargetId);
                        mIPresenter.requestAddUserBlack(mTargetId);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_FRIENDHOME_BLOCK_TOAST_CLICK",
                                "actionType", "cancel", "targetId", mTargetId);
                    }
                }, true);
    }

    //举报
    private void clickMoreReport() {
        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_FRIENDHOME_MENU_REPORT_CLICK", "targetId", mTargetId);
        // Builds a new dialog on each click and keeps it in reportDialog, so that accusation
        // success or destroy can dismiss it.
        reportDialog = ReportDialog.Companion.newInstance(mContext);
        reportDialog.showDialog(mContext);
        // Forwards the chosen report type and text together with groupId; returning null satisfies
        // the callback's return type.
        reportDialog.setOnReportSelectCallback((reportType, string) -> {
            mIPresenter.requestAccusation(mTargetId, groupId, reportType, string);
            return null;
        });

    }

    /**
     * Sends the request with no confirmation; the outcome arrives in onRemoveUserToBlackSuccess or
     * onRemoveUserToBlackFail.
     */
    private void clickMoreUnBlock() {
        mIPresenter.requestRemoveUserBlack(mTargetId);
    }

    private void clickMoreUnFriend() {
        // A separate 500 ms guard under id -1, on top of the one in onClick, so repeated menu taps
        // open only one confirmation dialog.
        if (ButtonUtils.isFastDoubleClick(-1, 500)) {
            return;
        }
        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_FRIENDHOME_UNADDFRIEND_CLICK", "targetId", mTargetId);
        showNoLikeDialog();
    }

    /**
     * Maps the numeric from value to a source name through FriendRelationHelper, and always
     * attaches reportJson to the event.
     */
    private void cobub(String eventId, long targetId, int from) {
        String event = FriendRelationHelper.INSTANCE.getSource(from);
        ZYUmsAgentUtil.onEvent(eventId, "targetId", targetId, "source", event, "reportJson", reportJson);

    }

    /**
     * All four views share this object as listener; onClick tells them apart by id.
     */
    private void initListener() {
        mIftSetting.setOnClickListener(this);
        btnAddFriend.setOnClickListener(this);
        mIftMore.setOnClickListener(this);
        mFlRecordButton.setOnClickListener(this);
    }

    private void initView() {
        // Looked up from the activity's layout; these ids must exist in it, or the calls below
        // fail with a null view.
        mIftSetting = mContext.findViewById(R.id.iftSetting);
        mFlRecordButton = mContext.findViewById(R.id.flRecordButton);
        mIvRecord = mContext.findViewById(R.id.ivRecord);
        mIftMore = mContext.findViewById(R.id.iftvMore);

        // On the viewer's own profile the add button and settings icon are hidden, while the more
        // icon and the record button are shown and start spinning.
        if (mIsMe) {
            mIftSetting.setVisibility(View.GONE);
            setBtnAddFriendGone();
            mIftMore.setVisibility(View.VISIBLE);
            rotationRecordBtn();
            mFlRecordButton.setVisibility(View.VISIBLE);
        }
        // Runs for every profile, but returns at once on the viewer's own, so the cached state
        // never shows the add button there.
        showRelationStateFromCache();
    }


    /**
     * Turns from, and for parties mPartyMode, into the down and business scene tags plus an
     * optional JSON that the friend request carries. Cases that set no tags keep the defaults 8
     * and 9. For example, from 16, 17, 18 or 27 gives 8/9 with a group JSON, while any unlisted
     * from gives 0/0 with "{}". Worked case: from 13 with mPartyMode 2 sets down to 6, keeps
     * business at 9, and the JSON carries mPartyId.
     */
    private AddFriendPBHelper.AddFriendState obtainScene(){
        int sceneDownTag = 8;
        int sceneBusinessTag = 9;
        String json = "{}";
        switch (from) {
            case 1:
                sceneDownTag = 4;
                sceneBusinessTag = 11;
                break;
            case 6:
                sceneDownTag = 10;
                sceneBusinessTag = 12;
                break;
            case 13:
                // 派对房按模式区分场景
                if (mPartyMode == 2) {
                    sceneDownTag = 6;
                } else if (mPartyMode == 3) {
                    sceneDownTag = 7;
                    sceneBusinessTag = 8;
                } else {
                    sceneDownTag = 5;
                    sceneBusinessTag = 6;
                }
                // The first argument is the group id and the second the party id, matching the
                // group cases below that pass (groupId, 0).
                json = AddFriendPBHelper.INSTANCE.generationJson(0, mPartyId);
                break;
            case 16:
            case 17:
            case 18:
                json = AddFriendPBHelper.INSTANCE.generationJson(groupId,0);
                break;
            case 23:
                sceneDownTag = 11;
                sceneBusinessTag = 16;
                break;
            case 27:
                json = AddFriendPBHelper.INSTANCE.generationJson(groupId,0);
                break;
            default:
                sceneDownTag = 0;
                sceneBusinessTag = 0;
                break;
        }
        // The first constructor argument is fixed at 0 for every scene.
        return new AddFriendPBHelper.AddFriendState(0, sceneDownTag, sceneBusinessTag, json);
    }

    /**
     * Called from onResume; it does nothing on other users' profiles, where the animator was never
     * created.
     */
    private void playRotationAnim() {
        if (mRecordBtnRotationAnimator != null)
            mRecordBtnRotationAnimator.start();
    }

    /**
     * A linear interpolator keeps the speed even, so the repeated 0 to 359 degree turn over 2000
     * ms loops without easing at each restart.
     */
    private void rotationRecordBtn() {
        mRecordBtnRotationAnimator = ObjectAnimator.ofFloat(mIvRecord, "rotation", 0, 359);
        mRecordBtnRotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRecordBtnRotationAnimator.setInterpolator(new LinearInterpolator());
        mRecordBtnRotationAnimator.setDuration(2000);
        mRecordBtnRotationAnimator.start();
    }

    private void setBtnAddFriendColorPrimary() {
        // Colour type 0 goes with the state where no request has been sent yet.
        btnAddFriend.setColorType(0);
    }

    private void setBtnAddFriendColorTertiary() {
        // Colour type 2 goes with the "request sent" state.
        btnAddFriend.setColorType(2);
    }

    private void setBtnAddFriendGone() {
        // The early return keeps the callback from firing when nothing changed.
        if (btnAddFriend.getVisibility() == View.GONE) {
            return;
        }
        btnAddFriend.setVisibility(View.GONE);
        if (addButtonVisibilityChangedCallback != null) {
            addButtonVisibilityChangedCallback.onChanged(View.GONE);
        }
    }

    private void setBtnAddFriendIcon(String icon) {
        btnAddFriend.setIconFontText(icon);
    }

    private void setBtnAddFriendVisible() {
        // Same guard as setBtnAddFriendGone: the callback fires only on a real change from hidden
        // to visible.
        if (btnAddFriend.getVisibility() == View.VISIBLE) {
            return;
        }
        btnAddFriend.setVisibility(View.VISIBLE);
        if (addButtonVisibilityChangedCallback != null) {
            addButtonVisibilityChangedCallback.onChanged(View.VISIBLE);
        }
    }

    /**
     * Replaces the callback given to the constructor; null stops the notifications.
     */
    public void setAddButtonVisibilityChangedCallback(AddButtonVisibilityChangedCallback callback) {
        addButtonVisibilityChangedCallback = callback;
    }

    private void showMoreDialog() {
        // Holds at most four entries: optional unfriend, block or unblock, report, and the cancel
        // row.
        ArrayList<TYBottomListBaseInfo> list = new ArrayList<>(4);
        // Unfriend is offered only for mutual relation 3, the same value that hides the add
        // button.
        if (mRelationFlag == 3) {
            list.add(new TYBottomListBaseInfo(ResUtil.getString(R.string.删除好友), MORE_ITEM_UNFRIEND));
        }
        if (mIsBlack) {
            list.add(new TYBottomListBaseInfo(ResUtil.getString(R.string.unblock), MORE_ITEM_UNBLOCK));
        } else {
            list.add(new TYBottomListBaseInfo(ResUtil.getString(R.string.add_user_black_list), MORE_ITEM_BLOCK));
        }
        list.add(new TYBottomListBaseInfo(ResUtil.getString(R.string.accusation_user), MORE_ITEM_REPORT));
        list.add(new TYBottomCancelInfo());
        TYBottomListDialog dialog = TYBottomListDialog.Companion.newInstance(list);
        // Runs the matching action and then dismisses the dialog for any row; an id that matches
        // no case only dismisses. Unit.INSTANCE is returned because the listener is a Kotlin
        // function type.
        dialog.setOnItemClickListener((integer, tyBottomListBaseInfo) -> {
            switch (tyBottomListBaseInfo.getId()) {
                case MORE_ITEM_UNFRIEND:
                    clickMoreUnFriend();
                    break;
                case MORE_ITEM_BLOCK:
                    clickMoreBlock();
                    break;
                case MORE_ITEM_UNBLOCK:
                    clickMoreUnBlock();
                    break;
                case MORE_ITEM_REPORT:
                    clickMoreReport();
                    break;
            }
            dialog.dismissAllowingStateLoss();
            return Unit.INSTANCE;
        });
        dialog.showDialog(mContext);
    }

    /**
     * A danger-styled confirmation. Cancel logs actionType 0 and only closes the dialog. Confirm
     * logs actionType 1, sends the remove request and closes; the result arrives in
     * onRemoveFriendSuccess or onRemoveFriendFail.
     */
    private void showNoLikeDialog() {
        ZYUmsAgentUtil.onEvent("EVENT_CHAT_DELETEFRIEND_CLICK", "targetId", mTargetId, "page", "friendPage");
        CommonAlertDialogBuilder builder = new CommonAlertDialogBuilder(mContext);
        builder.setTitle(ResUtil.getString(R.string.确定删除这个好友嘛));
        builder.setNegativeText(ResUtil.getString(R.string.im_private_chat_activity_cancel));
        builder.setPositiveText(ResUtil.getString(R.string.删除好友));
        builder.setDangerOpt(true);
        builder.setNegativeCallback(dialog -> {
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_DELETEFRIEND_TOAST_CLICK", "targetId", mTargetId, "page", "friendPage", "actionType", 0);
            dialog.dismiss();
            return null;
        });
        builder.setPositiveCallback(dialog -> {
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_DELETEFRIEND_TOAST_CLICK", "targetId", mTargetId, "page", "friendPage", "actionType", 1);
            mIPresenter.requestRemoveFriend(mTargetId);
            dialog.dismiss();
            return null;
        });
        builder.build().show();
    }

    @Override
    public IBasePresenter getPresenter() {
        return mIPresenter;
    }

    /**
     * A null or empty action is ignored. Otherwise the action string must itself be a JSON object:
     * it is stored under "action" and read back to get its scheme.
     */
    @Override
    public void handleJump(String action) {
        if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty(action)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", action);
                // Throws JSONException when the action is not a JSON object; the catch below
                // swallows it and nothing opens.
                JSONObject jSchemeOfAction = new JSONObject(jsonObject.getString("action"));
                String scheme = jSchemeOfAction.optString("scheme");
                // For the webView scheme, extraData is a JSON string that must contain url; a
                // missing url throws and is caught. An empty url opens nothing.
                if ("common/webView".equals(scheme)) {
                    //webView相关的
                    if (jSchemeOfAction.has("extraData")) {
                        JSONObject jExtraData = new JSONObject(jSchemeOfAction.getString("extraData"));
                        String url = jExtraData.getString("url");
                        if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty(url)) {
                            mContext.startActivity(WebViewActivity.intentFor(mContext, url, "", false, true));
                        }
                    }
                } else if (!RouterManager.getInstance().checkTiyaTeamLimit(mContext, action)) {
                    RouterManager.getInstance().handlePushString(mContext, jsonObject.toString());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isBlack() {
        return mIsBlack;
    }

    @Override
    public boolean isFriend() {
        return mIsFriend;
    }

    @Override
    public boolean isInitRelations() {
        return mIsInitRelations;
    }

    @Override
    public void onAccusationFail() {
        // Every failure callback checks the host for null before showing its toast; accusation
        // failure uses the generic no-network text.
        if (mIFriendCenterComponent != null) {
            mIFriendCenterComponent.showToast(ResUtil.getString(R.string.no_net));
        }
    }

    @Override
    public void onAccusationSuccess() {
        if (mIFriendCenterComponent != null) {
            mIFriendCenterComponent.showToast(ResUtil.getString(R.string.accusation_user_success));
        }
        // The report dialog is dismissed only while it is still attached; losing state is allowed,
        // since the response may come after the activity has saved its state.
        if (reportDialog != null && reportDialog.isAdded()) {
            reportDialog.dismissAllowingStateLoss();
            reportDialog = null;
        }
    }

    @Override
    public void onAddFriendFail() {
        if (mIFriendCenterComponent != null) {
            mIFriendCenterComponent.showToast(ResUtil.getString(R.string.no_net));
        }
    }

    @Override
    public void onAddFriendSuccess() {
        // The state is set locally before the server confirms it; requestRelations(true) at the
        // end fetches the real relation.
        mIsFriend = true;
        mIsBlack = false;
        // The score dialog flag becomes true when the source name is "meet_data_avatar" or from
        // equals 14.
        isTriggerScoreDialog = android.text.TextUtils.equals(FriendRelationHelper.INSTANCE.getSource(from), "meet_data_avatar") || from == 14;
        // For example, a flag of 2 becomes 2 | 1 = 3, so the check below shows chat whatever the
        // fans setting is.
        mRelationFlag = (mRelationFlag | 1);
        if (mIFriendCenterComponent != null && mIFriendCenterComponent.getUser_2() != null) {
            String comment = "用户数据改变  onAddFriendSuccess.ADD：" + mIFriendCenterComponent.getUser_2().getNickname();
            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/views/viewimpl/friendcenter/FriendRelationViewImpl");
            LogzTagUtils.d(comment);
            User currentUser2 = mIFriendCenterComponent.getUser_2();
            EventBus.getDefault().post(new LikeUserUpdateEvent(currentUser2, 2));
        }

        // mIsBlack was just cleared, so this reduces to the fans setting or a mutual relation of
        // 3.
        if (!mIsBlack && (mIsAllowChattedByFans ||
                (mRelationFlag == 3))) {
            mIFriendCenterComponent.showChat(true);
        }
        requestRelations(true);
    }

    @Override
    public void onAddUserToBlackFail() {
        if (mIFriendCenterComponent != null) {
            mIFriendCenterComponent.showToast(ResUtil.getString(R.string.add_user_black_list_fail));
        }
    }

    @Override
    public void onAddUserToBlackSuccess() {
        mIsBlack = true;
        // Reuses the remove-friend path with showMsg false: this clears mIsFriend, shows the add
        // button and posts a type 1 event with no removal toast, before the type 3 event below.
        onRemoveFriendSuccess(false);
        if (mIFriendCenterComponent != null) {
            mIFriendCenterComponent.showToast(ResUtil.getString(R.string.add_user_black_list_success));
        }
        if (mIFriendCenterComponent != null && mIFriendCenterComponent.getUser_2() != null) {
            String comment = "用户数据改变  onAddUserToBlackSuccess.BLCK：" + mIFriendCenterComponent.getUser_2().getNickname();
            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/views/viewimpl/friendcenter/FriendRelationViewImpl");
            LogzTagUtils.d(comment);
            EventBus.getDefault().post(new LikeUserUpdateEvent(mIFriendCenterComponent.getUser_2(), 3));
        }
        // Chat is hidden after a block whatever the fans setting.
        mIFriendCenterComponent.showChat(false);
    }

    @Override
    @CheckDoubleClick
    public void onClick(View v) {
        // A runtime double-click check on top of the @CheckDoubleClick annotation.
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iftSetting) {
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_FRIENDHOME_MENU_CLICK");
            showMoreDialog();
        } else if (id == R.id.btnAddFriend) {
            // The email verification dialog can take over the click; when it is shown, no friend
            // request is sent.
            if (mContext instanceof BaseActivity) {
                if (EmailVerityManager.INSTANCE.isShowVerityDialogInActivity(new WeakReference<>((BaseActivity) mContext), "friendspage")) {
                    return;
                }
            }
            // An existing friend gets the "request sent" toast and no new request.
            if (isFriend()) {
                ShowUtils.toast(ResUtil.getString(R.string.好友请求已发送));
                return;
            }
            EventBus.getDefault().post(new RoomUserInfoAddFriendReportEvent(mTargetId, "home", false));
            cobub("EVENT_PUBLIC_FRIENDHOME_ADDFRIEND_CLICK", mTargetId, from);

            String sourceCurrent = FriendRelationHelper.INSTANCE.getSource(from);
            // The analytics event differs by source. For chatroom_avatar, from 1 logs mode "im"
            // with position 1, and any other from logs "groupIm" with position 27→1, 25→2, 26→3,
            // else 0. For example, from 25 logs "groupIm" at position 2.
            if (sourceCurrent.equals("chatroom_avatar")) {
                String record = "";
                if (from == 1) {
                    record = "im";
                } else {
                    record = "groupIm";
                }
                int position = 0;
                if (from == 27) {
                    position = 1;
                } else if (from == 25) {
                    position = 2;
                } else if (from == 26) {
                    position = 3;
                }
                if (record.equals("im")) {
                    ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK", "targetId", mTargetId, "pageBusinessId", groupId, "page", "friendPage", "source", FriendRelationHelper.INSTANCE.getSource(from), "mode", record, "position", Integer.valueOf(1));
                } else {
                    ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK", "targetId", mTargetId, "pageBusinessId", groupId, "page", "friendPage", "source", FriendRelationHelper.INSTANCE.getSource(from), "mode", record, "position", position);
                }
            } else if ("meet_data_avatar".equals(FriendRelationHelper.INSTANCE.getSource(from))) {
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK", "targetId", mTargetId, "page", "friendPage", "source", FriendRelationHelper.INSTANCE.getSource(from), "pageBusinessId", "" + mPartyId);
            } else if ("space_data_avatar".equals(FriendRelationHelper.INSTANCE.getSource(from))) {
                // Looks up a data source id keyed by the party id; when there is no entry, the
                // concatenation below logs the text "null".
                Long dataSourceId = (Long) FriendRelationDataMap.INSTANCE.getGroupPartyIdMap().get(mPartyId);
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK", "targetId", mTargetId, "page", "friendPage", "source", FriendRelationHelper.INSTANCE.getSource(from), "pageBusinessId", "" + dataSourceId,"businessId","" + mPartyId);
            } else if ("recommend_pop".equals(FriendRelationHelper.INSTANCE.getSource(from))) {
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK", "targetId", mTargetId, "page", "friendPage", "source", FriendRelationHelper.INSTANCE.getSource(from), "reportJson", "" + reportJson, "reason", "" + recommendReason, true);
            } else if ("find_friend".equals(FriendRelationHelper.INSTANCE.getSource(from))) {
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK", "targetId", mTargetId, "page", "friendPage", "source", FriendRelationHelper.INSTANCE.getSource(from), "reportJson", "" + reportJson, "reason", "" + recommendReason, true);
            } else if ("community_Info".equals(FriendRelationHelper.INSTANCE.getSource(from))) {
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK", "pageBusinessId", groupId, "targetId", mTargetId, "page", "friendPage", "source", FriendRelationHelper.INSTANCE.getSource(from), "reportJson", "" + reportJson, true);
            } else if ("community_Member".equals(FriendRelationHelper.INSTANCE.getSource(from))) {
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK", "pageBusinessId", groupId, "targetId", mTargetId, "page", "friendPage", "source", FriendRelationHelper.INSTANCE.getSource(from), "reportJson", "" + reportJson, true);
            } else {
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK", "targetId", mTargetId, "page", "friendPage", "source", FriendRelationHelper.INSTANCE.getSource(from));
            }
            // The request carries the scene built by obtainScene; success and failure come back
            // through onAddFriendSuccess and onAddFriendFail.
            mIPresenter.requestAddFriend(mTargetId, obtainScene());
        } else if (id == R.id.iftvMore) {
            // This icon is made visible only on the viewer's own profile, where it opens settings.
            NavActivityUtils.startSettingsActivity(mContext);
        } else if (id == R.id.flRecordButton) {
            // The guards run in order, and each one that blocks shows its own toast: no network,
            // active mini party, group space, then pairing meet room.
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                return;
            }
            if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
                ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first));
                return;
            }

            if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天));
                return;
            }

            if (ModuleServiceUtil.LiveService.module.isParingMeetRoom()) {
                ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first));
                return;
            }

            // A last silent guard: an audio conflict stops the action with no toast.
            if (ModuleServiceUtil.LiveService.module.isMiniPartyActive() || ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                return;
            }

            // Passes the record request to whatever observes the view model; a new Object each
            // time makes every tap a distinct posted value.
            ViewModelProviders.of(mContext)
                    .get(NewUserCenterViewModel.class)
                    .getMJumpToRecordLiveData()
                    .postValue(new Object());
        }
    }

    /**
     * Stops the animator, releases the presenter and dismisses any report dialog still attached,
     * so no callback keeps this view alive after destroy.
     */
    @Override
    public void onLifeCycleDestroy() {
        super.onLifeCycleDestroy();
        cancelRotationAnim();
        if (mIPresenter != null) {
            mIPresenter.onDestroy();
        }
        if (reportDialog != null && reportDialog.isAdded()) {
            reportDialog.dismissAllowingStateLoss();
            reportDialog = null;
        }
    }

    @Override
    public void onRemoveFriendFail() {
        if (mIFriendCenterComponent != null) {
            mIFriendCenterComponent.showToast(ResUtil.getString(R.string.删除失败));
        }
    }

    /**
     * Also reached from block success with showMsg false. mRelationFlag is left as it is, so the
     * unfriend menu item stays until the next relations response.
     */
    @Override
    public void onRemoveFriendSuccess(boolean showMsg) {

        if (mIFriendCenterComponent.getUser_2() != null) {
            String comment = "用户数据改变  onRemoveFriendSuccess.REMOVE：" + mIFriendCenterComponent.getUser_2().getNickname();
            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/views/viewimpl/friendcenter/FriendRelationViewImpl");
            LogzTagUtils.d(comment);
            User currentUser2 = mIFriendCenterComponent.getUser_2();
            // Type 1 is posted for removal; add success posts 2 and block success posts 3.
            EventBus.getDefault().post(new LikeUserUpdateEvent(currentUser2, 1));
        }

        setBtnAddFriendVisible();
        mIsFriend = false;
        if (showMsg) {
            ShowUtils.toast(ResUtil.getString(R.string.删除成功));
        }
    }

    @Override
    public void onRemoveUserToBlackFail() {
        if (mIFriendCenterComponent != null) {
            mIFriendCenterComponent.showToast(ResUtil.getString(R.string.cancel_add_user_black_list_fail));
        }
    }

    @Override
    public void onRemoveUserToBlackSuccess() {
        // Chat visibility here follows only the fans setting; a hidden chat is not hidden again.
        mIsBlack = false;
        if (mIFriendCenterComponent != null) {
            mIFriendCenterComponent.showToast(ResUtil.getString(R.string.cancel_add_user_black_list_success));
        }
        if (!mIsBlack && mIsAllowChattedByFans) {
            mIFriendCenterComponent.showChat(true);
        }
    }

    /**
     * Only logs an exposure event when the list has entries; the buttons themselves are not
     * rendered here.
     */
    @Override
    public void onResponseGetUserHomePageExtendButtonSuccess(List<ZYComuserModelPtlbuf.UserHomePageExtendButton> list) {
        if (!CollectionUtils.isNullOrEmpty(list)){
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_ACTIVITY_CHRISTMAS_ENTRANCE_EXPOSURE",
                    "mPage", "friend",
                    "targetId", mTargetId);
        }
    }

    @Override
    public void onResponseGetUserHomePageExtendButtonError() {

    }

    /**
     * Refreshes relations on each return to the screen and restarts the record spin when it
     * exists.
     */
    @Override
    public void onResume() {
        requestRelations(false);
        playRotationAnim();
    }

    @Override
    public void onShowRelationsFail() {
        if (mIFriendCenterComponent != null) {
            mIFriendCenterComponent.showNoNet();
        }
    }


    /**
     * The response replaces mRelationFlag and rebuilds the button and the chat visibility from it.
     */
    @Override
    public void onShowRelationsSuccess(boolean isRelationFriend, long relationBitMap) {
        mRelationFlag = relationBitMap;
        // The button is hidden on the viewer's own profile, found by session uid, and for mutual
        // relation 3.
        if (mTargetId == ZySessionDbHelper.getSession().getSessionUid() || mRelationFlag == 3) {
            setBtnAddFriendGone();
        } else {
            setBtnAddFriendVisible();
        }

        mIsInitRelations = true;
        mIsFriend = isRelationFriend;
        // Flag 3 leaves the button's text untouched because it is hidden. Flag 2 and any value
        // outside 1 to 3 share the primary "add" styling, but only 2 and 3 set mIsFollwedMe.
        if (mRelationFlag == 3) {
            mIsFollwedMe = true;
        } else if (mRelationFlag == 2) {
            mIsFollwedMe = true;
            setBtnAddFriendIcon("\ue972");
            setBtnAddFriendColorPrimary();
            btnAddFriend.setText(ResUtil.getString(R.string.私信添加好友));
        } else if (mRelationFlag == 1) {
            setBtnAddFriendIcon("\ue938");
            setBtnAddFriendColorTertiary();
            btnAddFriend.setText(ResUtil.getString(R.string.好友请求已发送));
        } else {
            setBtnAddFriendIcon("\ue972");
            setBtnAddFriendColorPrimary();
            btnAddFriend.setText(ResUtil.getString(R.string.私信添加好友));
        }
        // The same chat rule as renderAllowChattedByFans: relation 3 or the fans setting allows
        // chat, and a block always forbids it.
        if ((mRelationFlag == 3 || mIsAllowChattedByFans) && !mIsBlack) {
            mIFriendCenterComponent.showChat(true);
        } else {
            mIFriendCenterComponent.showChat(false);
        }
    }


    /**
     * Intentionally empty: the presenter is fixed in the constructor and cannot be swapped.
     */
    @Override
    public void setPresenter(IBasePresenter presenter) {
    }


    /**
     * Pauses the spin; on resume, playRotationAnim starts it again.
     */
    public void pauseRotationAnim() {
        if (mRecordBtnRotationAnimator != null) {
            mRecordBtnRotationAnimator.pause();
        }
    }

    /**
     * Marks the user as blocked first, so the re-render in onShowRelationsSuccess hides chat.
     */
    @Override
    public void refreshBlackStatus() {
        mIsBlack = true;
        requestRelations(false);
    }

    @Override
    public void renderAllowChattedByFans(boolean isAllowChatByFans) {
        mIsAllowChattedByFans = isAllowChatByFans;
        if ((mIsAllowChattedByFans || mRelationFlag == 3) && !mIsBlack) {
            mIFriendCenterComponent.showChat(true);
        } else {
            mIFriendCenterComponent.showChat(false);
        }
    }

    /**
     * Skipped on the viewer's own profile, for a non-positive target id, or while no presenter
     * exists.
     */
    @Override
    public void requestRelations(boolean isAddFriendSuccess) {
        if (mIPresenter != null && mTargetId > 0 && !mIsMe) {
            mIPresenter.requestRelations(mTargetId, isAddFriendSuccess);
        }
    }

    /**
     * Unlike requestRelations, this request goes out on the viewer's own profile too; only a
     * non-positive id or a missing presenter skips it.
     */
    @Override
    public void requestRequestGetUserHomePageExtendButton() {
        if (mIPresenter != null && mTargetId > 0) {
            mIPresenter.requestRequestGetUserHomePageExtendButton(mTargetId);
        }
    }

    @Override
    public void showMsg(String string) {
        // Null or empty messages produce no toast.
        if (!TextUtils.isEmpty(string)) {
            ShowUtils.toast(string);
        }
    }

    /**
     * Renders the cached relation before the server answers: 0 hides the button, while 1 and 2
     * match the server-driven styling. Any other value leaves the button as it is until
     * onShowRelationsSuccess runs.
     */
    public void showRelationStateFromCache() {
        if (mIsMe) {
            return;
        }
        int relation = FriendRelationStateManager.getRelation(mTargetId);
        switch (relation) {
            case 0:
                setBtnAddFriendGone();
                break;
            case 2:
                setBtnAddFriendIcon("\ue972");
                setBtnAddFriendColorPrimary();
                setBtnAddFriendVisible();
                btnAddFriend.setText(ResUtil.getString(R.string.私信添加好友));
                break;
            case 1:
                setBtnAddFriendIcon("\ue938");
                setBtnAddFriendColorTertiary();
                setBtnAddFriendVisible();
                btnAddFriend.setText(ResUtil.getString(R.string.好友请求已发送));
                break;
        }
    }

    @Override
    public boolean triggerScoreDialog() {
        return isTriggerScoreDialog;
    }
}
