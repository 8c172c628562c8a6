/*
 * Binds the dialog_share_friend_list_item layout: a ConstraintLayout root with nine required
 * children. Among them are a ConstraintLayout Group, an ImageView, a plain View, two TextViews,
 * two IconFontTextViews, a LinearLayout and a nested ConstraintLayout. inflate creates the tree
 * and bind resolves the children in field order, building the binding only when every one is
 * present. Otherwise bind throws a NullPointerException naming the first absent id.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

public final class DialogShareFriendListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group draws nothing itself; setting its visibility applies to every view
     * it references by id.
     */
    @NonNull
    public final Group groupNormalViews;

    @NonNull
    public final IconFontTextView iftSystemShare;

    @NonNull
    public final IconFontTextView iftvShape;

    @NonNull
    public final ConstraintLayout item;

    @NonNull
    public final ImageView ivPortrait;

    /**
     * Typed as plain View, so any view class is accepted at this id and bind does no cast for it.
     */
    @NonNull
    public final View ivPortraitShape;

    @NonNull
    public final LinearLayout llMore;

    @NonNull
    public final TextView tvNikeName;

    @NonNull
    public final TextView tvSystemShare;

    /**
     * Private, and reached only from bind once all nine views are known to be non-null.
     */
    private DialogShareFriendListItemBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupNormalViews,
            @NonNull IconFontTextView iftSystemShare, @NonNull IconFontTextView iftvShape,
            @NonNull ConstraintLayout item, @NonNull ImageView ivPortrait, @NonNull View ivPortraitShape,
            @NonNull LinearLayout llMore, @NonNull TextView tvNikeName, @NonNull TextView tvSystemShare) {
        this.rootView = rootView;
        this.groupNormalViews = groupNormalViews;
        this.iftSystemShare = iftSystemShare;
        this.iftvShape = iftvShape;
        this.item = item;
        this.ivPortrait = ivPortrait;
        this.ivPortraitShape = ivPortraitShape;
        this.llMore = llMore;
        this.tvNikeName = tvNikeName;
        this.tvSystemShare = tvSystemShare;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogShareFriendListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogShareFriendListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater returns the layout root because attachToRoot is false. The parent, if any,
        // only supplies layout params to the root.
        View root = inflater.inflate(R.layout.dialog_share_friend_list_item, parent, false);
        // Passing attachToParent true with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogShareFriendListItemBinding bind(@NonNull View rootView) {
        String missingId;
        // Each lookup first stores its name in missingId, so the break leaves the name of the
        // first null view. For example, if every view up to ivPortrait is present but
        // ivPortraitShape is absent, the message ends in "ivPortraitShape".
        missingId: {
            missingId = "groupNormalViews";
            Group groupNormalViews = (Group) rootView.findViewById(R.id.groupNormalViews);
            if (groupNormalViews == null) {
                break missingId;
            }

            missingId = "iftSystemShare";
            IconFontTextView iftSystemShare = (IconFontTextView) rootView.findViewById(R.id.iftSystemShare);
            if (iftSystemShare == null) {
                break missingId;
            }

            missingId = "iftvShape";
            IconFontTextView iftvShape = (IconFontTextView) rootView.findViewById(R.id.iftvShape);
            if (iftvShape == null) {
                break missingId;
            }

            missingId = "item";
            // findViewById also matches the root itself, so if the root carries the item id, this
            // field is the same object as the root.
            ConstraintLayout item = (ConstraintLayout) rootView.findViewById(R.id.item);
            if (item == null) {
                break missingId;
            }

            missingId = "ivPortrait";
            ImageView ivPortrait = (ImageView) rootView.findViewById(R.id.ivPortrait);
            if (ivPortrait == null) {
                break missingId;
            }

            missingId = "ivPortraitShape";
            // No cast here, so unlike the other lookups this one cannot throw ClassCastException.
            View ivPortraitShape = rootView.findViewById(R.id.ivPortraitShape);
            if (ivPortraitShape == null) {
                break missingId;
            }

            missingId = "llMore";
            LinearLayout llMore = (LinearLayout) rootView.findViewById(R.id.llMore);
            if (llMore == null) {
                break missingId;
            }

            missingId = "tvNikeName";
            TextView tvNikeName = (TextView) rootView.findViewById(R.id.tvNikeName);
            if (tvNikeName == null) {
                break missingId;
            }

            missingId = "tvSystemShare";
            TextView tvSystemShare = (TextView) rootView.findViewById(R.id.tvSystemShare);
            if (tvSystemShare == null) {
                break missingId;
            }

            // The root cast throws ClassCastException when the layout root is not a
            // ConstraintLayout.
            return new DialogShareFriendListItemBinding((ConstraintLayout) rootView, groupNormalViews, iftSystemShare,
                    iftvShape, item, ivPortrait, ivPortraitShape, llMore, tvNikeName, tvSystemShare);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
