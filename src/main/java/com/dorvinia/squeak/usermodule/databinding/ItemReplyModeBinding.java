/*
 * Exposes the reply mood frame, its image and a ProgressBar from the item_reply_mode layout, whose
 * root is a FrameLayout rather than a ConstraintLayout. inflate creates the tree and hands it to
 * bind. bind finds the three children by ID in order and constructs the binding only when each is
 * present, throwing a NullPointerException that names the first one missing.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

/**
 * Inflated from {@link R.layout#item_reply_mode},
 * via {@link #inflate},
 * {@link #bind}.
 */
public final class ItemReplyModeBinding implements ViewBinding {
    /**
     * bind casts the view it receives to FrameLayout, so a root of any other type fails there with
     * a ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * The same fl_reply_mood ID is typed as FrameLayout in this binding, so in this layout that
     * view must be a FrameLayout for the assignment in bind to succeed.
     */
    @NonNull
    public final FrameLayout flReplyMood;

    @NonNull
    public final ImageView ivReplyMood;

    @NonNull
    public final ProgressBar pbLoading;

    /**
     * Private, so construction happens only after bind has found all three children.
     */
    private ItemReplyModeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flReplyMood,
            @NonNull ImageView ivReplyMood, @NonNull ProgressBar pbLoading) {
        this.rootView = rootView;
        this.flReplyMood = flReplyMood;
        this.ivReplyMood = ivReplyMood;
        this.pbLoading = pbLoading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemReplyModeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReplyModeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent contributes only layout params. Attaching is done by hand afterwards, which
        // requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_reply_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReplyModeBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing one is reported by its field name.
        int id;
        String missingField;
        // A failed lookup breaks to the throw with missingField naming it. For example, a missing
        // pb_loading yields a message ending in pbLoading after both earlier lookups succeeded.
        missingId: {
            id = R.id.fl_reply_mood;
            missingField = "flReplyMood";
            FrameLayout flReplyMood = rootView.findViewById(id);
            if (flReplyMood == null) {
                break missingId;
            }

            id = R.id.iv_reply_mood;
            missingField = "ivReplyMood";
            ImageView ivReplyMood = rootView.findViewById(id);
            if (ivReplyMood == null) {
                break missingId;
            }

            id = R.id.pb_loading;
            missingField = "pbLoading";
            ProgressBar pbLoading = rootView.findViewById(id);
            if (pbLoading == null) {
                break missingId;
            }

            return new ItemReplyModeBinding((FrameLayout) rootView, flReplyMood, ivReplyMood,
                    pbLoading);
        }
        // Only a break reaches this line, so missingField always names the view that was not
        // found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingField));
    }
}
