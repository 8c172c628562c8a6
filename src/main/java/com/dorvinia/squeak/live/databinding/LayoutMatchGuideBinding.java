/*
 * Wraps the inflated layout_match_guide layout and exposes its root and three child views as
 * final, non-null fields. Callers can inflate a fresh copy, optionally adding it to a parent, or
 * bind to a view tree that already exists. Both routes end in bind, which looks up the three views
 * by id and builds the instance only when every one is found.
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

public final class LayoutMatchGuideBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clGuideRoot;

    @NonNull
    public final ImageView ivGuide;

    @NonNull
    public final TextView tvGuide;

    private LayoutMatchGuideBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull ConstraintLayout clGuideRoot, @NonNull ImageView ivGuide,
                                    @NonNull TextView tvGuide) {
        this.rootView = rootView;
        this.clGuideRoot = clGuideRoot;
        this.ivGuide = ivGuide;
        this.tvGuide = tvGuide;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMatchGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the copy is left detached for the caller to add.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMatchGuideBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Here parent only supplies LayoutParams, and addView attaches the view separately, so the
        // inflated view is what gets bound rather than parent. If attachToParent is true and
        // parent is null, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.layout_match_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMatchGuideBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; its name goes into the exception.
        String missingId;
        // Example: if ivGuide and tvGuide are both absent, the break after the ivGuide lookup
        // leaves missingId as "ivGuide".
        missingId:
        {
            missingId = "clGuideRoot";
            ConstraintLayout clGuideRoot = rootView.findViewById(R.id.clGuideRoot);
            if (clGuideRoot == null) {
                break missingId;
            }

            missingId = "ivGuide";
            ImageView ivGuide = rootView.findViewById(R.id.ivGuide);
            if (ivGuide == null) {
                break missingId;
            }

            missingId = "tvGuide";
            TextView tvGuide = rootView.findViewById(R.id.tvGuide);
            if (tvGuide == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout, even when all three
            // children were found.
            return new LayoutMatchGuideBinding((ConstraintLayout) rootView, clGuideRoot, ivGuide,
                    tvGuide);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
