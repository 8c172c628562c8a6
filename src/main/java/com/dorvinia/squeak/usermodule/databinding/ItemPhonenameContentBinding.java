/*
 * Wraps the item_phonename_content layout: a ConstraintLayout root holding an inner
 * ConstraintLayout, three TextViews and a background view, each reached through a final field.
 * inflate builds the view tree and defers to bind. bind resolves all five children by ID in the
 * order of the constructor parameters and throws on the first one that is absent. Because of that
 * check, a binding never exists with a missing child, and the fields never change afterwards.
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

/**
 * Inflated from {@link R.layout#item_phonename_content},
 * via {@link #inflate},
 * {@link #bind}.
 */
public final class ItemPhonenameContentBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is the view passed to bind, cast to ConstraintLayout, so a different
     * root type is rejected with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout linearItem;

    @NonNull
    public final TextView tvContactInvite;

    @NonNull
    public final TextView tvContactName;

    @NonNull
    public final TextView tvNameSx;

    /**
     * Typed as plain View, so whatever widget carries the viewBg ID in the layout satisfies this
     * lookup.
     */
    @NonNull
    public final View viewBg;

    /**
     * Only bind calls this, and only after all five lookups have succeeded.
     */
    private ItemPhonenameContentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout linearItem, @NonNull TextView tvContactInvite,
            @NonNull TextView tvContactName, @NonNull TextView tvNameSx, @NonNull View viewBg) {
        this.rootView = rootView;
        this.linearItem = linearItem;
        this.tvContactInvite = tvContactInvite;
        this.tvContactName = tvContactName;
        this.tvNameSx = tvNameSx;
        this.viewBg = viewBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPhonenameContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root without a parent and unattached, since both the parent and the attach
        // flag default to null and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPhonenameContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params, and attaching is never delegated to the
        // inflater. This keeps root as the item's own view for bind. When attachToParent is true,
        // a null parent throws in addView.
        View root = inflater.inflate(R.layout.item_phonename_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPhonenameContentBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing one is reported by its field name.
        int id;
        String missingField;
        // Every lookup first records its ID and field name and then breaks on null. For example,
        // if tv_contact_name is absent, linearItem and tvContactInvite have already been found,
        // tvNameSx and viewBg are never searched, and the message ends in tvContactName.
        missingId: {
            id = R.id.linear_item;
            missingField = "linearItem";
            ConstraintLayout linearItem = rootView.findViewById(id);
            if (linearItem == null) {
                break missingId;
            }

            id = R.id.tv_contact_invite;
            missingField = "tvContactInvite";
            TextView tvContactInvite = rootView.findViewById(id);
            if (tvContactInvite == null) {
                break missingId;
            }

            id = R.id.tv_contact_name;
            missingField = "tvContactName";
            TextView tvContactName = rootView.findViewById(id);
            if (tvContactName == null) {
                break missingId;
            }

            id = R.id.tv_name_sx;
            missingField = "tvNameSx";
            TextView tvNameSx = rootView.findViewById(id);
            if (tvNameSx == null) {
                break missingId;
            }

            id = R.id.viewBg;
            missingField = "viewBg";
            View viewBg = rootView.findViewById(id);
            if (viewBg == null) {
                break missingId;
            }

            return new ItemPhonenameContentBinding((ConstraintLayout) rootView, linearItem,
                    tvContactInvite, tvContactName, tvNameSx, viewBg);
        }
        // Only a break leads here, so missingField always names the lookup that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingField));
    }
}
