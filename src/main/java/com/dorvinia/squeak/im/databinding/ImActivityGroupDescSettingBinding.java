/*
 * Wraps the R.layout.im_activity_group_desc_setting layout in typed references to its root, its
 * content container, its text field and its header. Both inflate overloads end in bind, which
 * checks the three required children in a fixed order and throws on the first one it cannot find.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.view.CommonHeaderView;
import com.dorvinia.squeak.im.R;

public final class ImActivityGroupDescSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final CommonHeaderView headerView;

  /**
   * Reached only from bind, so every argument has already been checked against null.
   */
  private ImActivityGroupDescSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull EditText etContent,
      @NonNull CommonHeaderView headerView) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.etContent = etContent;
    this.headerView = headerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImActivityGroupDescSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImActivityGroupDescSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only supplies layout params here; attaching is done separately
    // below so that bind receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.im_activity_group_desc_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImActivityGroupDescSettingBinding bind(@NonNull View rootView) {
    String missingId;
    // A break from this block skips the constructor call and leaves missingId holding the last
    // name assigned. A root lacking both etContent and headerView is reported as missing
    // etContent.
    missingId: {
      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "etContent";
      EditText etContent = rootView.findViewById(R.id.etContent);
      if (etContent == null) {
        break missingId;
      }

      missingId = "headerView";
      CommonHeaderView headerView = rootView.findViewById(R.id.headerView);
      if (headerView == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ImActivityGroupDescSettingBinding((ConstraintLayout) rootView, clContent,
          etContent, headerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
