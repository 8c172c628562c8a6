/*
 * Shows a bottom sheet with the party's name, introduction and the owner's band number, plus a
 * report entry. Data arrives through `showPartyIntroduceDialog` before the fragment is shown, and
 * `onCreateDialog` reads it to fill the views. The report entry is hidden for the room owner.
 * Choosing a report reason in `ChatAccusationUserView` calls the presenter, and
 * `onReportPartyResult` answers with a toast. The sheet also hides itself when the shared
 * room-mode LiveData reports sub mode 1. `isShow` is set in `onStart` and cleared in `onDismiss`.
 */
package com.dorvinia.squeak.live.party.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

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
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.views.ChatAccusationUserView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.base.RoomModeBean;
import com.dorvinia.squeak.live.common.models.RoomModeViewModel;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.presenters.PartyIntroducePresenter;

public class PartyIntroduceComponent extends BottomSheetDialogFragment implements View.OnClickListener, IPartyIntroduceComponent.IView, ChatAccusationUserView.OnAccusationItemSelect {

    private TextView tvIntroduceContent;
    private TextView tvRoomNumber;
    private TextView tvRoomTopic;
    private TextView tvClose;
    private LinearLayout lyReport;

    private ChatAccusationUserView mAccusationDialog;
    private PartyIntroducePresenter mPartyIntroducePresenter;
    private Context mContext;
    /**
     * Party data and owner are plain fields that are not saved in a Bundle, so a recreated
     * fragment would not have them.
     */
    private PartyBaseInfo mIntroduce;
    private User mOwner;
    private boolean mIsRoomOwner = false;
    /**
     * Behavior of the sheet container. It is set in `onCreateDialog` and is used to expand or hide
     * the sheet.
     */
    private BottomSheetBehavior mBehavior;

    /**
     * Becomes true in `onStart` only once the behavior exists, and false on dismiss.
     */
    private boolean isShow = false;
    /**
     * Takes no arguments. All data comes later through `showPartyIntroduceDialog`.
     */
    public static PartyIntroduceComponent newInstance() {
        return new PartyIntroduceComponent();
    }


    @Override
    public void setPresenter(IBasePresenter iPresenter) {

    }

    @Override
    public IBasePresenter getPresenter() {
        return mPartyIntroducePresenter;
    }


