/*
 * Binds the mini meet card, whose root is a CardView holding a room icon, voice header image,
 * nested card, Lottie voice animation and two text views. Both inflate overloads finish in bind.
 * bind finds each child by ID in field order and throws on the first one that is absent. When bind
 * returns, every public field refers to a view inside the root.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutMeetMiniBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final IconFontTextView iftRoom;

    @NonNull
    public final ImageView ivMaxVoiceHeader;

    /**
     * A separate CardView inside the root, with its own ID. It is not the root card, even though
     * the type is the same.
     */
    @NonNull
    public final CardView placeholder;

    /**
     * A Lottie LottieAnimationView, so callers drive it with that library's play and progress
     * calls.
     */
    @NonNull
    public final LottieAnimationView playVoiceLottie;

    @NonNull
    public final TextView tvRoomName;

    @NonNull
    public final TextView tvSeatStatus;

    /**
     * Private: only bind creates instances, after all six lookups have found their views.
     */
    private LayoutMeetMiniBinding(@NonNull CardView rootView, @NonNull IconFontTextView iftRoom,
                                  @NonNull ImageView ivMaxVoiceHeader,
                                 @NonNull CardView placeholder,
                                 @NonNull LottieAnimationView playVoiceLottie,
                                 @NonNull TextView tvRoomName, @NonNull TextView tvSeatStatus) {
        this.rootView = rootView;
        this.iftRoom = iftRoom;
        this.ivMaxVoiceHeader = ivMaxVoiceHeader;
        this.placeholder = placeholder;
        this.playVoiceLottie = playVoiceLottie;
        this.tvRoomName = tvRoomName;
        this.tvSeatStatus = tvSeatStatus;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMeetMiniBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMeetMiniBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent for layout params but never attaches the view. Attaching
        // happens only in the addView below, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.layout_meet_mini, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMeetMiniBinding bind(@NonNull View rootView) {
        // Holds the name of the lookup currently being tried. For example, if only tvSeatStatus is
        // absent, five lookups pass and the message names "tvSeatStatus".
        String missingView;
        missingId: {
            missingView = "iftRoom";
            IconFontTextView iftRoom = rootView.findViewById(R.id.iftRoom);
            if (iftRoom == null) {
                break missingId;
            }

            missingView = "ivMaxVoiceHeader";
            ImageView ivMaxVoiceHeader = rootView.findViewById(R.id.ivMaxVoiceHeader);
            if (ivMaxVoiceHeader == null) {
                break missingId;
            }

            missingView = "placeholder";
            CardView placeholder = rootView.findViewById(R.id.placeholder);
            if (placeholder == null) {
                break missingId;
            }

            missingView = "playVoiceLottie";
            LottieAnimationView playVoiceLottie = rootView.findViewById(R.id.playVoiceLottie);
            if (playVoiceLottie == null) {
                break missingId;
            }

            missingView = "tvRoomName";
            TextView tvRoomName = rootView.findViewById(R.id.tvRoomName);
            if (tvRoomName == null) {
                break missingId;
            }

            missingView = "tvSeatStatus";
            TextView tvSeatStatus = rootView.findViewById(R.id.tvSeatStatus);
            if (tvSeatStatus == null) {
                break missingId;
            }

            // The root cast to CardView runs last, so a missing child is reported before any root
            // type mismatch.
            return new LayoutMeetMiniBinding((CardView) rootView, iftRoom, ivMaxVoiceHeader,
                    placeholder, playVoiceLottie, tvRoomName, tvSeatStatus);
        }
        // Reached only through a break from the labeled block above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingView));
    }
}
