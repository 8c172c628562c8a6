/*
 * Gives typed references to the three child views of the layout_block_list_item layout:
 * ivPortrait, tvName and tvUnblock. Both inflate overloads create the tree from that layout and
 * pass it to bind. bind finds the three views and either builds the instance or throws, naming the
 * first view it could not find.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class LayoutBlockListItemBinding implements ViewBinding {

    /**
     * bind casts its argument to ConstraintLayout, so the top element of the layout must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivPortrait;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvUnblock;

    private LayoutBlockListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPortrait,
                                       @NonNull TextView tvName, @NonNull TextView tvUnblock) {
        this.rootView = rootView;
        this.ivPortrait = ivPortrait;
        this.tvName = tvName;
        this.tvUnblock = tvUnblock;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBlockListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBlockListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // attachToRoot is false, so parent only provides layout params; the addView below attaches
        // the view and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_block_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBlockListItemBinding bind(@NonNull View rootView) {
        // Holds the name of the view being looked up, so the throw can name it. For example, a
        // layout without tvUnblock passes the first two lookups and then throws "Missing required
        // view with ID: tvUnblock".
        String missingId;
        missingId:
        {
            missingId = "ivPortrait";
            ImageView ivPortrait = rootView.findViewById(R.id.ivPortrait);
            if (ivPortrait == null) {
                break missingId;
            }

            missingId = "tvName";
            TextView tvName = rootView.findViewById(R.id.tvName);
            if (tvName == null) {
                break missingId;
            }

            missingId = "tvUnblock";
            TextView tvUnblock = rootView.findViewById(R.id.tvUnblock);
            if (tvUnblock == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed. The cast throws a ClassCastException
            // if the layout's root is not a ConstraintLayout.
            return new LayoutBlockListItemBinding((ConstraintLayout) rootView, ivPortrait, tvName, tvUnblock);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
