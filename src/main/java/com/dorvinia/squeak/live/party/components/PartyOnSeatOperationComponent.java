/*
 * Bottom-sheet panel for a seated user in a party room, offering mic on/off, leaving the seat and
 * cancel. initPanelWithPartyId stores the party id and shows the fragment. onCreateDialog then
 * builds the sheet, creates the PartyOnSeatPresenter with that id and asks it to load the panel
 * state, which comes back through renderPanelStatus. Mic and leave taps go to the presenter, which
 * can call showSureToLeaveDialog to confirm leaving. The last applied seat, waiting and mic flags
 * are cached so identical updates are skipped.
 */
package com.dorvinia.squeak.live.party.components;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.presenters.PartyOnSeatPresenter;

/**
 * on seat operation panel
 */
public class PartyOnSeatOperationComponent extends BottomSheetDialogFragment implements IPartyOnSeatOperationComponent.IView,
        View.OnClickListener {
    public static final String KEY_PARTY_ID = "KEY_PARTY_ID";
    public static final int PERMISSION_REQUEST_PRIVATE_CHAT = 100;

    /**
     * Built once in onCreateDialog and reused while non-null; onDestroy and onLifeCycleDestroy
     * clear it so the next onCreateDialog rebuilds the views.
     */
    private BottomSheetDialog mDialog;
    private BottomSheetBehavior mBehavior;
    private long mPartyId = 0;

    private LinearLayout lyMicControl; // 设置是否开关麦
    private LinearLayout lyLeaveSeat; // 离开座位
    private TextView tvMicControl; // 开关麦文案
    private TextView tvCancel; // hide the panel
    private TextView iftMicControl;

    // status
    private boolean mIsOnSeat = false;
    /**
     * Together with mIsOnSeat and mIsOpenMic, the last status given to setPanelStatus; all start
     * false, and mIsWaiting is only compared and stored, never rendered.
     */
    private boolean mIsWaiting = false;
    private boolean mIsOpenMic = false;

    private PartyOnSeatPresenter mPresenter;

    /**
     * Packs the party id into the fragment arguments under KEY_PARTY_ID; mPartyId, which the
     * presenter receives, is set separately by initPanelWithPartyId.
     */
    public static PartyOnSeatOperationComponent newInstance(long partyId) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_PARTY_ID, partyId);
        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/components/PartyOnSeatOperationComponent");
        LogzTagUtils.i("PartyOnSeatOperationComponent - 实例化 PartyOnSeatOperationComponent partyId : %s", partyId);
        PartyOnSeatOperationComponent partyOperationComponent = new PartyOnSeatOperationComponent();
        partyOperationComponent.setArguments(bundle);
        return partyOperationComponent;
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public IBasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Ignored when ButtonUtils reports a fast repeat tap. The id is stored before show so that
     * onCreateDialog, which runs after show, can hand it to the presenter. Show is skipped while
     * the fragment is already added, and any exception from it is swallowed, leaving the panel
     * unshown.
     */
    @Override
    public void initPanelWithPartyId(FragmentActivity activity, long partyId) {
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        mPartyId = partyId;
        if (!isAdded()) {
            try {
                show(activity.getSupportFragmentManager(), PartyOnSeatOperationComponent.class.getSimpleName());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void showPanel(long partyId) {

    }

    /**
     * Changes the host activity's window, not the dialog's: on Lollipop and later it clears
     * translucent status and lets the window draw system bar backgrounds, and it always sets the
     * window to fill the screen.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getActivity().getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Views, listeners and sheet size are set up only while mDialog is null, and the presenter is
     * created only once. showPanel is requested on every call, though, so the status is refreshed
     * each time the dialog is asked for.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mDialog == null) {
            mDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
            View view = View.inflate(getContext(), R.layout.layout_party_on_seat_operation_panel, null);
            mDialog.setContentView(view);
            // The same pixel value from 290 dp sets both the sheet container's height and the peek
            // height.
            int dp290 = ViewUtils.dipToPx(290);
            View parent = mDialog.findViewById(R.id.design_bottom_sheet);
            if (parent != null) {
                if (getContext() != null) {
                    parent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                }
                ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                layoutParams.height = dp290;
            }
            // mBehavior must be assigned before setPanelStatus below, whose off-seat branch
            // changes the sheet state.
            mBehavior = BottomSheetBehavior.from((View) view.getParent());
            mBehavior.setPeekHeight(dp290);

            lyMicControl = view.findViewById(R.id.lyMicControl);
            lyLeaveSeat = view.findViewById(R.id.lyLeaveSeat);
            tvMicControl = view.findViewById(R.id.tvMicControl);
            tvCancel = view.findViewById(R.id.tvCancel);
            iftMicControl = view.findViewById(R.id.iftMicControl);
            lyMicControl.setOnClickListener(this);
            lyLeaveSeat.setOnClickListener(this);
            tvCancel.setOnClickListener(this);
            // Applies the cached flags to the fresh views; with the initial all-false flags this
            // hides the sheet, and onStart then expands it.
            setPanelStatus(mIsOnSeat, mIsWaiting, mIsOpenMic);
        }
        if (mPresenter == null) {
            mPresenter = new PartyOnSeatPresenter(mPartyId, this);

        }
        mPresenter.showPanel(mPartyId);
        return mDialog;
    }

    /**
     * Expands the sheet every time the fragment starts, which relies on onCreateDialog having set
     * mBehavior earlier.
     */
    @Override
    public void onStart() {
        super.onStart();
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Open mic shows the normal button background, the open-mic colour and icon text, and labels
     * the action as turning the mic off. Closed mic shows the open-mic background, white icon text
     * and a label offering to open it.
     */
    private void renderIsOpenMic(boolean isOpenMic) {
        if (isOpenMic) {
            iftMicControl.setBackgroundResource(R.drawable.bg_operation_panel_button_normal);
            iftMicControl.setTextColor(ContextCompat.getColor(iftMicControl.getContext(), R.color.color_operation_open_mic));
            iftMicControl.setText(getResources().getText(R.string.ic_party_operation_open_mic));
            tvMicControl.setText(getString(R.string.live_party_on_seat_operation_component_turn_off_microphone));
        } else {
            iftMicControl.setBackgroundResource(R.drawable.bg_operation_panel_button_open_mic);
            iftMicControl.setTextColor(ContextCompat.getColor(iftMicControl.getContext(), R.color.white));
            iftMicControl.setText(getResources().getText(R.string.ic_party_operation_close_mic));
            tvMicControl.setText(getString(R.string.live_party_on_seat_operation_component_open_mic));
        }

    }

    /**
     * Returns early when all three flags match the cached ones, so a repeated report neither
     * re-renders nor re-hides the sheet.
     */
    @Override
    public void renderPanelStatus(boolean isOnSeat, boolean isWaiting, boolean isOpenMic) {
        // if status is the same with before, skip set panel status
        if (isOnSeat == mIsOnSeat && isWaiting == mIsWaiting && isOpenMic == mIsOpenMic) {
            return;
        }
        setPanelStatus(isOnSeat, isWaiting, isOpenMic);

    }

    /**
     * Assumes onCreateDialog already created the presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mDialog = null;
        mPresenter.onDestroy();
    }

    /**
     * Dismisses the panel and drops the dialog so a later show builds new views.
     */
    @Override
    public void onLifeCycleDestroy() {
        dismiss();
        mDialog = null;
    }

    /**
     * A leave tap also records an analytics event with the party id; the click tracker below runs
     * for every tap.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.lyMicControl) {
            mPresenter.operateMicState();
        } else if (view.getId() == R.id.lyLeaveSeat) {
            mPresenter.forceLeave();
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_OPERATE_LEAVE_CLICK", "partyId", mPartyId);
        } else if (view.getId() == R.id.tvCancel) {
            onClickHidePanel(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Hides the sheet through its behavior rather than calling dismiss.
     */
    public void onClickHidePanel(View view) {
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Shown only when the context is a BaseActivity; otherwise nothing happens. Both buttons log
     * the same event, with actionType cancel or sure, and only sure asks the presenter to leave.
     */
    @Override
    public void showSureToLeaveDialog() {
        if (getContext() instanceof BaseActivity) {
            new SafeDialog((BaseActivity) getContext(),
                    CommonDialog.dialog(getContext(), ResUtil.getString(R.string.live_party_on_seat_operation_component_are_you_sure_about_wheat), "",
                            getString(R.string.live_party_on_seat_operation_component_cancel), new Runnable() {
                                @Override
                                public void run() {
                                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_OPERATE_LEAVE_TOAST_CLICK", "partyId", mPartyId, "actionType", "cancel");

                                }
                            },
                            getString(R.string.live_party_on_seat_operation_component_sure), new Runnable() {
                                @Override
                                public void run() {
                                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_OPERATE_LEAVE_TOAST_CLICK", "partyId", mPartyId, "actionType", "sure");
                                    mPresenter.sureLeave();
                                }
                            })).show();
        }
    }

    /**
     * Off seat the sheet is hidden and the mic views keep their last look. The flags are cached in
     * both cases for the comparison in renderPanelStatus.
     */
    private void setPanelStatus(boolean isOnSeat, boolean isWaiting, boolean isOpenMic) {
        if (isOnSeat) {
            renderIsOpenMic(isOpenMic);
        } else {
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        mIsOnSeat = isOnSeat;
        mIsWaiting = isWaiting;
        mIsOpenMic = isOpenMic;
    }
}
