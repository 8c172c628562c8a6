/*
 * Binds dialog_base_progress_loading_view, a RelativeLayout holding a CircleProgressBar. Inflate
 * creates the tree and bind checks that the bar with ID progress1 is present before building the
 * instance. Callers show the RelativeLayout from getRoot and drive the bar through the progress1
 * field.
 */
package com.dorvinia.squeak.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.R;
import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar;

public final class DialogBaseProgressLoadingViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleProgressBar progress1;

  private DialogBaseProgressLoadingViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleProgressBar progress1) {
    this.rootView = rootView;
    this.progress1 = progress1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseProgressLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container: the loading view starts detached and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseProgressLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only for layout params and attaching by hand keeps bind working on the
    // RelativeLayout root instead of the container.
    View root = inflater.inflate(R.layout.dialog_base_progress_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseProgressLoadingViewBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first view that is missing.
    String missingId;
    // A missing or differently typed view under ID progress1 leads to different outcomes. If
    // absent, the break makes the message end in "progress1". If present under another class, the
    // assignment throws ClassCastException instead.
    missingId: {
      missingId = "progress1";
      CircleProgressBar progress1 = rootView.findViewById(R.id.progress1);
      if (progress1 == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RelativeLayout.
      return new DialogBaseProgressLoadingViewBinding((RelativeLayout) rootView, progress1);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
