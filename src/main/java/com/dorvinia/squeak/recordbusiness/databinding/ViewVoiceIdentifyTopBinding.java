/*
 * Binds view_voice_identify_top's two icon font views and two text views to final fields under a
 * ConstraintLayout root. Both inflate overloads end in bind, which finds each child by id in a
 * fixed order and builds the binding only when all four are present. Any absent child stops
 * binding with a NullPointerException that names it.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.recordbusiness.R;

public final class ViewVoiceIdentifyTopBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's outermost element has to be that
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftWelcomeClose;

  @NonNull
  public final IconFontTextView start;

  @NonNull
  public final TextView welcomeUserName;

  @NonNull
  public final TextView welcomeUserTitle;

  private ViewVoiceIdentifyTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftWelcomeClose, @NonNull IconFontTextView start,
      @NonNull TextView welcomeUserName, @NonNull TextView welcomeUserTitle) {
    this.rootView = rootView;
    this.iftWelcomeClose = iftWelcomeClose;
    this.start = start;
    this.welcomeUserName = welcomeUserName;
    this.welcomeUserTitle = welcomeUserTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVoiceIdentifyTopBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVoiceIdentifyTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here. The root joins the parent only through the
    // addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_voice_identify_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVoiceIdentifyTopBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String missingId;
    // Lookups run in the order iftWelcomeClose, start, welcomeUserName, welcomeUserTitle, and the
    // first absent one ends the block.
    missingId: {
      missingId = "iftWelcomeClose";
      IconFontTextView iftWelcomeClose = rootView.findViewById(R.id.iftWelcomeClose);
      if (iftWelcomeClose == null) {
        break missingId;
      }

      missingId = "start";
      IconFontTextView start = rootView.findViewById(R.id.start);
      if (start == null) {
        break missingId;
      }

      // The reported name is the field name, while the id searched is welcome_user_name. A message
      // saying welcomeUserName therefore points to that resource id.
      missingId = "welcomeUserName";
      TextView welcomeUserName = rootView.findViewById(R.id.welcome_user_name);
      if (welcomeUserName == null) {
        break missingId;
      }

      missingId = "welcomeUserTitle";
      TextView welcomeUserTitle = rootView.findViewById(R.id.welcome_user_title);
      if (welcomeUserTitle == null) {
        break missingId;
      }

      return new ViewVoiceIdentifyTopBinding((ConstraintLayout) rootView, iftWelcomeClose, start,
          welcomeUserName, welcomeUserTitle);
    }
    // missingId names only the first failing lookup. For example, with both text views absent the
    // message names welcomeUserName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
