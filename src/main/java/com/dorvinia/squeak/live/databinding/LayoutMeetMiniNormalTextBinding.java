/*
 * Binds a small comment row made of a header image and a text view, both inside a ConstraintLayout
 * root. Inflation goes through inflate and always ends in bind. bind finds both children by ID,
 * then casts the root. It throws a NullPointerException naming the first child it cannot find.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class LayoutMeetMiniNormalTextBinding implements ViewBinding {
    /**
     * The view returned by getRoot; its type is set by the cast in bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivCommentHeader;

    @NonNull
    public final TextView tvComment;

    private LayoutMeetMiniNormalTextBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull ImageView ivCommentHeader,
                                           @NonNull TextView tvComment) {
        this.rootView = rootView;
        this.ivCommentHeader = ivCommentHeader;
        this.tvComment = tvComment;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMeetMiniNormalTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent-derived layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMeetMiniNormalTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false. When attachToParent is true, the addView below attaches the
        // root and requires parent to be non-null.
        View root = inflater.inflate(R.layout.layout_meet_mini_normal_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMeetMiniNormalTextBinding bind(@NonNull View rootView) {
        // Assigned before each lookup, so after a break it names the child that came back null.
        String missingView;
        missingId: {
            missingView = "ivCommentHeader";
            // Checked first: if it is absent, tvComment is never looked up and "ivCommentHeader"
            // is reported.
            ImageView ivCommentHeader = rootView.findViewById(R.id.ivCommentHeader);
            if (ivCommentHeader == null) {
                break missingId;
            }

            missingView = "tvComment";
            TextView tvComment = rootView.findViewById(R.id.tvComment);
            if (tvComment == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout raises ClassCastException here, after both
            // children are found.
            return new LayoutMeetMiniNormalTextBinding((ConstraintLayout) rootView, ivCommentHeader,
                    tvComment);
        }
        // Only reachable by breaking out of the labeled block.
        throw new NullPointerException("Missing required view with ID: ".concat(missingView));
    }
}
