/*
 * Gives typed access to the fragment_match views, so callers use fields instead of repeated id
 * lookups. A binding comes either from inflate, which builds the layout and passes its root to
 * bind, or from bind on a view already inflated from that layout. bind finds all twelve child
 * views by id and hands them, with the root, to the private constructor, so each public field is
 * set once and is non-null. If any id is absent, bind throws before a binding exists, so a
 * half-filled binding is never returned.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.match.view.widget.InterceptConstraintLayout;
import com.dorvinia.squeak.live.match.view.widget.MatchMyPortraitView;

public final class FragmentMatchBinding implements ViewBinding {
  /**
   * This is the root of the tree, reached only through getRoot. bind gets it by casting the view
   * it receives, so that view must be an InterceptConstraintLayout.
   */
  @NonNull
  private final InterceptConstraintLayout rootView;

  /**
   * This is found by id under the root like every other field. findViewById also tests the root
   * view itself, so this is the same object as rootView if the root carries this id.
   */
  @NonNull
  public final InterceptConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clRootInner;

  @NonNull
  public final Guideline guidelineMatchingResultVertical;

  @NonNull
  public final Guideline guidelineOffsetPortrait;

  @NonNull
  public final Guideline guidelineOriginPortrait;

  @NonNull
  public final IconFontTextView iftNoPermission;

  /**
   * Three fields share the MatchMyPortraitView type and differ only by the id they were found
   * under. Using one in place of another still compiles but acts on a different view.
   */
  @NonNull
  public final MatchMyPortraitView ivHeaderFakeSuccessPairResult;

  @NonNull
  public final MatchMyPortraitView matchFakeMyPortraitView;

  @NonNull
  public final MatchMyPortraitView matchMyPortraitView;

  @NonNull
  public final Guideline rightFakeGuide;

  @NonNull
  public final TextView tvSkipKeyWordGuide;

  @NonNull
  public final View vDismissExitMeetRoomGuide;

  /**
   * Only bind calls this, and only after every lookup has succeeded. There is no other way to
   * build a binding, so none exists with missing views.
   */
  private FragmentMatchBinding(@NonNull InterceptConstraintLayout rootView,
      @NonNull InterceptConstraintLayout clRoot, @NonNull ConstraintLayout clRootInner,
      @NonNull Guideline guidelineMatchingResultVertical,
      @NonNull Guideline guidelineOffsetPortrait, @NonNull Guideline guidelineOriginPortrait,
      @NonNull IconFontTextView iftNoPermission,
      @NonNull MatchMyPortraitView ivHeaderFakeSuccessPairResult,
      @NonNull MatchMyPortraitView matchFakeMyPortraitView,
      @NonNull MatchMyPortraitView matchMyPortraitView, @NonNull Guideline rightFakeGuide,
      @NonNull TextView tvSkipKeyWordGuide, @NonNull View vDismissExitMeetRoomGuide) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.clRootInner = clRootInner;
    this.guidelineMatchingResultVertical = guidelineMatchingResultVertical;
    this.guidelineOffsetPortrait = guidelineOffsetPortrait;
    this.guidelineOriginPortrait = guidelineOriginPortrait;
    this.iftNoPermission = iftNoPermission;
    this.ivHeaderFakeSuccessPairResult = ivHeaderFakeSuccessPairResult;
    this.matchFakeMyPortraitView = matchFakeMyPortraitView;
    this.matchMyPortraitView = matchMyPortraitView;
    this.rightFakeGuide = rightFakeGuide;
    this.tvSkipKeyWordGuide = tvSkipKeyWordGuide;
    this.vDismissExitMeetRoomGuide = vDismissExitMeetRoomGuide;
  }

  /**
   * The return type is narrowed from View to InterceptConstraintLayout, which Java allows as a
   * covariant return, so callers need no cast.
   */
  @Override
  @NonNull
  public InterceptConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This inflates without a parent, so the root gets no layout params from a container. Use the
   * three-argument form when the view will go into one.
   */
  @NonNull
  public static FragmentMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and the root is added by hand below. The parent is
   * still passed so the root's layout params are built for that parent. With attachToParent true,
   * parent must not be null or addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing id throws only after the root is already
    // attached to parent.
    return bind(root);
  }

  /**
   * This accepts any view tree, not only one from inflate. Every listed id must be present under
   * rootView, and each found view must match its variable's type, or a ClassCastException is
   * thrown.
   */
  @NonNull
  public static FragmentMatchBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its field name.
    int id;
    String missingName;
    // Every failed check breaks out of this labeled block. That skips the constructor call and
    // lands on the throw below, with missingName naming the check that failed.
    missingId: {
      id = R.id.clRoot;
      // missingName is set before the lookup, so it already holds the right field name if that
      // lookup returns null.
      missingName = "clRoot";
      InterceptConstraintLayout clRoot = rootView.findViewById(id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.clRootInner;
      missingName = "clRootInner";
      ConstraintLayout clRootInner = rootView.findViewById(id);
      if (clRootInner == null) {
        break missingId;
      }

      id = R.id.guidelineMatchingResultVertical;
      missingName = "guidelineMatchingResultVertical";
      Guideline guidelineMatchingResultVertical = rootView.findViewById(id);
      if (guidelineMatchingResultVertical == null) {
        break missingId;
      }

      id = R.id.guidelineOffsetPortrait;
      missingName = "guidelineOffsetPortrait";
      Guideline guidelineOffsetPortrait = rootView.findViewById(id);
      if (guidelineOffsetPortrait == null) {
        break missingId;
      }

      id = R.id.guidelineOriginPortrait;
      missingName = "guidelineOriginPortrait";
      Guideline guidelineOriginPortrait = rootView.findViewById(id);
      if (guidelineOriginPortrait == null) {
        break missingId;
      }

      id = R.id.iftNoPermission;
      missingName = "iftNoPermission";
      IconFontTextView iftNoPermission = rootView.findViewById(id);
      if (iftNoPermission == null) {
        break missingId;
      }

      // The message uses the camel-case field name, not the resource name. If this view is
      // missing, the message reads "Missing required view with ID: ivHeaderFakeSuccessPairResult"
      // rather than ivHeader_fake_success_pair_result.
      id = R.id.ivHeader_fake_success_pair_result;
      missingName = "ivHeaderFakeSuccessPairResult";
      MatchMyPortraitView ivHeaderFakeSuccessPairResult = rootView.findViewById(id);
      if (ivHeaderFakeSuccessPairResult == null) {
        break missingId;
      }

      id = R.id.matchFakeMyPortraitView;
      missingName = "matchFakeMyPortraitView";
      MatchMyPortraitView matchFakeMyPortraitView = rootView.findViewById(id);
      if (matchFakeMyPortraitView == null) {
        break missingId;
      }

      id = R.id.matchMyPortraitView;
      missingName = "matchMyPortraitView";
      MatchMyPortraitView matchMyPortraitView = rootView.findViewById(id);
      if (matchMyPortraitView == null) {
        break missingId;
      }

      id = R.id.rightFakeGuide;
      missingName = "rightFakeGuide";
      Guideline rightFakeGuide = rootView.findViewById(id);
      if (rightFakeGuide == null) {
        break missingId;
      }

      id = R.id.tvSkipKeyWordGuide;
      missingName = "tvSkipKeyWordGuide";
      TextView tvSkipKeyWordGuide = rootView.findViewById(id);
      if (tvSkipKeyWordGuide == null) {
        break missingId;
      }

      id = R.id.vDismissExitMeetRoomGuide;
      missingName = "vDismissExitMeetRoomGuide";
      View vDismissExitMeetRoomGuide = rootView.findViewById(id);
      if (vDismissExitMeetRoomGuide == null) {
        break missingId;
      }

      // This is reached only when all twelve lookups found a view. The root is cast here, so a
      // root of another type still fails even when every child exists.
      return new FragmentMatchBinding((InterceptConstraintLayout) rootView, clRoot, clRootInner,
          guidelineMatchingResultVertical, guidelineOffsetPortrait, guidelineOriginPortrait,
          iftNoPermission, ivHeaderFakeSuccessPairResult, matchFakeMyPortraitView,
          matchMyPortraitView, rightFakeGuide, tvSkipKeyWordGuide, vDismissExitMeetRoomGuide);
    }
    // This is reached only through a break, and every break follows an assignment to missingName,
    // so the message always names a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
