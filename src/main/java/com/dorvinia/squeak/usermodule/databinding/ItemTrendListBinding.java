/*
 * Gives typed, non-null references to the views of the item_trend_list layout, so that code
 * filling a list item reads fields instead of searching by ID. Both inflate overloads create the
 * view tree from that layout and pass its root to bind; bind can also be called directly on an
 * existing tree. bind looks up twenty-five child views in a fixed order and stops at the first one
 * that is absent. If all are present, it passes them with the root to the private constructor. The
 * instance keeps only final references and no other state.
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

public final class ItemTrendListBinding implements ViewBinding {

    /**
     * bind casts the view it receives to this type, so the layout's top element must be a
     * ConstraintLayout or a subclass of it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clContent;

    @NonNull
    public final ConstraintLayout flTrendContent;

    /**
     * Guidelines are ConstraintLayout helpers that are not drawn; moving one through its reference
     * shifts every view constrained to it. This binding holds five of them.
     */
    @NonNull
    public final Guideline guideLineLike;

    @NonNull
    public final Guideline guideLineShare;

    /**
     * This field has the app's IconFontTextView type. A view of another class under this ID fails
     * the assignment in bind with a ClassCastException.
     */
    @NonNull
    public final IconFontTextView iftOperate;

    @NonNull
    public final IconFontTextView iftPlayOrPause;

    @NonNull
    public final ImageView ivPortrait;

    @NonNull
    public final EnhancerImageView ivTrendBg;

    @NonNull
    public final Guideline leftGuide;

    @NonNull
    public final LinearLayout llShareTrend;

    /**
     * Although the name starts with ll, the field is typed as ConstraintLayout, and bind assigns
     * the lookup to that type. The layout must therefore hold a ConstraintLayout under this ID,
     * and code must not cast this field to LinearLayout.
     */
    @NonNull
    public final ConstraintLayout llTrendLikeCount;

    @NonNull
    public final LinearLayout llTrendListenerCount;

    /**
     * lottieLike and lottiePlay are two separate animation views with their own IDs, so starting
     * or stopping one has no effect on the other.
     */
    @NonNull
    public final LottieAnimationView lottieLike;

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
    public final TextView tvLikeCount;

    /**
     * bind looks this view up as R.id.tvShareferCount, so the layout must declare exactly that ID
     * spelling.
     */
    @NonNull
    public final TextView tvShareferCount;

    @NonNull
    public final TextView tvTrendListenerCount;

    @NonNull
    public final TextView tvTrendName;

    @NonNull
    public final TextView tvTrendTime;

    /**
     * Private so that every instance is created by bind after each argument has passed its null
     * check. The parameters follow the lookup order in bind, which is alphabetical by ID name.
     */
    private ItemTrendListBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull ConstraintLayout clContent,
                                 @NonNull ConstraintLayout flTrendContent,
                                 @NonNull Guideline guideLineLike,
                                 @NonNull Guideline guideLineShare,
                                 @NonNull IconFontTextView iftOperate,
                                 @NonNull IconFontTextView iftPlayOrPause,
                                 @NonNull ImageView ivPortrait,
                                 @NonNull EnhancerImageView ivTrendBg,
                                 @NonNull Guideline leftGuide,
                                 @NonNull LinearLayout llShareTrend,
                                 @NonNull ConstraintLayout llTrendLikeCount,
                                 @NonNull LinearLayout llTrendListenerCount,
                                 @NonNull LottieAnimationView lottieLike,
                                 @NonNull LottieAnimationView lottiePlay,
                                 @NonNull Guideline rightGuide,
                                 @NonNull RelativeLayout rlPlayContainer,
                                 @NonNull Guideline topGuide,
                                 @NonNull AppCompatTextView trendContent,
                                 @NonNull CircleProgressBar trendLoadProgressbar,
                                 @NonNull TextView tvDuration,
                                 @NonNull TextView tvLikeCount,
                                 @NonNull TextView tvShareferCount,
                                 @NonNull TextView tvTrendListenerCount,
                                 @NonNull TextView tvTrendName,
                                 @NonNull TextView tvTrendTime) {
        this.rootView = rootView;
        this.clContent = clContent;
        this.flTrendContent = flTrendContent;
        this.guideLineLike = guideLineLike;
        this.guideLineShare = guideLineShare;
        this.iftOperate = iftOperate;
        this.iftPlayOrPause = iftPlayOrPause;
        this.ivPortrait = ivPortrait;
        this.ivTrendBg = ivTrendBg;
        this.leftGuide = leftGuide;
        this.llShareTrend = llShareTrend;
        this.llTrendLikeCount = llTrendLikeCount;
        this.llTrendListenerCount = llTrendListenerCount;
        this.lottieLike = lottieLike;
        this.lottiePlay = lottiePlay;
        this.rightGuide = rightGuide;
        this.rlPlayContainer = rlPlayContainer;
        this.topGuide = topGuide;
        this.trendContent = trendContent;
        this.trendLoadProgressbar = trendLoadProgressbar;
        this.tvDuration = tvDuration;
        this.tvLikeCount = tvLikeCount;
        this.tvShareferCount = tvShareferCount;
        this.tvTrendListenerCount = tvTrendListenerCount;
        this.tvTrendName = tvTrendName;
        this.tvTrendTime = tvTrendTime;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the same view that bind was given and that the inflate methods created.
        return rootView;
    }

    @NonNull
    public static ItemTrendListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout width and height are not applied until the view is
        // later added to a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTrendListBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot is always false, so parent only shapes the layout params of the new root;
        // attaching is done separately below.
        View root = inflater.inflate(R.layout.item_trend_list, parent, false);
        if (attachToParent) {
            // Dereferences parent, so attachToParent set to true together with a null parent
            // throws a NullPointerException here, before any view is bound.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTrendListBinding bind(@NonNull View rootView) {
        // Set to each view's name right before its lookup, so it names the failing view when the
        // block is left early.
        String missingId;
        // Each break jumps past the return to the throw, so one exit path serves all twenty-five
        // checks.
        missingId:
        {
            missingId = "clContent";
            // findViewById tests rootView itself and then its descendants, and returns the first
            // view whose ID matches.
            ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
            if (clContent == null) {
                break missingId;
            }

            missingId = "flTrendContent";
            ConstraintLayout flTrendContent = rootView.findViewById(R.id.flTrendContent);
            if (flTrendContent == null) {
                break missingId;
            }

            missingId = "guideLineLike";
            Guideline guideLineLike = rootView.findViewById(R.id.guideLineLike);
            if (guideLineLike == null) {
                break missingId;
            }

            missingId = "guideLineShare";
            Guideline guideLineShare = rootView.findViewById(R.id.guideLineShare);
            if (guideLineShare == null) {
                break missingId;
            }

            missingId = "iftOperate";
            IconFontTextView iftOperate = rootView.findViewById(R.id.iftOperate);
            if (iftOperate == null) {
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

            missingId = "llShareTrend";
            LinearLayout llShareTrend = rootView.findViewById(R.id.llShareTrend);
            if (llShareTrend == null) {
                break missingId;
            }

            missingId = "llTrendLikeCount";
            // The result is assigned to a ConstraintLayout variable, so a LinearLayout or any
            // other class under this ID fails with a ClassCastException, not with the missing-view
            // error.
            ConstraintLayout llTrendLikeCount = rootView.findViewById(R.id.llTrendLikeCount);
            if (llTrendLikeCount == null) {
                break missingId;
            }

            missingId = "llTrendListenerCount";
            LinearLayout llTrendListenerCount = rootView.findViewById(R.id.llTrendListenerCount);
            if (llTrendListenerCount == null) {
                break missingId;
            }

            missingId = "lottieLike";
            LottieAnimationView lottieLike = rootView.findViewById(R.id.lottieLike);
            if (lottieLike == null) {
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

            missingId = "tvLikeCount";
            TextView tvLikeCount = rootView.findViewById(R.id.tvLikeCount);
            if (tvLikeCount == null) {
                break missingId;
            }

            missingId = "tvShareferCount";
            // If the layout spells this ID differently, R.id.tvShareferCount does not resolve at
            // build time. If the ID exists but the view is absent from this tree, the lookup
            // returns null and bind throws naming "tvShareferCount".
            TextView tvShareferCount = rootView.findViewById(R.id.tvShareferCount);
            if (tvShareferCount == null) {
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

            // Reached only when all twenty-five lookups succeed. The cast of rootView still throws
            // if the layout's root is not a ConstraintLayout.
            return new ItemTrendListBinding((ConstraintLayout) rootView, clContent, flTrendContent, guideLineLike, guideLineShare, iftOperate, iftPlayOrPause, ivPortrait, ivTrendBg, leftGuide, llShareTrend, llTrendLikeCount, llTrendListenerCount, lottieLike, lottiePlay, rightGuide, rlPlayContainer, topGuide, trendContent, trendLoadProgressbar, tvDuration, tvLikeCount, tvShareferCount, tvTrendListenerCount, tvTrendName, tvTrendTime);
        }
        // Only the first absent view is reported. For example, if guideLineShare and tvDuration
        // are both missing, the checks for clContent through guideLineLike pass, the
        // guideLineShare lookup returns null, and the message reads "Missing required view with
        // ID: guideLineShare".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