    @Override
    public void showPartyIntroduceDialog(FragmentActivity context, User mOwner, PartyBaseInfo mIntroduce, boolean isRoomOwner) {
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        this.mContext = context;
        this.mIntroduce = mIntroduce;
        this.mOwner = mOwner;
        this.mIsRoomOwner = isRoomOwner;
        if (!isAdded()) {//只处理当前不在显示中状态
            try {
                this.show(context.getSupportFragmentManager(), "PartyIntroduceComponent");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/components/PartyIntroduceComponent");
        LogzTagUtils.d("onActivityCreated %s ", savedInstanceState);
        if (savedInstanceState != null) {
            this.dismiss();
            return;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/components/PartyIntroduceComponent");
        LogzTagUtils.d("onCreateDialog %s ", savedInstanceState);
        // `BottomSheetDialogFragment` builds a `BottomSheetDialog`, which makes this cast hold.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.layout_party_introduce, null);
        dialog.setContentView(view);
        View bottomSheetView = dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheetView != null) {
            if (getContext() != null) {
                bottomSheetView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            }

            // Sheet height is the screen height minus 182 dp. Example: a 1920 px tall screen where
            // 182 dp is 546 px gives 1374 px.
            bottomSheetView.getLayoutParams().height = getHeight(ViewUtils.dipToPx(182f));

        }

        tvIntroduceContent = view.findViewById(R.id.tvIntroduceContent);
        tvRoomNumber = view.findViewById(R.id.tvRoomNumber);
        tvRoomTopic = view.findViewById(R.id.tvRoomTopic);
        tvClose = view.findViewById(R.id.tvClose);
        lyReport = view.findViewById(R.id.lyReport);
        // After `setContentView`, the inflated view's parent is the sheet container that the
        // behavior is attached to.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        if (mIntroduce != null) {
            tvRoomTopic.setText(mIntroduce.getName());
            tvIntroduceContent.setText(mIntroduce.getIntroduce());
        }
        if (mOwner != null) {
            // Concatenating with an empty string passes text to `setText`, so a numeric band is
            // not read as a string resource id.
            tvRoomNumber.setText(mOwner.getBand() + "");
        }
        tvClose.setOnClickListener(this);
        lyReport.setOnClickListener(this);
        if (mIsRoomOwner) {
            //是房主，隐藏举报
            lyReport.setVisibility(View.GONE);
        }
        // The presenter is created only once and kept across dialog recreation until destroy sets
        // it to null.
        if (mPartyIntroducePresenter == null) {
            mPartyIntroducePresenter = new PartyIntroducePresenter(this);
        }
        if (getActivity() != null) {
            // The ViewModel is scoped to the activity, so room-mode changes posted elsewhere in
            // the activity reach this sheet.
            RoomModeViewModel viewModel = ViewModelProviders.of(getActivity()).get(RoomModeViewModel.class);
            viewModel.getPartyModeUpdateLiveData().observe(getActivity(), new Observer<RoomModeBean>() {
                @Override
                public void onChanged(RoomModeBean roomModeBean) {
                    if (roomModeBean != null && roomModeBean.getSubPartyRoomMode() == 1) {
                        closeDialog();
                    }
                }
            });
        }
        return dialog;
    }

    /**
     * Returns the display height minus the given pixels, or 1920 when there is no context or
     * window manager.
     */
    private int getHeight(int minusHeight) {
        if (getContext() != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Point point = new Point();
                wm.getDefaultDisplay().getSize(point);
                return point.y - minusHeight;
            }
        }
        return 1920;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            isShow = true;
        }
    }

    /**
     * Hides the sheet through its behavior. `BottomSheetDialog` then cancels itself, which ends in
     * `onDismiss`.
     */
    private void closeDialog() {
        if (mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tvClose) {
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_INFOPOPUP_CLOSE_CLICK");
            closeDialog();
        } else if (viewId == R.id.lyReport) {
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_INFOPOPUP_TIP_CLICK");
            showAccusationMenu();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showAccusationMenu() {
        // A new report dialog is built on each tap, and the field keeps only the latest one for
        // `onReportPartyResult`.
        mAccusationDialog = new ChatAccusationUserView(mContext, R.style.AssusationDialog, R.array.party_accusation_item_array);
        mAccusationDialog.setOnAccusationItemSelect(this);
        mAccusationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        mAccusationDialog.show();
    }

    @Override
    public void onAccusationSelected(int reportType, String picUrls, String reportContent, String operatorId) {
        if (mPartyIntroducePresenter!=null&&mIntroduce!=null&&mIntroduce.getPartyId()>0){
            mPartyIntroducePresenter.requestReportParty(mIntroduce.getPartyId(),picUrls,reportContent);
        }
    }

    @Override
    public void onReportPartyResult(boolean result) {
        if (result) {
            if (mAccusationDialog != null && mAccusationDialog.isShowing()) {
                mAccusationDialog.dismiss();
            }
            ShowUtils.toast(ResUtil.getString(R.string.accusation_user_success));
        } else {
            try {
                ShowUtils.toast(ResUtil.getString(R.string.no_net));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShow = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPartyIntroducePresenter != null) {
            mPartyIntroducePresenter.onDestroy();
            mPartyIntroducePresenter = null;
        }
    }

    @Override
    public boolean isShow() {
        return this.isShow;
    }

    @Override
    public void onLifeCycleDestroy() {
        if (mPartyIntroducePresenter != null) {
            mPartyIntroducePresenter.onDestroy();
            mPartyIntroducePresenter = null;
        }
    }

}
