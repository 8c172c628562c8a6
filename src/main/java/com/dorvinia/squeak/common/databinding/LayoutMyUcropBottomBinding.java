/*
 * Gives typed access to R.layout.layout_my_ucrop_bottom, whose ConstraintLayout root holds two
 * LinearLayouts, two TextViews and two IconFontTextViews. The inflate overloads build the tree and
 * pass it to bind, which checks the six children by id in a fixed order and stops at the first
 * absent one. A successful bind stores all six with the root, so callers can read the fields
 * without null checks.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

public final class LayoutMyUcropBottomBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final LinearLayout lyClose;
    @NonNull
    public final LinearLayout lyCrop;
    @NonNull
    public final TextView tcCancelText;
    @NonNull
    public final TextView tcCropText;
    @NonNull
    public final IconFontTextView tvClose;
    @NonNull
    public final IconFontTextView tvCrop;

    private LayoutMyUcropBottomBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout lyClose, @NonNull LinearLayout lyCrop, @NonNull TextView tcCancelText, @NonNull TextView tcCropText, @NonNull IconFontTextView tvClose, @NonNull IconFontTextView tvCrop) {
        this.rootView = rootView;
        this.lyClose = lyClose;
        this.lyCrop = lyCrop;
        this.tcCancelText = tcCancelText;
        this.tcCropText = tcCropText;
        this.tvClose = tvClose;
        this.tvCrop = tvCrop;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMyUcropBottomBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root keeps no container layout params until the caller
        // attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMyUcropBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment stays false in this call and is done by hand below. So when attachToParent is
        // true, a non-null parent is required for addView.
        View root = inflater.inflate(R.layout.layout_my_ucrop_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMyUcropBottomBinding bind(@NonNull View rootView) {
        // Each view's name is recorded before lookup so the first missing one is reported.
        String missingId;
        // Lookups run in the order lyClose, lyCrop, tcCancelText, tcCropText, tvClose, tvCrop.
        // That order decides which name is reported when several views are absent.
        missingId: {
            missingId = "lyClose";
            LinearLayout lyClose = rootView.findViewById(R.id.lyClose);
            if (lyClose == null) {
                break missingId;
            }

            missingId = "lyCrop";
            LinearLayout lyCrop = rootView.findViewById(R.id.lyCrop);
            if (lyCrop == null) {
                break missingId;
            }

            missingId = "tcCancelText";
            TextView tcCancelText = rootView.findViewById(R.id.tcCancelText);
            if (tcCancelText == null) {
                break missingId;
            }

            missingId = "tcCropText";
            TextView tcCropText = rootView.findViewById(R.id.tcCropText);
            if (tcCropText == null) {
                break missingId;
            }

            missingId = "tvClose";
            IconFontTextView tvClose = rootView.findViewById(R.id.tvClose);
            if (tvClose == null) {
                break missingId;
            }

            missingId = "tvCrop";
            IconFontTextView tvCrop = rootView.findViewById(R.id.tvCrop);
            if (tvCrop == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new LayoutMyUcropBottomBinding((ConstraintLayout) rootView, lyClose, lyCrop,
                    tcCancelText, tcCropText, tvClose, tvCrop);
        }
        // Example: with lyClose and lyCrop present but both text views absent, the break comes at
        // tcCancelText, so only that name appears.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
