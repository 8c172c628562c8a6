/*
 * Gives typed references to nine child views of an online status layout, including a room info
 * container, a constraint Group and several text views. The layout is inflated straight into a
 * caller-supplied parent, and bind then runs against that parent, which becomes the binding's
 * root. bind resolves the children in a fixed order and throws on the first one absent. Because
 * the root is a plain View and is never cast, bind works on any container that holds these IDs.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class LayoutUserOnlineBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout clRoomInfo;

  @NonNull
  public final FrameLayout flAvatar;

  @NonNull
  public final ImageView ivOnline;

  @NonNull
  public final Group onlineNormalViews;

  @NonNull
  public final TextView roomName;

  @NonNull
  public final TextView tvInvite;

  @NonNull
  public final TextView tvNotification;

  @NonNull
  public final TextView tvOnline;

  @NonNull
  public final TextView tvUserCount;

  private LayoutUserOnlineBinding(@NonNull View rootView, @NonNull ConstraintLayout clRoomInfo,
      @NonNull FrameLayout flAvatar, @NonNull ImageView ivOnline, @NonNull Group onlineNormalViews,
      @NonNull TextView roomName, @NonNull TextView tvInvite, @NonNull TextView tvNotification,
      @NonNull TextView tvOnline, @NonNull TextView tvUserCount) {
    this.rootView = rootView;
    this.clRoomInfo = clRoomInfo;
    this.flAvatar = flAvatar;
    this.ivOnline = ivOnline;
    this.onlineNormalViews = onlineNormalViews;
    this.roomName = roomName;
    this.tvInvite = tvInvite;
    this.tvNotification = tvNotification;
    this.tvOnline = tvOnline;
    this.tvUserCount = tvUserCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only a parent-taking inflate is offered: the inflated views become children of parent, so
   * there is no detached tree to return.
   */
  @NonNull
  public static LayoutUserOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit null check despite @NonNull, so a null parent fails at once with the message
    // parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // LayoutInflater attaches the inflated views to parent here, because a non-null root is passed
    // without an attach flag.
    inflater.inflate(R.layout.layout_user_online, parent);
    // The parent itself is bound and later returned by getRoot(). Since findViewById returns the
    // first match it finds, another view with a matching ID already under parent may be picked
    // instead of the new one.
    return bind(parent);
  }

  /**
   * Each lookup searches rootView and all its descendants, so the children can be at any depth
   * under the parent.
   */
  @NonNull
  public static LayoutUserOnlineBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its field name.
    int id;
    String missingName;
    missingId: {
      id = R.id.clRoomInfo;
      missingName = "clRoomInfo";
      ConstraintLayout clRoomInfo = rootView.findViewById(id);
      if (clRoomInfo == null) {
        break missingId;
      }

      id = R.id.flAvatar;
      missingName = "flAvatar";
      FrameLayout flAvatar = rootView.findViewById(id);
      if (flAvatar == null) {
        break missingId;
      }

      id = R.id.ivOnline;
      missingName = "ivOnline";
      ImageView ivOnline = rootView.findViewById(id);
      if (ivOnline == null) {
        break missingId;
      }

      // onlineNormalViews is a ConstraintLayout Group, so it must be found like any other child
      // before the binding can be built.
      id = R.id.onlineNormalViews;
      missingName = "onlineNormalViews";
      Group onlineNormalViews = rootView.findViewById(id);
      if (onlineNormalViews == null) {
        break missingId;
      }

      id = R.id.roomName;
      missingName = "roomName";
      TextView roomName = rootView.findViewById(id);
      if (roomName == null) {
        break missingId;
      }

      id = R.id.tvInvite;
      missingName = "tvInvite";
      TextView tvInvite = rootView.findViewById(id);
      if (tvInvite == null) {
        break missingId;
      }

      id = R.id.tvNotification;
      missingName = "tvNotification";
      TextView tvNotification = rootView.findViewById(id);
      if (tvNotification == null) {
        break missingId;
      }

      id = R.id.tvOnline;
      missingName = "tvOnline";
      TextView tvOnline = rootView.findViewById(id);
      if (tvOnline == null) {
        break missingId;
      }

      id = R.id.tvUserCount;
      missingName = "tvUserCount";
      TextView tvUserCount = rootView.findViewById(id);
      if (tvUserCount == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed, and it needs no cast because rootView is kept as
      // a View.
      return new LayoutUserOnlineBinding(rootView, clRoomInfo, flAvatar, ivOnline,
          onlineNormalViews, roomName, tvInvite, tvNotification, tvOnline, tvUserCount);
    }
    // Only a break reaches this line. For example, without tvInvite the lookups for
    // tvNotification, tvOnline and tvUserCount are skipped, and the message ends with tvInvite.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
