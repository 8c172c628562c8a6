/*
 * Binds a float layout with a ConstraintLayout root holding an ImageView and a ConstraintLayout.
 * Callers inflate through either overload or hand an existing root to bind, which finds both
 * children and throws on the first one absent.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class MeetPickMiniFloatLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ConstraintLayout rlContainer;

  private MeetPickMiniFloatLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivHeader, @NonNull ConstraintLayout rlContainer) {
    this.rootView = rootView;
    this.ivHeader = ivHeader;
    this.rlContainer = rlContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetPickMiniFloatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is returned detached, without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetPickMiniFloatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root itself because attachToRoot is false. The parent only
    // shapes layout params, and addView attaches the root on request, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.meet_pick_mini_float_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetPickMiniFloatLayoutBinding bind(@NonNull View rootView) {
    int id;
    String idName;
    // A break reaches the throw with idName set to the failed lookup. If ivHeader is present but
    // rlContainer is not, the message ends in "rlContainer".
    missingId: {
      id = R.id.ivHeader;
      idName = "ivHeader";
      ImageView ivHeader = rootView.findViewById(id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.rlContainer;
      idName = "rlContainer";
      ConstraintLayout rlContainer = rootView.findViewById(id);
      if (rlContainer == null) {
        break missingId;
      }

      return new MeetPickMiniFloatLayoutBinding((ConstraintLayout) rootView, ivHeader,
          rlContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
