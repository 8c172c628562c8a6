/*
 * Shows party rank users in a bottom sheet, and each row is built by CoinIncomeRankItem. The
 * constructor inflates the layout, sets up the adapter and its empty view, then sizes the sheet
 * and sets its background. setPartyRankUsers replaces the rows, and showDialog and hideDialog
 * toggle the one dialog instance created here. Tapping a row's portrait hides the sheet, logs an
 * analytics event and asks the party view to open that user's info dialog.
 */
package com.dorvinia.squeak.live.myroom.manager;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dorvinia.cylavik.ui.ptr.PtrFrameLayout;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.myroom.item.CoinIncomeRankItem;
import com.dorvinia.squeak.live.myroom.item.OnlineUserItem;
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.List;

public class IncomeRankDialogManager {
    private BottomSheetDialog dialog;
    /**
     * Rows are PartyRankUser protocol messages, and the whole list is replaced on each
     * setPartyRankUsers call.
     */
    private LzQuickAdapter<ZYPartyModelPtlbuf.PartyRankUser> mAdapter;
    /**
     * May be null, so the portrait handler checks it before logging or opening the user dialog.
     */
    private IPartyProcessComponent.IView mRootComponent;

    public IncomeRankDialogManager(Context context, IPartyProcessComponent.IView partyView) {
        mRootComponent = partyView;
        dialog = new BottomSheetDialog(context);
        View view = View.inflate(context, R.layout.dialog_coin_income_rank, null);
        RecyclerView rvContributorList = view.findViewById(R.id.rv_contributor_list);
        LzItemDelegate<ZYPartyModelPtlbuf.PartyRankUser> lzItemDelegate = new LzItemDelegate<ZYPartyModelPtlbuf.PartyRankUser>() {
            @Override
            public BaseItemModel<ZYPartyModelPtlbuf.PartyRankUser> onCreateItemModel(ViewGroup parent, int viewType) {
                // The invite callback is left empty, so in this list only portrait taps do
                // anything.
                return new CoinIncomeRankItem(parent, viewType, new OnlineUserItem.OnClickCallBack() {
                    @Override
                    public void onClickInvite(User user) {
                    }

                    @Override
                    public void onClickPortrait(User user) {
                        // The sheet is hidden before the null check, so it closes even when no
                        // party view was given.
                        hideDialog();
                        if(mRootComponent != null) {
                            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_RANK_AVATAR_CLICK",
                                    "targetId", user.getUserId());
                            mRootComponent.showUserInfoDialog(user);
                        }
                    }
                });
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
                // Returning false turns off pull-to-refresh for this list.
                return false;
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }
        };
        mAdapter = new LzQuickAdapter<>(lzItemDelegate);
        // Load-more is off because the whole list arrives at once through setPartyRankUsers.
        mAdapter.setEnableLoadMore(false);
        rvContributorList.setLayoutManager(new LinearLayoutManager(context));
        // Shown by the adapter when it has no rows, and MATCH_PARENT on both axes lets it fill the
        // list area.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.item_party_no_waiting_error, null);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter.setEmptyView(emptyView);
        rvContributorList.setAdapter(mAdapter);
        // The content must be set before BottomSheetBehavior.from reads view.getParent(), because
        // the view only gets the sheet container as its parent once the dialog wraps it.
        dialog.setContentView(view);
        // 500dp is converted to pixels and used as the collapsed height the sheet opens to.
        int peekHeight = ViewUtils.dipToPx(500f);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setPeekHeight(peekHeight);
        // design_bottom_sheet is the Material container that holds the content, and its default
        // background is replaced by the panel drawable.
        View designBottomView = dialog.findViewById(R.id.design_bottom_sheet);
        if (designBottomView != null) {
            // Context.getDrawable exists only from API 21, so older devices go through
            // Resources.getDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                designBottomView.setBackground(context.getDrawable(R.drawable.bg_my_room_list_panel));
            } else {
                designBottomView.setBackground(context.getResources().getDrawable(R.drawable.bg_my_room_list_panel));
            }
        }
    }

    public void hideDialog() {
        if (dialog != null) {
            // hide keeps the dialog and its views, so a later showDialog shows the same sheet
            // again.
            dialog.hide();
        }
    }

    public void setPartyRankUsers(List<ZYPartyModelPtlbuf.PartyRankUser> partyRankUsers) {
        // A null list keeps the current rows, while an empty list clears them and brings up the
        // empty view.
        if(partyRankUsers != null) {
            mAdapter.setNewData(partyRankUsers);
        }
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
