/*
 * Inflates the create room select layout and resolves its two required TextViews into final
 * fields. The inflate overloads hand the inflated root to bind, and bind fails fast if either view
 * is absent, so every field of a built binding is set.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class CreateRoomSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView audienceMode;

  @NonNull
  public final TextView room;

  private CreateRoomSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView audienceMode,
      @NonNull TextView room) {
    this.rootView = rootView;
    this.audienceMode = audienceMode;
    this.room = room;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateRoomSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateRoomSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.create_room_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateRoomSelectBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    missingId: {
      // The lookups run in field order, so if both views are missing, the exception names
      // audienceMode, the first one checked.
      id = R.id.audience_mode;
      TextView audienceMode = (TextView) rootView.findViewById(id);
      if (audienceMode == null) {
        missingName = "audienceMode";
        break missingId;
      }

      // The cast succeeds for any TextView subclass the layout puts under this ID, and throws
      // ClassCastException for any other view type.
      id = R.id.room;
      TextView room = (TextView) rootView.findViewById(id);
      if (room == null) {
        missingName = "room";
        break missingId;
      }

      // The root must be a LinearLayout; any other top element throws ClassCastException here.
      return new CreateRoomSelectBinding((LinearLayout) rootView, audienceMode, room);
    }
    // It is reached only through a break, so missingName is always assigned before the message is
    // built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
