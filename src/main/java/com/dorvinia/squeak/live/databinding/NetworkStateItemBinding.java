/*
 * Wraps a layout whose LinearLayout root holds one CircleProgressBar. inflate builds the layout,
 * optionally adds it to a parent, and passes the root to bind. bind finds the progress view and
 * throws a NullPointerException naming it when it is absent.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar;
import com.dorvinia.squeak.live.R;

public final class NetworkStateItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleProgressBar progress;

  private NetworkStateItemBinding(@NonNull LinearLayout rootView,
      @NonNull CircleProgressBar progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkStateItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is not attached, so the
    // caller adds it wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkStateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false here, so attaching happens only through addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.network_state_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkStateItemBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.progress;
      missingId = "progress";
      CircleProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // The cast means bind accepts only a LinearLayout root; any other class throws
      // ClassCastException here, after the progress view was found.
      return new NetworkStateItemBinding((LinearLayout) rootView, progress);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
