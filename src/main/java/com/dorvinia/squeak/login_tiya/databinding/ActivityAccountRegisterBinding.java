/*
 * Binds the views of the activity_account_register layout to typed final fields. inflate builds
 * the layout and hands the root to bind. bind looks up four required children in a fixed order and
 * throws a NullPointerException naming the first one absent, so a built binding never holds a null
 * view.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.login_tiya.R;

public final class ActivityAccountRegisterBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as the ViewBinding contract requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final IconFontTextView iftvExit;

  @NonNull
  public final Space spaceStatusBar;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private ActivityAccountRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull FrameLayout flContent,
      @NonNull IconFontTextView iftvExit, @NonNull Space spaceStatusBar) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.flContent = flContent;
    this.iftvExit = iftvExit;
    this.spaceStatusBar = spaceStatusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params; the manual addView
    // below runs only when attachToParent is true and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_account_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountRegisterBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by name.
    String viewName;
    missingId: {
      viewName = "clContent";
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      viewName = "flContent";
      FrameLayout flContent = rootView.findViewById(R.id.flContent);
      if (flContent == null) {
        break missingId;
      }

      viewName = "iftvExit";
      IconFontTextView iftvExit = rootView.findViewById(R.id.iftvExit);
      if (iftvExit == null) {
        break missingId;
      }

      viewName = "spaceStatusBar";
      Space spaceStatusBar = rootView.findViewById(R.id.spaceStatusBar);
      if (spaceStatusBar == null) {
        break missingId;
      }

      // Casts the root, which throws ClassCastException unless it is a ConstraintLayout.
      return new ActivityAccountRegisterBinding((ConstraintLayout) rootView, clContent, flContent,
          iftvExit, spaceStatusBar);
    }
    // Only a break reaches here; viewName then names the failing lookup, e.g. a layout without
    // flContent yields "Missing required view with ID: flContent".
    throw new NullPointerException("Missing required view with ID: ".concat(viewName));
  }
}
