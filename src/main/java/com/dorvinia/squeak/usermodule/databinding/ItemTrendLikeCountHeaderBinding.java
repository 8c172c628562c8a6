/*
 * Gives typed references to the two views of the item_trend_like_count_header layout, clCountRoot
 * and tvLikeCount. Both inflate overloads create the tree from that layout and pass it to bind,
 * which finds both views and builds the instance.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class ItemTrendLikeCountHeaderBinding implements ViewBinding {

    /**
     * bind casts its argument to ConstraintLayout, so the layout's top element must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * findViewById also checks the root itself, so if the root carries this ID, clCountRoot and
     * rootView are the same object.
     */
    @NonNull
    public final ConstraintLayout clCountRoot;

    @NonNull
    public final TextView tvLikeCount;

    private ItemTrendLikeCountHeaderBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull ConstraintLayout clCountRoot,
                                            @NonNull TextView tvLikeCount) {
        this.rootView = rootView;
        this.clCountRoot = clCountRoot;
        this.tvLikeCount = tvLikeCount;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTrendLikeCountHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTrendLikeCountHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // Because attachToRoot is false, parent only supplies layout params; the addView below
        // does the attaching, and it needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_trend_like_count_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTrendLikeCountHeaderBinding bind(@NonNull View rootView) {
        // Set to each view's name just before its lookup. For example, a layout without
        // tvLikeCount passes the clCountRoot lookup and then throws "Missing required view with
        // ID: tvLikeCount".
        String missingId;
        missingId:
        {
            missingId = "clCountRoot";
            ConstraintLayout clCountRoot = rootView.findViewById(R.id.clCountRoot);
            if (clCountRoot == null) {
                break missingId;
            }

            missingId = "tvLikeCount";
            TextView tvLikeCount = rootView.findViewById(R.id.tvLikeCount);
            if (tvLikeCount == null) {
                break missingId;
            }

            // Reached only after both lookups succeed. The cast fails with a ClassCastException if
            // the root is not a ConstraintLayout.
            return new ItemTrendLikeCountHeaderBinding((ConstraintLayout) rootView, clCountRoot, tvLikeCount);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
