/*
 * Binds the live_groupspace_big_audience_preview_inc layout, whose top view is a
 * SpaceAudienceScreenShareBigPreview. bind finds the one required child of that same type by ID
 * and throws a NullPointerException if it is absent. With only a single lookup, the ID name is
 * written straight into the message instead of being tracked in a variable.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.groupspace.views.screenshare.SpaceAudienceScreenShareBigPreview;

public final class LiveGroupspaceBigAudiencePreviewIncBinding implements ViewBinding {
  @NonNull
  private final SpaceAudienceScreenShareBigPreview rootView;

  @NonNull
  public final SpaceAudienceScreenShareBigPreview spaceAudienceScreenShareBigPreview;

  private LiveGroupspaceBigAudiencePreviewIncBinding(
      @NonNull SpaceAudienceScreenShareBigPreview rootView,
      @NonNull SpaceAudienceScreenShareBigPreview spaceAudienceScreenShareBigPreview) {
    this.rootView = rootView;
    this.spaceAudienceScreenShareBigPreview = spaceAudienceScreenShareBigPreview;
  }

  @Override
  @NonNull
  public SpaceAudienceScreenShareBigPreview getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceBigAudiencePreviewIncBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupspaceBigAudiencePreviewIncBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_groupspace_big_audience_preview_inc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupspaceBigAudiencePreviewIncBinding bind(@NonNull View rootView) {
    // findViewById checks the view itself before its descendants, so if the root carries this ID,
    // this field and rootView refer to the same object.
    SpaceAudienceScreenShareBigPreview spaceAudienceScreenShareBigPreview = (SpaceAudienceScreenShareBigPreview) rootView.findViewById(R.id.spaceAudienceScreenShareBigPreview);
    if (spaceAudienceScreenShareBigPreview == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat("spaceAudienceScreenShareBigPreview"));
    }

    // The root is cast to SpaceAudienceScreenShareBigPreview, so bind accepts only a view of that
    // class and throws ClassCastException otherwise.
    return new LiveGroupspaceBigAudiencePreviewIncBinding((SpaceAudienceScreenShareBigPreview) rootView, spaceAudienceScreenShareBigPreview);
  }
}
