/*
 * Gives typed access to the views of the live_dialog_choose_mode layout: four IconFontTextViews,
 * six RoundedImageViews and six TextViews under a ConstraintLayout root. The inflate overloads
 * produce the root view and pass it to bind, which resolves all sixteen children by ID in one pass
 * and constructs the holder only when every lookup succeeds. A layout edit that drops or renames
 * any of these IDs makes bind throw at runtime, naming the first one it reaches, so the field
 * list, constructor order and lookups must change together.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LiveDialogChooseModeBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the view passed to bind, not a separately looked-up child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftvClose;

  @NonNull
  public final IconFontTextView iftvSelectMode1;

  @NonNull
  public final IconFontTextView iftvSelectMode2;

  @NonNull
  public final IconFontTextView iftvSelectMode3;

  @NonNull
  public final RoundedImageView ivChooseMode1;

  @NonNull
  public final RoundedImageView ivChooseMode2;

  @NonNull
  public final RoundedImageView ivChooseModeGame;

  @NonNull
  public final RoundedImageView ivMode1;

  @NonNull
  public final RoundedImageView ivMode2;

  @NonNull
  public final RoundedImageView ivModeGame;

  @NonNull
  public final TextView tvGameTag;

  @NonNull
  public final TextView tvMode1Title;

  @NonNull
  public final TextView tvMode2Title;

  @NonNull
  public final TextView tvModeGameTitle;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments are positional and several share a type, so a swapped pair such as ivMode1 and
   * ivMode2 would compile yet bind the wrong views; keep the call in bind in the same order as
   * these parameters.
   */
  private LiveDialogChooseModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftvClose, @NonNull IconFontTextView iftvSelectMode1,
      @NonNull IconFontTextView iftvSelectMode2, @NonNull IconFontTextView iftvSelectMode3,
      @NonNull RoundedImageView ivChooseMode1, @NonNull RoundedImageView ivChooseMode2,
      @NonNull RoundedImageView ivChooseModeGame, @NonNull RoundedImageView ivMode1,
      @NonNull RoundedImageView ivMode2, @NonNull RoundedImageView ivModeGame,
      @NonNull TextView tvGameTag, @NonNull TextView tvMode1Title, @NonNull TextView tvMode2Title,
      @NonNull TextView tvModeGameTitle, @NonNull TextView tvSure, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.iftvClose = iftvClose;
    this.iftvSelectMode1 = iftvSelectMode1;
    this.iftvSelectMode2 = iftvSelectMode2;
    this.iftvSelectMode3 = iftvSelectMode3;
    this.ivChooseMode1 = ivChooseMode1;
    this.ivChooseMode2 = ivChooseMode2;
    this.ivChooseModeGame = ivChooseModeGame;
    this.ivMode1 = ivMode1;
    this.ivMode2 = ivMode2;
    this.ivModeGame = ivModeGame;
    this.tvGameTag = tvGameTag;
    this.tvMode1Title = tvMode1Title;
    this.tvMode2Title = tvMode2Title;
    this.tvModeGameTitle = tvModeGameTitle;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogChooseModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with no attachment, so the caller receives a detached root whose XML
    // layout params are not yet applied to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogChooseModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the layout root, not parent; the explicit
    // addView below then attaches it, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.live_dialog_choose_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogChooseModeBinding bind(@NonNull View rootView) {
    // Remembers the name of the view being looked up so a missing one can be reported.
    String missingId;
    // Sixteen lookups follow, each recording its name in missingId before calling findViewById,
    // which searches rootView and its descendants. The first null breaks out of the block to the
    // throw; for example, if only tvGameTag is absent, the ten lookups before it succeed, the
    // exception message ends in tvGameTag, and the later views are never looked up.
    missingId: {
      missingId = "iftvClose";
      IconFontTextView iftvClose = rootView.findViewById(R.id.iftvClose);
      if (iftvClose == null) {
        break missingId;
      }

      missingId = "iftvSelectMode1";
      IconFontTextView iftvSelectMode1 = rootView.findViewById(R.id.iftvSelectMode1);
      if (iftvSelectMode1 == null) {
        break missingId;
      }

      missingId = "iftvSelectMode2";
      IconFontTextView iftvSelectMode2 = rootView.findViewById(R.id.iftvSelectMode2);
      if (iftvSelectMode2 == null) {
        break missingId;
      }

      missingId = "iftvSelectMode3";
      IconFontTextView iftvSelectMode3 = rootView.findViewById(R.id.iftvSelectMode3);
      if (iftvSelectMode3 == null) {
        break missingId;
      }

      missingId = "ivChooseMode1";
      RoundedImageView ivChooseMode1 = rootView.findViewById(R.id.ivChooseMode1);
      if (ivChooseMode1 == null) {
        break missingId;
      }

      missingId = "ivChooseMode2";
      RoundedImageView ivChooseMode2 = rootView.findViewById(R.id.ivChooseMode2);
      if (ivChooseMode2 == null) {
        break missingId;
      }

      missingId = "ivChooseModeGame";
      RoundedImageView ivChooseModeGame = rootView.findViewById(R.id.ivChooseModeGame);
      if (ivChooseModeGame == null) {
        break missingId;
      }

      missingId = "ivMode1";
      RoundedImageView ivMode1 = rootView.findViewById(R.id.ivMode1);
      if (ivMode1 == null) {
        break missingId;
      }

      missingId = "ivMode2";
      RoundedImageView ivMode2 = rootView.findViewById(R.id.ivMode2);
      if (ivMode2 == null) {
        break missingId;
      }

      missingId = "ivModeGame";
      RoundedImageView ivModeGame = rootView.findViewById(R.id.ivModeGame);
      if (ivModeGame == null) {
        break missingId;
      }

      missingId = "tvGameTag";
      TextView tvGameTag = rootView.findViewById(R.id.tvGameTag);
      if (tvGameTag == null) {
        break missingId;
      }

      missingId = "tvMode1Title";
      TextView tvMode1Title = rootView.findViewById(R.id.tvMode1Title);
      if (tvMode1Title == null) {
        break missingId;
      }

      missingId = "tvMode2Title";
      TextView tvMode2Title = rootView.findViewById(R.id.tvMode2Title);
      if (tvMode2Title == null) {
        break missingId;
      }

      missingId = "tvModeGameTitle";
      TextView tvModeGameTitle = rootView.findViewById(R.id.tvModeGameTitle);
      if (tvModeGameTitle == null) {
        break missingId;
      }

      missingId = "tvSure";
      TextView tvSure = rootView.findViewById(R.id.tvSure);
      if (tvSure == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null; the cast assumes the layout root
      // is a ConstraintLayout and throws ClassCastException otherwise.
      return new LiveDialogChooseModeBinding((ConstraintLayout) rootView, iftvClose,
          iftvSelectMode1, iftvSelectMode2, iftvSelectMode3, ivChooseMode1, ivChooseMode2,
          ivChooseModeGame, ivMode1, ivMode2, ivModeGame, tvGameTag, tvMode1Title, tvMode2Title,
          tvModeGameTitle, tvSure, tvTitle);
    }
    // Uses String.concat, so the message is the fixed prefix followed directly by the recorded
    // name, with no separator added.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
