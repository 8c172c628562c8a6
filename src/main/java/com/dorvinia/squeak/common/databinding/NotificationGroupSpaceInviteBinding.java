/*
 * Gives typed access to R.layout.notification_group_space_invite, a RelativeLayout root holding an
 * inner RelativeLayout, two ImageViews and three TextViews. The inflate overloads create the tree
 * and hand it to bind. bind resolves the six children by id in order, then either wraps them with
 * the root or throws for the first one absent. Field names match their ids except for one lookup
 * in bind.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class NotificationGroupSpaceInviteBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final RelativeLayout addFriendContent;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ImageView ivPortrait;
    @NonNull
    public final TextView track;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvTitle;

    private NotificationGroupSpaceInviteBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout addFriendContent, @NonNull ImageView icon, @NonNull ImageView ivPortrait, @NonNull TextView track, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.addFriendContent = addFriendContent;
        this.icon = icon;
        this.ivPortrait = ivPortrait;
        this.track = track;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationGroupSpaceInviteBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root carries no container layout params until the caller
        // attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationGroupSpaceInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root; addView below does, and it needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.notification_group_space_invite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationGroupSpaceInviteBinding bind(@NonNull View rootView) {
        // Each view's name is recorded before lookup so the first missing one is reported.
        String missingId;
        missingId: {
            missingId = "addFriendContent";
            RelativeLayout addFriendContent = rootView.findViewById(R.id.addFriendContent);
            if (addFriendContent == null) {
                break missingId;
            }

            missingId = "icon";
            ImageView icon = rootView.findViewById(R.id.icon);
            if (icon == null) {
                break missingId;
            }

            missingId = "ivPortrait";
            // The resource id here is R.id.iv_portrait, while missingId records ivPortrait. So an
            // error naming ivPortrait points to the iv_portrait id in the layout.
            ImageView ivPortrait = rootView.findViewById(R.id.iv_portrait);
            if (ivPortrait == null) {
                break missingId;
            }

            missingId = "track";
            TextView track = rootView.findViewById(R.id.track);
            if (track == null) {
                break missingId;
            }

            missingId = "tvContent";
            TextView tvContent = rootView.findViewById(R.id.tvContent);
            if (tvContent == null) {
                break missingId;
            }

            missingId = "tvTitle";
            TextView tvTitle = rootView.findViewById(R.id.tvTitle);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new NotificationGroupSpaceInviteBinding((RelativeLayout) rootView,
                    addFriendContent, icon, ivPortrait, track, tvContent, tvTitle);
        }
        // Example: if track is the first absent view, the message ends in track, and tvContent and
        // tvTitle are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
