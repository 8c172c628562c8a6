/*
 * Renders the room's online-user strip and the coin or rank entry from each main-data polling
 * response, and opens online-user or income-rank dialogs when they are tapped. The constructor
 * binds the views and builds two presenters, which report back through this class's IView
 * callbacks. init sets the party id that clicks send; before it runs, that id is 0. A tap shows
 * the root component's progress dialog and asks a presenter for data. The success or failure
 * callback hides the dialog again, then either fills a lazily built dialog manager or shows a
 * toast.
 */
package com.dorvinia.squeak.live.myroom.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.router.RouterManager;
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.myroom.manager.IncomeRankDialogManager;
import com.dorvinia.squeak.live.myroom.manager.OnlineUsersDialogManager;
import com.dorvinia.squeak.live.myroom.presenters.CoinIncomeRankPresent;
import com.dorvinia.squeak.live.myroom.presenters.OnlineUsersPresent;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * getPresenter returns null and setPresenter ignores its argument, so the presenters in use are
 * the two fields this class builds itself.
 */
public class OnlineUsersComponent extends BaseMvpComponent implements IOnlineUsersComponent.IView, View.OnClickListener, ICoinIncomeRankComponent.IView {

    //定义私信权限Request Code
    public static final int PERMISSION_REQUEST_PRIVATE_CHAT = 100;

    private IOnlineUsersComponent.IPresenter mOnlineUsersPresent;
    private ICoinIncomeRankComponent.IPresenter mCoinIncomeRankPresent;

    private com.dorvinia.squeak.live.party.components.IPartyProcessComponent.IView mRootComponent; // 父prtcl
    /**
     * A weak reference, so this component does not keep the context reachable; the dialog
     * callbacks return early once it is null or cleared.
     */
    private WeakReference<Context> mContextHolder;
    /**
     * Stays 0 until init runs, and every request from onClick sends this value.
     */
    private long mPartyId;

    private TextView tvCoin;
    private View clCoin;
    private TextView tvUserCount;
    private ImageView ivPortrait1;
    private ImageView ivPortrait2;
    private ImageView ivPortrait3;
    private ImageView ivCoin;
    private View vMore;
    private View vVisitorTag;

    /**
     * Both dialog managers are created on the first successful response and then reused.
     */
    private OnlineUsersDialogManager onlineUsersDialogManager;
    private IncomeRankDialogManager incomeRankDialogManager;


    public OnlineUsersComponent(com.dorvinia.squeak.live.party.components.IPartyProcessComponent.IView rootComponent, View view) {
        // Views are bound only when a root view is given; the presenters are created either way.
        if (view != null) {
            tvCoin = view.findViewById(R.id.tv_coin);
            clCoin = view.findViewById(R.id.clCoin);
            tvUserCount = view.findViewById(R.id.tv_visitor_count);
            ivPortrait1 = view.findViewById(R.id.ivPortrait1);
            ivPortrait2 = view.findViewById(R.id.ivPortrait2);
            ivPortrait3 = view.findViewById(R.id.ivPortrait3);
            ivCoin = view.findViewById(R.id.ivCoin);
            vMore = view.findViewById(R.id.opt_more);
            vVisitorTag = view.findViewById(R.id.visitor_tag);
            // The coin entry starts INVISIBLE, keeping its layout space, until a polling response
            // decides whether to show it.
            clCoin.setVisibility(View.INVISIBLE);
            // resetOnlineUserViews touches vMore, the portraits and vVisitorTag, so it has to run
            // after they are found.
            resetOnlineUserViews();
            mContextHolder = new WeakReference<>(view.getContext());

            // The six online-entry views share this listener; clCoin gets it only once a polling
            // response shows the coin entry.
            vMore.setOnClickListener(this);
            vVisitorTag.setOnClickListener(this);
            ivPortrait1.setOnClickListener(this);
            tvUserCount.setOnClickListener(this);
            ivPortrait2.setOnClickListener(this);
            ivPortrait3.setOnClickListener(this);
        }
        mRootComponent = rootComponent;
        // Each presenter gets this component as its view, so results come back through the
        // callbacks below.
        mOnlineUsersPresent = new OnlineUsersPresent(this);
        mCoinIncomeRankPresent = new CoinIncomeRankPresent(this);
    }

