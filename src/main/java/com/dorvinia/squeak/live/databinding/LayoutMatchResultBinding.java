/*
 * Holds typed references to the 42 named views of the layout_match_result layout, so callers reach
 * them as fields instead of by repeated lookups. inflate adds the layout's contents directly into
 * the given parent and then binds against that parent, which becomes the root. bind looks up each
 * view by id in a fixed order. The first missing view aborts the call with a NullPointerException
 * that names it. Only when all 42 are found does it call the private constructor. Every field is
 * final and set once, so an instance holds no state beyond these references.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerConstraintLayout;
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerIconFontTextView;
import com.dorvinia.squeak.common.base.view.slideup.SlideUpLayout;
import com.dorvinia.squeak.common.base.views.tag.TagAnimationLayout;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.match.view.widget.MatchGuideView;
import com.dorvinia.squeak.live.match.view.widget.MatchMyPortraitView;

/**
 * 匹配结果页面
 */
public final class LayoutMatchResultBinding implements ViewBinding {
    /**
     * Set to the parent passed to inflate, or to whatever view bind received; no cast is applied
     * to it.
     */
    @NonNull
    private final View rootView;

    /**
     * The first view bind looks up, so a layout lacking it fails before any other lookup is tried;
     * typed EnhancerConstraintLayout.
     */
    @NonNull
    public final EnhancerConstraintLayout ClShowTime;

    /**
     * Typed AppCompatImageView, so the androidx compat ImageView methods are reachable through it.
     */
    @NonNull
    public final AppCompatImageView aivIndexfinger;

    /**
     * A ConstraintLayout Barrier draws nothing and only positions other views, yet bind still
     * requires it like any visible view.
     */
    @NonNull
    public final Barrier barrierCountDown;

    @NonNull
    public final MatchGuideView callGuideView;

    /**
     * Typed FrameLayout; only FrameLayout members are available through this field.
     */
    @NonNull
    public final FrameLayout clFollow;

    /**
     * A ConstraintLayout found by id beneath the root; it is a separate object from rootView,
     * which after inflate is the caller's parent.
     */
    @NonNull
    public final ConstraintLayout clMatchResultRoot;

    /**
     * clMineAgeGender and clPairAgeGender are separate ConstraintLayout views with their own ids;
     * bind checks only that each id exists with that type.
     */
    @NonNull
    public final ConstraintLayout clMineAgeGender;

    @NonNull
    public final ConstraintLayout clPairAgeGender;

    @NonNull
    public final ConstraintLayout clShowMeInfo;

    @NonNull
    public final EnhancerIconFontTextView eifDisconnect;

    /**
     * Guideline is an invisible ConstraintLayout anchor; moving it with setGuidelineBegin,
     * setGuidelineEnd or setGuidelinePercent shifts every view constrained to it.
     */
    @NonNull
    public final Guideline guideGuideline;

    @NonNull
    public final Guideline guidelineMatchResult;

    /**
     * The first of ten consecutive fields typed IconFontTextView, whereas eifDisconnect above is
     * typed EnhancerIconFontTextView.
     */
    @NonNull
    public final IconFontTextView iftAddFriend;

    @NonNull
    public final IconFontTextView iftBroadCastOperate;

    @NonNull
    public final IconFontTextView iftCloseMatch;

    @NonNull
    public final IconFontTextView iftLoading;

    @NonNull
    public final IconFontTextView iftMicOperate;

    @NonNull
    public final IconFontTextView iftMineGender;

    @NonNull
    public final IconFontTextView iftPairGender;

    @NonNull
    public final IconFontTextView iftSetting;

    /**
     * iftvCenterLeaveStatus and iftvLeaveStatus are two distinct IconFontTextView fields bound
     * from two different ids.
     */
    @NonNull
    public final IconFontTextView iftvCenterLeaveStatus;

    @NonNull
    public final IconFontTextView iftvLeaveStatus;

