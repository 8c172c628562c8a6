/*
 * Binds the dialog_my_info_create_tag layout, holding its etCreateTag CustomEditText along with
 * the tvCancel, tvConfirm and tvHeightTips text views under a ConstraintLayout root. Calls flow
 * from either inflate overload into bind. bind looks up the four children in field order and
 * builds the holder only when all are found, using snake-case ids for the three text views. A
 * missing child produces a NullPointerException naming the first absent field rather than a partly
 * filled binding.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.CustomEditText;
import com.dorvinia.squeak.usermodule.R;

public final class DialogMyInfoCreateTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomEditText etCreateTag;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvHeightTips;

  private DialogMyInfoCreateTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomEditText etCreateTag, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull TextView tvHeightTips) {
    this.rootView = rootView;
    this.etCreateTag = etCreateTag;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvHeightTips = tvHeightTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMyInfoCreateTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMyInfoCreateTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build layout params for the root, and addView then attaches it
    // once when attachToParent is true. When it is false, the root stays detached for the caller
    // to place.
    View root = inflater.inflate(R.layout.dialog_my_info_create_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMyInfoCreateTagBinding bind(@NonNull View rootView) {
    // Holds the field name of the first view that is not found.
    String missingId;
    missingId: {
      missingId = "etCreateTag";
      CustomEditText etCreateTag = rootView.findViewById(R.id.etCreateTag);
      if (etCreateTag == null) {
        break missingId;
      }

      missingId = "tvCancel";
      TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
      if (tvCancel == null) {
        break missingId;
      }

      missingId = "tvConfirm";
      TextView tvConfirm = rootView.findViewById(R.id.tv_confirm);
      if (tvConfirm == null) {
        break missingId;
      }

      missingId = "tvHeightTips";
      TextView tvHeightTips = rootView.findViewById(R.id.tv_height_tips);
      if (tvHeightTips == null) {
        break missingId;
      }

      // Arguments follow the constructor order of etCreateTag, tvCancel, tvConfirm and
      // tvHeightTips. The last three are all TextView, so a reordering would compile but wire the
      // wrong views.
      return new DialogMyInfoCreateTagBinding((ConstraintLayout) rootView, etCreateTag, tvCancel,
          tvConfirm, tvHeightTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
