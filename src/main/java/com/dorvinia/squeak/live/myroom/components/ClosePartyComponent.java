/*
 * Runs the host's "end party" flow as a full-screen dialog that cannot be cancelled and then shows
 * the party's closing statistics and rank list. The public closeParty(long) stores the party id.
 * If the live-status view model exists, it asks the model for the host's room status and lets the
 * observer choose; otherwise it ends the party at once. The private closeParty(boolean) either
 * asks mPresenter to close the room or only finishes the host activity. The close result comes
 * back through onCloseParty, which fills the header and list, shows the dialog and logs an
 * exposure event from the stored response.
 */
package com.dorvinia.squeak.live.myroom.components;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.ui.ptr.PtrFrameLayout;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.views.MaxHeightRecyclerView;
import com.dorvinia.squeak.common.config.ConfigCenter;
import com.dorvinia.squeak.live.myroom.item.LeavePartyRankItem;
import com.dorvinia.squeak.live.myroom.presenters.ClosePartyPresenter;
import com.dorvinia.squeak.live.myroom.viewmodel.MyLiveStatusViewModel;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.List;

public class ClosePartyComponent extends Dialog implements ILeavePartyComponent.IView, View.OnClickListener {

    private MaxHeightRecyclerView rvList;
    /**
     * Rank rows for the closing summary; vHeader is attached as its header view, so the statistics
     * scroll together with the list.
     */
    private LzQuickAdapter<ZYPartyModelPtlbuf.PartyRankUser> mAdapter;
    /**
     * Built during field initialisation, so it already exists when the constructor body runs; it
     * is the presenter that closeParty(boolean) and onLifeCycleDestroy actually use.
     */
    private ILeavePartyComponent.IPresenter mPresenter = new ClosePartyPresenter(this);
    private View vHeader;
    private TextView tvUserCount;
    private TextView tvTime;
    private TextView tvGuestCount;
    private TextView tvMyCoins;
    private TextView tvRoomCoinsCount;
    private TextView tvCommentCounts;
    private TextView tvReturn;
    /**
     * The party screen hosting this dialog. closeParty(boolean) and onCloseParty call it without a
     * null check, so it must be non-null before either runs.
     */
    private IPartyProcessComponent.IView mRootInterface;
    /**
     * Written by closeParty(long) before any path reads it; later passed to the presenter's close
     * request and to the exposure event.
     */
    private long mPartyId;
    /**
     * Stored by onCloseParty and read by show() without a null check, so show() depends on
     * onCloseParty having stored a response first.
     */
    private ZYPartyBusinessPtlbuf.ResponseCloseParty mResponseCloseParty;
    private OnClosePartyListener onClosePartyListener;

    /**
     * Non-null only when the context is a BaseActivity and the config enables the PC-online check;
     * closeParty(long) picks its path from this.
     */
    private MyLiveStatusViewModel mMyLiveStatusViewModel;

    public ClosePartyComponent(@NonNull Context context, IPartyProcessComponent.IView rootInterface) {
        super(context, R.style.DateDialogNoTitle);
        // The content view is inflated and installed before initView, which looks up its children.
        View view = initDialog();
        initView(view);
        mRootInterface = rootInterface;
        // The observers are bound to the activity's lifecycle, not the dialog's. When this block
        // is skipped, mMyLiveStatusViewModel stays null and every close goes straight to
        // closeParty(true).
        if (context != null && context instanceof BaseActivity && ConfigCenter.Companion.isSupportPCOnlineCheck()) {
            mMyLiveStatusViewModel = ViewModelProviders.of((BaseActivity) context).get(MyLiveStatusViewModel.class);
            // Runs when getMyLiveStatus delivers a status. A null status is treated as "not live
            // elsewhere" and ends the party directly.
            mMyLiveStatusViewModel.getMyRoomStatusLiveData().observe((FragmentActivity) context, (ZYPartyBusinessPtlbuf.ResponseGetMyPartys data) -> {
                if (data == null) {
                    closeParty(true);
                } else {
                    boolean isPCPartyOnline = data.getIsPCPartyOnline();
                    // When the party is also online on PC, the user picks between two callbacks:
                    // closeParty(false) leaves without ending the broadcast, and closeParty(true)
                    // ends it.
                    if (isPCPartyOnline) {
                        ((BaseActivity) context).showPosiNaviDialog("你在PC端也开着播哦，是否直接结束派对？",
                                "", "结束派对", "仅退出",
                                () -> closeParty(false),
                                () -> closeParty(true), true);
                    } else {
                        closeParty(true);
                    }
                }

            });

            // Mirrors the view model's loading flag onto the host's progress dialog. This works
            // because mRootInterface was assigned above, before this observer was registered.
            mMyLiveStatusViewModel.getLoadingLiveData().observe((FragmentActivity) context, (Boolean aBoolean) -> {
                if (mRootInterface == null) {
                    return;
                }
                if (aBoolean) {
                    mRootInterface.showProgressDialog();
                } else {
                    mRootInterface.hideProgressDialog();
                }
            });
        }
    }

