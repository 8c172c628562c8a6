/*
 * Gives typed access to a layout with a ConstraintLayout root holding an ImageView, two TextViews
 * and a CommonButton. Either inflate overload passes the inflated tree to bind. bind resolves the
 * four IDs in a fixed order and returns a holder only if all exist, so its public fields are never
 * null. A missing ID raises NullPointerException naming the first absent field.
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

public final class FragmentFirstDialogYoutubeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivShowCenter;

  @NonNull
  public final TextView tvIntroduce;

  /**
   * Declared as CommonButton, so the view under tv_sure must be a CommonButton or subclass, or
   * bind throws ClassCastException on assignment.
   */
  @NonNull
  public final CommonButton tvSure;

  @NonNull
  public final TextView tvYoutube;

  private FragmentFirstDialogYoutubeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivShowCenter, @NonNull TextView tvIntroduce, @NonNull CommonButton tvSure,
      @NonNull TextView tvYoutube) {
    this.rootView = rootView;
    this.ivShowCenter = ivShowCenter;
    this.tvIntroduce = tvIntroduce;
    this.tvSure = tvSure;
    this.tvYoutube = tvYoutube;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirstDialogYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirstDialogYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply layout params while the conditional addView does
    // the attaching. A true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_first_dialog_youtube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirstDialogYoutubeBinding bind(@NonNull View rootView) {
    // The field name of the first missing view goes into the error message.
    int id;
    String missingId;
    missingId: {
      // Each findViewById searches rootView and its descendants. The checks stop at the first
      // null, so the order here decides which name is reported.
      id = R.id.iv_show_center;
      missingId = "ivShowCenter";
      ImageView ivShowCenter = rootView.findViewById(id);
      if (ivShowCenter == null) {
        break missingId;
      }

      id = R.id.tv_introduce;
      missingId = "tvIntroduce";
      TextView tvIntroduce = rootView.findViewById(id);
      if (tvIntroduce == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      missingId = "tvSure";
      CommonButton tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_youtube;
      missingId = "tvYoutube";
      TextView tvYoutube = rootView.findViewById(id);
      if (tvYoutube == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new FragmentFirstDialogYoutubeBinding((ConstraintLayout) rootView, ivShowCenter,
          tvIntroduce, tvSure, tvYoutube);
    }
    // For example, a tree with ivShowCenter and tvIntroduce but no tv_sure fails with "Missing
    // required view with ID: tvSure".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
