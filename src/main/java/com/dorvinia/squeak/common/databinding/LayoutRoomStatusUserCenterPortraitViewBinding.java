/*
 * Gives typed access to R.layout.layout_room_status_user_center_portrait_view, a ConstraintLayout
 * root holding an inner ConstraintLayout, a Guideline, a GradientCornerLayout, an ImageView and
 * two ShadowCardViews. The inflate overloads build the tree and pass it to bind, which looks up
 * all six children by id in a fixed order and stops at the first absent one. A binding is built
 * only when every lookup succeeds, so its fields are all non-null.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.views.GradientCornerLayout;
import com.dorvinia.squeak.common.base.views.shadow.ShadowCardView;

public final class LayoutRoomStatusUserCenterPortraitViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout clRoot;
    /**
     * The Guideline is looked up like any other child, so it must stay in the layout under this id
     * or bind throws.
     */
    @NonNull
    public final Guideline guideRoomState;
    /**
     * The layout must declare this view as a GradientCornerLayout. Otherwise, assigning
     * findViewById's generic result in bind throws ClassCastException.
     */
    @NonNull
    public final GradientCornerLayout ivCircle;
    @NonNull
    public final ImageView ivPortrait;
    @NonNull
    public final ShadowCardView shadowPortrait;
    @NonNull
    public final ShadowCardView shadowRoot;

    private LayoutRoomStatusUserCenterPortraitViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clRoot, @NonNull Guideline guideRoomState, @NonNull GradientCornerLayout ivCircle, @NonNull ImageView ivPortrait, @NonNull ShadowCardView shadowPortrait, @NonNull ShadowCardView shadowRoot) {
        this.rootView = rootView;
        this.clRoot = clRoot;
        this.guideRoomState = guideRoomState;
        this.ivCircle = ivCircle;
        this.ivPortrait = ivPortrait;
        this.shadowPortrait = shadowPortrait;
        this.shadowRoot = shadowRoot;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRoomStatusUserCenterPortraitViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no container layout params and stays detached until the
        // caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRoomStatusUserCenterPortraitViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is always left to the addView below, which requires a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.layout_room_status_user_center_portrait_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRoomStatusUserCenterPortraitViewBinding bind(@NonNull View rootView) {
        // Each view's name is recorded before lookup so the first missing one is reported.
        String missingId;
        missingId: {
            missingId = "clRoot";
            ConstraintLayout clRoot = rootView.findViewById(R.id.clRoot);
            if (clRoot == null) {
                break missingId;
            }

            missingId = "guideRoomState";
            Guideline guideRoomState = rootView.findViewById(R.id.guideRoomState);
            if (guideRoomState == null) {
                break missingId;
            }

            missingId = "ivCircle";
            GradientCornerLayout ivCircle = rootView.findViewById(R.id.ivCircle);
            if (ivCircle == null) {
                break missingId;
            }

            missingId = "ivPortrait";
            ImageView ivPortrait = rootView.findViewById(R.id.ivPortrait);
            if (ivPortrait == null) {
                break missingId;
            }

            missingId = "shadowPortrait";
            ShadowCardView shadowPortrait = rootView.findViewById(R.id.shadowPortrait);
            if (shadowPortrait == null) {
                break missingId;
            }

            missingId = "shadowRoot";
            ShadowCardView shadowRoot = rootView.findViewById(R.id.shadowRoot);
            if (shadowRoot == null) {
                break missingId;
            }

            return new LayoutRoomStatusUserCenterPortraitViewBinding((ConstraintLayout) rootView,
                    clRoot, guideRoomState, ivCircle, ivPortrait, shadowPortrait, shadowRoot);
        }
        // Example: if clRoot, guideRoomState, ivCircle and ivPortrait are found but shadowPortrait
        // is not, the message names shadowPortrait and shadowRoot is never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
