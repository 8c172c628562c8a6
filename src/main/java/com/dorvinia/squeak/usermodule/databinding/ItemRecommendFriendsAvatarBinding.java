/*
 * Exposes the content layout and avatar image of the item_recommend_friends_avatar layout as typed
 * final fields. The inflate overloads create the view tree and hand its root to bind. bind finds
 * both children by ID and constructs the binding only when both are present; otherwise it throws a
 * NullPointerException naming the missing field.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

/**
 * Inflated from {@link R.layout#item_recommend_friends_avatar},
 * via {@link #inflate},
 * {@link #bind}.
 */
public final class ItemRecommendFriendsAvatarBinding implements ViewBinding {
    /**
     * Set from the view given to bind, cast to ConstraintLayout, which fails if the layout's root
     * is another type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clContent;

    @NonNull
    public final AppCompatImageView ivAvatar;

    /**
     * Called only from bind, once both children have been found.
     */
    private ItemRecommendFriendsAvatarBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clContent, @NonNull AppCompatImageView ivAvatar) {
        this.rootView = rootView;
        this.clContent = clContent;
        this.ivAvatar = ivAvatar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecommendFriendsAvatarBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root stays detached and gets no
        // parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecommendFriendsAvatarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater, so bind always sees the item's own root. Manual
        // attaching requires parent to be non-null.
        View root = inflater.inflate(R.layout.item_recommend_friends_avatar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecommendFriendsAvatarBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing one is reported by its field name.
        int id;
        String missingField;
        // With only two lookups, there are two possible outcomes on failure: clContent is reported
        // when it is missing, and ivAvatar only when clContent was found.
        missingId: {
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

            return new ItemRecommendFriendsAvatarBinding((ConstraintLayout) rootView, clContent,
                    ivAvatar);
        }
        // missingField still holds the name assigned just before the failed lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(missingField));
    }
}
