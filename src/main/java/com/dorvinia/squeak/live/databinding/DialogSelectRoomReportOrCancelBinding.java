/*
 * Inflates the dialog_select_room_report_or_cancel layout, or wraps a view of it, and exposes its
 * six child views as final fields. Either inflate overload ends in bind. bind resolves each child
 * by ID in field order and returns a binding whose root is cast to LinearLayoutCompat. If a child
 * is absent, it throws naming that child, and the rest are not searched.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

/**
 * View Binding
 */
public final class DialogSelectRoomReportOrCancelBinding implements ViewBinding {

    /**
     * rootView
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * id:cl_close
     */
    @NonNull
    public final ConstraintLayout clClose;

    /**
     * id:cl_report
     */
    @NonNull
    public final ConstraintLayout clReport;

    /**
     * id:if_cancel
     */
    @NonNull
    public final IconFontTextView ifCancel;

    /**
     * id:if_report
     */
    @NonNull
    public final IconFontTextView ifReport;

    /**
     * id:tv_cancel
     */
    @NonNull
    public final TextView tvCancel;

    /**
     * id:tv_report
     */
    @NonNull
    public final TextView tvReport;

    /**
     * Only bind calls this, with views it has already checked for null.
     */
    private DialogSelectRoomReportOrCancelBinding(@NonNull LinearLayoutCompat rootView,
                                         @NonNull ConstraintLayout clClose,
                                         @NonNull ConstraintLayout clReport,
                                         @NonNull IconFontTextView ifCancel,
                                         @NonNull IconFontTextView ifReport,
                                         @NonNull TextView tvCancel,
                                         @NonNull TextView tvReport) {
        this.rootView = rootView;
        this.clClose = clClose;
        this.clReport = clReport;
        this.ifCancel = ifCancel;
        this.ifReport = ifReport;
        this.tvCancel = tvCancel;
        this.tvReport = tvReport;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        // Returns the LinearLayoutCompat root passed to bind; repeated calls give the same
        // instance.
        return rootView;
    }

    @NonNull
    public static DialogSelectRoomReportOrCancelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container, so the root is not attached and gets no parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectRoomReportOrCancelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Never lets the inflater attach, so root is always the inflated layout and not the
        // parent.
        View root = inflater.inflate(R.layout.dialog_select_room_report_or_cancel, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, and then needs a non-null parent.
            parent.addView(root);
        }
        // bind runs after any attach, so a missing child throws after the root is already in the
        // parent.
        return bind(root);
    }

    @NonNull
    public static DialogSelectRoomReportOrCancelBinding bind(@NonNull View rootView) {
        // Name of the first required view that is missing
        String missingId;
        // Successful lookups end in the return inside this block; only a break reaches the throw
        // after it.
        missingId:
        {
            // Lookups go in alphabetical field order, so when several views are absent only the
            // first in this order is reported; if cl_close and tv_report are both missing, the
            // message names clClose.
            missingId = "clClose";
            ConstraintLayout clClose = rootView.findViewById(R.id.cl_close);
            if (clClose == null) {
                break missingId;
            }

            missingId = "clReport";
            ConstraintLayout clReport = rootView.findViewById(R.id.cl_report);
            if (clReport == null) {
                break missingId;
            }

            missingId = "ifCancel";
            IconFontTextView ifCancel = rootView.findViewById(R.id.if_cancel);
            if (ifCancel == null) {
                break missingId;
            }

            missingId = "ifReport";
            IconFontTextView ifReport = rootView.findViewById(R.id.if_report);
            if (ifReport == null) {
                break missingId;
            }

            missingId = "tvCancel";
            TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
            if (tvCancel == null) {
                break missingId;
            }

            missingId = "tvReport";
            TextView tvReport = rootView.findViewById(R.id.tv_report);
            if (tvReport == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayoutCompat.
            return new DialogSelectRoomReportOrCancelBinding((LinearLayoutCompat) rootView, clClose, clReport, ifCancel, ifReport, tvCancel, tvReport);
        }
        // The message uses the field name from missingId, not the snake_case resource ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
