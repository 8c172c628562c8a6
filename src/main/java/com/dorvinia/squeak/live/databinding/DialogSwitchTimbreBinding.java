/*
 * Inflates the dialog_switch_timbre layout, or wraps a view of it, and holds its nine child views
 * as final fields. These form two matching option groups, each with a container, an icon view, a
 * title and a tip. Both inflate overloads end in bind, which looks each child up by ID in field
 * order. bind then wraps them with the root cast to ConstraintLayout, or throws naming the first
 * child it cannot find. A built binding holds only these references and never changes.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

/**
 * View Binding
 */
public final class DialogSwitchTimbreBinding implements ViewBinding {
    /**
     * rootView
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * id:clRoot
     */
    @NonNull
    public final ConstraintLayout clRoot;

    /**
     * id:clTypeFirst
     */
    @NonNull
    public final ConstraintLayout clTypeFirst;

    /**
     * id:clTypeSecond
     */
    @NonNull
    public final ConstraintLayout clTypeSecond;

    /**
     * id:iftTypeFirst
     */
    @NonNull
    public final IconFontTextView iftTypeFirst;

    /**
     * id:iftTypeSecond
     */
    @NonNull
    public final IconFontTextView iftTypeSecond;

    /**
     * id:tvFirstTip
     */
    @NonNull
    public final TextView tvFirstTip;

    /**
     * id:tvFirstTitle
     */
    @NonNull
    public final TextView tvFirstTitle;

    /**
     * id:tvSecondTip
     */
    @NonNull
    public final TextView tvSecondTip;

    /**
     * id:tvSecondTitle
     */
    @NonNull
    public final TextView tvSecondTitle;

    /**
     * Private, so bind is the only caller and every field is non-null once assigned.
     */
    private DialogSwitchTimbreBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull ConstraintLayout clRoot,
                                         @NonNull ConstraintLayout clTypeFirst,
                                         @NonNull ConstraintLayout clTypeSecond,
                                         @NonNull IconFontTextView iftTypeFirst,
                                         @NonNull IconFontTextView iftTypeSecond,
                                         @NonNull TextView tvFirstTip,
                                         @NonNull TextView tvFirstTitle,
                                         @NonNull TextView tvSecondTip,
                                         @NonNull TextView tvSecondTitle) {
        this.rootView = rootView;
        this.clRoot = clRoot;
        this.clTypeFirst = clTypeFirst;
        this.clTypeSecond = clTypeSecond;
        this.iftTypeFirst = iftTypeFirst;
        this.iftTypeSecond = iftTypeSecond;
        this.tvFirstTip = tvFirstTip;
        this.tvFirstTitle = tvFirstTitle;
        this.tvSecondTip = tvSecondTip;
        this.tvSecondTitle = tvSecondTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root passed to bind; a separate clRoot child is also looked up by ID, so
        // these may be different views.
        return rootView;
    }

    @NonNull
    public static DialogSwitchTimbreBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a detached root with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSwitchTimbreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params; attaching is handled below, so root is the
        // inflated layout and not the parent.
        View root = inflater.inflate(R.layout.dialog_switch_timbre, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true and needs a non-null parent then.
            parent.addView(root);
        }
        // If bind throws, a root attached just above stays in the parent.
        return bind(root);
    }

    @NonNull
    public static DialogSwitchTimbreBinding bind(@NonNull View rootView) {
        // Name of the first required view that is missing
        String missingId;
        // Labeled block: a break skips the return at its end and lands on the throw, carrying the
        // current missingId.
        missingId:
        {
            // missingId is updated before each lookup, so it always names the view being searched;
            // if clTypeSecond is absent, the message names clTypeSecond and the six later lookups
            // are skipped.
            missingId = "clRoot";
            ConstraintLayout clRoot = rootView.findViewById(R.id.clRoot);
            if (clRoot == null) {
                break missingId;
            }

            missingId = "clTypeFirst";
            ConstraintLayout clTypeFirst = rootView.findViewById(R.id.clTypeFirst);
            if (clTypeFirst == null) {
                break missingId;
            }

            missingId = "clTypeSecond";
            ConstraintLayout clTypeSecond = rootView.findViewById(R.id.clTypeSecond);
            if (clTypeSecond == null) {
                break missingId;
            }

            missingId = "iftTypeFirst";
            IconFontTextView iftTypeFirst = rootView.findViewById(R.id.iftTypeFirst);
            if (iftTypeFirst == null) {
                break missingId;
            }

            missingId = "iftTypeSecond";
            IconFontTextView iftTypeSecond = rootView.findViewById(R.id.iftTypeSecond);
            if (iftTypeSecond == null) {
                break missingId;
            }

            // Order is alphabetical by field, so the tip view is checked before its title, and a
            // layout missing both reports tvFirstTip.
            missingId = "tvFirstTip";
            TextView tvFirstTip = rootView.findViewById(R.id.tvFirstTip);
            if (tvFirstTip == null) {
                break missingId;
            }

            missingId = "tvFirstTitle";
            TextView tvFirstTitle = rootView.findViewById(R.id.tvFirstTitle);
            if (tvFirstTitle == null) {
                break missingId;
            }

            missingId = "tvSecondTip";
            TextView tvSecondTip = rootView.findViewById(R.id.tvSecondTip);
            if (tvSecondTip == null) {
                break missingId;
            }

            missingId = "tvSecondTitle";
            TextView tvSecondTitle = rootView.findViewById(R.id.tvSecondTitle);
            if (tvSecondTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout, even after all nine
            // children were found.
            return new DialogSwitchTimbreBinding((ConstraintLayout) rootView, clRoot, clTypeFirst, clTypeSecond, iftTypeFirst, iftTypeSecond, tvFirstTip, tvFirstTitle, tvSecondTip, tvSecondTitle);
        }
        // The message holds the field name, such as tvSecondTitle, not a numeric resource ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
