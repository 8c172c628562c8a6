/*
 * Shows the region list in a Material bottom sheet sized to nearly the full screen and passes the
 * chosen area to a callback supplied by the caller. onCreateDialog inflates the layout, fixes the
 * content height and gives the content view to ChooseRegionViewImpl, which lists the areas and
 * reports a choice back through onSelectArea. That method logs the choice, hides the sheet and
 * forwards the area to the ICallback stored by showDialog. The selection reaches the caller only
 * when the dialog is opened through showDialog.
 */
package com.dorvinia.squeak.login_tiya.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorvinia.squeak.base.base.utils.ThirdAnalysisUtil;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.squeak.login_tiya.contract.IChooseRegionComponent;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

public class ChooseRegionBottomSheetDialog extends BottomSheetDialogFragment implements IChooseRegionComponent.IView.ICallback {

    private BottomSheetBehavior mBehavior;
    private ICallback mCallback;

    private IChooseRegionComponent.IView mChooseRegionView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Screen height minus 56dp, minus the navigation bar height when there is one; e.g. a
        // 2000px display at density 3 with a 126px bar gives 2000 - 168 - 126 = 1706px.
        int recyclerHeight = ViewUtils.getDisplayHeight(getContext()) - ViewUtils.dipToPx(56.0f) - (ViewUtils.hasNavBar(getContext()) ? ViewUtils.getNavigationBarHeight(getContext()) : 0);

        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.layout_choose_region, null);

        ViewGroup vContent = contentView.findViewById(R.id.vContent);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, recyclerHeight);
        vContent.setLayoutParams(layoutParams);
        dialog.setContentView(contentView);


        // The behaviour belongs to the container that setContentView placed the content in, so
        // this call has to come after setContentView.
        mBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        // The peek height equals the content height, so even the collapsed sheet shows the whole
        // content area.
        mBehavior.setPeekHeight(recyclerHeight);

        mChooseRegionView = new ChooseRegionViewImpl(contentView,this);

        ThirdAnalysisUtil.INSTANCE.onEvent(getContext(), "EVENT_ACCOUNT_REGISTER_SELECT_AREACODE_EXPOSURE");

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens fully expanded rather than at the peek position.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }


    private int getHeight(int offset) {
        if (getContext() != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            if (wm != null) {
                wm.getDefaultDisplay().getSize(point);
                return point.y - offset;
            }
        }
        return 1920;
    }

    /**
     * The View argument is not read, so callers may pass null.
     */
    public void onClickHidePanel(View v) {
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onSelectArea(ZYCommonModelPtlbuf.Area area) {
        // The code is logged with a plus prefix, e.g. +44.
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_SELECT_AREACODE_CLICK",
                "areaCode", "+" + area.getCode());
        onClickHidePanel(null);
        // There is no callback when the dialog was shown without showDialog; the sheet still
        // closes.
        if (mCallback!=null){
            mCallback.onSelectArea(area);
        }
    }

    public interface ICallback {
        void onSelectArea(ZYCommonModelPtlbuf.Area area);
    }

    public static ChooseRegionBottomSheetDialog newInstance() {

        ChooseRegionBottomSheetDialog chooseRegionBottomSheetDialog = new ChooseRegionBottomSheetDialog();
        return chooseRegionBottomSheetDialog;
    }

    public void showDialog(FragmentActivity activity, ICallback callback) {

        this.mCallback = callback;
        // A fragment that is already added is not shown again, though the new callback is still
        // stored. Any exception from show is ignored, and the dialog then stays hidden.
        if (!isAdded()) {
            try {
                show(activity.getSupportFragmentManager(), "ChooseRegionBottomSheetDialog");
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null when the dialog was never created; otherwise the destroy event is passed on to the
        // list component.
        if (mChooseRegionView!=null) {
            mChooseRegionView.onLifeCycleDestroy();
        }
    }
}
