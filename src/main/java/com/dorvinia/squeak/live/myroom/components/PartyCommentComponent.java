/*
 * Shows the owner's room's comments and keeps an unread count, as the view half of a presenter
 * pair. The presenter built in the constructor pushes comments through
 * onAddItemAndAutoRemoveAtFull; each batch is appended, then either followed to the bottom or
 * added to the unread count. That count is held here, in the tips view and in the presenter's
 * model, and setUnreadCount keeps all three in step. The polling and handler calls are only
 * forwarded to the presenter. onLifeCycleDestroy stops both, destroys the model and drops the item
 * listener.
 */
package com.dorvinia.squeak.live.myroom.components;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.base.fragments.BaseFragment;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.event.PartyShowAtUserEvent;
import com.dorvinia.squeak.live.party.models.bean.partyComments.CommentUser;
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean;
import com.dorvinia.squeak.live.party.presenters.PartyCommentPresenter;
import com.dorvinia.squeak.live.party.views.PartyComments.PartyCommentsNewMessageTipsView;
import com.dorvinia.squeak.live.myroom.views.PartyCommentsRecyclerView;
import com.dorvinia.squeak.live.party.components.IPartyCommentComponent;
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent;
import com.dorvinia.squeak.live.party.components.PartyCommentComponent.OnCommentItemListener;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The owner's room's comment list (liveChatListView of layout_party_myroom_comments, the owner's
 * room's own PartyCommentsRecyclerView): the same work as the party room's PartyCommentComponent,
 * whose OnCommentItemListener the owner's room implements.
 */
public class PartyCommentComponent extends BaseMvpComponent implements IPartyCommentComponent.IView {

    protected BaseFragment mFragment;
    protected PartyCommentsRecyclerView mListView;
    private PartyCommentsNewMessageTipsView mNewMessageTipsView;
    private IPartyCommentComponent.IPresenter mPresenter;
    private OnCommentItemListener mOnCommentItemListener;
    /**
     * Receives each appended batch after the list and unread count are updated; setValue means
     * addComments must run on the main thread.
     */
    private final MutableLiveData<List<PartyCommentBean>> mCommentInsertLiveData = new MutableLiveData<>();
    /**
     * Comments appended while the list was not at the bottom; back to 0 when the user scrolls to
     * the end, taps the tips view or setListAtBottom runs.
     */
    private int mUnreadCount;

    public PartyCommentComponent(BaseFragment fragment, View rootView) {
        mFragment = fragment;
        mListView = rootView.findViewById(R.id.liveChatListView);
        mNewMessageTipsView = rootView.findViewById(R.id.newMessageTipsView);
        mPresenter = new PartyCommentPresenter(this);
        initListener();
    }

    private void initListener() {
        // The tips view is optional; tapping it jumps to the end and clears the count.
        if (mNewMessageTipsView != null) {
            mNewMessageTipsView.setOnClickListener(v -> setListAtBottom());
        }
        // Without a list view no scroll or click listeners are set, and addComments later ignores
        // every batch.
        if (mListView == null) {
            return;
        }
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reaching the end by hand reads the new comments.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isAtBottom()) {
                    setUnreadCount(0);
                }
            }
        });
        mListView.setOnItemClickListener(new PartyCommentsRecyclerView.OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A position at or past the data size, such as a click on a row removed meanwhile,
                // is ignored.
                if (adapter.getData().size() <= position) {
                    return;
                }
                PartyCommentBean item = (PartyCommentBean) adapter.getData().get(position);
                if (view.getId() == R.id.rlHeaderLayout) {
                    if (mOnCommentItemListener != null && item.commentUser != null) {
                        mOnCommentItemListener.showUserInfo(item, item.commentUser);
                    }
                } else if (view.getId() == R.id.iftStatus) {
                    // Only sendStatus 3 toasts; the row position is appended to the string, so row
                    // 4 shows the text followed by "4".
                    if (item.sendStatus == 3) {
                        ShowUtils.toast(ApplicationContext.getContext()
                                .getString(R.string.live_party_comment_component_state) + position);
                    }
                } else if (view.getId() == R.id.tvAddFriend) {
                    if (item.type == 8) {
                        requestAddFriend(item);
                    }
                } else if (view.getId() == R.id.tvSystemText) {
                    // Needs type 7, non-empty highlight text and a fragment that is a process
                    // view; settingType 100 opens room settings, 101 with an enterUser opens that
                    // user's dialog, any other value does nothing.
                    if (item.type == 7 && !TextUtils.isNullOrEmpty(item.hightlightContent)
                            && mFragment instanceof IPartyProcessComponent.IView) {
                        IPartyProcessComponent.IView root = (IPartyProcessComponent.IView) mFragment;
                        if (item.systemSettingType == 100) {
                            root.showPartyRoomSettingPage();
                        } else if (item.systemSettingType == 101 && item.enterUser != null) {
                            root.showUserInfoDialog(item.enterUser);
                        }
                    }
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tvContent) {
                    // Copies the text as shown in the view, not a field of the bean.
                    CharSequence content = ((TextView) view).getText();
                    if (mOnCommentItemListener != null && content != null && content.length() > 0) {
                        mOnCommentItemListener.copyComment(content);
                    }
                } else if (view.getId() == R.id.rlHeaderLayout && adapter.getData().size() > position) {
                    CommentUser user = ((PartyCommentBean) adapter.getData().get(position)).commentUser;
                    if (user != null) {
                        // A trailing space follows the name, so user "Ann" posts "@Ann ".
                        EventBus.getDefault().post(new PartyShowAtUserEvent(String.format("@%s ", user.name)));
                    }
                }
            }
        });
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public IBasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public ILifecycleListener<FragmentEvent> getLifecycleContext() {
        return mFragment;
    }

    private boolean isAtBottom() {
        // canScrollVertically(1) is also false when the content is shorter than the list, so a
        // short list counts as at the bottom; a missing list does too.
        return mListView == null || !mListView.canScrollVertically(1);
    }

    private void setUnreadCount(int count) {
        mUnreadCount = count;
        if (mNewMessageTipsView != null) {
            mNewMessageTipsView.setUnreadCount(count);
        }
        ((IPartyCommentComponent.IModel) mPresenter.getModel()).setUnReadCount(count);
    }

    /**
     * Adds the comments at the end; the list follows them while it is at the bottom, otherwise
     * they are counted as unread.
     */
    private void addComments(List<PartyCommentBean> comments) {
        if (mListView == null || comments == null || comments.isEmpty()) {
            return;
        }
        // Measured before appending, since the new rows would make the list scrollable again and
        // read as not at the bottom.
        boolean atBottom = isAtBottom();
        mListView.addData(comments);
        mListView.removeOverflow();
        // At the bottom, three new comments are followed; not at the bottom with 2 unread, they
        // make 5.
        if (atBottom) {
            mListView.scrollToBottom();
        } else {
            setUnreadCount(mUnreadCount + comments.size());
        }
        mCommentInsertLiveData.setValue(comments);
    }

    @Override
    public void onAddItemAndAutoRemoveAtFull(PartyCommentBean commentBean) {
        // A null comment is dropped; addComments also drops null or empty lists.
        if (commentBean != null) {
            addComments(Collections.singletonList(commentBean));
        }
    }

    @Override
    public void onAddItemAndAutoRemoveAtFull(List<PartyCommentBean> comments) {
        addComments(comments);
    }

    @Override
    public void onAddFriendSuccess(PartyCommentBean commentBean) {
        if (mListView != null && commentBean != null) {
            // Looks the row up by the bean's addFriendTargetId rather than by position.
            mListView.refreshAddFriendCommentStatus(commentBean.addFriendTargetId);
        }
    }

    @Override
    public void onHandleSendSuccess(PartyCommentBean commentBean) {
        // The whole list is redrawn so the row of the sent comment shows its current state.
        if (mListView != null) {
            mListView.notifyDataSetChanged();
        }
    }

    @Override
    public void onHandleSendFail(PartyCommentBean commentBean) {
        if (mListView != null) {
            mListView.notifyDataSetChanged();
        }
    }

    /**
     * The user's own comment shows at once and takes the list to the bottom.
     */
    @Override
    public void onPreHandleSendLocalNormalText(PartyCommentBean commentBean) {
        // If the list was above the end, this counts the comment as unread for a moment;
        // setListAtBottom then scrolls and resets the count to 0.
        onAddItemAndAutoRemoveAtFull(commentBean);
        setListAtBottom();
    }

    @Override
    public void onToastTip(String tip) {
        ShowUtils.toast(tip);
    }

    @Override
    public void onFirstPollingComments() {
        // The first poll result always lands the user at the end with nothing unread.
        setListAtBottom();
    }

    @Override
    public void onWearItemUpdate() {
        if (mListView != null) {
            mListView.notifyDataSetChanged();
        }
    }

    @Override
    public void onCommentsRespEnd() {

    }

    @Override
    public void onResumeCommentsPolling() {
        mPresenter.onResumeCommentsPolling();
    }

    @Override
    public void onStopCommentsPolling() {
        mPresenter.onStopCommentsPolling();
    }

    @Override
    public void onResumeHandlerComment() {
        mPresenter.onResumeHandlerComment();
    }

    @Override
    public void onStopHandlerComment() {
        mPresenter.onStopHandlerComment();
    }

    @Override
    public void onDestroyCommentsPolling() {
        mPresenter.onDestroyCommentsPolling();
    }

    @Override
    public void onDestroyHandlerComment() {
        mPresenter.onDestroyHandlerComment();
    }

    @Override
    public void resetHandlerComment() {
        mPresenter.resetHandlerComment();
    }

    @Override
    public void resetCommentsPolling() {
        mPresenter.resetCommentsPolling();
    }

    @Override
    public void startCommentsPolling() {
        mPresenter.startRequestCommentsPolling();
    }

    @Override
    public void stopCommentsPolling() {
        mPresenter.stopRequestCommentsPolling();
    }

    @Override
    public void setonCommentItemListener(OnCommentItemListener commentItemListener) {
        mOnCommentItemListener = commentItemListener;
    }

    /**
     * Comments are taken in while the user is not dragging the list.
     */
    @Override
    public boolean canAddComment() {
        // False with no list view, so the presenter holds back comments while the user drags.
        return mListView != null && mListView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING;
    }

    @Override
    public void renderBaseInfo(ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo responsePartyBaseInfo) {
        // Base info is stored before the wear items are fetched.
        mPresenter.setPartyBaseInfo(responsePartyBaseInfo);
        mPresenter.getMyWearItems();
    }

    @Override
    public void setListAtBottom() {
        if (mListView != null) {
            mListView.scrollToBottom();
        }
        // The count is cleared even when there is no list view.
        setUnreadCount(0);
    }

    @Override
    public MutableLiveData<List<PartyCommentBean>> getCommentInsertLiveData() {
        return mCommentInsertLiveData;
    }

    @Override
    public int getShowPartyListSize() {
        return mListView != null ? mListView.getSize() : 0;
    }

    @Override
    public void setYouthMode(boolean isYouthMode) {
        mPresenter.setYouthMode(isYouthMode);
    }

    @Override
    public List<PartyCommentBean> getCommentInfo() {
        // Without a list view this returns a new empty list, not null.
        return mListView != null ? mListView.getData() : new ArrayList<>();
    }

    @Override
    public void requestAddFriend(PartyCommentBean commentBean) {
        mPresenter.requestAddFriend(commentBean);
    }

    @Override
    public void onLifeCycleDestroy() {
        // Polling and handler stop before the model is destroyed; clearing the listener keeps
        // later clicks from calling into the owner.
        mPresenter.onDestroyCommentsPolling();
        mPresenter.onDestroyHandlerComment();
        mPresenter.getModel().onDestroy();
        mOnCommentItemListener = null;
    }
}
