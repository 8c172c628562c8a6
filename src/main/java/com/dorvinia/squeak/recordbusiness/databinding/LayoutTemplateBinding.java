/*
 * Wraps one inflated layout_template view tree and holds typed references to its nine child views,
 * so callers reach them as fields instead of repeating lookups. Either inflate overload builds the
 * tree and hands it to bind, or a caller passes an existing tree to bind directly. bind resolves
 * every child once and only then builds the object, so a tree missing any required child never
 * produces an instance.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CustomEditText;
import com.dorvinia.squeak.recordbusiness.R;

/**
 * Instances are immutable: every field is final and set once by the private constructor, which
 * only bind calls.
 */
public final class LayoutTemplateBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot to meet the ViewBinding contract, typed as
     * ConstraintLayout rather than plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CustomEditText etContent;

    @NonNull
    public final IconFontTextView iftClean;

    @NonNull
    public final IconFontTextView iftEdit;

    @NonNull
    public final IconFontTextView iftNote;

    @NonNull
    public final RoundedImageView ivBg;

    @NonNull
    public final LinearLayout llEdit;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvEdit;

    @NonNull
    public final View viewRecordSuccessBg;

    private LayoutTemplateBinding(@NonNull ConstraintLayout rootView, @NonNull CustomEditText etContent,
                                  @NonNull IconFontTextView iftClean, @NonNull IconFontTextView iftEdit,
                                  @NonNull IconFontTextView iftNote, @NonNull RoundedImageView ivBg,
                                  @NonNull LinearLayout llEdit, @NonNull TextView tvContent,
                                  @NonNull TextView tvEdit, @NonNull View viewRecordSuccessBg) {
        this.rootView = rootView;
        this.etContent = etContent;
        this.iftClean = iftClean;
        this.iftEdit = iftEdit;
        this.iftNote = iftNote;
        this.ivBg = ivBg;
        this.llEdit = llEdit;
        this.tvContent = tvContent;
        this.tvEdit = tvEdit;
        this.viewRecordSuccessBg = viewRecordSuccessBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static LayoutTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Inflation never attaches here; the parent is passed only so the root receives layout
        // params from it, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.layout_template, parent, false);
        // When attachToParent is true the parent must be non-null, since addView is called on it
        // directly and would throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires the root to be a ConstraintLayout; any other root type makes the cast below throw
     * ClassCastException even after all lookups succeed.
     */
    @NonNull
    public static LayoutTemplateBinding bind(@NonNull View rootView) {
        // Holds the name of the view being looked up, reported if it is missing.
        String missingId;
        // The labelled block lets each failed lookup jump straight to the throw below, skipping
        // the remaining lookups and the constructor.
        missingId: {
            missingId = "etContent";
            CustomEditText etContent = rootView.findViewById(R.id.etContent);
            // Lookups run in field order and stop at the first null, so only the earliest missing
            // view is reported even if several are absent.
            if (etContent == null) {
                break missingId;
            }

            missingId = "iftClean";
            IconFontTextView iftClean = rootView.findViewById(R.id.iftClean);
            if (iftClean == null) {
                break missingId;
            }

            missingId = "iftEdit";
            IconFontTextView iftEdit = rootView.findViewById(R.id.iftEdit);
            if (iftEdit == null) {
                break missingId;
            }

            missingId = "iftNote";
            IconFontTextView iftNote = rootView.findViewById(R.id.iftNote);
            if (iftNote == null) {
                break missingId;
            }

            missingId = "ivBg";
            RoundedImageView ivBg = rootView.findViewById(R.id.ivBg);
            if (ivBg == null) {
                break missingId;
            }

            missingId = "llEdit";
            LinearLayout llEdit = rootView.findViewById(R.id.llEdit);
            if (llEdit == null) {
                break missingId;
            }

            missingId = "tvContent";
            TextView tvContent = rootView.findViewById(R.id.tvContent);
            if (tvContent == null) {
                break missingId;
            }

            missingId = "tvEdit";
            TextView tvEdit = rootView.findViewById(R.id.tvEdit);
            if (tvEdit == null) {
                break missingId;
            }

            missingId = "viewRecordSuccessBg";
            View viewRecordSuccessBg = rootView.findViewById(R.id.viewRecordSuccessBg);
            if (viewRecordSuccessBg == null) {
                break missingId;
            }

            return new LayoutTemplateBinding((ConstraintLayout) rootView, etContent, iftClean, iftEdit,
                    iftNote, ivBg, llEdit, tvContent, tvEdit, viewRecordSuccessBg);
        }
        // Reached only through a break; for example, if etContent and iftClean are found but
        // iftEdit is not, the message ends in iftEdit.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
