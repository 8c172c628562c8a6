/*
 * Binds create_room_tag_layout, whose root is itself a TextView, so there are no child lookups and
 * the binding only wraps that root and returns it from getRoot.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class CreateRoomTagLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private CreateRoomTagLayoutBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateRoomTagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateRoomTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attaching to the addView call below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.create_room_tag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateRoomTagLayoutBinding bind(@NonNull View rootView) {
    // With no children to search, this null check is the only validation before the cast; a root
    // that is not a TextView throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CreateRoomTagLayoutBinding((TextView) rootView);
  }
}
