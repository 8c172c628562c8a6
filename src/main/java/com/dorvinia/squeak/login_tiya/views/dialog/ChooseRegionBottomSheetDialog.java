/*
 * Shows a bottom sheet for picking a region's area code. onCreateDialog sizes the sheet to almost
 * the full screen, keeps its BottomSheetBehavior and hands the inflated view to
 * ChooseRegionViewImpl, which reports picks back through onSelectArea. A pick logs an event, hides
 * the sheet and forwards the area to the caller's ICallback. Any move to the hidden state also
 * sends onChooseRegionDialogDismiss. Callers should use showDialog so the callback is set before
 * the sheet appears, and onStart needs mBehavior from onCreateDialog.
 */
package com.dorvinia.squeak.login_tiya.views.dialog;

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
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.squeak.login_tiya.contract.IChooseRegionComponent;
import com.dorvinia.squeak.login_tiya.views.widget.ChooseRegionViewImpl;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

public class ChooseRegionBottomSheetDialog extends BottomSheetDialogFragment implements IChooseRegionComponent.IView.ICallback {
    /**
     * Set in onCreateDialog; it is null before then, and onStart and onClickHidePanel dereference
     * it.
     */
    private BottomSheetBehavior mBehavior;
    private ICallback mCallback;
    private IChooseRegionComponent.IView mChooseRegionView;

    /**
     * Screen height in pixels minus margin, for example 2340 - 100 = 2240. Falls back to 1920 when
     * there is no context or WindowManager.
     */
    private int getHeight(int margin) {
        if(getContext() != null) {
            WindowManager wm = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            if(wm != null) {
                wm.getDefaultDisplay().getSize(point);
                return point.y - margin;
            }
        }
        return 1920;
    }

    public static ChooseRegionBottomSheetDialog newInstance() {
        return new ChooseRegionBottomSheetDialog();
    }

    /**
     * The view argument is ignored, so onSelectArea can pass null.
     */
    public void onClickHidePanel(View view) {
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // For example, a 2400 px display with 56dp = 168 px at density 3 and a 144 px navigation
        // bar gives a peek height of 2088.
        int mPeekHeight = ViewUtils.getDisplayHeight(getContext())
                - ViewUtils.dipToPx(56)
                - (ViewUtils.hasNavBar(getContext()) ? ViewUtils.getNavigationBarHeight(getContext()) : 0);
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.layout_choose_region, null);
        ViewGroup vContent = view.findViewById(R.id.vContent);
        // The content is fixed to the peek height, so the expanded sheet and its content match.
        vContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mPeekHeight));

        dialog.setContentView(view);
        // Taps outside do not close it; it closes only by hiding the sheet through the behavior.
        dialog.setCanceledOnTouchOutside(false);
        // setContentView must come first, because the behavior lives on the parent container it
        // places view into.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setPeekHeight(mPeekHeight);

        mBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Fires both for a swipe down and for the programmatic hide after a pick, so a
                // pick also leads to a dismiss notification.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (mCallback != null) {
                        mCallback.onChooseRegionDialogDismiss();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        mChooseRegionView = new ChooseRegionViewImpl(view, this);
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
        // The code is logged with a leading "+", for example "+86".
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_SELECT_AREACODE_CLICK",
                "areaCode", "+" + area.getCode());
        onClickHidePanel(null);
        if (mCallback != null) {
            mCallback.onSelectArea(area);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Expanding on every start shows the full peek-height content rather than a collapsed
        // sheet.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void showDialog(FragmentActivity activity, ICallback callback) {
        // The callback is replaced even when the fragment is already added.
        mCallback = callback;
        // The isAdded guard avoids adding it twice; an exception from show is ignored and nothing
        // is displayed.
        if (!isAdded()) {
            try {
                this.show(activity.getSupportFragmentManager(), "ChooseRegionBottomSheetDialog");
            } catch (Exception e) {

            }
        }
    }


    /**
     * Receives the selected area and the sheet's hidden-state notification.
     */
    public interface ICallback {
        void onChooseRegionDialogDismiss();

        void onSelectArea(ZYCommonModelPtlbuf.Area area);
    }


}
