/*
 * Bottom-sheet fragment that lists regions through ChooseMyRegionViewImpl and hands the picked
 * Region to the caller's ICallback. onCreateDialog sizes the content to the display height minus
 * 56dp and any navigation bar, and uses that height as the peek height, and onStart expands the
 * sheet. showDialog uses isShowing together with isAdded to avoid a second show, and onDestroy
 * clears the flag. A selection hides the sheet first and then forwards the region.
 */
package com.dorvinia.squeak.usermodule.usercenter.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.contract.IChooseMyRegionComponent;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

public class ChooseMyRegionBottomSheetDialog extends BottomSheetDialogFragment implements IChooseMyRegionComponent.IView.ICallback {

    /**
     * Assigned in onCreateDialog; onStart and onClickHidePanel depend on it having been set there.
     */
    private BottomSheetBehavior mBehavior;
    private ICallback mCallback;
    private IChooseMyRegionComponent.IView mChooseRegionView;

    /**
     * Set right after show() succeeds. show() commits a fragment transaction that runs later, so
     * isAdded can still be false for a moment and this flag covers that gap.
     */
    private boolean isShowing = false;

    public ChooseMyRegionBottomSheetDialog() {
    }

    public static ChooseRegionBottomSheetDialog newInstance() {
        return new ChooseRegionBottomSheetDialog();
    }

    /**
     * The view argument is ignored. Moving a BottomSheetDialog's sheet to STATE_HIDDEN closes the
     * dialog.
     */
    public void onClickHidePanel(View view) {
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Example: a 2000px display, 56dp at density 3 (168px) and a 126px navigation bar leave
        // 2000 - 168 - 126 = 1706px.
        int padding = ViewUtils.dipToPx(56);
        int height = ViewUtils.getDisplayHeight(getContext()) - padding
                - (ViewUtils.hasNavBar(getContext()) ? ViewUtils.getNavigationBarHeight(getContext()) : 0);

        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        final View view = View.inflate(getContext(), R.layout.layout_choose_region, null);

        ViewGroup vContent = (ViewGroup) view.findViewById(R.id.vContent);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        vContent.setLayoutParams(layoutParams);
        dialog.setContentView(view);

        // Must follow setContentView, because only then does the inflated view have the sheet
        // container as its parent.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        // Setting the peek height equal to the content height means even the collapsed state shows
        // the whole list.
        mBehavior.setPeekHeight(height);

        // Building the list component starts the region request at once, because its constructor
        // calls getParentRegionList.
        mChooseRegionView = new ChooseMyRegionViewImpl(view, this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });

        return dialog;
    }

    @Override
    public void onDestroy() {
        // The destroy is forwarded to the list component, and isShowing is reset so a new
        // showDialog call isn't blocked.
        super.onDestroy();
        isShowing = false;
        if (mChooseRegionView != null) {
            mChooseRegionView.onLifeCycleDestroy();
        }
    }

    @Override
    public void onSelectArea(ZYCommonModelPtlbuf.Region region) {
        // The sheet hides before the callback runs. The callback may still be null if showDialog
        // was never called.
        onClickHidePanel(null);
        if (mCallback != null) {
            mCallback.onSelectRegion(region);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the sheet always reopens fully expanded.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void showDialog(FragmentActivity activity, ICallback callback) {
        // The callback is replaced even when the dialog is already showing, so the latest caller
        // receives the selection.
        this.mCallback = callback;
        if (!isAdded() && !isShowing) {
            try {
                show(activity.getSupportFragmentManager(), "ChooseRegionBottomSheetDialog");
                // If show throws, for example after the activity's state has been saved, the
                // exception is dropped and isShowing stays false, so a later call can try again.
                isShowing = true;
            } catch (Exception e) {
            }
        }
    }

    public interface ICallback {
        void onSelectRegion(ZYCommonModelPtlbuf.Region region);
    }
}
