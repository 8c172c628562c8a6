/*
 * Binds the group space media area, whose layout is merged into a caller's container. inflate adds
 * the children to the given parent, then bind looks up nine views under it, so the parent itself
 * becomes the root. Four of the nine are ViewStubs, placeholders that callers can inflate into
 * real content later. Lookups run in a fixed order, and the first absent ID ends the walk and is
 * named in the thrown exception.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.SeekBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.groupspace.dialog.GroupSpaceOperatorTipView;

public final class LiveGroupspaceMediaLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SeekBar seekBarYoutube;

  @NonNull
  public final Space spaceMedia;

  @NonNull
  public final Space spaceTitle;

  @NonNull
  public final GroupSpaceOperatorTipView viewNormalOperatorTips;

  @NonNull
  public final View viewSkeletonMedia;

  /**
   * Each stub field keeps pointing at its ViewStub even after that stub is inflated and has
   * removed itself from the hierarchy. The inflated content has to be taken from
   * ViewStub.inflate's return value, and inflating the same stub a second time throws because it
   * no longer has a parent.
   */
  @NonNull
  public final ViewStub viewStubNormalMode;

  @NonNull
  public final ViewStub viewStubYouTube;

  @NonNull
  public final ViewStub vsSmallOperatorPreviewView;

  @NonNull
  public final ViewStub vsSpaceAudienceSmallPreviewView;

  private LiveGroupspaceMediaLayoutBinding(@NonNull View rootView, @NonNull SeekBar seekBarYoutube,
      @NonNull Space spaceMedia, @NonNull Space spaceTitle,
      @NonNull GroupSpaceOperatorTipView viewNormalOperatorTips, @NonNull View viewSkeletonMedia,
      @NonNull ViewStub viewStubNormalMode, @NonNull ViewStub viewStubYouTube,
      @NonNull ViewStub vsSmallOperatorPreviewView,
      @NonNull ViewStub vsSpaceAudienceSmallPreviewView) {
    this.rootView = rootView;
    this.seekBarYoutube = seekBarYoutube;
    this.spaceMedia = spaceMedia;
    this.spaceTitle = spaceTitle;
    this.viewNormalOperatorTips = viewNormalOperatorTips;
    this.viewSkeletonMedia = viewSkeletonMedia;
    this.viewStubNormalMode = viewStubNormalMode;
    this.viewStubYouTube = viewStubYouTube;
    this.vsSmallOperatorPreviewView = vsSmallOperatorPreviewView;
    this.vsSpaceAudienceSmallPreviewView = vsSpaceAudienceSmallPreviewView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceMediaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected explicitly, since the annotation alone does not stop one at run
    // time and there would be no container to merge into.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the inflated children to parent, which is why bind is then run on
    // parent instead of on the return value.
    inflater.inflate(R.layout.live_groupspace_media_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveGroupspaceMediaLayoutBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up when a lookup fails.
    String missingId;
    // bind has to run before any of the four stubs is inflated. An inflated ViewStub leaves the
    // hierarchy, so a later bind no longer finds a stub under its ID and throws. For example, if
    // only viewStubYouTube had been inflated and its content carries a different ID, the first six
    // lookups pass and the exception names viewStubYouTube.
    missingId: {
      missingId = "seekBarYoutube";
      SeekBar seekBarYoutube = rootView.findViewById(R.id.seekBarYoutube);
      if (seekBarYoutube == null) {
        break missingId;
      }

      missingId = "spaceMedia";
      Space spaceMedia = rootView.findViewById(R.id.spaceMedia);
      if (spaceMedia == null) {
        break missingId;
      }

      missingId = "spaceTitle";
      Space spaceTitle = rootView.findViewById(R.id.spaceTitle);
      if (spaceTitle == null) {
        break missingId;
      }

      missingId = "viewNormalOperatorTips";
      GroupSpaceOperatorTipView viewNormalOperatorTips = rootView.findViewById(R.id.viewNormalOperatorTips);
      if (viewNormalOperatorTips == null) {
        break missingId;
      }

      missingId = "viewSkeletonMedia";
      View viewSkeletonMedia = rootView.findViewById(R.id.viewSkeletonMedia);
      if (viewSkeletonMedia == null) {
        break missingId;
      }

      missingId = "viewStubNormalMode";
      ViewStub viewStubNormalMode = rootView.findViewById(R.id.viewStubNormalMode);
      if (viewStubNormalMode == null) {
        break missingId;
      }

      missingId = "viewStubYouTube";
      ViewStub viewStubYouTube = rootView.findViewById(R.id.viewStubYouTube);
      if (viewStubYouTube == null) {
        break missingId;
      }

      missingId = "vsSmallOperatorPreviewView";
      ViewStub vsSmallOperatorPreviewView = rootView.findViewById(R.id.vsSmallOperatorPreviewView);
      if (vsSmallOperatorPreviewView == null) {
        break missingId;
      }

      missingId = "vsSpaceAudienceSmallPreviewView";
      ViewStub vsSpaceAudienceSmallPreviewView = rootView.findViewById(R.id.vsSpaceAudienceSmallPreviewView);
      if (vsSpaceAudienceSmallPreviewView == null) {
        break missingId;
      }

      // rootView is passed uncast because the root here is whatever container the layout was
      // merged into, not a fixed view type.
      return new LiveGroupspaceMediaLayoutBinding(rootView, seekBarYoutube, spaceMedia, spaceTitle,
          viewNormalOperatorTips, viewSkeletonMedia, viewStubNormalMode, viewStubYouTube,
          vsSmallOperatorPreviewView, vsSpaceAudienceSmallPreviewView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