    @Override
    public void init(long partyId) {
        this.mPartyId = partyId;
    }

    @Override
    public void onPartyMainDataPolling(ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling responsePartyMainDataPolling) {
        // A null response is ignored and the views keep their previous state.
        if (responsePartyMainDataPolling != null) {
            if (AppManager.INSTANCE.isTiya()) {
                onPartyMainDataPollingForTiya(responsePartyMainDataPolling);
            } else {
                onPartyMainDataPollingForZhiya(responsePartyMainDataPolling);
            }
        }
    }

    /**
     * Order here is count, then coin, then portraits, and any exception is printed and the rest of
     * the update skipped. Because resetOnlineUserViews also hides vVisitorTag, a response with
     * onlineCount 37 and isShowOnlineUsers false ends with the text "37" but the tag INVISIBLE.
     */
    private void onPartyMainDataPollingForTiya(ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling responsePartyMainDataPolling) {
        try {
            if (responsePartyMainDataPolling.hasOnlineCount()) {
                tvUserCount.setText("" + responsePartyMainDataPolling.getOnlineCount());
                vVisitorTag.setVisibility(View.VISIBLE);
            } else {
                vVisitorTag.setVisibility(View.GONE);
            }
            // Server-synced config wins: when it is present and open, the coin slot shows its
            // title and icon instead of host coin income. Otherwise host income is shown if the
            // response has it, and if not, the slot is GONE.
            if (SyncServerInfoManager.getInstance().getSyncServerInfo().partyRanConfig != null && SyncServerInfoManager.getInstance().getSyncServerInfo().partyRanConfig.isOpen) {
                tvCoin.setText(SyncServerInfoManager.getInstance().getSyncServerInfo().partyRanConfig.title);
                LZImageLoader.getInstance().displayImage(SyncServerInfoManager.getInstance().getSyncServerInfo().partyRanConfig.iconUrl, ivCoin);
                clCoin.setOnClickListener(this);
                clCoin.setVisibility(View.VISIBLE);
            } else if (responsePartyMainDataPolling.hasHostCoinIncome()) {
                tvCoin.setText("" + responsePartyMainDataPolling.getHostCoinIncome());
                clCoin.setOnClickListener(this);
                clCoin.setVisibility(View.VISIBLE);
            } else {
                clCoin.setVisibility(View.GONE);
            }
            if (responsePartyMainDataPolling.hasIsShowOnlineUsers() && responsePartyMainDataPolling.getIsShowOnlineUsers()) {
                handleOnlineUserEntryLogic(responsePartyMainDataPolling);
            } else {
                resetOnlineUserViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the same decisions as the Tiya branch, but loads the icon with circle options and sets
     * the count last. So with onlineCount 37 and isShowOnlineUsers false, the tag ends VISIBLE.
     * Exceptions are swallowed without logging.
     */
    private void onPartyMainDataPollingForZhiya(ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling responsePartyMainDataPolling) {
        try {
            if (SyncServerInfoManager.getInstance().getSyncServerInfo().partyRanConfig != null &&
                    SyncServerInfoManager.getInstance().getSyncServerInfo().partyRanConfig.isOpen) {
                tvCoin.setText(SyncServerInfoManager.getInstance().getSyncServerInfo().partyRanConfig.title);
                LZImageLoader.getInstance().displayImage(SyncServerInfoManager.getInstance().getSyncServerInfo().partyRanConfig.iconUrl, ivCoin, ImageOptionsModel.mCircleImageOptions);
                clCoin.setOnClickListener(this);
                clCoin.setVisibility(View.VISIBLE);
            } else if (responsePartyMainDataPolling.hasHostCoinIncome()) {
                tvCoin.setText("" + responsePartyMainDataPolling.getHostCoinIncome());
                clCoin.setOnClickListener(this);
                clCoin.setVisibility(View.VISIBLE);
            } else {
                clCoin.setVisibility(View.GONE);
            }
            if (responsePartyMainDataPolling.hasIsShowOnlineUsers() && responsePartyMainDataPolling.getIsShowOnlineUsers()) {
                handleOnlineUserEntryLogic(responsePartyMainDataPolling);
            } else {
                resetOnlineUserViews();
            }
            if (responsePartyMainDataPolling.hasOnlineCount()) {
                tvUserCount.setText("" + responsePartyMainDataPolling.getOnlineCount());
                vVisitorTag.setVisibility(View.VISIBLE);
            } else {
                vVisitorTag.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fills portrait slots from the start of the list, up to three. With 5 users, slots 1–3 show
     * users 0–2. With 2 users, slots 1–2 are shown and slot 3 is GONE. With 1 user, only slot 1 is
     * shown. A null or empty list hides all three and the more button with GONE; any other list
     * shows the more button.
     */
    private void handleOnlineUserEntryLogic(ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling responsePartyMainDataPolling) {
        List<ZYPartyModelPtlbuf.PartyGeneralUser> partyOnlineUsersList = responsePartyMainDataPolling.getPartyOnlineUsersList();
        if (partyOnlineUsersList == null || partyOnlineUsersList.size() == 0) {
            ivPortrait3.setVisibility(View.GONE);
            ivPortrait2.setVisibility(View.GONE);
            ivPortrait1.setVisibility(View.GONE);
            vMore.setVisibility(View.GONE);
        } else {
            if (partyOnlineUsersList.size() > 2) {
                ivPortrait1.setVisibility(View.VISIBLE);
                ivPortrait2.setVisibility(View.VISIBLE);
                ivPortrait3.setVisibility(View.VISIBLE);
                LZImageLoader.getInstance().displayImage(partyOnlineUsersList.get(0).getPortrait(), ivPortrait1, ImageOptionsModel.mCircleImageOptions);
                LZImageLoader.getInstance().displayImage(partyOnlineUsersList.get(1).getPortrait(), ivPortrait2, ImageOptionsModel.mCircleImageOptions);
                LZImageLoader.getInstance().displayImage(partyOnlineUsersList.get(2).getPortrait(), ivPortrait3, ImageOptionsModel.mCircleImageOptions);
            } else if (partyOnlineUsersList.size() > 1) {
                ivPortrait1.setVisibility(View.VISIBLE);
                ivPortrait2.setVisibility(View.VISIBLE);
                ivPortrait3.setVisibility(View.GONE);
                LZImageLoader.getInstance().displayImage(partyOnlineUsersList.get(0).getPortrait(), ivPortrait1, ImageOptionsModel.mCircleImageOptions);
                LZImageLoader.getInstance().displayImage(partyOnlineUsersList.get(1).getPortrait(), ivPortrait2, ImageOptionsModel.mCircleImageOptions);
            } else {
                ivPortrait1.setVisibility(View.VISIBLE);
                ivPortrait2.setVisibility(View.GONE);
                ivPortrait3.setVisibility(View.GONE);
                LZImageLoader.getInstance().displayImage(partyOnlineUsersList.get(0).getPortrait(), ivPortrait1, ImageOptionsModel.mCircleImageOptions);
            }
            vMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses INVISIBLE, which keeps layout space, unlike the GONE used for an empty list. It also
     * hides the visitor tag.
     */
    private void resetOnlineUserViews() {
        vMore.setVisibility(View.INVISIBLE);
        ivPortrait1.setVisibility(View.INVISIBLE);
        ivPortrait2.setVisibility(View.INVISIBLE);
        ivPortrait3.setVisibility(View.INVISIBLE);
        vVisitorTag.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoading() {
        // Loading is shown through the root's progress dialog; with no root it does nothing.
        if (mRootComponent != null) {
            mRootComponent.showProgressDialog();
        }
    }

    @Override
    public void hideLoading() {
        if (mRootComponent != null) {
            mRootComponent.hideProgressDialog();
        }
    }

    @Override
    public void onGetOnlineUsersSuccess(List<User> list) {
        // Hides loading before the guard, so the progress dialog closes even when the method
        // returns early.
        hideLoading();
        if (mContextHolder == null || mContextHolder.get() == null || list == null || mOnlineUsersPresent == null) {
            return;
        }
        if (onlineUsersDialogManager == null) {
            // Built once with the context and presenter current at that moment; later calls reuse
            // it with a new list and a count string, for example 12 users gives "12".
            onlineUsersDialogManager = new OnlineUsersDialogManager(mContextHolder.get(), mRootComponent, mOnlineUsersPresent);
        }
        onlineUsersDialogManager.setUsersInfo(list, "" + list.size());
        onlineUsersDialogManager.showDialog();
    }

    @Override
    public void onGetOnlineUsersFail(String tip) {
        // The failure path toasts without checking the context holder.
        hideLoading();
        ShowUtils.toast(tip);
    }

    @Override
    public void showToast(String tip) {
        ShowUtils.toast(tip);
    }

    /**
     * 组件生命周期onDestroy
     */
    @Override
    public void onLifeCycleDestroy() {
        // The parent's destroy runs first, then each presenter that exists is destroyed.
        super.onLifeCycleDestroy();
        if (mOnlineUsersPresent != null) {
            mOnlineUsersPresent.onDestroy();
        }
        if (mCoinIncomeRankPresent != null) {
            mCoinIncomeRankPresent.onDestroy();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.opt_more || v.getId() == R.id.visitor_tag || v.getId() == R.id.ivPortrait1
                || v.getId() == R.id.ivPortrait2 || v.getId() == R.id.ivPortrait3 || v.getId() == R.id.tv_visitor_count) {
            // Needs both the presenter and the root; without them the click only reaches the
            // tracking call at the end.
            if (mOnlineUsersPresent != null && mRootComponent != null) {
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_ONLINE_ENTRANCE_CLICK");
                showLoading();
                mOnlineUsersPresent.getPartyOnlineUsers(mPartyId);
            }
        } else if (v.getId() == R.id.clCoin) {
            // With the synced config open, the coin tap routes the config's action string (skipped
            // when empty) and requests no rank list. Otherwise it fetches the income rank for
            // mPartyId.
            if (SyncServerInfoManager.getInstance().getSyncServerInfo().partyRanConfig != null && SyncServerInfoManager.getInstance().getSyncServerInfo().partyRanConfig.isOpen) {
                String action = SyncServerInfoManager.getInstance().getSyncServerInfo().partyRanConfig.action;
                if (!TextUtils.isEmpty(action)) {
                    RouterManager.getInstance().handleActionString(mContextHolder.get(), action);
                }
                // The click is tracked here and the method returns, so the tracking call at the
                // end does not run a second time.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else {
                if (mCoinIncomeRankPresent != null && mRootComponent != null) {
                    showLoading();
                    mCoinIncomeRankPresent.getCoinIncomeList(mPartyId);
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_RANK_ENTRANCE_CLICK");
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void showIncomeRankList(List<ZYPartyModelPtlbuf.PartyRankUser> list) {
        // The context check comes before hideLoading here, the reverse of onGetOnlineUsersSuccess.
        if (mContextHolder == null || mContextHolder.get() == null) {
            return;
        }
        hideLoading();
        if (incomeRankDialogManager == null) {
            // Created on the first list with the context at that time and the root component, then
            // reused for later lists.
            incomeRankDialogManager = new IncomeRankDialogManager(mContextHolder.get(), mRootComponent);
        }
        incomeRankDialogManager.setPartyRankUsers(list);
        incomeRankDialogManager.showDialog();
    }

    @Override
    public void onIncomeRankListFail(String tip) {
        // The progress dialog is hidden and the tip toasted only while the context is still
        // reachable.
        if (mContextHolder != null && mContextHolder.get() != null) {
            hideLoading();
            ShowUtils.toast(tip);
        }
    }

    @Override
    public IBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void setPresenter(IBasePresenter iPresenter) {

    }


    @Override
    public void requestInvitationToReply(long userId, boolean isAgree) {
        if (mOnlineUsersPresent == null) {
            return;
        }
        // 同意邀请麦需要先判断权限
        if (isAgree && mRootComponent.requestRecordPermission(userId)) {
            mOnlineUsersPresent.requestInvitationToReply(userId, true);
        } else {
            mOnlineUsersPresent.requestInvitationToReply(userId, false);
        }
    }
}
