/*
 * Shows the users waiting for a mic slot in a party and lets an operator open a profile or act on
 * a request. The list sits in a pull-to-refresh layout with paging and pull-down both turned off.
 * The fragment itself starts loading only through the presenter's polling, which runs between
 * onResume and onPause. Each poll replaces the rows through refreshList and updates the cached
 * count. That count is sent to the parent component on every refresh and again when the tab
 * becomes visible.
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
import com.dorvinia.squeak.live.party.components.IPartyOperateWaitingComponent;
import com.dorvinia.squeak.live.party.components.IPartyOperationFunctionComponent;
import com.dorvinia.squeak.live.party.item.operate.PartyOperateWaitingItem;
import com.dorvinia.squeak.live.party.model.ManagerListType;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.presenters.PartyOperateWaitingPresenter;

import java.util.List;

public class PartyOperateWaitingFragment extends BaseLazyFragment implements IPartyOperateWaitingComponent.IView {

    public static final String KEY_PARTY_ID = "KEY_PARTY_ID";

    private PtrRecyclerViewLayout rvWaitingUsers;

    private PartyOperateWaitingPresenter mPartyOperateWaitingPresenter;

    private IPartyOperationFunctionComponent.IView mParentComponent;

    private long mPartyId;
    private int mCount = 0;
    /**
     * Assigned nowhere in this class.
     */
    private boolean mIsShow = false;

    private void initRv(){

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvWaitingUsers.setLayoutManager(layoutManager);
        // Lets the inner RecyclerView scroll together with an enclosing nested-scrolling parent.
        rvWaitingUsers.getRecyclerView().setNestedScrollingEnabled(true);

        LzItemDelegate<User> itemDelegate = new LzItemDelegate<User>() {
            @Override
            public BaseItemModel<User> onCreateItemModel(ViewGroup parent, int itemType) {
                return new PartyOperateWaitingItem(parent, itemType);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Polling can replace the list between layout and a tap, so a position beyond the
                // current data is ignored instead of causing an index error.
                if(adapter.getData() != null && position < adapter.getData().size()) {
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
                    } else if (viewId == R.id.tvSure) {
                        if(mParentComponent != null) {
                            // Hands the user to the parent's guest operation with the fixed
                            // argument 1; the row itself is only updated by the next poll.
                            mParentComponent.operateGuest(user, 1);
                        }
                    }
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Blocks the pull-down gesture; fresh data comes only from polling.
                return false;
            }
        };
        rvWaitingUsers.setItemDelegate(itemDelegate);

        // Inflated without a parent, so the next line gives it full-size layout params inside the
        // list.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.item_party_no_waiting_error, null);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rvWaitingUsers.getAdapter().setEmptyView(emptyView);
        rvWaitingUsers.setEnableLoadMore(false);
        rvWaitingUsers.setPullToRefresh(false);
    }


    public static PartyOperateWaitingFragment newInstance(long partyId) {

        Bundle args = new Bundle();
        args.putLong(KEY_PARTY_ID, partyId);
        PartyOperateWaitingFragment fragment = new PartyOperateWaitingFragment();
        fragment.setArguments(args);

        return fragment;
    }
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Unlike the manager and mute tabs, this check lets the exposure event be skipped when no
        // parent has been set yet.
        if (mParentComponent != null) {
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_APPLYMICROLIST_EXPOSURE", "userType", mParentComponent.getUserFirstRole());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_party_operate_watting, container, false);

        if(getArguments() != null) {
            mPartyId = getArguments().getLong(KEY_PARTY_ID);
        }

        rvWaitingUsers = rootView.findViewById(R.id.rvWaitingUsers);

        initRv();

        // Created after initRv; initRv does not touch the presenter, so this order is not
        // required. It is created only once per fragment instance.
        if(mPartyOperateWaitingPresenter == null)
            mPartyOperateWaitingPresenter = new PartyOperateWaitingPresenter(mPartyId, this);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mPartyOperateWaitingPresenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here and restarting in onResume keeps polling active only while the fragment is
        // resumed.
        mPartyOperateWaitingPresenter.stopRequestWaitingUsersPolling();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPartyOperateWaitingPresenter.startRequestWaitingUsersPolling();
    }

    @Override
    public void refreshList(List<User> list) {

        // Replaces all rows; the count is then read back from the adapter, so 4 waiting users
        // gives setListCount(MIC_WAITING_LIST, 4).
        rvWaitingUsers.setData(list);
        mCount = rvWaitingUsers.getAdapter().getData().size();

        if(mParentComponent != null) {
            mParentComponent.setListCount(ManagerListType.MIC_WAITING_LIST, mCount);
        }
    }

    public void setParentComponent(IPartyOperationFunctionComponent.IView parentComponent) {
        mParentComponent = parentComponent;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Touches no views, so unlike the manager tab it needs no getView check and can run before
        // onCreateView. In that case it reports the initial count of 0.
        if(isVisibleToUser) {
            if(mParentComponent != null) {
                mParentComponent.setListCount(ManagerListType.MIC_WAITING_LIST, mCount);
            }
        }
    }
}
