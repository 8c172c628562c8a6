/*
 * Holds typed references into the small audience preview layout, whose root is a
 * SpaceAudienceScreenShareSmallPreview. Both inflate overloads end in bind, which looks up the one
 * required child, throws if it is absent and otherwise builds the instance.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.groupspace.views.screenshare.SpaceAudienceScreenShareSmallPreview;

public final class LiveGroupspaceSmallAudiencePreviewIncBinding implements ViewBinding {
  @NonNull
  private final SpaceAudienceScreenShareSmallPreview rootView;

  @NonNull
  public final SpaceAudienceScreenShareSmallPreview spaceAudienceScreenShareSmallPreview;

  private LiveGroupspaceSmallAudiencePreviewIncBinding(
      @NonNull SpaceAudienceScreenShareSmallPreview rootView,
      @NonNull SpaceAudienceScreenShareSmallPreview spaceAudienceScreenShareSmallPreview) {
    this.rootView = rootView;
    this.spaceAudienceScreenShareSmallPreview = spaceAudienceScreenShareSmallPreview;
  }

  @Override
  @NonNull
  public SpaceAudienceScreenShareSmallPreview getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceSmallAudiencePreviewIncBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGroupspaceSmallAudiencePreviewIncBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params. With attachToRoot false
    // the inflated root comes back rather than the parent, and attaching happens below.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.live_groupspace_small_audience_preview_inc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGroupspaceSmallAudiencePreviewIncBinding bind(@NonNull View rootView) {
    // findViewById also checks the view it is called on, so if the root carries this ID, both
    // fields hold the same object.
    SpaceAudienceScreenShareSmallPreview spaceAudienceScreenShareSmallPreview = rootView.findViewById(R.id.spaceAudienceScreenShareSmallPreview);
    if (spaceAudienceScreenShareSmallPreview == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat("spaceAudienceScreenShareSmallPreview"));
    }

    // The cast throws ClassCastException if the given root is not a
    // SpaceAudienceScreenShareSmallPreview.
    return new LiveGroupspaceSmallAudiencePreviewIncBinding((SpaceAudienceScreenShareSmallPreview) rootView, spaceAudienceScreenShareSmallPreview);
  }
}
