/*
 * Turns the layout resource login_set_portrait_name_fragment into an object holding typed
 * references to its root and fifteen child views. inflate builds the tree and passes it to bind.
 * bind looks the children up one by one and builds an instance only when every lookup succeeds.
 * Otherwise it throws, naming the first view it could not find. The fields are public and final,
 * so callers read the views straight from the binding for as long as they hold it.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CircleFrameLayout;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.login_tiya.R;

public final class LoginSetPortraitNameFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnNextStep;

  /**
   * Found by ID beneath the root, so it is a second ConstraintLayout separate from rootView.
   */
  @NonNull
  public final ConstraintLayout clProfileRoot;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etLastName;

  @NonNull
  public final CircleFrameLayout flCircle;

  @NonNull
  public final FrameLayout flCover;

  @NonNull
  public final IconFontTextView iftvCleanFirst;

  @NonNull
  public final IconFontTextView iftvCleanLast;

  @NonNull
  public final IconFontTextView iftvPhoto;

  @NonNull
  public final IconFontTextView iftvPhotoSmall;

  @NonNull
  public final ImageView ivProfilePortrait;

  @NonNull
  public final TextView tvProfileTip;

  @NonNull
  public final TextView tvProfileTitle;

  /**
   * Held only as View, with no narrower type. Like viewStroke, only View methods are available
   * without a cast.
   */
  @NonNull
  public final View viewClickArea;

  @NonNull
  public final View viewStroke;

  /**
   * Private so instances come only from bind. The fifteen view arguments must be given in this
   * exact order, matching the call at the end of bind.
   */
  private LoginSetPortraitNameFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnNextStep, @NonNull ConstraintLayout clProfileRoot,
      @NonNull EditText etFirstName, @NonNull EditText etLastName,
      @NonNull CircleFrameLayout flCircle, @NonNull FrameLayout flCover,
      @NonNull IconFontTextView iftvCleanFirst, @NonNull IconFontTextView iftvCleanLast,
      @NonNull IconFontTextView iftvPhoto, @NonNull IconFontTextView iftvPhotoSmall,
      @NonNull ImageView ivProfilePortrait, @NonNull TextView tvProfileTip,
      @NonNull TextView tvProfileTitle, @NonNull View viewClickArea, @NonNull View viewStroke) {
    this.rootView = rootView;
    this.btnNextStep = btnNextStep;
    this.clProfileRoot = clProfileRoot;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.flCircle = flCircle;
    this.flCover = flCover;
    this.iftvCleanFirst = iftvCleanFirst;
    this.iftvCleanLast = iftvCleanLast;
    this.iftvPhoto = iftvPhoto;
    this.iftvPhotoSmall = iftvPhotoSmall;
    this.ivProfilePortrait = ivProfilePortrait;
    this.tvProfileTip = tvProfileTip;
    this.tvProfileTitle = tvProfileTitle;
    this.viewClickArea = viewClickArea;
    this.viewStroke = viewStroke;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSetPortraitNameFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without container layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSetPortraitNameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters while attachToRoot stays false. Attaching happens below
    // only when asked for, and then parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.login_set_portrait_name_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSetPortraitNameFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first so a missing view can be reported by name.
    String missingId;
    // Views are checked in a fixed order and the first null ends the search. For example, if both
    // etLastName and tvProfileTip are missing, only etLastName is reported because it is checked
    // fourth.
    missingId: {
      missingId = "btnNextStep";
      CommonButton btnNextStep = rootView.findViewById(R.id.btnNextStep);
      if (btnNextStep == null) {
        break missingId;
      }

      missingId = "clProfileRoot";
      ConstraintLayout clProfileRoot = rootView.findViewById(R.id.clProfileRoot);
      if (clProfileRoot == null) {
        break missingId;
      }

      missingId = "etFirstName";
      EditText etFirstName = rootView.findViewById(R.id.etFirstName);
      if (etFirstName == null) {
        break missingId;
      }

      missingId = "etLastName";
      EditText etLastName = rootView.findViewById(R.id.etLastName);
      if (etLastName == null) {
        break missingId;
      }

      missingId = "flCircle";
      CircleFrameLayout flCircle = rootView.findViewById(R.id.flCircle);
      if (flCircle == null) {
        break missingId;
      }

      missingId = "flCover";
      FrameLayout flCover = rootView.findViewById(R.id.flCover);
      if (flCover == null) {
        break missingId;
      }

      missingId = "iftvCleanFirst";
      IconFontTextView iftvCleanFirst = rootView.findViewById(R.id.iftvCleanFirst);
      if (iftvCleanFirst == null) {
        break missingId;
      }

      missingId = "iftvCleanLast";
      IconFontTextView iftvCleanLast = rootView.findViewById(R.id.iftvCleanLast);
      if (iftvCleanLast == null) {
        break missingId;
      }

      missingId = "iftvPhoto";
      IconFontTextView iftvPhoto = rootView.findViewById(R.id.iftvPhoto);
      if (iftvPhoto == null) {
        break missingId;
      }

      missingId = "iftvPhotoSmall";
      IconFontTextView iftvPhotoSmall = rootView.findViewById(R.id.iftvPhotoSmall);
      if (iftvPhotoSmall == null) {
        break missingId;
      }

      missingId = "ivProfilePortrait";
      ImageView ivProfilePortrait = rootView.findViewById(R.id.ivProfilePortrait);
      if (ivProfilePortrait == null) {
        break missingId;
      }

      missingId = "tvProfileTip";
      TextView tvProfileTip = rootView.findViewById(R.id.tvProfileTip);
      if (tvProfileTip == null) {
        break missingId;
      }

      missingId = "tvProfileTitle";
      TextView tvProfileTitle = rootView.findViewById(R.id.tvProfileTitle);
      if (tvProfileTitle == null) {
        break missingId;
      }

      missingId = "viewClickArea";
      View viewClickArea = rootView.findViewById(R.id.viewClickArea);
      if (viewClickArea == null) {
        break missingId;
      }

      missingId = "viewStroke";
      View viewStroke = rootView.findViewById(R.id.viewStroke);
      if (viewStroke == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout,
      // even after all fifteen lookups have succeeded.
      return new LoginSetPortraitNameFragmentBinding((ConstraintLayout) rootView, btnNextStep,
          clProfileRoot, etFirstName, etLastName, flCircle, flCover, iftvCleanFirst, iftvCleanLast,
          iftvPhoto, iftvPhotoSmall, ivProfilePortrait, tvProfileTip, tvProfileTitle, viewClickArea,
          viewStroke);
    }
    // Reached only through a break, so missingId always holds the name set just before the failed
    // lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
