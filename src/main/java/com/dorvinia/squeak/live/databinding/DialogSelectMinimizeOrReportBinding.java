/*
 * Inflates the dialog_select_minimize_or_report layout, or wraps a view of it, and keeps its six
 * child views as final fields. inflate produces the root and hands it to bind. bind searches for
 * the children in declaration order and stops at the first absent one with a NullPointerException.
 * Otherwise it builds the binding around the root cast to CardView, which getRoot then returns.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

/**
 * View Binding
 */
public final class DialogSelectMinimizeOrReportBinding implements ViewBinding {

    /**
     * rootView
     */
    @NonNull
    private final androidx.cardview.widget.CardView rootView;

    /**
     * id:cl_close
     */
    @NonNull
    public final ConstraintLayout clClose;

    /**
     * id:cl_minimize
     */
    @NonNull
    public final ConstraintLayout clMinimize;

    /**
     * id:if_close
     */
    @NonNull
    public final IconFontTextView ifClose;

    /**
     * id:if_minimize
     */
    @NonNull
    public final IconFontTextView ifMinimize;

    /**
     * id:tv_close
     */
    @NonNull
    public final TextView tvClose;

    /**
     * id:tv_minimize
     */
    @NonNull
    public final TextView tvMinimize;

    /**
     * Receives only views bind has already found, and does not check them again.
     */
    private DialogSelectMinimizeOrReportBinding(@NonNull androidx.cardview.widget.CardView rootView,
                                         @NonNull ConstraintLayout clClose,
                                         @NonNull ConstraintLayout clMinimize,
                                         @NonNull IconFontTextView ifClose,
                                         @NonNull IconFontTextView ifMinimize,
                                         @NonNull TextView tvClose,
                                         @NonNull TextView tvMinimize) {
        this.rootView = rootView;
        this.clClose = clClose;
        this.clMinimize = clMinimize;
        this.ifClose = ifClose;
        this.ifMinimize = ifMinimize;
        this.tvClose = tvClose;
        this.tvMinimize = tvMinimize;
    }

    @Override
    @NonNull
    public androidx.cardview.widget.CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectMinimizeOrReportBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is left detached; the caller adds getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectMinimizeOrReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is left to the branch below and not done by the inflater, because the
        // inflater returns the parent when it attaches; this way root is always the inflated
        // layout itself, which bind needs.
        View root = inflater.inflate(R.layout.dialog_select_minimize_or_report, parent, false);
        if (attachToParent) {
            // Precondition: parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        // If a child is missing, bind throws after the root has already been added to the parent.
        return bind(root);
    }

    @NonNull
    public static DialogSelectMinimizeOrReportBinding bind(@NonNull View rootView) {
        // Name of the first required view that is missing
        String missingId;
        // A break from this labeled block skips the return, so control falls through to the throw
        // with missingId still set.
        missingId:
        {
            // The message carries the camelCase field name, not the resource ID: a missing
            // cl_close is reported as clClose.
            missingId = "clClose";
            ConstraintLayout clClose = rootView.findViewById(R.id.cl_close);
            if (clClose == null) {
                break missingId;
            }

            missingId = "clMinimize";
            ConstraintLayout clMinimize = rootView.findViewById(R.id.cl_minimize);
            if (clMinimize == null) {
                break missingId;
            }

            missingId = "ifClose";
            IconFontTextView ifClose = rootView.findViewById(R.id.if_close);
            if (ifClose == null) {
                break missingId;
            }

            missingId = "ifMinimize";
            IconFontTextView ifMinimize = rootView.findViewById(R.id.if_minimize);
            if (ifMinimize == null) {
                break missingId;
            }

            missingId = "tvClose";
            TextView tvClose = rootView.findViewById(R.id.tv_close);
            if (tvClose == null) {
                break missingId;
            }

            missingId = "tvMinimize";
            TextView tvMinimize = rootView.findViewById(R.id.tv_minimize);
            if (tvMinimize == null) {
                break missingId;
            }

            // The cast requires the root to be a CardView; any other root type throws
            // ClassCastException here.
            return new DialogSelectMinimizeOrReportBinding((androidx.cardview.widget.CardView) rootView, clClose, clMinimize, ifClose, ifMinimize, tvClose, tvMinimize);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
