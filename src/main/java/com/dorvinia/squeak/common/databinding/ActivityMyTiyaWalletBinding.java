/*
 * Binds the activity_my_tiya_wallet layout, whose root is a ConstraintLayout, to fields for a
 * FrameLayout and an IconFontTextView. inflate creates the tree and passes it to bind, which
 * requires both children to be present before constructing the object. getRoot returns the
 * ConstraintLayout.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

public final class ActivityMyTiyaWalletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under R.id.FragmentContent. Its capitalized name is also the exact text reported if
   * that view is absent.
   */
  @NonNull
  public final FrameLayout FragmentContent;

  @NonNull
  public final IconFontTextView iftvReturn;

  private ActivityMyTiyaWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout FragmentContent, @NonNull IconFontTextView iftvReturn) {
    this.rootView = rootView;
    this.FragmentContent = FragmentContent;
    this.iftvReturn = iftvReturn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyTiyaWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyTiyaWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent supplies layout params only. Attaching happens through addView below, which
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_tiya_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyTiyaWalletBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // FragmentContent is checked first, so if both views are absent the message names only
    // FragmentContent.
    missingId: {
      missingId = "FragmentContent";
      FrameLayout FragmentContent = rootView.findViewById(R.id.FragmentContent);
      if (FragmentContent == null) {
        break missingId;
      }

      missingId = "iftvReturn";
      IconFontTextView iftvReturn = rootView.findViewById(R.id.iftvReturn);
      if (iftvReturn == null) {
        break missingId;
      }

      return new ActivityMyTiyaWalletBinding((ConstraintLayout) rootView, FragmentContent,
          iftvReturn);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
