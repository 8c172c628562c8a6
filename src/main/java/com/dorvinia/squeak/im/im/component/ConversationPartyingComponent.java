/*
 * Shows a horizontal strip of recommended party rooms in the conversation list and logs taps and
 * exposures of its cards. The constructor binds the views, builds the adapter with one placeholder
 * card, and asks ConversationPartyingPresenter for data, which comes back through
 * renderPartyingUser. Tapping a card opens its party room and tapping the list container opens the
 * party list. Both paths first call setCanFreshRisk(false) on the conversation list component. A
 * scroll listener and onRefreshVisible share the position fields, so a card's exposure event is
 * sent when it newly enters view rather than on every scroll frame.
 */
package com.dorvinia.squeak.im.im.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.bean.PartyRecommendMediaCardBean;
import com.dorvinia.squeak.im.im.presenter.ConversationPartyingPresenter;
import com.dorvinia.squeak.im.im.viewmodel.PartyRecommendMediaCardShiningViewModel;
import com.dorvinia.squeak.im.im.viewmodel.PartyRecommendMediaCardViewModel;
import com.dorvinia.zhiya.protocol.ZYRecommendModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class ConversationPartyingComponent extends BaseMvpComponent implements IConversationPartyComponent.IView {

    private Context mContext;
    private RecyclerView rvPartying;
    private View llPartyList;
    private LzItemDelegate<PartyRecommendMediaCardBean> itemDelegate;
    private IConversationPartyComponent.IPresenter mPresenter;
    private LzMultiItemQuickAdapter<PartyRecommendMediaCardBean> adapter;
    private PartyRecommendMediaCardShiningViewModel shiningViewModel;
    /**
     * May be null. Both click paths check it before calling setCanFreshRisk.
     */
    private IConversationListComponent.IView mConversationComponent;

    /**
     * 今化率\点击率统计数据
     */
    private boolean mIsVisible;
    /**
     * Visible range from the latest onScrolled call. These fields are set only there and read by
     * cobubVisible.
     */
    private int mCurrentFirstPosition;
    private int mCurrentLastPosition;
    /**
     * Range already reported. A scroll logs only a position that moves past this edge in the
     * scroll direction.
     */
    private int mPreFirstPosition;
    private int mPreLastPosition;

    public ConversationPartyingComponent(View view, IConversationListComponent.IView conversationComponent) {
        mConversationComponent = conversationComponent;
        mContext = view.getContext();
        initView(view);
        initList();
    }

    private void initView(View view) {
        rvPartying = view.findViewById(R.id.rvPartying);
        llPartyList = view.findViewById(R.id.llPartyList);
        llPartyList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onClickParty();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void onClickParty() {
        // The fast-double-click guard drops a repeated tap, so the list activity is opened and
        // logged once.
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        if (mConversationComponent != null){
            mConversationComponent.setCanFreshRisk(false);
        }
        NavActivityUtils.startPartyListActivity(mContext);
        ZYUmsAgentUtil.onEvent("EVENT_CHAT_PARTY_MOREPARTYR_CLICK");
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvPartying.setLayoutManager(layoutManager);
        itemDelegate = new LzItemDelegate<PartyRecommendMediaCardBean>() {

            @Override
            public BaseItemModel<PartyRecommendMediaCardBean> onCreateItemModel(ViewGroup parent, int type) {
                // Type 0 gets one cached shining model, reused for every later type-0 request.
                // Other types get a new model each time.
                if (type == 0) { // if first one
                    if (shiningViewModel == null) {
                        shiningViewModel = new PartyRecommendMediaCardShiningViewModel(parent, type);
                    }
                    return shiningViewModel;
                } else {
                    return new PartyRecommendMediaCardViewModel(parent, type);
                }
            }


            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                // 通话中不能进入派对房间
                if (ModuleServiceUtil.LiveService.module.GetVoiceStatus() == 1
                        || ModuleServiceUtil.LiveService.module.GetVoiceStatus() == 50) {
                    // While the live service reports voice status 1 or 50, a tap only shows this
                    // toast and nothing is opened or logged.
                    ShowUtils.toast(ResUtil.getString(R.string.party_can_not_entry_room_during_calling));
                } else {
                    List<PartyRecommendMediaCardBean> data = (List<PartyRecommendMediaCardBean>) adapter.getData();
                    // A position past the current data, and the placeholder card with its null
                    // recommendation, are both ignored.
                    if (data.size() > position) {
                        if (data.get(position).getRecommendMediaCard() != null) {
                            if (mConversationComponent != null){
                                mConversationComponent.setCanFreshRisk(false);
                            }
                            ZYRecommendModelPtlbuf.UserRelativeRecommendParty recommendMediaCard = data.get(position).getRecommendMediaCard();
                            // If the current-party manager handles the tap for this party id, the
                            // room activity is not started and no click event is logged.
                            if (CurrentPartyByUserManager.getInstance().handleMini(mContext, recommendMediaCard.getPartyId(), "chatlist")) {
                                return;
                            }
                            NavActivityUtils.startPartyRoomActivity(mContext, recommendMediaCard.getPartyId(), "chatlist");
                            ZYUmsAgentUtil.onEvent("EVENT_CHAT_PARTY_PARTYRECOMMEND_CLICK", "position", position, "partyId", data.get(position).getRecommendMediaCard().getPartyId());
                        }
                    }

                }
            }
        };

        adapter = new LzMultiItemQuickAdapter<>(itemDelegate);
        // Load-more and up-fetch are off, so the strip shows only the list the presenter last
        // delivered through setNewData.
        adapter.setEnableLoadMore(false);
        adapter.setUpFetchEnable(false);
        adapter.setOnItemClickListener(itemDelegate);
        rvPartying.setAdapter(adapter);


        mPresenter = new ConversationPartyingPresenter(this);

        // A placeholder card with a null recommendation keeps the strip from being empty before
        // the first presenter response.
        List<PartyRecommendMediaCardBean> newDatas = new ArrayList<>();  // 加入创始模型
        newDatas.add(new PartyRecommendMediaCardBean(null));
        adapter.setNewData(newDatas);
        // The presenter must exist before this call, which is why it is created just above.
        mPresenter.refreshPartyingUser();

        rvPartying.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager set at the top of initList.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //获取第一个可见item的位置
                mCurrentFirstPosition = layoutManager.findFirstVisibleItemPosition();
                //获取最后一个可见view的位置
                mCurrentLastPosition = layoutManager.findLastVisibleItemPosition();
                // Example: with reported range 0..2, scrolling forward to show 0..3 logs position
                // 3 and moves the reported last to 3. Scrolling back to 0..2 logs nothing, because
                // first 0 is not below the reported first 0. A dx of 0 also takes the backward
                // branch.
                if (dx > 0) { // 向后滑动
                    if (mCurrentLastPosition > mPreLastPosition) {
                        mPreLastPosition = mCurrentLastPosition;
                        cobub(mCurrentLastPosition);
                    }
                    mPreFirstPosition = mCurrentFirstPosition;
                } else { // 向前滑动
                    if (mCurrentFirstPosition < mPreFirstPosition) {
                        mPreFirstPosition = mCurrentFirstPosition;
                        cobub(mCurrentFirstPosition);
                    }
                    mPreLastPosition = mCurrentLastPosition;
                }
            }
        });
    }

    /**
     * The presenter is always built in initList, so a presenter passed in here is ignored.
     */
    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public IBasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void renderPartyingUser(List<PartyRecommendMediaCardBean> list) {
        // A null or empty result gets the placeholder card, so the strip always keeps at least one
        // item. An empty list passed in is changed in place by the add.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.size() == 0) {
            list.add(new PartyRecommendMediaCardBean(null));
        }
        adapter.setNewData(list);
    }

    @Override
    public void onRefreshPartyingUser() {
        if (mPresenter != null) {
            mPresenter.refreshPartyingUser();
        }
    }

    @Override
    public void onRefreshVisible(boolean isVisible) {
        // The flag is stored and, when true, every card in the last seen range is logged again.
        mIsVisible = isVisible;
        cobubVisible();
    }

    private void cobubVisible() {
        // A last position of 0 is read as no scroll data yet. So a range holding only item 0 is
        // never logged here. After logging, the current range becomes the reported range for later
        // scrolls.
        if (mIsVisible && mCurrentLastPosition != 0) {
            for (int i = mCurrentFirstPosition; i <= mCurrentLastPosition; i++) {
                cobub(i);
            }
            mPreFirstPosition = mCurrentFirstPosition;
            mPreLastPosition = mCurrentLastPosition;
        }
    }

    /**
     * Logs one exposure only for a position inside the current adapter data that holds a real
     * recommendation. This skips the placeholder and any position left over from before a data
     * change.
     */
    private void cobub(int position) {
        if (position >= 0) {
            if (adapter != null && position < adapter.getData().size()) {
                PartyRecommendMediaCardBean bean = adapter.getData().get(position);
                if (bean != null && bean.getRecommendMediaCard() != null) {
                    ZYUmsAgentUtil.onEvent("EVENT_CHAT_PARTY_PARTYRECOMMEND_EXPOSURE", "position", position, "partyId", bean.getRecommendMediaCard().getPartyId());
                }
            }
        }
    }
}
