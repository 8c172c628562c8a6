/*
 * Binds the dialog_share_friend_list layout: a ConstraintLayout root with five required children.
 * These are a second ConstraintLayout, a RecyclerView, two TextViews and an IconFontTextView.
 * Callers either inflate the layout or pass an existing root to bind. bind resolves the children
 * in field order and returns a binding holding all of them, or throws naming the first missing
 * one.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

/**
 * Fields are final and set once, so a binding always points at the views found when bind ran.
 * Re-inflating the layout needs a new binding.
 */
public final class DialogShareFriendListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final IconFontTextView iftvFriendListMore;

    @NonNull
    public final ConstraintLayout lyFriendList;

    @NonNull
    public final RecyclerView rvFriendList;

    @NonNull
    public final TextView tvFriendListMore;

    @NonNull
    public final TextView tvShareTip;

    private DialogShareFriendListBinding(@NonNull ConstraintLayout rootView,
            @NonNull IconFontTextView iftvFriendListMore, @NonNull ConstraintLayout lyFriendList,
            @NonNull RecyclerView rvFriendList, @NonNull TextView tvFriendListMore, @NonNull TextView tvShareTip) {
        this.rootView = rootView;
        this.iftvFriendListMore = iftvFriendListMore;
        this.lyFriendList = lyFriendList;
        this.rvFriendList = rvFriendList;
        this.tvFriendListMore = tvFriendListMore;
        this.tvShareTip = tvShareTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogShareFriendListBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached, and the inflater applies no parent layout params since no
        // parent is given.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogShareFriendListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for layout params. With attachToRoot true the inflater would
        // return the parent, and bind would receive it instead of the layout root.
        View root = inflater.inflate(R.layout.dialog_share_friend_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogShareFriendListBinding bind(@NonNull View rootView) {
        String missingId;
        // A break anywhere skips the constructor call and lands on the throw, with missingId set
        // to the view that was null. For example, a layout lacking rvFriendList fails with
        // "Missing required view with ID: rvFriendList".
        missingId: {
            missingId = "iftvFriendListMore";
            IconFontTextView iftvFriendListMore = (IconFontTextView) rootView.findViewById(R.id.iftvFriendListMore);
            if (iftvFriendListMore == null) {
                break missingId;
            }

            missingId = "lyFriendList";
            ConstraintLayout lyFriendList = (ConstraintLayout) rootView.findViewById(R.id.lyFriendList);
            if (lyFriendList == null) {
                break missingId;
            }

            missingId = "rvFriendList";
            RecyclerView rvFriendList = (RecyclerView) rootView.findViewById(R.id.rvFriendList);
            if (rvFriendList == null) {
                break missingId;
            }

            missingId = "tvFriendListMore";
            TextView tvFriendListMore = (TextView) rootView.findViewById(R.id.tvFriendListMore);
            if (tvFriendListMore == null) {
                break missingId;
            }

            missingId = "tvShareTip";
            TextView tvShareTip = (TextView) rootView.findViewById(R.id.tvShareTip);
            if (tvShareTip == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if bind is given a view that is not a
            // ConstraintLayout.
            return new DialogShareFriendListBinding((ConstraintLayout) rootView, iftvFriendListMore, lyFriendList,
                    rvFriendList, tvFriendListMore, tvShareTip);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
