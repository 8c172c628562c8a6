/*
 * Binds five required children of live_groupspace_seat_layout, whose content is inflated straight
 * into a caller's container. inflate adds the layout to parent and then binds against parent, so
 * the binding's root is that container and not a view of the layout. bind finds each child by id
 * in a fixed order and throws, naming the first one that is absent.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.DefaultPageView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.groupspace.views.SpaceInterceptRecyclerView;

public final class LiveGroupspaceSeatLayoutBinding implements ViewBinding {
  /**
   * This is whatever view bind was given, with no cast. After inflate, it is the caller's parent
   * container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final DefaultPageView defaultPageViewMic;

  @NonNull
  public final SpaceInterceptRecyclerView rvMicList;

  @NonNull
  public final Space spaceControl;

  @NonNull
  public final Space spaceSeat;

  @NonNull
  public final View viewSeatShadow;

  private LiveGroupspaceSeatLayoutBinding(@NonNull View rootView,
      @NonNull DefaultPageView defaultPageViewMic,
      @NonNull SpaceInterceptRecyclerView rvMicList, @NonNull Space spaceControl,
      @NonNull Space spaceSeat, @NonNull View viewSeatShadow) {
    this.rootView = rootView;
    this.defaultPageViewMic = defaultPageViewMic;
    this.rvMicList = rvMicList;
    this.spaceControl = spaceControl;
    this.spaceSeat = spaceSeat;
    this.viewSeatShadow = viewSeatShadow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGroupspaceSeatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here with the message parent, before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to the non-null parent, so the lookups below
    // can find the new children through parent.
    inflater.inflate(R.layout.live_groupspace_seat_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveGroupspaceSeatLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so the first missing view can be reported.
    String missingId;
    missingId: {
      missingId = "defaultPageViewMic";
      DefaultPageView defaultPageViewMic = (DefaultPageView) rootView.findViewById(R.id.defaultPageViewMic);
      if (defaultPageViewMic == null) {
        break missingId;
      }

      missingId = "rvMicList";
      // A view with this id that is not a SpaceInterceptRecyclerView makes this cast throw
      // ClassCastException.
      SpaceInterceptRecyclerView rvMicList = (SpaceInterceptRecyclerView) rootView.findViewById(R.id.rvMicList);
      if (rvMicList == null) {
        break missingId;
      }

      missingId = "spaceControl";
      Space spaceControl = (Space) rootView.findViewById(R.id.spaceControl);
      if (spaceControl == null) {
        break missingId;
      }

      missingId = "spaceSeat";
      Space spaceSeat = (Space) rootView.findViewById(R.id.spaceSeat);
      if (spaceSeat == null) {
        break missingId;
      }

      missingId = "viewSeatShadow";
      View viewSeatShadow = rootView.findViewById(R.id.viewSeatShadow);
      if (viewSeatShadow == null) {
        break missingId;
      }

      // This is reached only after all five lookups return non-null views.
      return new LiveGroupspaceSeatLayoutBinding(rootView, defaultPageViewMic, rvMicList,
          spaceControl, spaceSeat, viewSeatShadow);
    }
    // Example: if spaceSeat and viewSeatShadow are both absent, only spaceSeat is named, since it
    // is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
