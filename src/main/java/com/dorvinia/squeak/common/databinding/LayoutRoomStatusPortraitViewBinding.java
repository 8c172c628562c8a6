/*
 * Gives typed access to R.layout.layout_room_status_portrait_view, a ConstraintLayout root holding
 * an inner ConstraintLayout, a plain View, an ImageView and a GradientCornerLayout. inflate builds
 * the tree and delegates to bind. bind resolves the four children by id and returns them together
 * with the root, or throws naming the first one it cannot find.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.views.GradientCornerLayout;

public final class LayoutRoomStatusPortraitViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Found by id like the other children. findViewById also tests rootView itself, so this may be
     * the root if the root carries this id.
     */
    @NonNull
    public final ConstraintLayout clRoot;
    /**
     * Held as a plain View, so only base View methods are available without a cast.
     */
    @NonNull
    public final View ivCircle;
    @NonNull
    public final ImageView ivPortrait;
    @NonNull
    public final GradientCornerLayout meetRoomCircle;

    private LayoutRoomStatusPortraitViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clRoot, @NonNull View ivCircle, @NonNull ImageView ivPortrait, @NonNull GradientCornerLayout meetRoomCircle) {
        this.rootView = rootView;
        this.clRoot = clRoot;
        this.ivCircle = ivCircle;
        this.ivPortrait = ivPortrait;
        this.meetRoomCircle = meetRoomCircle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRoomStatusPortraitViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRoomStatusPortraitViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root; the addView below does, and it needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_room_status_portrait_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRoomStatusPortraitViewBinding bind(@NonNull View rootView) {
        // Each view's name is recorded before lookup so the first missing one is reported.
        String missingId;
        missingId: {
            missingId = "clRoot";
            ConstraintLayout clRoot = rootView.findViewById(R.id.clRoot);
            if (clRoot == null) {
                break missingId;
            }

            missingId = "ivCircle";
            View ivCircle = rootView.findViewById(R.id.ivCircle);
            if (ivCircle == null) {
                break missingId;
            }

            missingId = "ivPortrait";
            ImageView ivPortrait = rootView.findViewById(R.id.ivPortrait);
            if (ivPortrait == null) {
                break missingId;
            }

            missingId = "meetRoomCircle";
            GradientCornerLayout meetRoomCircle = rootView.findViewById(R.id.meetRoomCircle);
            if (meetRoomCircle == null) {
                break missingId;
            }

            return new LayoutRoomStatusPortraitViewBinding((ConstraintLayout) rootView, clRoot,
                    ivCircle, ivPortrait, meetRoomCircle);
        }
        // Example: with clRoot and ivCircle found but ivPortrait absent, the break leaves
        // missingId at ivPortrait and meetRoomCircle is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
