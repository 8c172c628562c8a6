/*
 * Shows the users muted in a party as a paged list and lets an operator open a user's profile or
 * lift a mute. onCreateView reads the party id, creates the presenter once, builds the list and
 * calls firstRefresh. The presenter then delivers each page through onRefreshList, and later pages
 * are requested through onLoadMore. The server-side total is cached in mCount and reported to the
 * parent component, which also handles clicks on a row. When a mute is lifted, onCancelBanSuccess
 * drops that row and lowers the cached total by one.
 */
package com.dorvinia.squeak.live.party.fragment.operate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorvinia.cylavik.ui.ptr.PtrFrameLayout;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;
import com.dorvinia.cylavik.ui.recyclerview.view.PtrRecyclerViewLayout;
import com.dorvinia.squeak.common.base.fragments.BaseLazyFragment;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.components.IPartyOperateForbiddenWordComponent;
import com.dorvinia.squeak.live.party.components.IPartyOperationFunctionComponent;
import com.dorvinia.squeak.live.party.item.operate.PartyOperateForbiddenWordItem;
import com.dorvinia.squeak.live.party.model.ManagerListType;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.presenters.PartyOperateForbiddenWordPresenter;

import java.util.List;

public class PartyOperateForbiddenWordFragment extends BaseLazyFragment implements IPartyOperateForbiddenWordComponent.IView {

    public static final String KEY_PARTY_ID = "KEY_PARTY_ID";

    /**
     * Pull-to-refresh container that also owns the adapter; paging and the empty view are
     * configured through it in initRv.
     */
    private PtrRecyclerViewLayout rvUsers;

    private PartyOperateForbiddenWordPresenter mPartyOperateForbiddenWordPresenter;
    private IPartyOperationFunctionComponent.IView mParentComponent;

    /**
     * Read from the fragment arguments in onCreateView; it stays 0 if no arguments were set.
     */
    private long mPartyId;
    /**
     * Total number of muted users as reported by the presenter, not the number of rows loaded so
     * far.
     */
    private int mCount;

    /**
     * Must run after rvUsers is found in onCreateView, because every step here dereferences it.
     */
    private void initRv(){

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvUsers.setLayoutManager(layoutManager);
        // Lets the inner RecyclerView take part in nested scrolling with an enclosing scrolling
        // parent.
        rvUsers.getRecyclerView().setNestedScrollingEnabled(true);

        LzItemDelegate<User> itemDelegate = new LzItemDelegate<User>() {
            @Override
            public BaseItemModel<User> onCreateItemModel(ViewGroup parent, int itemType) {
                return new PartyOperateForbiddenWordItem(parent, itemType);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // The position comes from the adapter, so the cast relies on the adapter holding
                // only User items, which setData and addData supply.
                User user = (User) adapter.getData().get(position);
                int viewId = view.getId();
                if (viewId == R.id.ivPortrait) {
                    if(mParentComponent != null) {
                        mParentComponent.showUserInfo(user);
                    }
                } else if (viewId == R.id.llContent) {
                    if(mParentComponent != null) {
                        mParentComponent.showUserInfo(user);
                    }
                } else if (viewId == R.id.tvSure) {//解除禁言
                    if(mParentComponent != null) {
                        // The row position is passed along so that a later onCancelBanSuccess can
                        // remove exactly this row.
                        mParentComponent.operateCommentBan(user, false, position);
                    }
                }
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // The presenter decides which page comes next; its result comes back through
                // onRefreshList with isLoadMore set to true.
                mPartyOperateForbiddenWordPresenter.requestPartyForbiddenWordList();
            }


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false blocks the pull-down refresh gesture, so new data only arrives
                // through firstRefresh and load-more.
                return false;
            }
        };
        rvUsers.setItemDelegate(itemDelegate);

        // Inflated without a parent, so the view has no layout params of its own; the next line
        // makes it fill the list area.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.item_party_no_forbidden_word, null);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rvUsers.getAdapter().setEmptyView(emptyView);
        // Load-more starts off and is switched on by onRefreshList once a page that is not the
        // last has arrived.
        rvUsers.setEnableLoadMore(false);
        rvUsers.setPullToRefresh(false);
    }


    public static PartyOperateForbiddenWordFragment newInstance(long partyId) {

        Bundle args = new Bundle();
        args.putLong(KEY_PARTY_ID, partyId);
        PartyOperateForbiddenWordFragment fragment = new PartyOperateForbiddenWordFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // mParentComponent is dereferenced without a null check, so setParentComponent must be
        // called before the fragment first becomes visible.
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_NOSPEAKLIST_EXPOSURE", "userType", mParentComponent.getUserFirstRole());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_party_operate_forbidden_word, container, false);

        if(getArguments() != null) {
            mPartyId = getArguments().getLong(KEY_PARTY_ID);
        }

        // The presenter is created only once, so if the view is rebuilt the same presenter and
        // party id are reused.
        if(mPartyOperateForbiddenWordPresenter == null)
            mPartyOperateForbiddenWordPresenter = new PartyOperateForbiddenWordPresenter(mPartyId, this);

        rvUsers = rootView.findViewById(R.id.rvUsers);

        initRv();

        // Runs on every onCreateView, so a rebuilt view reloads the first page.
        mPartyOperateForbiddenWordPresenter.firstRefresh();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is released in onDestroy rather than onDestroyView, matching its single
        // creation.
        mPartyOperateForbiddenWordPresenter.onDestroy();
    }

    @Override
    public void onRefreshList(List<User> list, boolean isLoadMore, boolean isEnd, int count) {

        // A first page replaces all rows; a later page is appended and the loading footer is
        // finished. For example, 20 rows plus a page of 10 gives 30 rows.
        if(!isLoadMore){
            rvUsers.setData(list);
        }else{
            rvUsers.addData(list);
            rvUsers.getAdapter().loadMoreComplete();
        }

        // On the last page, the adapter is told that no more pages remain.
        if(isEnd) {
            rvUsers.getAdapter().loadMoreEnd(true);
        }

        // Keeps load-more on only while more pages exist, so onLoadMore is not triggered after the
        // end.
        rvUsers.setEnableLoadMore(!isEnd);

        mCount = count;
        if(mParentComponent != null) {
            mParentComponent.setListCount(ManagerListType.MUTE_LIST, mCount);
        }
    }


    /**
     * The position is the one passed to operateCommentBan. Nothing happens, including the count
     * change, if the view was never created.
     */
    @Override
    public void onCancelBanSuccess(int position) {
        if(rvUsers != null) {
            rvUsers.getAdapter().remove(position);

            //维护数量计数
            mCount--;
            // The new count goes to the parent only while this tab is marked visible; otherwise
            // the parent keeps its old number until the next onRefreshList. For example, a total
            // of 5 becomes 4.
            if(mParentComponent != null && getUserVisibleHint()) {
                mParentComponent.setListCount(ManagerListType.MUTE_LIST, mCount);
            }
        }
    }

    public void setParentComponent(IPartyOperationFunctionComponent.IView parentComponent) {
        mParentComponent = parentComponent;
    }
}
