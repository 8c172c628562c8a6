/*
 * Inflates the dialog_party_list_menu layout, or wraps a view already built from it, and holds its
 * eight child views as final fields. Both inflate overloads end in bind. bind looks each child up
 * by resource ID in a fixed order. It then either builds the binding around the root cast to
 * ConstraintLayout, or throws naming the first child it could not find. Once built, an instance
 * holds only these view references and never changes.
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
public final class DialogPartyListMenuBinding implements ViewBinding {

    /**
     * rootView
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * id:clCreateParty
     */
    @NonNull
    public final ConstraintLayout clCreateParty;

    /**
     * id:clRoot
     */
    @NonNull
    public final ConstraintLayout clRoot;

    /**
     * id:clYouthMode
     */
    @NonNull
    public final ConstraintLayout clYouthMode;

    /**
     * id:iftCreateParty
     */
    @NonNull
    public final IconFontTextView iftCreateParty;

    /**
     * id:iftYouth
     */
    @NonNull
    public final IconFontTextView iftYouth;

    /**
     * id:tvYouthStatus
     */
    @NonNull
    public final TextView tvYouthStatus;

    /**
     * id:tvYouthTip
     */
    @NonNull
    public final TextView tvYouthTip;

    /**
     * id:viewLine
     */
    @NonNull
    public final View viewLine;

    /**
     * Private, so bind is the only way to build an instance; bind passes only views it has checked
     * for null, so every field stays non-null for the life of the binding.
     */
    private DialogPartyListMenuBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull ConstraintLayout clCreateParty,
                                         @NonNull ConstraintLayout clRoot,
                                         @NonNull ConstraintLayout clYouthMode,
                                         @NonNull IconFontTextView iftCreateParty,
                                         @NonNull IconFontTextView iftYouth,
                                         @NonNull TextView tvYouthStatus,
                                         @NonNull TextView tvYouthTip,
                                         @NonNull View viewLine) {
        this.rootView = rootView;
        this.clCreateParty = clCreateParty;
        this.clRoot = clRoot;
        this.clYouthMode = clYouthMode;
        this.iftCreateParty = iftCreateParty;
        this.iftYouth = iftYouth;
        this.tvYouthStatus = tvYouthStatus;
        this.tvYouthTip = tvYouthTip;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view that was passed to bind, already typed as ConstraintLayout, so
        // callers need no cast.
        return rootView;
    }

    @NonNull
    public static DialogPartyListMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached until
        // the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPartyListMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed but attaching is always false here, so the inflater can still build
        // layout params of the parent's type while this method decides about attaching.
        View root = inflater.inflate(R.layout.dialog_party_list_menu, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; parent must then be non-null, or this call
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPartyListMenuBinding bind(@NonNull View rootView) {
        // Name of the first required view that is missing
        String missingId;
        // Each failed lookup breaks out of this labeled block to the throw below, while full
        // success returns from inside it, so the throw runs only when a view is missing.
        missingId:
        {
            // The name is set before each lookup so that after a break missingId names the view
            // that failed; if clRoot is absent, the message ends in clRoot and the six later
            // lookups never run.
            missingId = "clCreateParty";
            ConstraintLayout clCreateParty = rootView.findViewById(R.id.clCreateParty);
            if (clCreateParty == null) {
                break missingId;
            }

            missingId = "clRoot";
            ConstraintLayout clRoot = rootView.findViewById(R.id.clRoot);
            if (clRoot == null) {
                break missingId;
            }

            missingId = "clYouthMode";
            ConstraintLayout clYouthMode = rootView.findViewById(R.id.clYouthMode);
            if (clYouthMode == null) {
                break missingId;
            }

            missingId = "iftCreateParty";
            IconFontTextView iftCreateParty = rootView.findViewById(R.id.iftCreateParty);
            if (iftCreateParty == null) {
                break missingId;
            }

            missingId = "iftYouth";
            IconFontTextView iftYouth = rootView.findViewById(R.id.iftYouth);
            if (iftYouth == null) {
                break missingId;
            }

            missingId = "tvYouthStatus";
            TextView tvYouthStatus = rootView.findViewById(R.id.tvYouthStatus);
            if (tvYouthStatus == null) {
                break missingId;
            }

            missingId = "tvYouthTip";
            TextView tvYouthTip = rootView.findViewById(R.id.tvYouthTip);
            if (tvYouthTip == null) {
                break missingId;
            }

            missingId = "viewLine";
            // Typed as plain View, so any widget class carrying this ID is accepted.
            View viewLine = rootView.findViewById(R.id.viewLine);
            if (viewLine == null) {
                break missingId;
            }

            // Throws ClassCastException if the view given to bind is not a ConstraintLayout, even
            // when all eight children were found.
            return new DialogPartyListMenuBinding((ConstraintLayout) rootView, clCreateParty, clRoot, clYouthMode, iftCreateParty, iftYouth, tvYouthStatus, tvYouthTip, viewLine);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
