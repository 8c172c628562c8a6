/*
 * Inflates or wraps the activit_pk_record_self_voice_identify layout and holds its one
 * FrameLayout, fragment_container, next to the ConstraintLayout root. Both inflate overloads end
 * in bind. bind looks the child up once and throws a NullPointerException naming the field if it
 * is absent, so every instance holds non-null references.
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

public final class ActivitPkRecordSelfVoiceIdentifyBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. bind casts the passed view to ConstraintLayout, so a
   * root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivitPkRecordSelfVoiceIdentifyBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivitPkRecordSelfVoiceIdentifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitPkRecordSelfVoiceIdentifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params for the root, and attaching
    // happens in the next step. When attachToParent is true the parent must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.activit_pk_record_self_voice_identify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitPkRecordSelfVoiceIdentifyBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "fragmentContainer";
      FrameLayout fragmentContainer = rootView.findViewById(R.id.fragment_container);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new ActivitPkRecordSelfVoiceIdentifyBinding((ConstraintLayout) rootView,
          fragmentContainer);
    }
    // Reached only through the break. For example, a layout without fragment_container gives
    // "Missing required view with ID: fragmentContainer", which names the field, not the resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
