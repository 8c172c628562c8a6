/*
 * Wraps the empty-list layout and gives typed access to its text view and LinearLayoutCompat once
 * they have been looked up by ID. Either inflate overload inflates the layout and hands the root
 * to bind. bind resolves each child in a fixed order and fails fast on the first one not found, so
 * a built instance always holds all three views.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.enhancer.EnhancerTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutEmptyYoutubeSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final EnhancerTextView goSelectYoutube;

  @NonNull
  public final LinearLayoutCompat rootEmptyList;

  private LayoutEmptyYoutubeSelectBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull EnhancerTextView goSelectYoutube, @NonNull LinearLayoutCompat rootEmptyList) {
    this.rootView = rootView;
    this.goSelectYoutube = goSelectYoutube;
    this.rootEmptyList = rootEmptyList;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyYoutubeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyYoutubeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view. The explicit addView below does the attaching, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_empty_youtube_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyYoutubeSelectBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "goSelectYoutube";
      EnhancerTextView goSelectYoutube =
          (EnhancerTextView) rootView.findViewById(R.id.go_select_youtube);
      if (goSelectYoutube == null) {
        break missingId;
      }

      missingId = "rootEmptyList";
      LinearLayoutCompat rootEmptyList =
          (LinearLayoutCompat) rootView.findViewById(R.id.root_empty_list);
      if (rootEmptyList == null) {
        break missingId;
      }

      // The root is cast straight to LinearLayoutCompat, so binding a view of another type throws
      // ClassCastException rather than the NullPointerException below.
      return new LayoutEmptyYoutubeSelectBinding((LinearLayoutCompat) rootView, goSelectYoutube,
          rootEmptyList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