    /**
     * Bound from id ivHeader_success_mine, whose spelling differs from the field name. The same
     * gap exists for ivHeaderSuccessPairResult and viewMidLine.
     */
    @NonNull
    public final MatchMyPortraitView ivHeaderSuccessMine;

    @NonNull
    public final MatchMyPortraitView ivHeaderSuccessPairResult;

    @NonNull
    public final ImageView ivMatchWave;

    /**
     * The only LottieAnimationView among the fields, so animation calls such as playAnimation are
     * available through it.
     */
    @NonNull
    public final LottieAnimationView laCountDown;

    /**
     * leftGuide and rightGuide are Guideline anchors like guideGuideline, each looked up by its
     * own id.
     */
    @NonNull
    public final Guideline leftGuide;

    /**
     * One of three MatchGuideView fields, together with callGuideView and
     * otherLeaveRightGuideView; each is bound from its own id.
     */
    @NonNull
    public final MatchGuideView otherLeaveLeftGuideView;

    @NonNull
    public final MatchGuideView otherLeaveRightGuideView;

    /**
     * Typed as plain ImageView, so only ImageView methods are reachable through this field and
     * through playVoiceLottiePair.
     */
    @NonNull
    public final ImageView playVoiceLottieMine;

    @NonNull
    public final ImageView playVoiceLottiePair;

    @NonNull
    public final Guideline rightGuide;

    /**
     * The only SlideUpLayout field; its type is checked by cast in bind.
     */
    @NonNull
    public final SlideUpLayout sulMatchResultHints;

    @NonNull
    public final TagAnimationLayout tgMyTags;

    @NonNull
    public final TagAnimationLayout tgPairTags;

    /**
     * The first of six plain TextView fields, so any TextView subclass placed under these ids
     * satisfies them.
     */
    @NonNull
    public final TextView tvDisConnectTips;

    @NonNull
    public final TextView tvMineAge;

    @NonNull
    public final TextView tvMineName;

    @NonNull
    public final TextView tvPairAge;

    @NonNull
    public final TextView tvPairUserName;

    @NonNull
    public final TextView tvTimeCountDown;

    /**
     * Declared as plain View, so any view class placed under id view_mid_line satisfies bind
     * without a cast failure.
     */
    @NonNull
    public final View viewMidLine;

