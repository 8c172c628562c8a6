/*
 * Gives typed access to the activity_pair_success layout, whose ConstraintLayout root must contain
 * one required ZYUserPairSuccessView. inflate and bind follow the same path as the other bindings
 * here, ending in either an instance or a NullPointerException naming the missing view.
 */
package com.dorvinia.squeak.pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.pair.R;
import com.dorvinia.squeak.pair.base.views.view.pairsuccess.ZYUserPairSuccessView;

public final class ActivityPairSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ZYUserPairSuccessView pairSuccessLayout;

  private ActivityPairSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ZYUserPairSuccessView pairSuccessLayout) {
    this.rootView = rootView;
    this.pairSuccessLayout = pairSuccessLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the next step, so the
    // returned view is always the layout root.
    View root = inflater.inflate(R.layout.activity_pair_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairSuccessBinding bind(@NonNull View rootView) {
    // Each step records the name of the view it looks up, so a missing one can be reported.
    String missingId;
    missingId: {
      missingId = "pairSuccessLayout";
      ZYUserPairSuccessView pairSuccessLayout = (ZYUserPairSuccessView) rootView.findViewById(R.id.pair_success_layout);
      if (pairSuccessLayout == null) {
        break missingId;
      }

      // The root cast runs only after the child was found; a root of another class throws
      // ClassCastException rather than the missing-view exception.
      return new ActivityPairSuccessBinding((ConstraintLayout) rootView, pairSuccessLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
