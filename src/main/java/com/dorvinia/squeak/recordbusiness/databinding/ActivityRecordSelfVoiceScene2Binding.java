/*
 * Wraps the activity_record_self_voice_scene2 layout in a holder of twelve child views under a
 * ConstraintLayout root. The children include the recording control layout, a RecyclerView, a
 * Banner from the com.youth.banner library, a TemplateView editor, edit cancel and save texts, a
 * tip text, a status view, a background view and an inner ConstraintLayout. Both inflate overloads
 * inflate the layout, optionally attach it, then call bind. bind resolves each child in field
 * order and builds the holder only when every lookup succeeds, otherwise it throws a
 * NullPointerException naming the first missing field.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.voicescene.view.TemplateView;
import com.dorvinia.squeak.recordbusiness.record.voicescene.views.widgets.RecordStatusView;
import com.dorvinia.squeak.recordbusiness.record.voicescene.views.widgets.recordview.RecordControlLayout;
import com.youth.banner.Banner;

public final class ActivityRecordSelfVoiceScene2Binding implements ViewBinding {
  /**
   * Returned by getRoot. It is not vRootView, which is a separate ConstraintLayout found by the
   * vRootView id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout ctContent;

  @NonNull
  public final IconFontTextView iftvClose;

  @NonNull
  public final RecordControlLayout recordLayout;

  @NonNull
  public final RecyclerView rvSelectBg;

  @NonNull
  public final Banner templateBanner;

  @NonNull
  public final TemplateView templateEditView;

  @NonNull
  public final TextView tvEditCancel;

  @NonNull
  public final TextView tvEditSave;

  @NonNull
  public final TextView tvTip;

  /**
   * Declared as plain View, so bind accepts whatever view type carries the vBgColor id.
   */
  @NonNull
  public final View vBgColor;

  @NonNull
  public final RecordStatusView vException;

  /**
   * Found by id like the other children. Because findViewById also tests the root itself, this
   * matches rootView only if the root carries the vRootView id.
   */
  @NonNull
  public final ConstraintLayout vRootView;

  private ActivityRecordSelfVoiceScene2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout ctContent, @NonNull IconFontTextView iftvClose,
      @NonNull RecordControlLayout recordLayout, @NonNull RecyclerView rvSelectBg,
      @NonNull Banner templateBanner, @NonNull TemplateView templateEditView,
      @NonNull TextView tvEditCancel, @NonNull TextView tvEditSave, @NonNull TextView tvTip,
      @NonNull View vBgColor, @NonNull RecordStatusView vException,
      @NonNull ConstraintLayout vRootView) {
    this.rootView = rootView;
    this.ctContent = ctContent;
    this.iftvClose = iftvClose;
    this.recordLayout = recordLayout;
    this.rvSelectBg = rvSelectBg;
    this.templateBanner = templateBanner;
    this.templateEditView = templateEditView;
    this.tvEditCancel = tvEditCancel;
    this.tvEditSave = tvEditSave;
    this.tvTip = tvTip;
    this.vBgColor = vBgColor;
    this.vException = vException;
    this.vRootView = vRootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordSelfVoiceScene2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller gives the returned root its layout params when
    // adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordSelfVoiceScene2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to derive layout params. Attaching, and the non-null parent it then
    // needs, is handled by the following step.
    View root = inflater.inflate(R.layout.activity_record_self_voice_scene2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordSelfVoiceScene2Binding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // Lookups run in declaration order and stop at the first null. If both templateBanner and
    // tvTip were absent, only "templateBanner" would be reported.
    missingId: {
      missingId = "ctContent";
      ConstraintLayout ctContent = rootView.findViewById(R.id.ctContent);
      if (ctContent == null) {
        break missingId;
      }

      missingId = "iftvClose";
      IconFontTextView iftvClose = rootView.findViewById(R.id.iftvClose);
      if (iftvClose == null) {
        break missingId;
      }

      missingId = "recordLayout";
      RecordControlLayout recordLayout = rootView.findViewById(R.id.recordLayout);
      if (recordLayout == null) {
        break missingId;
      }

      missingId = "rvSelectBg";
      RecyclerView rvSelectBg = rootView.findViewById(R.id.rvSelectBg);
      if (rvSelectBg == null) {
        break missingId;
      }

      missingId = "templateBanner";
      Banner templateBanner = rootView.findViewById(R.id.templateBanner);
      if (templateBanner == null) {
        break missingId;
      }

      missingId = "templateEditView";
      TemplateView templateEditView = rootView.findViewById(R.id.templateEditView);
      if (templateEditView == null) {
        break missingId;
      }

      missingId = "tvEditCancel";
      TextView tvEditCancel = rootView.findViewById(R.id.tvEditCancel);
      if (tvEditCancel == null) {
        break missingId;
      }

      missingId = "tvEditSave";
      TextView tvEditSave = rootView.findViewById(R.id.tvEditSave);
      if (tvEditSave == null) {
        break missingId;
      }

      missingId = "tvTip";
      TextView tvTip = rootView.findViewById(R.id.tvTip);
      if (tvTip == null) {
        break missingId;
      }

      missingId = "vBgColor";
      View vBgColor = rootView.findViewById(R.id.vBgColor);
      if (vBgColor == null) {
        break missingId;
      }

      missingId = "vException";
      // vException is typed as the custom status view. If the id matches a view of another type,
      // the assignment throws ClassCastException instead of the NullPointerException below.
      RecordStatusView vException = rootView.findViewById(R.id.vException);
      if (vException == null) {
        break missingId;
      }

      missingId = "vRootView";
      ConstraintLayout vRootView = rootView.findViewById(R.id.vRootView);
      if (vRootView == null) {
        break missingId;
      }

      // Reached once all twelve children are non-null, and the root is then cast to
      // ConstraintLayout.
      return new ActivityRecordSelfVoiceScene2Binding((ConstraintLayout) rootView, ctContent,
          iftvClose, recordLayout, rvSelectBg, templateBanner, templateEditView, tvEditCancel,
          tvEditSave, tvTip, vBgColor, vException, vRootView);
    }
    // Reached only via a break. A tree missing recordLayout, for example, yields "Missing required
    // view with ID: recordLayout".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
