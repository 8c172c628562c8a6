package com.dorvinia.squeak.live.party.views.viewpagerbottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A dialog fragment shown as a bottom sheet ({@link ViewPagerBottomSheetDialog}) whose content holds
 * view pagers; subclasses keep the sheet's behavior in {@link #bottomSheetBehavior} once the dialog
 * exists, to change its state.
 */
public class ViewPagerBottomSheetDialogFragment extends AppCompatDialogFragment {

    protected BottomSheetBehavior<FrameLayout> bottomSheetBehavior;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new ViewPagerBottomSheetDialog(requireContext(), getTheme());
    }

    /** A pager of the sheet turned its page: the sheet is laid out again to drag with the new page. */
    protected void onPageChange(ViewPager viewPager) {
        ViewPagerBottomSheetBehavior.layOutSheetOf(viewPager);
    }
}