    /**
     * Private, so instances come only from bind. Many parameters share a type, so an argument
     * swapped in the call from bind would still compile. The order here must therefore match the
     * order bind passes.
     */
    private LayoutMatchResultBinding(@NonNull View rootView,
                                     @NonNull EnhancerConstraintLayout ClShowTime,
                                     @NonNull AppCompatImageView aivIndexfinger,
                                     @NonNull Barrier barrierCountDown,
                                     @NonNull MatchGuideView callGuideView,
                                     @NonNull FrameLayout clFollow,
                                     @NonNull ConstraintLayout clMatchResultRoot,
                                     @NonNull ConstraintLayout clMineAgeGender,
                                     @NonNull ConstraintLayout clPairAgeGender,
                                     @NonNull ConstraintLayout clShowMeInfo,
                                     @NonNull EnhancerIconFontTextView eifDisconnect,
                                     @NonNull Guideline guideGuideline,
                                     @NonNull Guideline guidelineMatchResult,
                                     @NonNull IconFontTextView iftAddFriend,
                                     @NonNull IconFontTextView iftBroadCastOperate,
                                     @NonNull IconFontTextView iftCloseMatch,
                                     @NonNull IconFontTextView iftLoading,
                                     @NonNull IconFontTextView iftMicOperate,
                                     @NonNull IconFontTextView iftMineGender,
                                     @NonNull IconFontTextView iftPairGender,
                                     @NonNull IconFontTextView iftSetting,
                                     @NonNull IconFontTextView iftvCenterLeaveStatus,
                                     @NonNull IconFontTextView iftvLeaveStatus,
                                     @NonNull MatchMyPortraitView ivHeaderSuccessMine,
                                     @NonNull MatchMyPortraitView ivHeaderSuccessPairResult,
                                     @NonNull ImageView ivMatchWave,
                                     @NonNull LottieAnimationView laCountDown,
                                     @NonNull Guideline leftGuide,
                                     @NonNull MatchGuideView otherLeaveLeftGuideView,
                                     @NonNull MatchGuideView otherLeaveRightGuideView,
                                     @NonNull ImageView playVoiceLottieMine,
                                     @NonNull ImageView playVoiceLottiePair,
                                     @NonNull Guideline rightGuide,
                                     @NonNull SlideUpLayout sulMatchResultHints,
                                     @NonNull TagAnimationLayout tgMyTags,
                                     @NonNull TagAnimationLayout tgPairTags,
                                     @NonNull TextView tvDisConnectTips, @NonNull TextView tvMineAge,
                                     @NonNull TextView tvMineName, @NonNull TextView tvPairAge,
                                     @NonNull TextView tvPairUserName, @NonNull TextView tvTimeCountDown,
                                     @NonNull View viewMidLine) {
        // Plain assignments with no validation, since bind has already rejected any missing view.
        this.rootView = rootView;
        this.ClShowTime = ClShowTime;
        this.aivIndexfinger = aivIndexfinger;
        this.barrierCountDown = barrierCountDown;
        this.callGuideView = callGuideView;
        this.clFollow = clFollow;
        this.clMatchResultRoot = clMatchResultRoot;
        this.clMineAgeGender = clMineAgeGender;
        this.clPairAgeGender = clPairAgeGender;
        this.clShowMeInfo = clShowMeInfo;
        this.eifDisconnect = eifDisconnect;
        this.guideGuideline = guideGuideline;
        this.guidelineMatchResult = guidelineMatchResult;
        this.iftAddFriend = iftAddFriend;
        this.iftBroadCastOperate = iftBroadCastOperate;
        this.iftCloseMatch = iftCloseMatch;
        this.iftLoading = iftLoading;
        this.iftMicOperate = iftMicOperate;
        this.iftMineGender = iftMineGender;
        this.iftPairGender = iftPairGender;
        this.iftSetting = iftSetting;
        this.iftvCenterLeaveStatus = iftvCenterLeaveStatus;
        this.iftvLeaveStatus = iftvLeaveStatus;
        this.ivHeaderSuccessMine = ivHeaderSuccessMine;
        this.ivHeaderSuccessPairResult = ivHeaderSuccessPairResult;
        this.ivMatchWave = ivMatchWave;
        this.laCountDown = laCountDown;
        this.leftGuide = leftGuide;
        this.otherLeaveLeftGuideView = otherLeaveLeftGuideView;
        this.otherLeaveRightGuideView = otherLeaveRightGuideView;
        this.playVoiceLottieMine = playVoiceLottieMine;
        this.playVoiceLottiePair = playVoiceLottiePair;
        this.rightGuide = rightGuide;
        this.sulMatchResultHints = sulMatchResultHints;
        this.tgMyTags = tgMyTags;
        this.tgPairTags = tgPairTags;
        this.tvDisConnectTips = tvDisConnectTips;
        this.tvMineAge = tvMineAge;
        this.tvMineName = tvMineName;
        this.tvPairAge = tvPairAge;
        this.tvPairUserName = tvPairUserName;
        this.tvTimeCountDown = tvTimeCountDown;
        this.viewMidLine = viewMidLine;
    }

