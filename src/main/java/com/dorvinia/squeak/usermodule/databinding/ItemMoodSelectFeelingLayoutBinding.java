/*
 * Holds the card, icon and inner layout of the item_mood_select_feeling_layout layout as typed
 * final fields, built from one root view. Either inflate overload inflates the layout and hands
 * the root to bind. bind looks up the three children in a fixed order and constructs the binding
 * only if all of them are present. Otherwise it throws before any instance exists.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

/**
 * Inflated from {@link R.layout#item_mood_select_feeling_layout},
 * via {@link #inflate},
 * {@link #bind}.
 */
public final class ItemMoodSelectFeelingLayoutBinding implements ViewBinding {
    /**
     * Must be a ConstraintLayout, because bind casts the view it receives to that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final AppCompatImageView ivIco;

    @NonNull
    public final ConstraintLayout rootLayoutView;

    /**
     * Reachable only from bind, after every lookup has returned a non-null view.
     */
    private ItemMoodSelectFeelingLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView cardView, @NonNull AppCompatImageView ivIco,
            @NonNull ConstraintLayout rootLayoutView) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.ivIco = ivIco;
        this.rootLayoutView = rootLayoutView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMoodSelectFeelingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument overload with a null parent and no attaching, so the root is
        // left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMoodSelectFeelingLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false, so the value returned is always the item root and never
        // the parent. Attaching is then done by hand when requested, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_mood_select_feeling_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMoodSelectFeelingLayoutBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing one is reported by its field name.
        int id;
        String missingField;
        // The labeled block is how a failed lookup skips straight to the single throw. The lookup
        // order is cardView, ivIco, then rootLayoutView, so when several views are missing the
        // message names the first one in that order.
        missingId: {
            id = R.id.cardView;
            missingField = "cardView";
            CardView cardView = rootView.findViewById(id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.iv_ico;
            missingField = "ivIco";
            AppCompatImageView ivIco = rootView.findViewById(id);
            if (ivIco == null) {
                break missingId;
            }

            id = R.id.root_layout_view;
            missingField = "rootLayoutView";
            ConstraintLayout rootLayoutView = rootView.findViewById(id);
            if (rootLayoutView == null) {
                break missingId;
            }

            return new ItemMoodSelectFeelingLayoutBinding((ConstraintLayout) rootView, cardView,
                    ivIco, rootLayoutView);
        }
        // missingField was set just before the lookup that broke out, so the message names exactly
        // the view that was absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingField));
    }
}
