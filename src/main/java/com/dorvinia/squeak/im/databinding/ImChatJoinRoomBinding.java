/*
 * Binds the im_chat_join_room layout, a ConstraintLayout root with four required descendants
 * exposed as final fields. inflate creates the tree detached, optionally adds it to a parent, then
 * calls bind. bind looks up the four views in a fixed order and constructs the binding only if all
 * are found; otherwise it throws, naming the first missing one. Nothing is mutable after
 * construction.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.im.R;

public final class ImChatJoinRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clJoinRoomContent;

  @NonNull
  public final IconFontTextView iftvRoomMode;

  /**
   * Typed as the project's CommonButton, not TextView. The lookup result is cast to that type, so
   * a different element type in the layout fails inside bind with ClassCastException.
   */
  @NonNull
  public final CommonButton tvJoinRoom;

  @NonNull
  public final TextView tvRoomName;

  /**
   * Private, so bind is the only caller and every argument has passed a null check.
   */
  private ImChatJoinRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clJoinRoomContent, @NonNull IconFontTextView iftvRoomMode,
      @NonNull CommonButton tvJoinRoom, @NonNull TextView tvRoomName) {
    this.rootView = rootView;
    this.clJoinRoomContent = clJoinRoomContent;
    this.iftvRoomMode = iftvRoomMode;
    this.tvJoinRoom = tvJoinRoom;
    this.tvRoomName = tvRoomName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImChatJoinRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImChatJoinRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, not parent, which is what bind must
    // receive for its cast; parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.im_chat_join_room, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImChatJoinRoomBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing view can be reported.
    int id;
    String missingId;
    missingId: {
      id = R.id.clJoinRoomContent;
      missingId = "clJoinRoomContent";
      ConstraintLayout clJoinRoomContent = rootView.findViewById(id);
      if (clJoinRoomContent == null) {
        break missingId;
      }

      id = R.id.iftvRoomMode;
      missingId = "iftvRoomMode";
      IconFontTextView iftvRoomMode = rootView.findViewById(id);
      if (iftvRoomMode == null) {
        break missingId;
      }

      id = R.id.tvJoinRoom;
      missingId = "tvJoinRoom";
      CommonButton tvJoinRoom = rootView.findViewById(id);
      if (tvJoinRoom == null) {
        break missingId;
      }

      id = R.id.tvRoomName;
      missingId = "tvRoomName";
      TextView tvRoomName = rootView.findViewById(id);
      if (tvRoomName == null) {
        break missingId;
      }

      return new ImChatJoinRoomBinding((ConstraintLayout) rootView, clJoinRoomContent, iftvRoomMode,
          tvJoinRoom, tvRoomName);
    }
    // For example, if tvJoinRoom is absent, lookups stop there and the message reads Missing
    // required view with ID: tvJoinRoom.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
