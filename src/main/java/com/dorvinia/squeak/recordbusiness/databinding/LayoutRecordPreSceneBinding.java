/*
 * Binds the layout_record_pre_scene layout. Inflate builds it and bind resolves four children
 * under the root by id, throwing NullPointerException that names the first one not found. The
 * result exposes those views as final fields and the root ConstraintLayout through getRoot.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.recordbusiness.R;

public final class LayoutRecordPreSceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout, distinct from rootView unless the root itself carries the
   * clGuideView id. In that case findViewById returns the root itself.
   */
  @NonNull
  public final ConstraintLayout clGuideView;

  @NonNull
  public final ImageView ivGuideBottom;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvSubTitle;

  private LayoutRecordPreSceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGuideView, @NonNull ImageView ivGuideBottom,
      @NonNull TextView tvCountDown, @NonNull TextView tvSubTitle) {
    this.rootView = rootView;
    this.clGuideView = clGuideView;
    this.ivGuideBottom = ivGuideBottom;
    this.tvCountDown = tvCountDown;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordPreSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false still gives the root layout params from that
   * parent. The caller then adds getRoot() to a container when ready.
   */
  @NonNull
  public static LayoutRecordPreSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_record_pre_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordPreSceneBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so the exception reports the first missing one.
    String missingId;
    // A failed check leaves the block with missingId naming that view. For example, a layout
    // lacking tvCountDown reports "tvCountDown" even if tvSubTitle is also absent, because
    // tvSubTitle is never looked up.
    missingId: {
      missingId = "clGuideView";
      ConstraintLayout clGuideView = rootView.findViewById(R.id.clGuideView);
      if (clGuideView == null) {
        break missingId;
      }

      missingId = "ivGuideBottom";
      ImageView ivGuideBottom = rootView.findViewById(R.id.ivGuideBottom);
      if (ivGuideBottom == null) {
        break missingId;
      }

      missingId = "tvCountDown";
      TextView tvCountDown = rootView.findViewById(R.id.tvCountDown);
      if (tvCountDown == null) {
        break missingId;
      }

      missingId = "tvSubTitle";
      TextView tvSubTitle = rootView.findViewById(R.id.tvSubTitle);
      if (tvSubTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new LayoutRecordPreSceneBinding((ConstraintLayout) rootView, clGuideView,
          ivGuideBottom, tvCountDown, tvSubTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
