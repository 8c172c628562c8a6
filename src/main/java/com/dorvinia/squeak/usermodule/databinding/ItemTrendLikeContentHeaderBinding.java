/*
 * Gives typed, non-null references to the views of the item_trend_like_content_header layout, so
 * callers never look them up by ID themselves. Both inflate overloads build the view tree from
 * that layout and pass its root to bind; bind can also be called directly on a tree that already
 * exists. bind finds sixteen child views under the root in a fixed order and hands them, with the
 * root, to the private constructor. An instance holds only these final references, so it stays
 * tied to the single view tree it was built from.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerImageView;
import com.dorvinia.squeak.usermodule.R;

public final class ItemTrendLikeContentHeaderBinding implements ViewBinding {

    /**
     * bind casts the view it receives to ConstraintLayout, so the top element of the layout must
     * be a ConstraintLayout or a subclass of it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout flTrendContent;

    @NonNull
    public final IconFontTextView iftPlayOrPause;

    @NonNull
    public final ImageView ivPortrait;

    /**
     * This field has the app's EnhancerImageView type, so the view under R.id.ivTrendBg must be
     * that class or a subclass; any other class fails in bind with a ClassCastException rather
     * than the missing-view error.
     */
    @NonNull
    public final EnhancerImageView ivTrendBg;

    /**
     * A Guideline is a ConstraintLayout helper that is not drawn; changing its position through
     * this reference moves every view constrained to it.
     */
    @NonNull
    public final Guideline leftGuide;

    @NonNull
    public final LinearLayout llTrendListenerCount;

    @NonNull
    public final LottieAnimationView lottiePlay;

    @NonNull
    public final Guideline rightGuide;

    @NonNull
    public final RelativeLayout rlPlayContainer;

    @NonNull
    public final Guideline topGuide;

    @NonNull
    public final AppCompatTextView trendContent;

    @NonNull
    public final CircleProgressBar trendLoadProgressbar;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvTrendListenerCount;

    @NonNull
    public final TextView tvTrendName;

    @NonNull
    public final TextView tvTrendTime;

    /**
     * Private so that every instance comes through bind, which has already null-checked each
     * argument; the parameters follow the same order as the lookups in bind.
     */
    private ItemTrendLikeContentHeaderBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull ConstraintLayout flTrendContent,
                                              @NonNull IconFontTextView iftPlayOrPause,
                                              @NonNull ImageView ivPortrait,
                                              @NonNull EnhancerImageView ivTrendBg,
                                              @NonNull Guideline leftGuide,
                                              @NonNull LinearLayout llTrendListenerCount,
                                              @NonNull LottieAnimationView lottiePlay,
                                              @NonNull Guideline rightGuide,
                                              @NonNull RelativeLayout rlPlayContainer,
                                              @NonNull Guideline topGuide,
                                              @NonNull AppCompatTextView trendContent,
                                              @NonNull CircleProgressBar trendLoadProgressbar,
                                              @NonNull TextView tvDuration,
                                              @NonNull TextView tvTrendListenerCount,
                                              @NonNull TextView tvTrendName,
                                              @NonNull TextView tvTrendTime) {
        this.rootView = rootView;
        this.flTrendContent = flTrendContent;
        this.iftPlayOrPause = iftPlayOrPause;
        this.ivPortrait = ivPortrait;
        this.ivTrendBg = ivTrendBg;
        this.leftGuide = leftGuide;
        this.llTrendListenerCount = llTrendListenerCount;
        this.lottiePlay = lottiePlay;
        this.rightGuide = rightGuide;
        this.rlPlayContainer = rlPlayContainer;
        this.topGuide = topGuide;
        this.trendContent = trendContent;
        this.trendLoadProgressbar = trendLoadProgressbar;
        this.tvDuration = tvDuration;
        this.tvTrendListenerCount = tvTrendListenerCount;
        this.tvTrendName = tvTrendName;
        this.tvTrendTime = tvTrendTime;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // This is the view that bind received, which is also the view the inflate methods created,
        // so attaching or returning it places the whole item on screen.
        return rootView;
    }

    @NonNull
    public static ItemTrendLikeContentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no parent to build layout params from, so the width and
        // height set on the layout's root are not applied until the view is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTrendLikeContentHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // attachToRoot is always false here, so parent only supplies the layout params for the new
        // root. Attaching happens on the next lines instead.
        View root = inflater.inflate(R.layout.item_trend_like_content_header, parent, false);
        if (attachToParent) {
            // This dereferences parent, so attachToParent set to true requires a non-null parent;
            // passing null with true throws a NullPointerException here before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTrendLikeContentHeaderBinding bind(@NonNull View rootView) {
        // Holds the name of the view currently being looked up, so that the throw after the block
        // can report which one failed.
        String missingId;
        // The label lets any null check leave the whole block with a single break. missingId still
        // holds the failing name at that point, because it is set just before each lookup.
        missingId:
        {
            missingId = "flTrendContent";
            // findViewById checks rootView itself and then its descendants, and returns the first
            // view with a matching ID. If an ID appears more than once in the tree, whichever
            // match the search reaches first is the one bound.
            ConstraintLayout flTrendContent = rootView.findViewById(R.id.flTrendContent);
            if (flTrendContent == null) {
                break missingId;
            }

            missingId = "iftPlayOrPause";
            IconFontTextView iftPlayOrPause = rootView.findViewById(R.id.iftPlayOrPause);
            if (iftPlayOrPause == null) {
                break missingId;
            }

            missingId = "ivPortrait";
            ImageView ivPortrait = rootView.findViewById(R.id.ivPortrait);
            if (ivPortrait == null) {
                break missingId;
            }

            missingId = "ivTrendBg";
            EnhancerImageView ivTrendBg = rootView.findViewById(R.id.ivTrendBg);
            if (ivTrendBg == null) {
                break missingId;
            }

            missingId = "leftGuide";
            Guideline leftGuide = rootView.findViewById(R.id.leftGuide);
            if (leftGuide == null) {
                break missingId;
            }

            missingId = "llTrendListenerCount";
            LinearLayout llTrendListenerCount = rootView.findViewById(R.id.llTrendListenerCount);
            if (llTrendListenerCount == null) {
                break missingId;
            }

            missingId = "lottiePlay";
            LottieAnimationView lottiePlay = rootView.findViewById(R.id.lottiePlay);
            if (lottiePlay == null) {
                break missingId;
            }

            missingId = "rightGuide";
            Guideline rightGuide = rootView.findViewById(R.id.rightGuide);
            if (rightGuide == null) {
                break missingId;
            }

            missingId = "rlPlayContainer";
            RelativeLayout rlPlayContainer = rootView.findViewById(R.id.rlPlayContainer);
            if (rlPlayContainer == null) {
                break missingId;
            }

            missingId = "topGuide";
            Guideline topGuide = rootView.findViewById(R.id.topGuide);
            if (topGuide == null) {
                break missingId;
            }

            missingId = "trendContent";
            AppCompatTextView trendContent = rootView.findViewById(R.id.trendContent);
            if (trendContent == null) {
                break missingId;
            }

            missingId = "trendLoadProgressbar";
            CircleProgressBar trendLoadProgressbar = rootView.findViewById(R.id.trendLoadProgressbar);
            if (trendLoadProgressbar == null) {
                break missingId;
            }

            missingId = "tvDuration";
            TextView tvDuration = rootView.findViewById(R.id.tvDuration);
            if (tvDuration == null) {
                break missingId;
            }

            missingId = "tvTrendListenerCount";
            TextView tvTrendListenerCount = rootView.findViewById(R.id.tvTrendListenerCount);
            if (tvTrendListenerCount == null) {
                break missingId;
            }

            missingId = "tvTrendName";
            TextView tvTrendName = rootView.findViewById(R.id.tvTrendName);
            if (tvTrendName == null) {
                break missingId;
            }

            missingId = "tvTrendTime";
            TextView tvTrendTime = rootView.findViewById(R.id.tvTrendTime);
            if (tvTrendTime == null) {
                break missingId;
            }

            // This return is only reached after all sixteen lookups succeed. The cast still throws
            // a ClassCastException if the layout's root is not a ConstraintLayout, even though
            // every child was found.
            return new ItemTrendLikeContentHeaderBinding((ConstraintLayout) rootView, flTrendContent, iftPlayOrPause, ivPortrait, ivTrendBg, leftGuide, llTrendListenerCount, lottiePlay, rightGuide, rlPlayContainer, topGuide, trendContent, trendLoadProgressbar, tvDuration, tvTrendListenerCount, tvTrendName, tvTrendTime);
        }
        // Only the first missing view is reported. For example, if the layout lacks tvDuration,
        // every lookup up to trendLoadProgressbar passes, missingId becomes "tvDuration", that
        // lookup returns null, and the message reads "Missing required view with ID: tvDuration".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
