/*
 * Shows the user's conversation list as a picker; a tap on an allowed row opens a private chat
 * with that conversation, carrying the MagicVoiceShareBean read from the fragment arguments.
 * onCreateView builds the views, creates a ConversationListPresenter and starts loading. The
 * presenter then calls back setConversationListData or renderNoNetwork through
 * IConversationListComponent.IView. Official helper accounts, special function accounts and one
 * fixed id are dropped from the list, and taps on them are ignored. After a pick, open
 * PrivateChatActivity screens are closed and the host activity finishes.
 */
package com.dorvinia.squeak.im.im.view.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.agent.auth.OnConnectStatusListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceShareBean;
import com.dorvinia.squeak.common.base.fragments.BaseFragment;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.router.module.im.PrivateChatActivityIntent;
import com.dorvinia.squeak.common.base.utils.CollectionUtils;
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.database.db.ZYConversation;
import com.dorvinia.squeak.im.im.component.IConversationListComponent;
import com.dorvinia.squeak.im.im.presenter.ConversationListPresenter;
import com.dorvinia.squeak.im.im.view.activitys.PrivateChatActivity;
import com.dorvinia.squeak.im.im.view.adapter.ChatListAdapter;
import com.dorvinia.squeak.im.im.view.widgets.animators.SlideInLeftAnimator;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

import java.util.Iterator;
import java.util.List;

