/*
 * Binds a skeleton placeholder layout whose content is attached to a caller-supplied parent, and
 * the parent itself, not the inflated view, becomes the binding's root. inflate adds the layout to
 * parent and then binds parent. bind can also be called directly on any view that already contains
 * the three IDs.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class LiveGroupspacePartySkeletonLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Group groupSkeleton;

  @NonNull
  public final View viewSkeletonBg;

  @NonNull
  public final View viewSkeletonSeat;

  private LiveGroupspacePartySkeletonLayoutBinding(@NonNull View rootView,
      @NonNull Group groupSkeleton, @NonNull View viewSkeletonBg, @NonNull View viewSkeletonSeat) {
    this.rootView = rootView;
    this.groupSkeleton = groupSkeleton;
    this.viewSkeletonBg = viewSkeletonBg;
    this.viewSkeletonSeat = viewSkeletonSeat;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent. The two-argument inflate attaches the content to
   * parent, so a null parent is rejected up front with a NullPointerException naming it.
   */
  @NonNull
  public static LiveGroupspacePartySkeletonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.live_groupspace_party_skeleton_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveGroupspacePartySkeletonLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "groupSkeleton";
      Group groupSkeleton = (Group) rootView.findViewById(R.id.groupSkeleton);
      if (groupSkeleton == null) {
        break missingId;
      }

      missingId = "viewSkeletonBg";
      // viewSkeletonBg and viewSkeletonSeat are plain View lookups with no cast, so only their
      // presence is checked. groupSkeleton must be a Group or the cast above throws.
      View viewSkeletonBg = rootView.findViewById(R.id.viewSkeletonBg);
      if (viewSkeletonBg == null) {
        break missingId;
      }

      missingId = "viewSkeletonSeat";
      View viewSkeletonSeat = rootView.findViewById(R.id.viewSkeletonSeat);
      if (viewSkeletonSeat == null) {
        break missingId;
      }

      return new LiveGroupspacePartySkeletonLayoutBinding(rootView, groupSkeleton, viewSkeletonBg,
          viewSkeletonSeat);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
