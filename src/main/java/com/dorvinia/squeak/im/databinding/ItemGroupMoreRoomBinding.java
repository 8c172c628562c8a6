/*
 * Binds the item_group_more_room layout, made of a FrameLayout root and one FrameLayout found by
 * the ID vMoreItem. inflate delegates to bind, which throws a NullPointerException naming
 * vMoreItem if that view is absent.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class ItemGroupMoreRoomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout vMoreItem;

  private ItemGroupMoreRoomBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout vMoreItem) {
    this.rootView = rootView;
    this.vMoreItem = vMoreItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupMoreRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupMoreRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params; addView attaches when asked and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_group_more_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupMoreRoomBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "vMoreItem";
      // findViewById checks the root itself as well as its descendants, so this succeeds whether
      // the ID is set on the root or on a child.
      FrameLayout vMoreItem = rootView.findViewById(R.id.vMoreItem);
      if (vMoreItem == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a FrameLayout.
      return new ItemGroupMoreRoomBinding((FrameLayout) rootView, vMoreItem);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
