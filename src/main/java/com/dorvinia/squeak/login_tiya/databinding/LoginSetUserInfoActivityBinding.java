/*
 * Turns the layout resource login_set_user_info_activity into an object holding its
 * ConstraintLayout root and three child views. inflate builds the tree and passes it to bind. bind
 * finds each child by ID and throws, naming the first view it cannot find. Otherwise it returns an
 * instance whose getRoot gives the tree to the caller.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.login_tiya.R;

public final class LoginSetUserInfoActivityBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which narrows the return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final IconFontTextView iftvBack;

  @NonNull
  public final Space spaceStatusBar;

  /**
   * Private so only bind can build an instance, after every lookup has succeeded.
   */
  private LoginSetUserInfoActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull IconFontTextView iftvBack,
      @NonNull Space spaceStatusBar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.iftvBack = iftvBack;
    this.spaceStatusBar = spaceStatusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSetUserInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSetUserInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here, and attaching is left to the branch below.
    // With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.login_set_user_info_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSetUserInfoActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first so a missing view can be reported by name.
    String missingId;
    // Three lookups run in order, and a null from any of them breaks to the throw below.
    missingId: {
      missingId = "fragmentContainer";
      FragmentContainerView fragmentContainer = rootView.findViewById(R.id.fragmentContainer);
      if (fragmentContainer == null) {
        break missingId;
      }

      missingId = "iftvBack";
      IconFontTextView iftvBack = rootView.findViewById(R.id.iftvBack);
      if (iftvBack == null) {
        break missingId;
      }

      missingId = "spaceStatusBar";
      Space spaceStatusBar = rootView.findViewById(R.id.spaceStatusBar);
      if (spaceStatusBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, or ClassCastException is
      // thrown.
      return new LoginSetUserInfoActivityBinding((ConstraintLayout) rootView, fragmentContainer,
          iftvBack, spaceStatusBar);
    }
    // For example, if fragmentContainer and iftvBack are found but spaceStatusBar is not, the
    // message ends with "spaceStatusBar".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
