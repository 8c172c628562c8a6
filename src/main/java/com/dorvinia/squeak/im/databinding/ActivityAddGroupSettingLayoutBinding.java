/*
 * Binds the views of the activity_add_group_setting_layout resource to typed fields. inflate
 * builds the view tree and hands it to bind. bind looks up each required id in turn and either
 * returns a binding holding all of them or throws a NullPointerException naming the first id it
 * could not find. Callers reach the views through the public final fields and the ConstraintLayout
 * root through getRoot.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView;
import com.dorvinia.squeak.im.R;

/**
 * Holds direct view references so callers avoid repeated findViewById calls; every field is set
 * once in the private constructor.
 */
public final class ActivityAddGroupSettingLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final CommonHeaderView commonHeader;

  @NonNull
  public final View dividerMemberShipQuestions;

  @NonNull
  public final View dividerNeedToAgree;

  @NonNull
  public final View dividerNoConsent;

  @NonNull
  public final IconFontTextView iftFirstIcon;

  @NonNull
  public final IconFontTextView iftSecondIcon;

  @NonNull
  public final IconFontTextView iftThirdIcon;

  /**
   * Three RelativeLayout rows, rlMemberShipQuestions, rlNeedToAgree and rlNoConsent, each matched
   * by name with one of the divider Views declared above.
   */
  @NonNull
  public final RelativeLayout rlMemberShipQuestions;

  @NonNull
  public final RelativeLayout rlNeedToAgree;

  @NonNull
  public final RelativeLayout rlNoConsent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDesc;

  /**
   * Reached only through bind, which has already checked every argument for null.
   */
  private ActivityAddGroupSettingLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull CommonHeaderView commonHeader,
      @NonNull View dividerMemberShipQuestions, @NonNull View dividerNeedToAgree,
      @NonNull View dividerNoConsent, @NonNull IconFontTextView iftFirstIcon,
      @NonNull IconFontTextView iftSecondIcon, @NonNull IconFontTextView iftThirdIcon,
      @NonNull RelativeLayout rlMemberShipQuestions, @NonNull RelativeLayout rlNeedToAgree,
      @NonNull RelativeLayout rlNoConsent, @NonNull TextView tvContent, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.commonHeader = commonHeader;
    this.dividerMemberShipQuestions = dividerMemberShipQuestions;
    this.dividerNeedToAgree = dividerNeedToAgree;
    this.dividerNoConsent = dividerNoConsent;
    this.iftFirstIcon = iftFirstIcon;
    this.iftSecondIcon = iftSecondIcon;
    this.iftThirdIcon = iftThirdIcon;
    this.rlMemberShipQuestions = rlMemberShipQuestions;
    this.rlNeedToAgree = rlNeedToAgree;
    this.rlNoConsent = rlNoConsent;
    this.tvContent = tvContent;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddGroupSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached anywhere and its layout params from
    // the resource are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddGroupSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params; the explicit addView below does the attaching. A null parent with attachToParent
    // true fails with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_add_group_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddGroupSettingLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    String missingId;
    // Each lookup first stores its id name in missingId and breaks out of this labelled block on a
    // null result, so the throw below names exactly the missing view. Reaching the end of the
    // block means all thirteen views were found.
    missingId: {
      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "commonHeader";
      CommonHeaderView commonHeader = rootView.findViewById(R.id.commonHeader);
      if (commonHeader == null) {
        break missingId;
      }

      missingId = "dividerMemberShipQuestions";
      View dividerMemberShipQuestions = rootView.findViewById(R.id.dividerMemberShipQuestions);
      if (dividerMemberShipQuestions == null) {
        break missingId;
      }

      missingId = "dividerNeedToAgree";
      View dividerNeedToAgree = rootView.findViewById(R.id.dividerNeedToAgree);
      if (dividerNeedToAgree == null) {
        break missingId;
      }

      missingId = "dividerNoConsent";
      View dividerNoConsent = rootView.findViewById(R.id.dividerNoConsent);
      if (dividerNoConsent == null) {
        break missingId;
      }

      missingId = "iftFirstIcon";
      IconFontTextView iftFirstIcon = rootView.findViewById(R.id.iftFirstIcon);
      if (iftFirstIcon == null) {
        break missingId;
      }

      missingId = "iftSecondIcon";
      IconFontTextView iftSecondIcon = rootView.findViewById(R.id.iftSecondIcon);
      if (iftSecondIcon == null) {
        break missingId;
      }

      missingId = "iftThirdIcon";
      IconFontTextView iftThirdIcon = rootView.findViewById(R.id.iftThirdIcon);
      if (iftThirdIcon == null) {
        break missingId;
      }

      missingId = "rlMemberShipQuestions";
      RelativeLayout rlMemberShipQuestions = rootView.findViewById(R.id.rlMemberShipQuestions);
      if (rlMemberShipQuestions == null) {
        break missingId;
      }

      missingId = "rlNeedToAgree";
      RelativeLayout rlNeedToAgree = rootView.findViewById(R.id.rlNeedToAgree);
      if (rlNeedToAgree == null) {
        break missingId;
      }

      missingId = "rlNoConsent";
      RelativeLayout rlNoConsent = rootView.findViewById(R.id.rlNoConsent);
      if (rlNoConsent == null) {
        break missingId;
      }

      missingId = "tvContent";
      TextView tvContent = rootView.findViewById(R.id.tvContent);
      if (tvContent == null) {
        break missingId;
      }

      missingId = "tvDesc";
      TextView tvDesc = rootView.findViewById(R.id.tvDesc);
      if (tvDesc == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ActivityAddGroupSettingLayoutBinding((ConstraintLayout) rootView, clContent,
          commonHeader, dividerMemberShipQuestions, dividerNeedToAgree, dividerNoConsent,
          iftFirstIcon, iftSecondIcon, iftThirdIcon, rlMemberShipQuestions, rlNeedToAgree,
          rlNoConsent, tvContent, tvDesc);
    }
    // Reached only through a break; for example, a layout without tvDesc throws "Missing required
    // view with ID: tvDesc".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
