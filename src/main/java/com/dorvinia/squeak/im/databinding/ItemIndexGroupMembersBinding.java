/*
 * Binds the item_index_group_members layout, a FrameLayout root holding one TextView found by
 * tv_index. inflate builds the tree and defers to bind, which returns a binding only when that
 * TextView exists and otherwise throws NullPointerException naming tvIndex.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class ItemIndexGroupMembersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvIndex;

  private ItemIndexGroupMembersBinding(@NonNull FrameLayout rootView, @NonNull TextView tvIndex) {
    this.rootView = rootView;
    this.tvIndex = tvIndex;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIndexGroupMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIndexGroupMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the FrameLayout itself rather than the parent;
    // attaching is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_index_group_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIndexGroupMembersBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by name.
    String missingId;
    missingId: {
      missingId = "tvIndex";
      TextView tvIndex = rootView.findViewById(R.id.tv_index);
      if (tvIndex == null) {
        break missingId;
      }

      // The cast holds only for a FrameLayout root; another root type throws ClassCastException.
      return new ItemIndexGroupMembersBinding((FrameLayout) rootView, tvIndex);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
