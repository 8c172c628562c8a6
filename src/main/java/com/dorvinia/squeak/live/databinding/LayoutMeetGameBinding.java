/*
 * Wraps an inflated meet-game layout and holds direct references to its download-tip, retry and
 * game views so callers skip repeated lookups. Callers either inflate the layout through one of
 * the two inflate overloads or pass an existing view to bind. Both paths end in bind, which looks
 * up each child by ID in declaration order and stops at the first one that is absent. The result
 * is a binding whose every public field is non-null and whose root is the ConstraintLayout that
 * was inflated.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.LiveGameModeLayout;

public final class LayoutMeetGameBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is typed ConstraintLayout because bind casts the passed view to that
     * type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clGameDownloadTip;

    @NonNull
    public final ConstraintLayout gameContainer;

    @NonNull
    public final IconFontTextView iftRetryGameDownload;

    @NonNull
    public final ImageView ivMeetGameBg;

    @NonNull
    public final LiveGameModeLayout meetGameWeb;

    /**
     * A ConstraintLayout Group, so changing its visibility affects each view it references
     * together.
     */
    @NonNull
    public final Group retryGameDownloadGroup;

    @NonNull
    public final TextView tvMeetGameDownloadState;

    @NonNull
    public final TextView tvRetryGameDownload;

    /**
     * Private, so instances come only from bind, after every lookup has succeeded.
     */
    private LayoutMeetGameBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull ConstraintLayout clGameDownloadTip,
                                 @NonNull ConstraintLayout gameContainer,
                                 @NonNull IconFontTextView iftRetryGameDownload,
                                 @NonNull ImageView ivMeetGameBg, @NonNull LiveGameModeLayout meetGameWeb,
                                 @NonNull Group retryGameDownloadGroup,
                                 @NonNull TextView tvMeetGameDownloadState,
                                 @NonNull TextView tvRetryGameDownload) {
        this.rootView = rootView;
        this.clGameDownloadTip = clGameDownloadTip;
        this.gameContainer = gameContainer;
        this.iftRetryGameDownload = iftRetryGameDownload;
        this.ivMeetGameBg = ivMeetGameBg;
        this.meetGameWeb = meetGameWeb;
        this.retryGameDownloadGroup = retryGameDownloadGroup;
        this.tvMeetGameDownloadState = tvMeetGameDownloadState;
        this.tvRetryGameDownload = tvRetryGameDownload;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMeetGameBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no ViewGroup to build layout params for the root, so
        // the root's layout attributes from the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMeetGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from the
        // parent. Attaching is left to the explicit addView below.
        View root = inflater.inflate(R.layout.layout_meet_game, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMeetGameBinding bind(@NonNull View rootView) {
        // Set to each view's name just before its lookup, so at a break it names the view that was
        // not found.
        String missingView;
        // Any failed lookup breaks out of this labeled block to the throw below. Leaving the block
        // normally only happens through the return.
        missingId: {
            missingView = "clGameDownloadTip";
            ConstraintLayout clGameDownloadTip = rootView.findViewById(R.id.clGameDownloadTip);
            if (clGameDownloadTip == null) {
                break missingId;
            }

            missingView = "gameContainer";
            ConstraintLayout gameContainer = rootView.findViewById(R.id.gameContainer);
            if (gameContainer == null) {
                break missingId;
            }

            missingView = "iftRetryGameDownload";
            IconFontTextView iftRetryGameDownload = rootView.findViewById(R.id.iftRetryGameDownload);
            if (iftRetryGameDownload == null) {
                break missingId;
            }

            missingView = "ivMeetGameBg";
            ImageView ivMeetGameBg = rootView.findViewById(R.id.ivMeetGameBg);
            if (ivMeetGameBg == null) {
                break missingId;
            }

            missingView = "meetGameWeb";
            LiveGameModeLayout meetGameWeb = rootView.findViewById(R.id.meetGameWeb);
            if (meetGameWeb == null) {
                break missingId;
            }

            missingView = "retryGameDownloadGroup";
            Group retryGameDownloadGroup = rootView.findViewById(R.id.retryGameDownloadGroup);
            if (retryGameDownloadGroup == null) {
                break missingId;
            }

            missingView = "tvMeetGameDownloadState";
            TextView tvMeetGameDownloadState = rootView.findViewById(R.id.tvMeetGameDownloadState);
            if (tvMeetGameDownloadState == null) {
                break missingId;
            }

            missingView = "tvRetryGameDownload";
            TextView tvRetryGameDownload = rootView.findViewById(R.id.tvRetryGameDownload);
            if (tvRetryGameDownload == null) {
                break missingId;
            }

            // The root is cast only after all eight lookups succeed. A root that is not a
            // ConstraintLayout fails here with a ClassCastException.
            return new LayoutMeetGameBinding((ConstraintLayout) rootView, clGameDownloadTip,
                    gameContainer, iftRetryGameDownload, ivMeetGameBg, meetGameWeb,
                    retryGameDownloadGroup, tvMeetGameDownloadState, tvRetryGameDownload);
        }
        // Reached only by a break. For example, if the ivMeetGameBg lookup returns null, the first
        // three lookups have already passed, missingView holds "ivMeetGameBg", and the message
        // ends with that name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingView));
    }
}
