/*
 * Wraps the activity_record_self_voice_identify layout, holding its ConstraintLayout root and the
 * FrameLayout fragment_container. Inflating goes through the three-argument inflate, which defers
 * to bind. bind either returns a holder with both views set or throws a NullPointerException
 * naming the missing field.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.recordbusiness.R;

public final class ActivityRecordSelfVoiceIdentifyBinding implements ViewBinding {
  /**
   * Exposed through getRoot. It has the concrete ConstraintLayout type because bind casts the
   * given view, so a different root type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityRecordSelfVoiceIdentifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordSelfVoiceIdentifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordSelfVoiceIdentifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent as false here keeps the inflater from attaching. The later addView
    // does that, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_record_self_voice_identify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordSelfVoiceIdentifyBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "fragmentContainer";
      FrameLayout fragmentContainer = rootView.findViewById(R.id.fragment_container);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Only reached when fragment_container was found under, or at, the given root.
      return new ActivityRecordSelfVoiceIdentifyBinding((ConstraintLayout) rootView,
          fragmentContainer);
    }
    // For example, binding a view tree without fragment_container throws with the message ending
    // in "fragmentContainer".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
