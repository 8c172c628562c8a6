/*
 * Gives callers typed references to the views of the dialog_report_more layout, found once. Either
 * inflate overload builds the view tree and passes its root to bind. bind looks up each required
 * child by id and hands them all to the private constructor, or throws naming the first one
 * absent. Instances hold references only and change nothing after construction.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class DialogReportMoreBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout clKickOut;

    @NonNull
    public final ConstraintLayout clReport;

    @NonNull
    public final FrameLayout flRoot;

    @NonNull
    public final LinearLayout llRoot;

    private DialogReportMoreBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout clKickOut,
            @NonNull ConstraintLayout clReport, @NonNull FrameLayout flRoot, @NonNull LinearLayout llRoot) {
        this.rootView = rootView;
        this.clKickOut = clKickOut;
        this.clReport = clReport;
        this.flRoot = flRoot;
        this.llRoot = llRoot;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogReportMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogReportMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes LayoutInflater return the inflated root rather than the parent, and
        // bind needs that root. The parent only lends layout params, and attaching is done by hand
        // below.
        View root = inflater.inflate(R.layout.dialog_report_more, parent, false);
        // A true flag with a null parent fails at addView, so attaching needs a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogReportMoreBinding bind(@NonNull View rootView) {
        String missingId;
        // Each step records the name it is about to look up before a possible break, so missingId
        // names the first absent view. For example, clKickOut found but clReport not gives
        // "Missing required view with ID: clReport".
        missingId: {
            missingId = "clKickOut";
            ConstraintLayout clKickOut = (ConstraintLayout) rootView.findViewById(R.id.clKickOut);
            if (clKickOut == null) {
                break missingId;
            }

            missingId = "clReport";
            ConstraintLayout clReport = (ConstraintLayout) rootView.findViewById(R.id.clReport);
            if (clReport == null) {
                break missingId;
            }

            missingId = "flRoot";
            FrameLayout flRoot = (FrameLayout) rootView.findViewById(R.id.flRoot);
            if (flRoot == null) {
                break missingId;
            }

            missingId = "llRoot";
            LinearLayout llRoot = (LinearLayout) rootView.findViewById(R.id.llRoot);
            if (llRoot == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a FrameLayout.
            return new DialogReportMoreBinding((FrameLayout) rootView, clKickOut, clReport, flRoot, llRoot);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
