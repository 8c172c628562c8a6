/*
 * Drives the chat page header: title, unread badge, official badge, more and back buttons, and an
 * add-friend button. The constructor finds the views, attaches this class as the click listener
 * for five of them, creates the presenter, requests the target's current party and registers with
 * EventBus; onLifeCycleDestroy unregisters. Most taps are passed to an OnChatHeadListener supplied
 * by the host. Whether the add-friend button shows, and whether it is enabled, comes from a cached
 * relation value when the header opens, and later from presenter calls to the public setters.
 * Official accounts change what is shown and what taps do.
 */
package com.dorvinia.squeak.im.im.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.event.RemoveBlockEvent;
import com.dorvinia.squeak.common.base.event.UserCancelionEvent;
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager;
import com.dorvinia.squeak.common.base.manager.user.FriendRelationStateManager;
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.contract.IChatHeadComponent;
import com.dorvinia.squeak.im.im.presenter.ChatHeadPresenterImpl;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatHeadViewImpl extends BaseMvpComponent implements IChatHeadComponent.IView, View.OnClickListener {
    private Context mContext;
    private IconFontTextView mHearBack;
    private IconFontTextView mHeaderMore;
    private TextView tvUnreadCount;
    private TextView tvHeadTitle;
    private IconFontTextView iftvOfficial;
    private CommonButton mAddFriendTv;
    private IChatHeadComponent.IPresenter mPresenter = null;
    /**
     * Set through setOnChatHeadListener; while null, taps on the back, more and title views are
     * ignored.
     */
    private IChatHeadComponent.IView.OnChatHeadListener onChatHeadListener = null;

    /**
     * Id of the chat partner, used for official-account checks, the relation lookup, party queries
     * and analytics.
     */
    private long mTargetId;

    public ChatHeadViewImpl(View parentView, long targetId, boolean newIntent) {
        mTargetId = targetId;
        initView(parentView, targetId, newIntent);
        initListener();
        mPresenter = new ChatHeadPresenterImpl(this);
        // Starts a query for the target user's current party as soon as the header is built.
        CurrentPartyByUserManager.getInstance().getCurrentPartyByUserId(targetId, true, 3);
        // The isRegistered check keeps a second construction path from registering twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public void reportRoomExposure() {

    }

    @Override
    public IBasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Must run after initView, because it uses the views found there; every tap lands in onClick
     * below.
     */
    private void initListener() {
        mHearBack.setOnClickListener(this);
        mHeaderMore.setOnClickListener(this);
        tvHeadTitle.setOnClickListener(this);
        mAddFriendTv.setOnClickListener(this);
        iftvOfficial.setOnClickListener(this);
    }

    /**
     * The parentView must contain every header view id used below. Official helper accounts hide
     * the more button, and official team accounts show the official badge.
     */
    private void initView(View parentView, long targetId, boolean newIntent) {
        mContext = parentView.getContext();
        mHearBack = parentView.findViewById(R.id.chat_page_exit);
        mHeaderMore = parentView.findViewById(R.id.show_more_option);
        tvUnreadCount = parentView.findViewById(R.id.tvUnreadCount);
        tvHeadTitle = parentView.findViewById(R.id.tv_header_title);
        iftvOfficial = parentView.findViewById(R.id.iftvOfficial);
        mAddFriendTv = parentView.findViewById(R.id.tv_add_friend);
        if (OfficialHelperUtil.isOfficialHelperAccount(targetId)) {
            mHeaderMore.setVisibility(View.GONE);
        }
        if (OfficialHelperUtil.isOfficialTeamAccount(targetId)) {
            iftvOfficial.setVisibility(View.VISIBLE);
        }

        // Shows the cached relation right away, so the add-friend button is correct before any
        // server reply.
        showRelationStateFromCache();
    }

    private void setTitle(String title) {
        tvHeadTitle.setText(title);
    }

    /**
     * Relation 0 hides the button, 2 shows it enabled, 1 shows it disabled; any other value leaves
     * the button as it is.
     */
    private void showRelationStateFromCache() {
        int relation = FriendRelationStateManager.getRelation(mTargetId);
        switch (relation) {
            case 0:
                showAddFriendEntrance(false);
                break;
            case 2:
                showAddFriendEntrance(true);
                setAddFriendButtonEnable(true);
                break;
            case 1:
                showAddFriendEntrance(true);
                setAddFriendButtonEnable(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void setAddFriendButtonEnable(boolean enable) {
        mAddFriendTv.setEnabled(enable);
    }

    @Override
    public void setOnChatHeadListener(IChatHeadComponent.IView.OnChatHeadListener listener) {
        onChatHeadListener = listener;
    }

    @Override
    public void showAddFriendEntrance(boolean isShow) {
        // Official helper accounts never show the add-friend button, whatever isShow is.
        if (OfficialHelperUtil.isOfficialHelperAccount(mTargetId)) {
            mAddFriendTv.setVisibility(View.GONE);
        } else {
            mAddFriendTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void renderUserInfo(ZYComuserModelPtlbuf.user user) {
        // Each of the three render methods only sets the title from the nickname.
        setTitle(user.getNickname());
    }

    @Override
    public void renderUserInfo(String nickname, String portrait) {
        setTitle(nickname);
    }

    @Override
    public void renderUserMessage(ZYComuserModelPtlbuf.user user, String playUrl, String playDuration, String userSign) {
        setTitle(user.getNickname());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.show_more_option) {
            if (onChatHeadListener != null) {
                onChatHeadListener.onClickHeadMore();
            }
        } else if (view.getId() == R.id.chat_page_exit) {
            if (onChatHeadListener != null) {
                onChatHeadListener.onClickBack();
            }
        } else if (view.getId() == R.id.tv_header_title) {
            // Tapping the title does nothing for official helper accounts.
            if (!OfficialHelperUtil.isOfficialHelperAccount(mTargetId)) {
                if (onChatHeadListener != null) {
                    onChatHeadListener.onClickPortrait();
                }
            }
        } else if (view.getId() == R.id.iftvOfficial) {
            OfficialHelperUtil.toastOfficial();
        } else if (view.getId() == R.id.tv_add_friend) {
            // The button is disabled at once so repeated taps cannot send more requests. On
            // success it stays disabled and a RemoveBlockEvent for the target is posted; on
            // failure it is enabled again.
            mAddFriendTv.setEnabled(false);
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK", "targetId", mTargetId, "page", "chatRoom", true);
            onChatHeadListener.onClickAddFriend(new IChatHeadComponent.IModel.IAddFriendStateCallback() {
                @Override
                public void onSuccess() {
                    mAddFriendTv.setEnabled(false);
                    EventBus.getDefault().post(new RemoveBlockEvent(mTargetId));
                }

                @Override
                public void onFailure() {
                    mAddFriendTv.setEnabled(true);
                }
            });
        }
        // The click is reported to the analytics helper after whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void renderUnreadCount(int count) {
        // Zero or less hides the badge; 42 shows "42", and 150 shows "99+".
        if (count <= 0) {
            tvUnreadCount.setVisibility(View.GONE);
        } else {
            tvUnreadCount.setVisibility(View.VISIBLE);
            if (count > 99) {
                tvUnreadCount.setText("99+");
            } else {
                tvUnreadCount.setText(String.valueOf(count));
            }
        }
    }

    /**
     * Delivered on the main thread, so the title can be cleared directly when a user cancellation
     * event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateUserInfo(UserCancelionEvent userCancelionEvent) {
        if (userCancelionEvent != null) {
            tvHeadTitle.setText("");
        }
    }

    @Override
    public void onRefreshParty() {
        // Asks the party manager for the target's current party through its cache call.
        CurrentPartyByUserManager.getInstance().getCurrentPartyByCache(mTargetId);
    }

    @Override
    public void onLifeCycleDestroy() {
        // Undoes the constructor's EventBus registration so the destroyed header no longer
        // receives events.
        super.onLifeCycleDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
