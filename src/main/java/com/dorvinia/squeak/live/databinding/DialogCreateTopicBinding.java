/*
 * Inflates or wraps the dialog_create_topic layout and keeps five typed children of its
 * ConstraintLayout root, including two CommonButton views and a MatchKeywordEditText from other
 * packages of the app. bind locates each child by ID in the listed order and builds the binding
 * only if all five are present; the first absent one aborts with a NullPointerException naming its
 * field. Instances hold no state beyond these references.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.match.view.widget.MatchKeywordEditText;

public final class DialogCreateTopicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnCancel;

  @NonNull
  public final CommonButton btnConfirm;

  @NonNull
  public final ImageView delText;

  @NonNull
  public final MatchKeywordEditText etCreateTag;

  @NonNull
  public final TextView tvHeightTips;

  /**
   * Private; the argument order mirrors the lookup order in bind.
   */
  private DialogCreateTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnCancel, @NonNull CommonButton btnConfirm, @NonNull ImageView delText,
      @NonNull MatchKeywordEditText etCreateTag, @NonNull TextView tvHeightTips) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.delText = delText;
    this.etCreateTag = etCreateTag;
    this.tvHeightTips = tvHeightTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static DialogCreateTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the returned view is the layout root, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.dialog_create_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateTopicBinding bind(@NonNull View rootView) {
    // The field name of each view is recorded before its lookup so the first missing one is reported.
    String missingId;
    missingId: {
      missingId = "btnCancel";
      CommonButton btnCancel = rootView.findViewById(R.id.btnCancel);
      if (btnCancel == null) {
        break missingId;
      }

      missingId = "btnConfirm";
      CommonButton btnConfirm = rootView.findViewById(R.id.btnConfirm);
      if (btnConfirm == null) {
        break missingId;
      }

      missingId = "delText";
      ImageView delText = rootView.findViewById(R.id.delText);
      if (delText == null) {
        break missingId;
      }

      missingId = "etCreateTag";
      // The lookup's generic return type is inferred as MatchKeywordEditText, so a view of another
      // class with this ID would throw ClassCastException at this assignment.
      MatchKeywordEditText etCreateTag = rootView.findViewById(R.id.etCreateTag);
      if (etCreateTag == null) {
        break missingId;
      }

      missingId = "tvHeightTips";
      // The resource ID is tv_height_tips, but a failure reports the field name "tvHeightTips".
      TextView tvHeightTips = rootView.findViewById(R.id.tv_height_tips);
      if (tvHeightTips == null) {
        break missingId;
      }

      // Requires rootView itself to be a ConstraintLayout.
      return new DialogCreateTopicBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          delText, etCreateTag, tvHeightTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