    /**
     * Returns the stored root, which after inflate is the parent the caller supplied rather than a
     * new view.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMatchResultBinding inflate(@NonNull LayoutInflater inflater,
                                                   @NonNull ViewGroup parent) {
        // A runtime check for the @NonNull parent, since the annotation itself is not enforced;
        // the message is only "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout's contents to parent because parent is
        // non-null. The view it returns is then parent itself, so it is ignored here.
        inflater.inflate(R.layout.layout_match_result, parent);
        // Binding against parent means the lookups search everything under it, not only the views
        // just added.
        return bind(parent);
    }

    @NonNull
    public static LayoutMatchResultBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; its name goes into the exception.
        String missingId;
        // Each step assigns the name first and then looks up the view, so a break reports the view
        // just tried. Example: if guideGuideline is absent, the ten earlier lookups succeed and
        // the message ends in "guideGuideline".
        missingId:
        {
            missingId = "ClShowTime";
            // findViewById is generic, so this assignment casts to EnhancerConstraintLayout. A
            // view of another class under this id throws ClassCastException, not the
            // NullPointerException below.
            EnhancerConstraintLayout ClShowTime = rootView.findViewById(R.id.ClShowTime);
            if (ClShowTime == null) {
                break missingId;
            }

            missingId = "aivIndexfinger";
            AppCompatImageView aivIndexfinger = rootView.findViewById(R.id.aivIndexfinger);
            if (aivIndexfinger == null) {
                break missingId;
            }

            missingId = "barrierCountDown";
            // A missing Barrier helper fails bind just as a missing visible view would.
            Barrier barrierCountDown = rootView.findViewById(R.id.barrierCountDown);
            if (barrierCountDown == null) {
                break missingId;
            }

            missingId = "callGuideView";
            // The first of three lookups cast to MatchGuideView; a missing one aborts the call
            // before the later two are tried.
            MatchGuideView callGuideView = rootView.findViewById(R.id.callGuideView);
            if (callGuideView == null) {
                break missingId;
            }

            missingId = "clFollow";
            // The cast here is to FrameLayout, so the view under id clFollow must be a FrameLayout
            // or a subclass.
            FrameLayout clFollow = rootView.findViewById(R.id.clFollow);
            if (clFollow == null) {
                break missingId;
            }

            missingId = "clMatchResultRoot";
            ConstraintLayout clMatchResultRoot = rootView.findViewById(R.id.clMatchResultRoot);
            if (clMatchResultRoot == null) {
                break missingId;
            }

            missingId = "clMineAgeGender";
            ConstraintLayout clMineAgeGender = rootView.findViewById(R.id.clMineAgeGender);
            if (clMineAgeGender == null) {
                break missingId;
            }

            missingId = "clPairAgeGender";
            ConstraintLayout clPairAgeGender = rootView.findViewById(R.id.clPairAgeGender);
            if (clPairAgeGender == null) {
                break missingId;
            }

            missingId = "clShowMeInfo";
            ConstraintLayout clShowMeInfo = rootView.findViewById(R.id.clShowMeInfo);
            if (clShowMeInfo == null) {
                break missingId;
            }

            missingId = "eifDisconnect";
            // Cast to EnhancerIconFontTextView, unlike the ten IconFontTextView casts that follow.
            EnhancerIconFontTextView eifDisconnect = rootView.findViewById(R.id.eifDisconnect);
            if (eifDisconnect == null) {
                break missingId;
            }

            missingId = "guideGuideline";
            Guideline guideGuideline = rootView.findViewById(R.id.guideGuideline);
            if (guideGuideline == null) {
                break missingId;
            }

            missingId = "guidelineMatchResult";
            Guideline guidelineMatchResult = rootView.findViewById(R.id.guidelineMatchResult);
            if (guidelineMatchResult == null) {
                break missingId;
            }

            missingId = "iftAddFriend";
            IconFontTextView iftAddFriend = rootView.findViewById(R.id.iftAddFriend);
            if (iftAddFriend == null) {
                break missingId;
            }

            missingId = "iftBroadCastOperate";
            IconFontTextView iftBroadCastOperate = rootView.findViewById(R.id.iftBroadCastOperate);
            if (iftBroadCastOperate == null) {
                break missingId;
            }

            missingId = "iftCloseMatch";
            IconFontTextView iftCloseMatch = rootView.findViewById(R.id.iftCloseMatch);
            if (iftCloseMatch == null) {
                break missingId;
            }

            missingId = "iftLoading";
            IconFontTextView iftLoading = rootView.findViewById(R.id.iftLoading);
            if (iftLoading == null) {
                break missingId;
            }

            missingId = "iftMicOperate";
            IconFontTextView iftMicOperate = rootView.findViewById(R.id.iftMicOperate);
            if (iftMicOperate == null) {
                break missingId;
            }

            missingId = "iftMineGender";
            IconFontTextView iftMineGender = rootView.findViewById(R.id.iftMineGender);
            if (iftMineGender == null) {
                break missingId;
            }

            missingId = "iftPairGender";
            IconFontTextView iftPairGender = rootView.findViewById(R.id.iftPairGender);
            if (iftPairGender == null) {
                break missingId;
            }

            missingId = "iftSetting";
            IconFontTextView iftSetting = rootView.findViewById(R.id.iftSetting);
            if (iftSetting == null) {
                break missingId;
            }

            missingId = "iftvCenterLeaveStatus";
            IconFontTextView iftvCenterLeaveStatus = rootView.findViewById(R.id.iftvCenterLeaveStatus);
            if (iftvCenterLeaveStatus == null) {
                break missingId;
            }

            missingId = "iftvLeaveStatus";
            IconFontTextView iftvLeaveStatus = rootView.findViewById(R.id.iftvLeaveStatus);
            if (iftvLeaveStatus == null) {
                break missingId;
            }

            missingId = "ivHeaderSuccessMine";
            // The id is ivHeader_success_mine, while missingId carries the field-style name. A
            // failure message reading ivHeaderSuccessMine must be traced back to the underscored
            // id.
            MatchMyPortraitView ivHeaderSuccessMine = rootView.findViewById(R.id.ivHeader_success_mine);
            if (ivHeaderSuccessMine == null) {
                break missingId;
            }

            missingId = "ivHeaderSuccessPairResult";
            // The same naming gap applies here: the id is ivHeader_success_pair_result.
            MatchMyPortraitView ivHeaderSuccessPairResult =
                    rootView.findViewById(R.id.ivHeader_success_pair_result);
            if (ivHeaderSuccessPairResult == null) {
                break missingId;
            }

            missingId = "ivMatchWave";
            ImageView ivMatchWave = rootView.findViewById(R.id.ivMatchWave);
            if (ivMatchWave == null) {
                break missingId;
            }

            missingId = "laCountDown";
            // Cast to LottieAnimationView, which comes from the Lottie library rather than the
            // platform.
            LottieAnimationView laCountDown = rootView.findViewById(R.id.laCountDown);
            if (laCountDown == null) {
                break missingId;
            }

            missingId = "leftGuide";
            Guideline leftGuide = rootView.findViewById(R.id.leftGuide);
            if (leftGuide == null) {
                break missingId;
            }

            missingId = "otherLeaveLeftGuideView";
            MatchGuideView otherLeaveLeftGuideView = rootView.findViewById(R.id.otherLeaveLeftGuideView);
            if (otherLeaveLeftGuideView == null) {
                break missingId;
            }

            missingId = "otherLeaveRightGuideView";
            // Tried only after otherLeaveLeftGuideView was found, so if both are absent the
            // message names the left one.
            MatchGuideView otherLeaveRightGuideView = rootView.findViewById(R.id.otherLeaveRightGuideView);
            if (otherLeaveRightGuideView == null) {
                break missingId;
            }

            missingId = "playVoiceLottieMine";
            // Cast only to ImageView, so any ImageView subclass under this id also passes.
            ImageView playVoiceLottieMine = rootView.findViewById(R.id.playVoiceLottieMine);
            if (playVoiceLottieMine == null) {
                break missingId;
            }

            missingId = "playVoiceLottiePair";
            ImageView playVoiceLottiePair = rootView.findViewById(R.id.playVoiceLottiePair);
            if (playVoiceLottiePair == null) {
                break missingId;
            }

            missingId = "rightGuide";
            Guideline rightGuide = rootView.findViewById(R.id.rightGuide);
            if (rightGuide == null) {
                break missingId;
            }

            missingId = "sulMatchResultHints";
            // Cast to SlideUpLayout; as with every custom type here, the view must be the declared
            // class or a subclass.
            SlideUpLayout sulMatchResultHints = rootView.findViewById(R.id.sulMatchResultHints);
            if (sulMatchResultHints == null) {
                break missingId;
            }

            missingId = "tgMyTags";
            // tgMyTags and tgPairTags share the TagAnimationLayout type. Swapping their ids in the
            // layout would not fail bind; it would only swap the two fields.
            TagAnimationLayout tgMyTags = rootView.findViewById(R.id.tgMyTags);
            if (tgMyTags == null) {
                break missingId;
            }

            missingId = "tgPairTags";
            TagAnimationLayout tgPairTags = rootView.findViewById(R.id.tgPairTags);
            if (tgPairTags == null) {
                break missingId;
            }

            missingId = "tvDisConnectTips";
            TextView tvDisConnectTips = rootView.findViewById(R.id.tvDisConnectTips);
            if (tvDisConnectTips == null) {
                break missingId;
            }

            missingId = "tvMineAge";
            TextView tvMineAge = rootView.findViewById(R.id.tvMineAge);
            if (tvMineAge == null) {
                break missingId;
            }

            missingId = "tvMineName";
            TextView tvMineName = rootView.findViewById(R.id.tvMineName);
            if (tvMineName == null) {
                break missingId;
            }

            missingId = "tvPairAge";
            TextView tvPairAge = rootView.findViewById(R.id.tvPairAge);
            if (tvPairAge == null) {
                break missingId;
            }

            missingId = "tvPairUserName";
            TextView tvPairUserName = rootView.findViewById(R.id.tvPairUserName);
            if (tvPairUserName == null) {
                break missingId;
            }

            missingId = "tvTimeCountDown";
            // The last lookup that needs a specific widget class; viewMidLine after it needs only
            // View.
            TextView tvTimeCountDown = rootView.findViewById(R.id.tvTimeCountDown);
            if (tvTimeCountDown == null) {
                break missingId;
            }

            missingId = "viewMidLine";
            // The id is view_mid_line. Since the cast to View cannot fail, only the absence of the
            // view aborts here.
            View viewMidLine = rootView.findViewById(R.id.view_mid_line);
            if (viewMidLine == null) {
                break missingId;
            }

            // Reached only after all 42 lookups succeed. rootView is passed uncast, and the
            // argument order must match the constructor's parameter list.
            return new LayoutMatchResultBinding(rootView, ClShowTime, aivIndexfinger, barrierCountDown,
                    callGuideView, clFollow, clMatchResultRoot, clMineAgeGender, clPairAgeGender,
                    clShowMeInfo, eifDisconnect, guideGuideline, guidelineMatchResult, iftAddFriend,
                    iftBroadCastOperate, iftCloseMatch, iftLoading, iftMicOperate, iftMineGender,
                    iftPairGender, iftSetting, iftvCenterLeaveStatus, iftvLeaveStatus,
                    ivHeaderSuccessMine, ivHeaderSuccessPairResult, ivMatchWave, laCountDown, leftGuide,
                    otherLeaveLeftGuideView, otherLeaveRightGuideView, playVoiceLottieMine,
                    playVoiceLottiePair, rightGuide, sulMatchResultHints, tgMyTags, tgPairTags,
                    tvDisConnectTips, tvMineAge, tvMineName, tvPairAge, tvPairUserName, tvTimeCountDown,
                    viewMidLine);
        }
        // Reached only through a break, with missingId holding the last name assigned. Example:
        // when only view_mid_line is absent, the message is "Missing required view with ID:
        // viewMidLine".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
