/*
 * Binds the activity_slide_meet_room layout, whose root is a SliderCloseView, and exposes one
 * child of that same type found by the scView id. With a single lookup, bind throws directly
 * instead of using a labelled block, but the error message keeps the same format.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.views.SliderCloseView;

public final class ActivitySlideMeetRoomBinding implements ViewBinding {
  @NonNull
  private final SliderCloseView rootView;

  @NonNull
  public final SliderCloseView scView;

  private ActivitySlideMeetRoomBinding(@NonNull SliderCloseView rootView,
      @NonNull SliderCloseView scView) {
    this.rootView = rootView;
    this.scView = scView;
  }

  @Override
  @NonNull
  public SliderCloseView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySlideMeetRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySlideMeetRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_slide_meet_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySlideMeetRoomBinding bind(@NonNull View rootView) {
    // A missing child throws before the root is cast below. Binding succeeds only when the root
    // and this child are both SliderCloseViews.
    SliderCloseView scView = rootView.findViewById(R.id.scView);
    if (scView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("scView"));
    }

    return new ActivitySlideMeetRoomBinding((SliderCloseView) rootView, scView);
  }
}
