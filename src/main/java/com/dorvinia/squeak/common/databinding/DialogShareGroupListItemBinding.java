/*
 * Binds the dialog_share_group_list_item layout with the same nine field names and view types as
 * DialogShareFriendListItemBinding, though the two classes share no type beyond ViewBinding.
 * inflate builds the tree, bind checks each child by id in field order, and the private
 * constructor stores them. A missing child aborts with a NullPointerException naming it.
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

/**
 * Every instance is made by bind after nine null checks, so no public field holds null.
 */
public final class DialogShareGroupListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Changing this Group's visibility changes the visibility of all views it references, not of a
     * single view.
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
     * Declared as View rather than a subclass, so bind accepts whatever view type the layout puts
     * at this id.
     */
    @NonNull
    public final View ivPortraitShape;

    @NonNull
    public final LinearLayout llMore;

    @NonNull
    public final TextView tvNikeName;

    @NonNull
    public final TextView tvSystemShare;

    private DialogShareGroupListItemBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupNormalViews,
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
        // Returns the ConstraintLayout that bind received, narrowing ViewBinding's View return
        // type.
        return rootView;
    }

    @NonNull
    public static DialogShareGroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Omits a parent, so the root gets no parent layout params and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogShareGroupListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so this returns the layout root. With true it would return the
        // parent, and the root cast in bind would no longer see the layout root.
        View root = inflater.inflate(R.layout.dialog_share_group_list_item, parent, false);
        // A true flag needs a non-null parent, or addView fails.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogShareGroupListItemBinding bind(@NonNull View rootView) {
        String missingId;
        // The name is set before each lookup so the throw below reports whichever lookup broke
        // out. For example, a layout missing only tvSystemShare passes eight checks and then
        // throws with "Missing required view with ID: tvSystemShare".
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
            // If the root itself has the item id, findViewById returns the root, and item and
            // getRoot() are the same view.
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
            // The only lookup without a cast, so a wrong view type at this id is not detected
            // here.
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

            // Runs only after all nine checks pass. A root that is not a ConstraintLayout makes
            // this cast throw ClassCastException.
            return new DialogShareGroupListItemBinding((ConstraintLayout) rootView, groupNormalViews, iftSystemShare,
                    iftvShape, item, ivPortrait, ivPortraitShape, llMore, tvNikeName, tvSystemShare);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
