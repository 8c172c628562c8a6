/*
 * Collects the mood background frame, the inner ConstraintLayout, the image and the text of the
 * item_replay_user_mood layout into typed final fields. The inflate overloads create the view tree
 * and call bind, which searches for each of the four children by ID and constructs the binding
 * once all are found. A missing child stops the search and produces a NullPointerException that
 * names its field. Type mismatches fail differently: a view with the right ID but the wrong class
 * fails its assignment with a ClassCastException.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

/**
 * Inflated from {@link R.layout#item_replay_user_mood},
 * via {@link #inflate},
 * {@link #bind}.
 */
public final class ItemReplayUserMoodBinding implements ViewBinding {
    /**
     * Filled with the view given to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flMoodBg;

    /**
     * Typed as ConstraintLayout here, so in this layout the view with ID fl_reply_mood must be a
     * ConstraintLayout for the assignment in bind to succeed.
     */
    @NonNull
    public final ConstraintLayout flReplyMood;

    @NonNull
    public final ImageView ivReplyMood;

    @NonNull
    public final TextView tvMood;

    /**
     * Used only by bind, after all four lookups have returned non-null views.
     */
    private ItemReplayUserMoodBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout flMoodBg, @NonNull ConstraintLayout flReplyMood,
            @NonNull ImageView ivReplyMood, @NonNull TextView tvMood) {
        this.rootView = rootView;
        this.flMoodBg = flMoodBg;
        this.flReplyMood = flReplyMood;
        this.ivReplyMood = ivReplyMood;
        this.tvMood = tvMood;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemReplayUserMoodBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attaching, leaving the root without a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReplayUserMoodBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is kept out of the inflater call, so bind always gets the item root. When
        // attachToParent is true, addView on a null parent throws.
        View root = inflater.inflate(R.layout.item_replay_user_mood, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReplayUserMoodBinding bind(@NonNull View rootView) {
        // Look up each required child; the first missing one is reported by its field name.
        int id;
        String missingField;
        // The children are checked in the order flMoodBg, flReplyMood, ivReplyMood, tvMood. For
        // example, if only iv_reply_mood is absent, the first two lookups succeed, the third
        // breaks out, and tvMood is never searched.
        missingId: {
            id = R.id.flMoodBg;
            missingField = "flMoodBg";
            FrameLayout flMoodBg = rootView.findViewById(id);
            if (flMoodBg == null) {
                break missingId;
            }

            id = R.id.fl_reply_mood;
            missingField = "flReplyMood";
            ConstraintLayout flReplyMood = rootView.findViewById(id);
            if (flReplyMood == null) {
                break missingId;
            }

            id = R.id.iv_reply_mood;
            missingField = "ivReplyMood";
            ImageView ivReplyMood = rootView.findViewById(id);
            if (ivReplyMood == null) {
                break missingId;
            }

            id = R.id.tvMood;
            missingField = "tvMood";
            TextView tvMood = rootView.findViewById(id);
            if (tvMood == null) {
                break missingId;
            }

            return new ItemReplayUserMoodBinding((ConstraintLayout) rootView, flMoodBg, flReplyMood,
                    ivReplyMood, tvMood);
        }
        // missingField is always assigned here, because only a break reaches this line.
        throw new NullPointerException("Missing required view with ID: ".concat(missingField));
    }
}
