/*
 * Binds the eight child views of the item_recommend_friends_show_detail layout to typed final
 * fields. These are a shared CommonButton, a content layout, an avatar, a constraint Barrier,
 * three TextViews and a divider View. Either inflate overload inflates the layout and passes its
 * root to bind, which is the only place instances are made. bind checks the children one at a time
 * and throws at the first that is absent, so a binding either has all eight or is never created.
 * Since every field is final, a binding cannot be pointed at another tree.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.usermodule.R;

/**
 * Inflated from {@link R.layout#item_recommend_friends_show_detail},
 * via {@link #inflate},
 * {@link #bind}.
 */
public final class ItemRecommendFriendsShowDetailBinding implements ViewBinding {
    /**
     * bind casts its argument to ConstraintLayout, so this holds only if the layout's root is of
     * that type; otherwise a ClassCastException is thrown.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as the CommonButton class from the common module, so the view with this ID must be of
     * that class or a subclass, or the assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final CommonButton btnAdd;

    @NonNull
    public final ConstraintLayout clContent;

    @NonNull
    public final AppCompatImageView ivAvatar;

    /**
     * A Barrier is a helper view in the ConstraintLayout library, and findViewById returns it like
     * any other child.
     */
    @NonNull
    public final Barrier nameRightBa;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvReason;

    @NonNull
    public final TextView tvSent;

    /**
     * Typed as plain View, so any widget type with this ID passes the lookup.
     */
    @NonNull
    public final View viewLine;

    /**
     * Private, so that no instance can be built without the presence checks in bind.
     */
    private ItemRecommendFriendsShowDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull CommonButton btnAdd, @NonNull ConstraintLayout clContent,
            @NonNull AppCompatImageView ivAvatar, @NonNull Barrier nameRightBa,
            @NonNull TextView tvName, @NonNull TextView tvReason, @NonNull TextView tvSent,
            @NonNull View viewLine) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.clContent = clContent;
        this.ivAvatar = ivAvatar;
        this.nameRightBa = nameRightBa;
        this.tvName = tvName;
        this.tvReason = tvReason;
        this.tvSent = tvSent;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecommendFriendsShowDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent and false, which yields a detached root with no
        // parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecommendFriendsShowDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the returned view is the item root that bind expects
        // rather than the parent. When attachToParent is true, the root is added by hand, which
        // needs parent to be non-null.
        View root = inflater.inflate(R.layout.item_recommend_friends_show_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecommendFriendsShowDetailBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing one is reported by its field name.
        int id;
        String missingField;
        // The lookups run in the same order as the constructor parameters, not in layout order.
        // For example, if both tv_reason and viewLine are missing, the six lookups up to tvReason
        // run, the block breaks there, and the message names only tvReason.
        missingId: {
            id = R.id.btnAdd;
            missingField = "btnAdd";
            CommonButton btnAdd = rootView.findViewById(id);
            if (btnAdd == null) {
                break missingId;
            }

            id = R.id.clContent;
            missingField = "clContent";
            ConstraintLayout clContent = rootView.findViewById(id);
            if (clContent == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            missingField = "ivAvatar";
            AppCompatImageView ivAvatar = rootView.findViewById(id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.name_right_ba;
            missingField = "nameRightBa";
            Barrier nameRightBa = rootView.findViewById(id);
            if (nameRightBa == null) {
                break missingId;
            }

            id = R.id.tv_name;
            missingField = "tvName";
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_reason;
            missingField = "tvReason";
            TextView tvReason = rootView.findViewById(id);
            if (tvReason == null) {
                break missingId;
            }

            // This lookup is reached only after the six earlier ones have succeeded.
            id = R.id.tvSent;
            missingField = "tvSent";
            TextView tvSent = rootView.findViewById(id);
            if (tvSent == null) {
                break missingId;
            }

            id = R.id.viewLine;
            missingField = "viewLine";
            View viewLine = rootView.findViewById(id);
            if (viewLine == null) {
                break missingId;
            }

            return new ItemRecommendFriendsShowDetailBinding((ConstraintLayout) rootView, btnAdd,
                    clContent, ivAvatar, nameRightBa, tvName, tvReason, tvSent, viewLine);
        }
        // Reached only through one of the eight breaks, so missingField always names the failed
        // lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(missingField));
    }
}
