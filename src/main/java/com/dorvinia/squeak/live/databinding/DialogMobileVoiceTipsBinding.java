/*
 * Binds the dialog_mobile_voice_tips layout, whose root ConstraintLayout holds thirteen required
 * child views: a CardView, two IconFontTextViews, two ImageViews, a nested ConstraintLayout and
 * seven TextViews. Either inflate overload builds the tree and passes it to bind. bind looks up
 * all thirteen in one fixed order, casts each to its field type and constructs the holder only
 * after the last check passes. The first missing view stops the search and is reported by field
 * name, so the instance never carries a null view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class DialogMobileVoiceTipsBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final CardView cardBgView;

  /**
   * Declared and cast as TextView, so only TextView methods are available through this field,
   * whatever subclass the layout places under R.id.etMiniComment.
   */
  @NonNull public final TextView etMiniComment;

  @NonNull public final IconFontTextView iftvLock;

  @NonNull public final IconFontTextView iftvMic;

  @NonNull public final ImageView ivAppIcon;

  @NonNull public final ImageView ivCommentHeader;

  @NonNull public final TextView tvCopyComment;

  @NonNull public final TextView tvCopyInviteComment;

  @NonNull public final TextView tvEnableOverlay;

  @NonNull public final TextView tvLaunchApp;

  @NonNull public final TextView tvNoThanks;

  @NonNull public final TextView tvSendComment;

  @NonNull public final ConstraintLayout vCommentInfoBg;

  /**
   * Private, so instances come only from bind, after each of the thirteen lookups has succeeded.
   * Its parameters follow the same order as those lookups.
   */
  private DialogMobileVoiceTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardBgView, @NonNull TextView etMiniComment,
      @NonNull IconFontTextView iftvLock, @NonNull IconFontTextView iftvMic,
      @NonNull ImageView ivAppIcon, @NonNull ImageView ivCommentHeader,
      @NonNull TextView tvCopyComment, @NonNull TextView tvCopyInviteComment,
      @NonNull TextView tvEnableOverlay, @NonNull TextView tvLaunchApp,
      @NonNull TextView tvNoThanks, @NonNull TextView tvSendComment,
      @NonNull ConstraintLayout vCommentInfoBg) {
    this.rootView = rootView;
    this.cardBgView = cardBgView;
    this.etMiniComment = etMiniComment;
    this.iftvLock = iftvLock;
    this.iftvMic = iftvMic;
    this.ivAppIcon = ivAppIcon;
    this.ivCommentHeader = ivCommentHeader;
    this.tvCopyComment = tvCopyComment;
    this.tvCopyInviteComment = tvCopyInviteComment;
    this.tvEnableOverlay = tvEnableOverlay;
    this.tvLaunchApp = tvLaunchApp;
    this.tvNoThanks = tvNoThanks;
    this.tvSendComment = tvSendComment;
    this.vCommentInfoBg = vCommentInfoBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMobileVoiceTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMobileVoiceTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built with parent's layout params but left detached. addView attaches it only
    // when attachToParent is true, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.dialog_mobile_voice_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMobileVoiceTipsBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by its field name.
    String missingId;
    missingId: {
      missingId = "cardBgView";
      CardView cardBgView = (CardView) rootView.findViewById(R.id.cardBgView);
      if (cardBgView == null) {
        break missingId;
      }

      missingId = "etMiniComment";
      TextView etMiniComment = (TextView) rootView.findViewById(R.id.etMiniComment);
      if (etMiniComment == null) {
        break missingId;
      }

      missingId = "iftvLock";
      IconFontTextView iftvLock = (IconFontTextView) rootView.findViewById(R.id.iftvLock);
      if (iftvLock == null) {
        break missingId;
      }

      missingId = "iftvMic";
      IconFontTextView iftvMic = (IconFontTextView) rootView.findViewById(R.id.iftvMic);
      if (iftvMic == null) {
        break missingId;
      }

      missingId = "ivAppIcon";
      ImageView ivAppIcon = (ImageView) rootView.findViewById(R.id.ivAppIcon);
      if (ivAppIcon == null) {
        break missingId;
      }

      missingId = "ivCommentHeader";
      ImageView ivCommentHeader = (ImageView) rootView.findViewById(R.id.ivCommentHeader);
      if (ivCommentHeader == null) {
        break missingId;
      }

      missingId = "tvCopyComment";
      TextView tvCopyComment = (TextView) rootView.findViewById(R.id.tvCopyComment);
      if (tvCopyComment == null) {
        break missingId;
      }

      missingId = "tvCopyInviteComment";
      TextView tvCopyInviteComment = (TextView) rootView.findViewById(R.id.tvCopyInviteComment);
      if (tvCopyInviteComment == null) {
        break missingId;
      }

      missingId = "tvEnableOverlay";
      TextView tvEnableOverlay = (TextView) rootView.findViewById(R.id.tvEnableOverlay);
      if (tvEnableOverlay == null) {
        break missingId;
      }

      missingId = "tvLaunchApp";
      TextView tvLaunchApp = (TextView) rootView.findViewById(R.id.tvLaunchApp);
      if (tvLaunchApp == null) {
        break missingId;
      }

      missingId = "tvNoThanks";
      TextView tvNoThanks = (TextView) rootView.findViewById(R.id.tvNoThanks);
      if (tvNoThanks == null) {
        break missingId;
      }

      missingId = "tvSendComment";
      TextView tvSendComment = (TextView) rootView.findViewById(R.id.tvSendComment);
      if (tvSendComment == null) {
        break missingId;
      }

      // This is the last lookup. Reaching its null check means all twelve earlier views were
      // found.
      missingId = "vCommentInfoBg";
      ConstraintLayout vCommentInfoBg = (ConstraintLayout) rootView.findViewById(R.id.vCommentInfoBg);
      if (vCommentInfoBg == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the given tree's top view is not a
      // ConstraintLayout. This happens even though all thirteen children were found.
      return new DialogMobileVoiceTipsBinding((ConstraintLayout) rootView, cardBgView,
          etMiniComment, iftvLock, iftvMic, ivAppIcon, ivCommentHeader, tvCopyComment,
          tvCopyInviteComment, tvEnableOverlay, tvLaunchApp, tvNoThanks, tvSendComment,
          vCommentInfoBg);
    }
    // Example: if only tvLaunchApp is absent, the nine lookups before it succeed and missingId is
    // "tvLaunchApp" at the break. tvNoThanks, tvSendComment and vCommentInfoBg are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
