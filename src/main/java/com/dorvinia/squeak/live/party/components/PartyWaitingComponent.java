/*
 * Shows a bottom-sheet panel for a party's waiting (mic queue) list, with the waiting users, a
 * count in the title, and one button that applies for a seat or leaves the queue.
 * initPanelWithPartyId stores the party id and root component and then shows the fragment.
 * onCreateDialog builds the views once, sizes the sheet, and has PartyWaitingPresenter show the
 * panel for that party. Polling of the waiting users is started in onResume and stopped in
 * onPause. The presenter reports results back through refreshWaitingUsers and renderPanelStatus,
 * and the three status flags keep the last applied state so that unchanged reports are skipped.
 * mBehavior only exists after onCreateDialog, so every method that moves the sheet depends on the
 * dialog having been created.
 */
package com.dorvinia.squeak.live.party.components;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.PermissionUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.adapter.WaitingGuestListAdapter;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.presenters.PartyWaitingPresenter;

import java.util.List;

/**
 * 麦位操作 dialogFragment
 */

public class PartyWaitingComponent extends BottomSheetDialogFragment
        implements View.OnClickListener, IPartyWaitingComponent.IView {

    /**
     * Id of the party whose queue is shown; it is set by initPanelWithPartyId before the dialog
     * and the presenter are created.
     */
    private long mPartyId = 0;
    /**
     * These three flags hold the state last applied by setPanelStatus, and renderPanelStatus
     * compares against them.
     */
    private boolean mIsOnSeat = false;
    private boolean mIsWaiting = false;
    private boolean mIsOpenMic = false;

    /**
     * Cached so that later onCreateDialog calls return the same dialog without building the views
     * again; it is cleared on destroy.
     */
    private BottomSheetDialog mDialog;
    /**
     * Assigned in onCreateDialog; onStart, setPanelStatus and onClickHidePanel all dereference it.
     */
    private BottomSheetBehavior<View> mBehavior;
    private TextView tvWaitingTitle;
    private RecyclerView rvWaitingUsers;
    private TextView tvApplyJoin;
    private WaitingGuestListAdapter waitingGuestListAdapter;
    private PartyWaitingPresenter guestOperationPresenter;

    public static final String KEY_PARTY_ID = "KEY_PARTY_ID";
    /**
     * Request code for the RECORD permission prompt, matched again in onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_PRIVATE_CHAT = 100;
    private IPartyProcessComponent.IView mRootComponent;

    /**
     * Returns the display height minus minusHeight pixels; for example, a display 2000 px tall
     * with 546 px subtracted gives 1454. Without a context or WindowManager it falls back to 1920,
     * with nothing subtracted.
     */
    private int getHeight(int minusHeight) {
        if (getContext() != null) {
            WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point outSize = new Point();
            if (manager != null) {
                manager.getDefaultDisplay().getSize(outSize);
                return outSize.y - minusHeight;
            }
        }
        return 1920;

    }


    /**
     * Stores the party id in the fragment arguments under KEY_PARTY_ID.
     */
    public static PartyWaitingComponent newInstance(long partyId) {
        Bundle args = new Bundle();

        args.putLong(KEY_PARTY_ID, partyId);

        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/components/PartyWaitingComponent");
        LogzTagUtils.i("GuestOperationBottomDialogFragment - 实例化 GuestOperationBottomDialogFragment partyId : %s", partyId);

        PartyWaitingComponent fragment = new PartyWaitingComponent();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void showPanel(long partyId) {

    }

    /**
     * Switches the apply button between its waiting and not-waiting text, colour and background.
     * With no attached context, nothing changes.
     */
    private void renderWaitingStatus(boolean isOnWaiting) {
        if (isOnWaiting) {
            if (getContext() != null) {
                tvApplyJoin.setText(getString(R.string.live_party_waiting_component_in_barley_chopping));
                tvApplyJoin.setTextColor(ContextCompat.getColor(getContext(), R.color.color_wait_seat));
                tvApplyJoin.setBackgroundResource(R.drawable.selector_waiting_seat);
            }
        } else {
            if (getContext() != null) {
                tvApplyJoin.setText(getString(R.string.live_party_waiting_component_apply_for_wheat_chopping));
                tvApplyJoin.setTextColor(ContextCompat.getColor(getContext(), R.color.color_join_party));
                tvApplyJoin.setBackgroundResource(R.drawable.selector_join_party);
            }
        }
    }

    /**
     * A user who is on a seat hides the sheet and skips the button update; otherwise the button
     * follows isWaiting. The flags are recorded in both cases, and isOpenMic is only stored.
     */
    private void setPanelStatus(boolean isOnSeat, boolean isWaiting, boolean isOpenMic) {
        if (isOnSeat) {
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            renderWaitingStatus(isWaiting);
        }
        mIsOnSeat = isOnSeat;
        mIsWaiting = isWaiting;
        mIsOpenMic = isOpenMic;
    }

    @Override
    public IBasePresenter getPresenter() {
        return guestOperationPresenter;
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public void initPanelWithPartyId(FragmentActivity fragmentActivity, IPartyProcessComponent.IView partyRootComponent, long partyId) {
        // A rapid second call is dropped completely, so the id and root component are not updated
        // either.
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }

        this.mPartyId = partyId;
        this.mRootComponent = partyRootComponent;
        // Showing requires a live activity, one that is neither finishing nor destroyed, and a
        // fragment that is not already added. This prevents the same fragment from being added
        // twice.
        if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
            if (!fragmentActivity.isDestroyed()) {
                if (!this.isAdded()) {
                    try {
                        this.show(fragmentActivity.getSupportFragmentManager(), "PartyGuestOperationComponent");
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public void onClickWaitingUserItem(int position) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tvApplyJoin) {
            // If the permission is already held, the join or leave happens at once; otherwise the
            // request is made with PERMISSION_REQUEST_PRIVATE_CHAT, and the action continues in
            // onRequestPermissionsResult.
            if (PermissionUtil.checkPermissionInFragment(this, PERMISSION_REQUEST_PRIVATE_CHAT, PermissionUtil.PermissionEnum.RECORD)) {
                guestOperationPresenter.joinOrLeavePartySeat();
            }

        } else if (viewId == R.id.tvCancel) {
            onClickHidePanel(v);

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The view is not used, so callers such as the item click listener pass null.
     */
    public void onClickHidePanel(View v) {
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The views are built only on the first call; the presenter lines below run on every call.
        if (mDialog == null) {
            mDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
            View contentView = View.inflate(getContext(), R.layout.layout_party_guest_operation_panel, null);
            mDialog.setContentView(contentView);

            // The sheet height is the display height minus 182 dp converted to pixels. Using it as
            // the peek height as well makes the sheet open at full panel height.
            int dialogHeight = getHeight(ViewUtils.dipToPx(182f));
            View parent = mDialog.findViewById(R.id.design_bottom_sheet);
            if (parent != null) {
                if (getContext() != null) {
                    parent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                }
                parent.getLayoutParams().height = dialogHeight;
            }

            // The behaviour is attached to the content view's parent, which is the sheet container
            // created by BottomSheetDialog.
            mBehavior = BottomSheetBehavior.from((View) contentView.getParent());
            mBehavior.setPeekHeight(dialogHeight);

            tvWaitingTitle = contentView.findViewById(R.id.tvWaitingTitle);
            rvWaitingUsers = contentView.findViewById(R.id.rvWaitingUsers);
            tvApplyJoin = contentView.findViewById(R.id.tvApplyJoin);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            rvWaitingUsers.setLayoutManager(layoutManager);
            waitingGuestListAdapter = new WaitingGuestListAdapter(getContext());
            rvWaitingUsers.setAdapter(waitingGuestListAdapter);

            // This layout fills the list when there are no waiting users.
            View inflater = LayoutInflater.from(getContext()).inflate(R.layout.item_party_no_waiting_error, null);
            inflater.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            waitingGuestListAdapter.setEmptyView(inflater);

            waitingGuestListAdapter.setOnWaitItemClickListener(new WaitingGuestListAdapter.OnWaitItemClickListener() {
                @Override
                public void onItemClick(int position, User item) {
                    // Opening a user's info hides this panel, so the two never show at the same
                    // time.
                    if (mRootComponent != null && null != item) {
                        mRootComponent.showUserInfoDialog(item);
                        onClickHidePanel(null);
                    }
                }
            });

            tvApplyJoin.setOnClickListener(this);

            // Applies any status stored before the dialog existed, such as flags set while it was
            // not created.
            setPanelStatus(mIsOnSeat, mIsWaiting, mIsOpenMic);
        }

        // The presenter is created once, with the id stored at that moment; later calls reuse it
        // but still ask it to show the panel for the current mPartyId.
        if (guestOperationPresenter == null) {
            guestOperationPresenter = new PartyWaitingPresenter(mPartyId, this);
        }
        guestOperationPresenter.showPanel(mPartyId);
        return mDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the cache makes a new fragment lifecycle build a fresh dialog.
        mDialog = null;
        guestOperationPresenter.onDestroy();
    }

    @Override
    public void onLifeCycleDestroy() {
        try {
            if (isAdded()) {
                // The fragment is dismissed only while it is added; any exception from dismissing
                // is printed and the cached dialog is still cleared.
                this.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDialog = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so polling runs only while the fragment is resumed.
        guestOperationPresenter.stopRequestWaitingUsersPolling();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, for example from a cancelled request, is ignored.
        if (requestCode == PERMISSION_REQUEST_PRIVATE_CHAT && grantResults.length != 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //判定是否已经拒绝授权了
                ShowUtils.toast(getString(R.string.live_party_waiting_component_system_settings));
            } else {
                guestOperationPresenter.joinOrLeavePartySeat();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        guestOperationPresenter.startRequestWaitingUsersPolling();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start fully expands the sheet; this relies on onCreateDialog having set mBehavior
        // first.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void refreshWaitingUsers(List<User> waitingUsers) {
        waitingGuestListAdapter.refreshWaitingUsers(waitingUsers);
        // A null list counts as zero; for example, 3 users give the title label followed by "（3）"
        // in full-width parentheses.
        int waitingUsersSize = 0;
        if (waitingUsers != null) {
            waitingUsersSize = waitingUsers.size();
        }
        tvWaitingTitle.setText(ResUtil.getString(R.string.live_party_waiting_component_row_wheat) + "（" + String.valueOf(waitingUsersSize) + "）");
    }


    @Override
    public void renderPanelStatus(boolean isOnSeat, boolean isWaiting, boolean isOpenMic) {
        // When all three flags match the stored state, nothing is redrawn and the sheet is not
        // hidden again.
        if (isOnSeat == mIsOnSeat && isWaiting == mIsWaiting && isOpenMic == mIsOpenMic) {
            return;
        }
        setPanelStatus(isOnSeat, isWaiting, isOpenMic);
    }

    @Override
    public void showSureToCancelDialog() {
        // The confirmation appears only when the context is a BaseActivity; otherwise the call
        // does nothing.
        if (getContext() instanceof BaseActivity) {
            SafeDialog sureToCancelDialog = new SafeDialog(((BaseActivity) getContext()),
                    CommonDialog.dialog(getContext(), getString(R.string.live_party_waiting_component_make_sure_you_give_up_steaming), "",
                            getString(R.string.live_party_waiting_component_cancel),
                            new Runnable() {
                                @Override
                                public void run() {
                                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MICROLIST_CANCEL_TOAST_CLICK",
                                            "partyId", mPartyId,
                                            "actionType", "cancel");
                                }
                            },
                            getString(R.string.live_party_waiting_component_sure), new Runnable() {
                                @Override
                                public void run() {
                                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MICROLIST_CANCEL_TOAST_CLICK",
                                            "partyId", mPartyId,
                                            "actionType", "sure");
                                    // Only the confirming button actually cancels the wait; both
                                    // buttons report the click, each with its own actionType.
                                    guestOperationPresenter.sureCancelWaiting();
                                }
                            }));
            sureToCancelDialog.show();
        }

    }

}
