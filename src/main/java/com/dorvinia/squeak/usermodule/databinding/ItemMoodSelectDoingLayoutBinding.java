/*
 * Gathers the card, icon, inner layout and description text of the item_mood_select_doing_layout
 * layout behind typed final fields, so callers never repeat view lookups. Both inflate overloads
 * produce a root view and pass it to bind, which finds each child by ID and only then calls the
 * private constructor. bind can also be called directly on a view that was inflated elsewhere.
 * Each field is set once, so a binding stays tied to the one view tree it was built from.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

/**
 * Inflated from {@link R.layout#item_mood_select_doing_layout},
 * via {@link #inflate},
 * {@link #bind}.
 */
public final class ItemMoodSelectDoingLayoutBinding implements ViewBinding {
    /**
     * The root of the tree, exposed through getRoot. bind casts the supplied view to
     * ConstraintLayout, so a root of any other type fails with a ClassCastException before any
     * instance exists.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView circleView;

    @NonNull
    public final AppCompatImageView ivIco;

    @NonNull
    public final ConstraintLayout rootLayoutView;

    @NonNull
    public final TextView tvDescription;

    /**
     * Private so that instances come only from bind, which has already made sure that every
     * argument was found.
     */
    private ItemMoodSelectDoingLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView circleView, @NonNull AppCompatImageView ivIco,
            @NonNull ConstraintLayout rootLayoutView, @NonNull TextView tvDescription) {
        this.rootView = rootView;
        this.circleView = circleView;
        this.ivIco = ivIco;
        this.rootLayoutView = rootLayoutView;
        this.tvDescription = tvDescription;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMoodSelectDoingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached to
        // anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMoodSelectDoingLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so parent only supplies layout params.
        // Attaching happens separately below so that bind receives the item's own root instead of
        // the parent. If attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.item_mood_select_doing_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMoodSelectDoingLayoutBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing one is reported by its field name.
        int id;
        String missingField;
        // Each break jumps past the return to the throw after the block. missingField still holds
        // the name set just before the failed lookup, so a missing iv_ico gives a message ending
        // in ivIco, and the later lookups never run.
        missingId: {
            id = R.id.circle_view;
            missingField = "circleView";
            CardView circleView = rootView.findViewById(id);
            if (circleView == null) {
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

            id = R.id.tv_description;
            missingField = "tvDescription";
            TextView tvDescription = rootView.findViewById(id);
            if (tvDescription == null) {
                break missingId;
            }

            return new ItemMoodSelectDoingLayoutBinding((ConstraintLayout) rootView, circleView,
                    ivIco, rootLayoutView, tvDescription);
        }
        // Reached only through a break, so missingField is always assigned here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingField));
    }
}