public class ShareConversationListFragment extends BaseFragment implements IConversationListComponent.IView, ChatListAdapter.ChatListListener {
    private static String TAG = ShareConversationListFragment.class.getSimpleName();
    private View                                       rootView;
    private ChatListAdapter                            adapter;
    private RecyclerView rvConversations;
    private View         tvErrorRetry;
    private TextView                               tvErrorTips;
    private IconFontTextView                       iftvError;
    /**
     * Read once from the "magic_share" argument in initData and forwarded unchanged to the private
     * chat; it is null if the argument is absent.
     */
    private MagicVoiceShareBean mMagicVoiceShareBean;
    private IConversationListComponent.IPresenter mPresenter;
    private View                      emptyView;
    private ViewGroup                 rlContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: the views must exist before initData runs, because the presenter
        // callbacks write to the adapter and the error views. The presenter must also exist before
        // initData calls it.
        rootView = inflater.inflate(R.layout.fragment_im_conversations, container, false);
        initView();
        mPresenter = new ConversationListPresenter(this);
        initData();
        // rlContent is assigned only after initView, so initEmptyView inflates with a null root
        // and gets back the unattached empty layout, which then needs explicit layout params.
        rlContent = rootView.findViewById(R.id.rlContent);
        return rootView;
    }

    private void initView() {
        rvConversations = (RecyclerView) rootView.findViewById(R.id.rv_conversation_list);
        initEmptyView();
        initRv();
    }

    private void initData() {
        // getArguments() must be non-null here; a fragment started without an argument bundle
        // throws before any data loads.
        mMagicVoiceShareBean = (MagicVoiceShareBean) getArguments().getSerializable("magic_share");
        mPresenter.loadConversationListData();
        // The local list always loads; the remote sync runs only if IMAgent reports CONNECTED at
        // this moment, and this fragment does not retry it later.
        if (IMAgent.getInstance().getCurrentConnectionStatus() == OnConnectStatusListener.ConnectionStatus.CONNECTED) {
            mPresenter.syncRongCloudConversationList();
        }
    }

    private void initEmptyView() {
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.item_conversation_list_error, rlContent);
        // Height is the display height minus 250dp, minus the navigation bar when one is present;
        // for example, a 2340px display where 250dp is 750px and the bar is 126px gives 1464px.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.getDisplayHeight(getContext()) - ViewUtils.dipToPx(250) - (ViewUtils.hasNavBar(getContext()) ? ViewUtils.getNavigationBarHeight(getContext()) : 0));
        emptyView.setLayoutParams(layoutParams);

        tvErrorRetry = emptyView.findViewById(R.id.tv_error_retry);
        tvErrorTips = emptyView.findViewById(R.id.tv_error_tips);
        iftvError = emptyView.findViewById(R.id.iftv_error);
        tvErrorRetry.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The retry button hides itself; only renderNoNetwork makes it visible again.
                tvErrorRetry.setVisibility(View.INVISIBLE);
                mPresenter.sendITRequestGetBlackListScene();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initRv() {
        rvConversations.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutMan = new LinearLayoutManager(getContext());
        rvConversations.setLayoutManager(layoutMan);
        adapter = new ChatListAdapter(getContext(), true);
        rvConversations.setAdapter(adapter);
        adapter.setChatListListener(this);
        rvConversations.setItemAnimator(new SlideInLeftAnimator());
        ((SimpleItemAnimator) rvConversations.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setEmptyView(emptyView);  //加一个空布局
    }


    /**
     * No-op: this picker shows no risk, new friend or entrance tag state, so these presenter
     * callbacks are ignored.
     */
    @Override
    public void setCanFreshRisk(boolean canFreshRisk) {
    }


    @Override
    public void getEnjoyMeUserListEntranceTagInfo(ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserListEntranceTagInfo rsp) {

    }

    @Override
    public void renderNewFriend(long newFriendCount) {

    }

    @Override
    public void renderMyFriendRelationLabel() {
        adapter.notifyDatasChange();
    }

    @Override
    public void onClickChatItem(View view) {
        // isFastDoubleClick, keyed by the view id, swallows a second tap that arrives too soon
        // after the first, so the chat is not opened twice.
        if (!ButtonUtils.isFastDoubleClick(view.getId())) {
            // The row's tag holds its list position; getRealItemPosition converts it to the index
            // into getDatas(), while notifyItemChanged below still receives the raw position.
            final int position = (int) view.getTag();
            final int adapterPos = adapter.getRealItemPosition(position);
            final ZYConversation conversation = (ZYConversation) adapter.getDatas().get(adapterPos);
            // Conversations with messageType 1, official helper accounts and special function
            // accounts are not selectable; the tap is ignored without feedback.
            if (conversation.messageType == 1) {
                return;
            }
            if (OfficialHelperUtil.isOfficialHelperAccount(conversation.id)) {
                return;
            }
            if (OfficialHelperUtil.isSpecialFunctionAccount(conversation.id)) {
                return;
            }

            // The source field is "chatroom" only when the arguments carry source
            // "key_source_private_chat"; null arguments or any other source give "sound_lab".
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_CHANGER_SHARE_SELECT_CLICK",
                    "type", "tiya",
                    "source", getArguments() != null && "key_source_private_chat".equals(getArguments().getString("source")) ? "chatroom" : "sound_lab",
                    "targetId", conversation.id);


            adapter.notifyItemChanged(position);
            // Every open PrivateChatActivity is finished before the new one starts, so the back
            // stack does not keep an older chat under the new one.
            List<Activity> activities = ActivityTaskManager.getInstance().getActivity(PrivateChatActivity.class);
            if (null != activities && !activities.isEmpty()) {
                for (Activity activity : activities) {
                    activity.finish();
                }
            }

            NavActivityUtils.startPrivateChatActivity(getContext(), conversation.id, conversation.title, conversation.portrait, PrivateChatActivityIntent.SOURCE_CHAT_LIST, mMagicVoiceShareBean);
            // The picker's host activity closes once the chat is launched, which assumes the
            // fragment is still attached.
            getActivity().finish();
        }
    }


    @Override
    public void renderNoNetwork() {
        // Switches the shared empty view to its no-network state, makes the retry button visible
        // and shows a toast.
        iftvError.setVisibility(View.VISIBLE);
        tvErrorRetry.setVisibility(View.VISIBLE);
        ShowUtils.toast(ResUtil.getString(R.string.network_fail));
        tvErrorTips.setText(ResUtil.getString(R.string.no_net));
        iftvError.setText(ResUtil.getString(R.string.ic_no_net));
    }

    @Override
    public void setConversationListData(List<ZYConversation> conversationList) {
        // The empty-state texts are reset before the data check, so a later empty list shows the
        // empty tip with the retry button gone. A null or empty list never reaches setDatas, so
        // the adapter keeps its previous rows.
        tvErrorTips.setText(ResUtil.getString(R.string.conversation_list_empty_tips));
        iftvError.setText(ResUtil.getString(R.string.ic_empty));
        iftvError.setVisibility(View.VISIBLE);
        tvErrorRetry.setVisibility(View.GONE);
        if (!CollectionUtils.isNullOrEmpty(conversationList)) {
            // 过滤掉官方与特殊功能账号的会话
            Iterator<ZYConversation> conversationIterator = conversationList.iterator();
            // Removal goes through the iterator, which allows deleting entries during iteration
            // without a ConcurrentModificationException; the caller's list is changed in place.
            // Each account check is tried on userId first and then on id, and the first match
            // drops the entry.
            while (conversationIterator.hasNext()) {
                ZYConversation session = conversationIterator.next();
                if (OfficialHelperUtil.isOfficialHelperAccount(session.userId)) {
                    conversationIterator.remove();
                    continue;
                }

                if (OfficialHelperUtil.isSpecialFunctionAccount(session.userId)) {
                    conversationIterator.remove();
                    continue;
                }

                if (OfficialHelperUtil.isOfficialHelperAccount(session.id)) {
                    conversationIterator.remove();
                    continue;
                }

                if (OfficialHelperUtil.isSpecialFunctionAccount(session.id)) {
                    conversationIterator.remove();
                    continue;
                }

                // Also drops the conversation whose id is exactly 12345.
                if (session.id == 12345L) {
                    conversationIterator.remove();
                    continue;
                }

                // Reached only by entries that passed every check, so one debug line is logged for
                // each kept conversation.
                Logz.tag(TAG).d("没找到匹配的数据");
            }
            // If every entry was filtered out, an empty list is still set here, unlike the case of
            // null or empty input.
            adapter.setDatas(conversationList);
        }
    }

    /**
     * Delete callbacks from the adapter do nothing in this picker.
     */
    @Override
    public void onClickDelete(View view) {

    }

    @Override
    public void onClickSureDelete(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mPresenter is assigned only in onCreateView, hence the null check before releasing it.
        if (mPresenter != null) {
            mPresenter.destroyView();
        }
    }
}
