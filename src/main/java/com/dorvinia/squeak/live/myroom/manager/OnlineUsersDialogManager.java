/*
 * Shows online users in a bottom sheet whose title carries the online count. The constructor
 * builds the list and sizes and styles the sheet, and setUsersInfo later fills in the title and
 * the rows. Row taps come back through mClickItemCallback. An invite tap sends an invite request
 * through the presenter for the current party, and a portrait tap opens the party view's user info
 * dialog and hides the sheet. Each row is built with the viewer's first role and the party owner
 * id, both read from the party view when the row is created.
 */
package com.dorvinia.squeak.live.myroom.manager;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.ptr.PtrFrameLayout;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.myroom.components.IOnlineUsersComponent;
import com.dorvinia.squeak.live.myroom.item.OnlineUserItem;
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent;
import com.dorvinia.squeak.live.party.models.bean.User;

import java.util.List;

/**
 * 描述：在线用户列表
 */
public class OnlineUsersDialogManager {
    private BottomSheetDialog dialog;
    private LzQuickAdapter<User> mAdapter;
    private IPartyProcessComponent.IView rootComponent;
    /**
     * Used only by the invite tap and never null-checked, so it must be non-null when invites are
     * possible.
     */
    private IOnlineUsersComponent.IPresenter onlineUsersPresent;
    /**
     * Set in the constructor, so setUsersInfo relies on construction having finished.
     */
    private TextView tvTitle;

    public OnlineUsersDialogManager(Context context, IPartyProcessComponent.IView partyView, IOnlineUsersComponent.IPresenter onlineUsersPresent) {
        rootComponent = partyView;
        dialog = new BottomSheetDialog(context);
        View view = View.inflate(context, R.layout.dialog_online_users, null);
        RecyclerView rvContributorList = view.findViewById(R.id.rv_online_user_list);
        this.onlineUsersPresent = onlineUsersPresent;
        LzItemDelegate<User> lzItemDelegate = new LzItemDelegate<User>() {
            @Override
            public BaseItemModel<User> onCreateItemModel(ViewGroup parent, int viewType) {
                // mClickItemCallback is a field initializer, so it is already set when this
                // delegate first runs. Role and owner id are read for each new row, so rows
                // created later see the current values.
                return new OnlineUserItem(parent, viewType, mClickItemCallback, partyView.getUserFirstRole(), partyView.getPartyOwnerId());
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
                // Returning false turns off pull-to-refresh.
                return false;
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }
        };
        mAdapter = new LzQuickAdapter<>(lzItemDelegate);
        // Load-more is off because setUsersInfo supplies the full list.
        mAdapter.setEnableLoadMore(false);
        rvContributorList.setLayoutManager(new LinearLayoutManager(context));
        rvContributorList.setAdapter(mAdapter);
        tvTitle = view.findViewById(R.id.tv_title);
        // Must come before BottomSheetBehavior.from, which needs the parent container the dialog
        // gives the view.
        dialog.setContentView(view);
        // The 500dp peek height is converted to pixels for the collapsed sheet.
        int peekHeight = ViewUtils.dipToPx(500f);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setPeekHeight(peekHeight);
        View designBottomView = dialog.findViewById(R.id.design_bottom_sheet);
        if (designBottomView != null) {
            // Context.getDrawable is only available from API 21 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                designBottomView.setBackground(context.getDrawable(R.drawable.bg_my_room_list_panel));
            } else {
                designBottomView.setBackground(context.getResources().getDrawable(R.drawable.bg_my_room_list_panel));
            }
        }
    }

    public void hideDialog() {
        if (dialog != null) {
            // hide keeps the dialog, so showDialog can show the same sheet again later.
            dialog.hide();
        }
    }

    /**
     * One callback instance is shared by every row this adapter creates.
     */
    private OnlineUserItem.OnClickCallBack mClickItemCallback = new OnlineUserItem.OnClickCallBack() {
        @Override
        public void onClickInvite(User user) {
            /**
             * 1、点击邀请
             * 2、请求邀请的接口
             */
            if (user != null && rootComponent != null) {
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_ONLINE_INVITE_MIC_CLICK",
                        "partyId", rootComponent.getPartyId(),
                        "targetId", user.getUserId());
                // Runs only when both the user and the party view are non-null, and it passes the
                // user id and the current party id.
                onlineUsersPresent.requestInviteUserToAttend(user.getUserId(), rootComponent.getPartyId());
            }
        }

        @Override
        public void onClickPortrait(User user) {
            if (user != null && rootComponent != null) {
                /**
                 * 点击头像，展示用户信息dialog
                 */
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_ONLINE_AVATAR_CLICK",
                        "targetId", user.getUserId());
                // The info dialog opens before the sheet hides, and if the party view is null
                // nothing happens and the sheet stays open.
                rootComponent.showUserInfoDialog(user);
                hideDialog();
            }
        }
    };

    public void setUsersInfo(List<User> users, String onlinePlayer) {
        if (users != null) {
            // onlinePlayer is put into the live_online_player string. The title only changes when
            // users is non-null, so a null list leaves both the title and the rows as they were.
            tvTitle.setText(ResUtil.getString(R.string.live_online_player, onlinePlayer));
            mAdapter.setNewData(users);
        }
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
