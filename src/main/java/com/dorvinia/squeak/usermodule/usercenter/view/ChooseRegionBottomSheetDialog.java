/*
 * Bottom-sheet fragment for picking an Area through ChooseRegionViewImpl and returning it to the
 * caller's ICallback. onCreateDialog sizes the content like the region sheet, with peek height
 * equal to content height, builds the list component and logs an exposure event. onStart expands
 * the sheet, and a selection logs the area code, hides the sheet and forwards the Area. showDialog
 * uses only isAdded to decide whether to show.
 */
package com.dorvinia.squeak.usermodule.usercenter.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorvinia.squeak.base.base.utils.ThirdAnalysisUtil;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.contract.IChooseRegionComponent;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

public class ChooseRegionBottomSheetDialog extends BottomSheetDialogFragment implements IChooseRegionComponent.IView.ICallback {

    private BottomSheetBehavior mBehavior;
    private ICallback mCallback;
    private IChooseRegionComponent.IView mChooseRegionView;

    public ChooseRegionBottomSheetDialog() {
    }

    /**
     * Height of the default display minus padding: a 2400px display with 168px padding gives 2232.
     * Without a context or window service it returns a fixed fallback.
     */
    private int getHeight(int padding){
        if (getContext() != null) {
            WindowManager systemService = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            if (systemService != null) {
                systemService.getDefaultDisplay().getSize(point);
                return point.y - padding;
            }
        }
        return 1920;
    }

    public static ChooseRegionBottomSheetDialog newInstance() {
        return new ChooseRegionBottomSheetDialog();
    }

    public void onClickHidePanel(View view) {
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Leaves a 56dp gap at the top plus the navigation bar height when the device has one.
        int padding = ViewUtils.dipToPx(56);
        int height = ViewUtils.getDisplayHeight(getContext()) - padding
                - (ViewUtils.hasNavBar(getContext()) ? ViewUtils.getNavigationBarHeight(getContext()) : 0);

        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        final View view = View.inflate(getContext(),
                R.layout.layout_choose_region,
                null);

        ViewGroup vContent = (ViewGroup) view.findViewById(R.id.vContent);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        vContent.setLayoutParams(layoutParams);
        dialog.setContentView(view);

        // Attached to the parent that setContentView gave the inflated view, so it must come after
        // that call.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setPeekHeight(height);

        // Builds the list component on the inflated view, with this fragment receiving its
        // selection.
        mChooseRegionView = new ChooseRegionViewImpl(view, this);
        // Logged each time the dialog is created, which includes recreation of the fragment.
        ThirdAnalysisUtil.INSTANCE.onEvent(getContext(), "EVENT_ACCOUNT_REGISTER_SELECT_AREACODE_EXPOSURE");
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mChooseRegionView != null) {
            mChooseRegionView.onLifeCycleDestroy();
        }
    }

    @Override
    public void onSelectArea(ZYCommonModelPtlbuf.Area area) {
        // The code is logged with a leading "+", for example "+44", before the sheet hides.
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_SELECT_AREACODE_CLICK", "areaCode", "+" + area.getCode());
        onClickHidePanel(null);
        if (mCallback != null) {
            mCallback.onSelectArea(area);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Expands on every start so the sheet never stays at peek height.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void showDialog(FragmentActivity activity, ICallback callback) {
        // The callback is replaced even when the sheet is already added, and an exception from
        // show is dropped without showing anything.
        this.mCallback = callback;
        if (!isAdded()) {
            try {
                show(activity.getSupportFragmentManager(), "ChooseRegionBottomSheetDialog");
            } catch (Exception e) {
            }
        }
    }

    public interface ICallback {
        void onSelectArea(ZYCommonModelPtlbuf.Area area);
    }
}
