/*
 * Binds the user mood layout (R.layout.fragment_user_feeling) to its root and one inner
 * ConstraintLayout. inflate builds the views and passes the root to bind. bind finds clFeelingRoot
 * by id and throws if it is missing.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

/**
 * 用户个人动态--心情
 **/
public final class FragmentUserFeelingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by R.id.clFeelingRoot under the root. This is a separate field from rootView, even
   * though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout clFeelingRoot;

  private FragmentUserFeelingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFeelingRoot) {
    this.rootView = rootView;
    this.clFeelingRoot = clFeelingRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserFeelingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserFeelingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only. The view is added to parent afterwards by addView when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_feeling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserFeelingBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // There is a single lookup, so a missing view always yields "Missing required view with ID:
    // clFeelingRoot".
    missingId: {
      id = R.id.clFeelingRoot;
      missingId = "clFeelingRoot";
      ConstraintLayout clFeelingRoot = rootView.findViewById(id);
      if (clFeelingRoot == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout fails with ClassCastException for any other root type.
      return new FragmentUserFeelingBinding((ConstraintLayout) rootView, clFeelingRoot);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
