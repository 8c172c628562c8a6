/*
 * Shows the party's administrators in a plain RecyclerView and lets an operator open a profile or
 * revoke admin rights. The adapter and item delegate are built here rather than through a
 * pull-to-refresh layout. The presenter is created in onCreateView and polls for the manager list
 * between onResume and onPause. Each result replaces the whole list through refreshList. The row
 * count is reported to the parent component at that point and again whenever the tab becomes
 * visible.
 */
package com.dorvinia.squeak.live.party.fragment.operate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.ui.ptr.PtrFrameLayout;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;
import com.dorvinia.squeak.common.base.fragments.BaseLazyFragment;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.components.IPartyOperateManagerComponent;
import com.dorvinia.squeak.live.party.components.IPartyOperationFunctionComponent;
import com.dorvinia.squeak.live.party.item.operate.PartyOperateManagerItem;
import com.dorvinia.squeak.live.party.model.ManagerListType;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.presenters.PartyOperateManagerPresenter;

import java.util.List;

public class PartyOperateManagerFragment extends BaseLazyFragment implements IPartyOperateManagerComponent.IView {

    public static final String KEY_PARTY_ID = "KEY_PARTY_ID";

    /**
     * A plain RecyclerView, so initRv builds the adapter and attaches it directly.
     */
    private RecyclerView rvUsers;

    private PartyOperateManagerPresenter mPartyOperateManagerPresenter;
    private LzQuickAdapter<User> mAdapter;
    private IPartyOperationFunctionComponent.IView mParentComponent;
    /**
     * Kept as a field because it serves as both the adapter's item factory and its child-click
     * listener.
     */
    private LzItemDelegate<User> mItemDelegate;

    private long mPartyId;
    /**
     * Equals the adapter's row count after the most recent refreshList; it is re-sent to the
     * parent when the tab becomes visible.
     */
    private int mCount = 0;

    private void initRv() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvUsers.setLayoutManager(layoutManager);

        mItemDelegate = new LzItemDelegate<User>() {
            @Override
            public BaseItemModel<User> onCreateItemModel(ViewGroup parent, int itemType) {
                return new PartyOperateManagerItem(parent, itemType);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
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
                } else if (viewId == R.id.tvSure) {//撤销管理员
                    if(mParentComponent != null) {
                        // Revokes admin rights through the parent; the row stays until a later
                        // poll returns a list without this user.
                        mParentComponent.operateAdmin(user, false);
                    }
                }

            }


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        };

        mAdapter = new LzQuickAdapter<>(mItemDelegate);
        // Load-more is off because each poll returns the full list, which refreshList swaps in
        // whole.
        mAdapter.setEnableLoadMore(false);
        // Without this listener, the delegate's onItemChildClick would never receive taps on the
        // row's child views.
        mAdapter.setOnItemChildClickListener(mItemDelegate);

        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.item_party_no_manager, null);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter.setEmptyView(emptyView);
        rvUsers.setAdapter(mAdapter);
    }


    public static PartyOperateManagerFragment newInstance(long partyId) {

        Bundle args = new Bundle();
        args.putLong(KEY_PARTY_ID, partyId);
        PartyOperateManagerFragment fragment = new PartyOperateManagerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // mParentComponent is used without a null check, so setParentComponent must be called
        // before the tab is first shown.
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_ADMINLIST_EXPOSURE", "userType", mParentComponent.getUserFirstRole());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_party_operate_manager, container, false);

        if(getArguments() != null) {
            mPartyId = getArguments().getLong(KEY_PARTY_ID);
        }

        // Created once per fragment instance. It must exist before onResume, which the lifecycle
        // guarantees because onCreateView runs first.
        if(mPartyOperateManagerPresenter == null)
            mPartyOperateManagerPresenter = new PartyOperateManagerPresenter(mPartyId, this);

        rvUsers = rootView.findViewById(R.id.rvUsers);

        initRv();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mPartyOperateManagerPresenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling runs only between onResume and onPause, so no manager requests are made while
        // the fragment is paused.
        mPartyOperateManagerPresenter.stopRequestManagersPolling();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPartyOperateManagerPresenter.startRequestManagerPolling();
    }

    @Override
    public void refreshList(List<User> list) {

        // Replaces all rows, and the count is taken from the adapter afterwards. For example, a
        // list of 3 managers gives setListCount(MANAGER_LIST, 3).
        mAdapter.setNewData(list);
        mCount = mAdapter.getData().size();
        if(mParentComponent != null) {
            mParentComponent.setListCount(ManagerListType.MANAGER_LIST, mCount);
        }

    }

    public void setParentComponent(IPartyOperationFunctionComponent.IView parentComponent) {
        mParentComponent = parentComponent;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onCreateView, when rvUsers is still null; the
        // getView check skips that case.
        if (getView() != null && isVisibleToUser) {
            if (mParentComponent!= null) {
                rvUsers.setNestedScrollingEnabled(true);
                // Re-sends the cached count so the parent shows this tab's number after switching
                // from another tab.
                mParentComponent.setListCount(ManagerListType.MANAGER_LIST, mCount);
            }
        }
    }
}