    /**
     * Sets a full-screen window and blocks both outside-touch and back-button cancellation, so
     * tvReturn is the only way out of the dialog.
     */
    private View initDialog() {
        View view = LayoutInflater.from(getContext()).inflate(com.dorvinia.squeak.live.R.layout.dialog_leave_party, null);
        super.setContentView(view);
        setWindowWH(1f, 1f);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        return view;
    }

    private void initView(View view) {
        rvList = view.findViewById(com.dorvinia.squeak.live.R.id.rvList);
        // Inflated with no parent because the adapter, not the layout, owns it as a header view.
        vHeader = LayoutInflater.from(view.getContext()).inflate(com.dorvinia.squeak.live.R.layout.dialog_leave_party_header, null);
        tvUserCount = vHeader.findViewById(com.dorvinia.squeak.live.R.id.tvUserCount);
        tvTime = vHeader.findViewById(com.dorvinia.squeak.live.R.id.tvTime);
        tvGuestCount = vHeader.findViewById(com.dorvinia.squeak.live.R.id.tvGuestCount);
        tvMyCoins = vHeader.findViewById(com.dorvinia.squeak.live.R.id.tvMyCoins);
        tvRoomCoinsCount = vHeader.findViewById(com.dorvinia.squeak.live.R.id.tvRoomCoinsCount);
        tvCommentCounts = vHeader.findViewById(com.dorvinia.squeak.live.R.id.tvCommentCounts);
        tvReturn = view.findViewById(com.dorvinia.squeak.live.R.id.tvReturn);
        tvReturn.setOnClickListener(this);
        // The delegate creates a LeavePartyRankItem for each row. Returning false from
        // checkCanDoRefresh turns off pull-to-refresh, and the child-click override only defers to
        // the default.
        mAdapter = new LzQuickAdapter(new LzItemDelegate<ZYPartyModelPtlbuf.PartyRankUser>() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }

            @Override
            public BaseItemModel<ZYPartyModelPtlbuf.PartyRankUser> onCreateItemModel(ViewGroup parent, int viewType) {
                return new LeavePartyRankItem(parent, viewType);
            }
        });
        // The whole rank list arrives in one onCloseParty call, so paging is turned off.
        mAdapter.setEnableLoadMore(false);
        mAdapter.addHeaderView(vHeader);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(layoutManager);

        // A vertical divider that draws the 8dp gap drawable between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(com.dorvinia.squeak.live.R.drawable.divide_gap_8dp));
        rvList.addItemDecoration(dividerItemDecoration);
        rvList.setAdapter(mAdapter);
    }

    @Override
    public void closeParty(long partyId) {
        mPartyId = partyId;
        if (mMyLiveStatusViewModel != null) {
            mMyLiveStatusViewModel.getMyLiveStatus();
        } else {
            closeParty(true);
        }

    }

    @Override
    public IBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (mRootInterface instanceof Fragment) {
            try {
                ((Fragment) mRootInterface).getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCloseParty(ZYPartyBusinessPtlbuf.ResponseCloseParty responseCloseParty, List<ZYPartyModelPtlbuf.PartyRankUser> rankList) {
        mResponseCloseParty = responseCloseParty;
        mRootInterface.hideProgressDialog();
        if (rankList != null) {
            mAdapter.setNewData(rankList);
        }
        if (responseCloseParty != null) {
            if (responseCloseParty.hasDuration()) {
                tvTime.setText(responseCloseParty.getDuration());
            }
            if (responseCloseParty.hasCountGuest()) {
                tvGuestCount.setText(responseCloseParty.getCountGuest() + "");
            }
            if (responseCloseParty.hasCountPopularity()) {
                tvUserCount.setText(responseCloseParty.getCountPopularity() + "");
            }
            if (responseCloseParty.hasHostCoinIncome()) {
                tvMyCoins.setText(responseCloseParty.getHostCoinIncome() + "");
            }
            if (responseCloseParty.hasRoomCoinIncome()) {
                tvRoomCoinsCount.setText(responseCloseParty.getRoomCoinIncome() + "");
            }
            if (responseCloseParty.hasCountComment()) {
                tvCommentCounts.setText(responseCloseParty.getCountComment() + "");
            }
        }
        show();
    }

    @Override
    public void onClosePartyFail(String errMsg) {
        ShowUtils.toast(errMsg);
    }

    @Override
    public void onLifeCycleDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void setOnClosePartyListener(OnClosePartyListener listener) {
        onClosePartyListener = listener;
    }

    /**
     * Multiplies the display's pixel size by each ratio and truncates the result. For example, a
     * 1080-pixel width with ratio 0.5 gives 540. The window is also centred.
     */
    public void setWindowWH(float widthRatio, float heightRatio) {
        getWindow().setGravity(Gravity.CENTER);
        WindowManager wm = getWindow().getWindowManager();
        int width = 0;
        int height = 0;
        Display display = wm.getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (width * widthRatio);
        params.height = (int) (height * heightRatio);
        getWindow().setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
        boolean lockRoom = onClosePartyListener != null ? onClosePartyListener.isLockRoom() : false;
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_CLOSE_EXPOSURE",
                "partyId", mPartyId,
                "peopleNum", mResponseCloseParty.hasCountPopularity() ? mResponseCloseParty.getCountPopularity() : 0L,
                "duration", mResponseCloseParty.hasDuration() ? mResponseCloseParty.getDuration() : 0,
                "commentNum", mResponseCloseParty.hasCountComment() ? mResponseCloseParty.getCountComment() : 0L,
                "coinNum", mResponseCloseParty.hasRoomCoinIncome() ? mResponseCloseParty.getRoomCoinIncome() : 0L,
                "micNum", mResponseCloseParty.hasCountGuest() ? mResponseCloseParty.getCountGuest() : 0L,
                "myCoins", mResponseCloseParty.hasHostCoinIncome() ? mResponseCloseParty.getHostCoinIncome() : 0L,
                "status", lockRoom ? "lock" : "unlock", true);
    }

    /**
     * Always tells the host to exit the party first. With true, it shows progress and asks the
     * presenter to close mPartyId; with false, the broadcast keeps running and only the host
     * activity is finished.
     */
    private void closeParty(boolean isCloseRoom) {
        mRootInterface.handleExitParty();
        if (isCloseRoom) {
            mRootInterface.showProgressDialog();
            LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/components/ClosePartyComponent");
            LogzTagUtils.d("结束派对");
            mPresenter.closeParty(mPartyId);
        } else {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/components/ClosePartyComponent");
            LogzTagUtils.d("仅退出”则只退出房间，不关播");
            //如果选择“仅退出”则只退出房间，不关播
            if (mRootInterface instanceof Fragment) {
                try {
                    ((Fragment) mRootInterface).getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asked once per show() whether the room is locked, for the exposure event.
     */
    public interface OnClosePartyListener {

        /**
         * 界面展示时是否加锁
         */
        boolean isLockRoom();
    }
}
