/*
 * Turns the edit-my-info layout into one object holding 40 typed view references plus the inflated
 * root. inflate builds the tree and passes its root to bind. bind searches for each view by id in
 * a fixed order and calls the private constructor only once every lookup has succeeded. The first
 * missing id ends the search with an exception naming that field. The FrameLayout returned by
 * getRoot and the public rootView field come from separate sources: the first is the inflation
 * result itself, the second whatever view carries R.id.rootView. Every field is final and set
 * once, so a binding describes one inflated tree for its whole life.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.SansSerifMediumInputText;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.common.base.views.GradientTextView;
import com.dorvinia.squeak.common.base.views.tag.TagFlowLayout;
import com.dorvinia.squeak.usermodule.R;

public final class ActivityEditMyInfoBinding implements ViewBinding {

  /**
   * The inflated top-level view returned by getRoot; it is taken from the inflation result, not
   * found by id, and may or may not be the same object as the public rootView field.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final CommonButton btnSure;

  @NonNull
  public final ConstraintLayout clIdentify;

  @NonNull
  public final IconFontTextView iftCityName;

  @NonNull
  public final IconFontTextView iftCompanyName;

  @NonNull
  public final IconFontTextView iftGender;

  @NonNull
  public final IconFontTextView iftJobTitle;

  @NonNull
  public final IconFontTextView iftNikeName;

  @NonNull
  public final IconFontTextView iftSchoolName;

  @NonNull
  public final IconFontTextView iftvBack;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final LinearLayout llAge;

  @NonNull
  public final LinearLayout llArea;

  @NonNull
  public final LinearLayout llCreateTags;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final LinearLayout llEditTags;

  @NonNull
  public final LinearLayout llGender;

  @NonNull
  public final LinearLayout llHeight;

  @NonNull
  public final ConstraintLayout llIdentifyContainer;

  @NonNull
  public final SansSerifMediumInputText lzitCityName;

  @NonNull
  public final SansSerifMediumInputText lzitCompanyName;

  @NonNull
  public final SansSerifMediumInputText lzitJobTitle;

  @NonNull
  public final SansSerifMediumInputText lzitNikeName;

  @NonNull
  public final SansSerifMediumInputText lzitSchoolName;

  @NonNull
  public final TagFlowLayout newTgTags;

  @NonNull
  public final RelativeLayout rlCity;

  @NonNull
  public final RelativeLayout rlPortrait;

  /**
   * Found by R.id.rootView rather than taken from the inflation result. Because View.findViewById
   * also matches the view it is called on, this is the same object as getRoot() when the top
   * element carries that id, and a descendant otherwise.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvAboutMe;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvMyTags;

  @NonNull
  public final GradientTextView tvNewRecord;

  @NonNull
  public final LinearLayout tvNewVoiceIdentify;

  @NonNull
  public final TextView tvSchoolName;

  @NonNull
  public final TextView tvVoiceIdentifyStartRecord;

  @NonNull
  public final TextView tvVoiceIdentifyStatus;

  @NonNull
  public final TextView voiceIdentify;

  private ActivityEditMyInfoBinding(@NonNull FrameLayout rootView_, @NonNull CommonButton btnSure,
      @NonNull ConstraintLayout clIdentify, @NonNull IconFontTextView iftCityName,
      @NonNull IconFontTextView iftCompanyName, @NonNull IconFontTextView iftGender,
      @NonNull IconFontTextView iftJobTitle, @NonNull IconFontTextView iftNikeName,
      @NonNull IconFontTextView iftSchoolName, @NonNull IconFontTextView iftvBack,
      @NonNull ImageView ivPortrait, @NonNull LinearLayout llAge, @NonNull LinearLayout llArea,
      @NonNull LinearLayout llCreateTags, @NonNull LinearLayout llEdit,
      @NonNull LinearLayout llEditTags, @NonNull LinearLayout llGender,
      @NonNull LinearLayout llHeight, @NonNull ConstraintLayout llIdentifyContainer,
      @NonNull SansSerifMediumInputText lzitCityName,
      @NonNull SansSerifMediumInputText lzitCompanyName,
      @NonNull SansSerifMediumInputText lzitJobTitle,
      @NonNull SansSerifMediumInputText lzitNikeName,
      @NonNull SansSerifMediumInputText lzitSchoolName, @NonNull TagFlowLayout newTgTags,
      @NonNull RelativeLayout rlCity, @NonNull RelativeLayout rlPortrait,
      @NonNull FrameLayout rootView, @NonNull TextView tvAboutMe, @NonNull TextView tvAge,
      @NonNull TextView tvArea, @NonNull TextView tvEdit, @NonNull TextView tvGender,
      @NonNull TextView tvHeight, @NonNull TextView tvMyTags, @NonNull GradientTextView tvNewRecord,
      @NonNull LinearLayout tvNewVoiceIdentify, @NonNull TextView tvSchoolName,
      @NonNull TextView tvVoiceIdentifyStartRecord, @NonNull TextView tvVoiceIdentifyStatus,
      @NonNull TextView voiceIdentify) {
    this.rootView_ = rootView_;
    this.btnSure = btnSure;
    this.clIdentify = clIdentify;
    this.iftCityName = iftCityName;
    this.iftCompanyName = iftCompanyName;
    this.iftGender = iftGender;
    this.iftJobTitle = iftJobTitle;
    this.iftNikeName = iftNikeName;
    this.iftSchoolName = iftSchoolName;
    this.iftvBack = iftvBack;
    this.ivPortrait = ivPortrait;
    this.llAge = llAge;
    this.llArea = llArea;
    this.llCreateTags = llCreateTags;
    this.llEdit = llEdit;
    this.llEditTags = llEditTags;
    this.llGender = llGender;
    this.llHeight = llHeight;
    this.llIdentifyContainer = llIdentifyContainer;
    this.lzitCityName = lzitCityName;
    this.lzitCompanyName = lzitCompanyName;
    this.lzitJobTitle = lzitJobTitle;
    this.lzitNikeName = lzitNikeName;
    this.lzitSchoolName = lzitSchoolName;
    this.newTgTags = newTgTags;
    this.rlCity = rlCity;
    this.rlPortrait = rlPortrait;
    this.rootView = rootView;
    this.tvAboutMe = tvAboutMe;
    this.tvAge = tvAge;
    this.tvArea = tvArea;
    this.tvEdit = tvEdit;
    this.tvGender = tvGender;
    this.tvHeight = tvHeight;
    this.tvMyTags = tvMyTags;
    this.tvNewRecord = tvNewRecord;
    this.tvNewVoiceIdentify = tvNewVoiceIdentify;
    this.tvSchoolName = tvSchoolName;
    this.tvVoiceIdentifyStartRecord = tvVoiceIdentifyStartRecord;
    this.tvVoiceIdentifyStatus = tvVoiceIdentifyStatus;
    this.voiceIdentify = voiceIdentify;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityEditMyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the caller must add the returned root
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditMyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params for the root; attaching is done by
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_edit_my_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditMyInfoBinding bind(@NonNull View rootView) {
    // Each lookup records the field name so that a missing view can be reported by name.
    int id;
    String name;
    // Lookups run in the fixed order below and stop at the first null: break skips the constructor
    // call and lands on the throw, with name holding that first missing field. If both tvAge and
    // voiceIdentify were absent, the message would name only tvAge, because tvAge is looked up
    // first.
    missingId: {
      // Each local's declared type is the target of the generic findViewById's cast. A view of
      // another class with this id therefore fails with ClassCastException at the assignment and
      // never reaches the null check.
      id = R.id.btnSure;
      name = "btnSure";
      CommonButton btnSure = rootView.findViewById(id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.cl_identify;
      name = "clIdentify";
      ConstraintLayout clIdentify = rootView.findViewById(id);
      if (clIdentify == null) {
        break missingId;
      }

      // Seven IconFontTextView lookups run from here through iftvBack; their ids are snake_case
      // while the fields are camelCase, so it is the R.id constant, not the field name, that must
      // match the layout.
      id = R.id.ift_city_name;
      name = "iftCityName";
      IconFontTextView iftCityName = rootView.findViewById(id);
      if (iftCityName == null) {
        break missingId;
      }

      id = R.id.ift_company_name;
      name = "iftCompanyName";
      IconFontTextView iftCompanyName = rootView.findViewById(id);
      if (iftCompanyName == null) {
        break missingId;
      }

      id = R.id.ift_gender;
      name = "iftGender";
      IconFontTextView iftGender = rootView.findViewById(id);
      if (iftGender == null) {
        break missingId;
      }

      id = R.id.ift_job_title;
      name = "iftJobTitle";
      IconFontTextView iftJobTitle = rootView.findViewById(id);
      if (iftJobTitle == null) {
        break missingId;
      }

      id = R.id.ift_nike_name;
      name = "iftNikeName";
      IconFontTextView iftNikeName = rootView.findViewById(id);
      if (iftNikeName == null) {
        break missingId;
      }

      id = R.id.ift_school_name;
      name = "iftSchoolName";
      IconFontTextView iftSchoolName = rootView.findViewById(id);
      if (iftSchoolName == null) {
        break missingId;
      }

      id = R.id.iftv_back;
      name = "iftvBack";
      IconFontTextView iftvBack = rootView.findViewById(id);
      if (iftvBack == null) {
        break missingId;
      }

      id = R.id.iv_portrait;
      name = "ivPortrait";
      ImageView ivPortrait = rootView.findViewById(id);
      if (ivPortrait == null) {
        break missingId;
      }

      id = R.id.ll_age;
      name = "llAge";
      LinearLayout llAge = rootView.findViewById(id);
      if (llAge == null) {
        break missingId;
      }

      id = R.id.ll_area;
      name = "llArea";
      LinearLayout llArea = rootView.findViewById(id);
      if (llArea == null) {
        break missingId;
      }

      // This id is camelCase in the layout, as are llEditTags, newTgTags, tvMyTags, tvNewRecord,
      // tvNewVoiceIdentify and tvSchoolName; the rest use snake_case.
      id = R.id.llCreateTags;
      name = "llCreateTags";
      LinearLayout llCreateTags = rootView.findViewById(id);
      if (llCreateTags == null) {
        break missingId;
      }

      id = R.id.ll_edit;
      name = "llEdit";
      LinearLayout llEdit = rootView.findViewById(id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.llEditTags;
      name = "llEditTags";
      LinearLayout llEditTags = rootView.findViewById(id);
      if (llEditTags == null) {
        break missingId;
      }

      id = R.id.ll_gender;
      name = "llGender";
      LinearLayout llGender = rootView.findViewById(id);
      if (llGender == null) {
        break missingId;
      }

      id = R.id.ll_height;
      name = "llHeight";
      LinearLayout llHeight = rootView.findViewById(id);
      if (llHeight == null) {
        break missingId;
      }

      // The declared type here must agree with the layout element's class and with the field and
      // constructor parameter; all three change together if the element changes.
      id = R.id.ll_identify_container;
      name = "llIdentifyContainer";
      ConstraintLayout llIdentifyContainer = rootView.findViewById(id);
      if (llIdentifyContainer == null) {
        break missingId;
      }

      // Five SansSerifMediumInputText lookups follow, all with lzit_ snake_case ids.
      id = R.id.lzit_city_name;
      name = "lzitCityName";
      SansSerifMediumInputText lzitCityName = rootView.findViewById(id);
      if (lzitCityName == null) {
        break missingId;
      }

      id = R.id.lzit_company_name;
      name = "lzitCompanyName";
      SansSerifMediumInputText lzitCompanyName = rootView.findViewById(id);
      if (lzitCompanyName == null) {
        break missingId;
      }

      id = R.id.lzit_job_title;
      name = "lzitJobTitle";
      SansSerifMediumInputText lzitJobTitle = rootView.findViewById(id);
      if (lzitJobTitle == null) {
        break missingId;
      }

      id = R.id.lzit_nike_name;
      name = "lzitNikeName";
      SansSerifMediumInputText lzitNikeName = rootView.findViewById(id);
      if (lzitNikeName == null) {
        break missingId;
      }

      id = R.id.lzit_school_name;
      name = "lzitSchoolName";
      SansSerifMediumInputText lzitSchoolName = rootView.findViewById(id);
      if (lzitSchoolName == null) {
        break missingId;
      }

      // As with every lookup here, a layout without newTgTags aborts binding rather than leaving
      // the field null.
      id = R.id.newTgTags;
      name = "newTgTags";
      TagFlowLayout newTgTags = rootView.findViewById(id);
      if (newTgTags == null) {
        break missingId;
      }

      id = R.id.rl_city;
      name = "rlCity";
      RelativeLayout rlCity = rootView.findViewById(id);
      if (rlCity == null) {
        break missingId;
      }

      // The constant is spelled rl_Portrait with a capital P, and R.id names are case-sensitive,
      // so it must match the layout id exactly.
      id = R.id.rl_Portrait;
      name = "rlPortrait";
      RelativeLayout rlPortrait = rootView.findViewById(id);
      if (rlPortrait == null) {
        break missingId;
      }

      // Searches the inflated tree including its root. The result goes into the local rootLayout
      // because the parameter already uses the name rootView, and it becomes the public rootView
      // field.
      id = R.id.rootView;
      name = "rootView";
      FrameLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.tv_about_me;
      name = "tvAboutMe";
      TextView tvAboutMe = rootView.findViewById(id);
      if (tvAboutMe == null) {
        break missingId;
      }

      id = R.id.tv_age;
      name = "tvAge";
      TextView tvAge = rootView.findViewById(id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_area;
      name = "tvArea";
      TextView tvArea = rootView.findViewById(id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      name = "tvEdit";
      TextView tvEdit = rootView.findViewById(id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      name = "tvGender";
      TextView tvGender = rootView.findViewById(id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_height;
      name = "tvHeight";
      TextView tvHeight = rootView.findViewById(id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tvMyTags;
      name = "tvMyTags";
      TextView tvMyTags = rootView.findViewById(id);
      if (tvMyTags == null) {
        break missingId;
      }

      id = R.id.tvNewRecord;
      name = "tvNewRecord";
      GradientTextView tvNewRecord = rootView.findViewById(id);
      if (tvNewRecord == null) {
        break missingId;
      }

      id = R.id.tvNewVoiceIdentify;
      name = "tvNewVoiceIdentify";
      // Typed as LinearLayout, so only layout methods, not TextView ones, are available on this
      // field.
      LinearLayout tvNewVoiceIdentify = rootView.findViewById(id);
      if (tvNewVoiceIdentify == null) {
        break missingId;
      }

      id = R.id.tvSchoolName;
      name = "tvSchoolName";
      TextView tvSchoolName = rootView.findViewById(id);
      if (tvSchoolName == null) {
        break missingId;
      }

      // Renaming a layout id only needs its R.id constant updated here. Renaming a field needs the
      // name string, the local, the constructor parameter and the field all updated together.
      id = R.id.tv_voice_identify_start_record;
      name = "tvVoiceIdentifyStartRecord";
      TextView tvVoiceIdentifyStartRecord = rootView.findViewById(id);
      if (tvVoiceIdentifyStartRecord == null) {
        break missingId;
      }

      id = R.id.tv_voice_identify_status;
      name = "tvVoiceIdentifyStatus";
      TextView tvVoiceIdentifyStatus = rootView.findViewById(id);
      if (tvVoiceIdentifyStatus == null) {
        break missingId;
      }

      id = R.id.voice_identify;
      name = "voiceIdentify";
      TextView voiceIdentify = rootView.findViewById(id);
      if (voiceIdentify == null) {
        break missingId;
      }

      // Arguments are positional and many share a type, so their order must match the constructor
      // exactly; swapping two TextViews would still compile but bind each field to the wrong view.
      // The cast requires the layout's top element to be a FrameLayout.
      return new ActivityEditMyInfoBinding((FrameLayout) rootView, btnSure, clIdentify,
          iftCityName, iftCompanyName, iftGender, iftJobTitle, iftNikeName, iftSchoolName,
          iftvBack, ivPortrait, llAge, llArea, llCreateTags, llEdit, llEditTags, llGender,
          llHeight, llIdentifyContainer, lzitCityName, lzitCompanyName, lzitJobTitle,
          lzitNikeName, lzitSchoolName, newTgTags, rlCity, rlPortrait, rootLayout, tvAboutMe,
          tvAge, tvArea, tvEdit, tvGender, tvHeight, tvMyTags, tvNewRecord, tvNewVoiceIdentify,
          tvSchoolName, tvVoiceIdentifyStartRecord, tvVoiceIdentifyStatus, voiceIdentify);
    }
    // Reached only through break, so name is always set. The message carries the field's spelling,
    // not the layout's: a missing ift_city_name is reported as "Missing required view with ID:
    // iftCityName".
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
