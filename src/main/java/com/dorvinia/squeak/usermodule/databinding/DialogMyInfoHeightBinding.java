/*
 * Binds the views of the dialog_my_info_height layout to typed fields. inflate builds the view
 * tree and hands its root to bind, which looks up a HeightView and three TextView children by
 * resource id and stores them with the root. Every field is set once in the constructor and is
 * non-null once bind returns.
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

import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.view.height.HeightView;

public final class DialogMyInfoHeightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HeightView heightView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvHeightTips;

  private DialogMyInfoHeightBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeightView heightView, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull TextView tvHeightTips) {
    this.rootView = rootView;
    this.heightView = heightView;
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
  public static DialogMyInfoHeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMyInfoHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it, and attaching happens in
    // the next step. When attachToParent is true, parent must be non-null, otherwise addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_my_info_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMyInfoHeightBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // missingId is set before each lookup, so a break reports the first absent view in this order.
    // For example, with heightView present and tv_cancel absent, the message ends in tvCancel.
    missingId: {
      id = R.id.heightView;
      missingId = "heightView";
      HeightView heightView = rootView.findViewById(id);
      if (heightView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      missingId = "tvCancel";
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      missingId = "tvConfirm";
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_height_tips;
      missingId = "tvHeightTips";
      TextView tvHeightTips = rootView.findViewById(id);
      if (tvHeightTips == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DialogMyInfoHeightBinding((ConstraintLayout) rootView, heightView, tvCancel,
          tvConfirm, tvHeightTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
