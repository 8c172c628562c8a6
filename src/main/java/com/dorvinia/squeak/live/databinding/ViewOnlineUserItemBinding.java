/*
 * Binds the views of the online-user item layout to typed fields, so callers reach each child
 * without doing their own lookups. Either inflate overload inflates the layout and hands the root
 * to bind. bind finds seven children by resource ID in a fixed order and builds the binding
 * through the private constructor. It stops at the first child it cannot find and throws, so a
 * returned binding has every field filled. getRoot hands back the same root that bind received,
 * cast to ConstraintLayout.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class ViewOnlineUserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flWealthLevel;

  @NonNull
  public final IconFontTextView iftvGender;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final LinearLayout llAge;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvInvite;

  @NonNull
  public final TextView tvNickName;

  /**
   * Private, so bind is the only way to build an instance, and it passes only views it has already
   * checked for null.
   */
  private ViewOnlineUserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flWealthLevel, @NonNull IconFontTextView iftvGender,
      @NonNull ImageView ivPortrait, @NonNull LinearLayout llAge, @NonNull TextView tvAge,
      @NonNull TextView tvInvite, @NonNull TextView tvNickName) {
    this.rootView = rootView;
    this.flWealthLevel = flWealthLevel;
    this.iftvGender = iftvGender;
    this.ivPortrait = ivPortrait;
    this.llAge = llAge;
    this.tvAge = tvAge;
    this.tvInvite = tvInvite;
    this.tvNickName = tvNickName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnlineUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root comes back detached for the caller to place
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnlineUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so the returned view is the layout's own root rather
    // than the parent; the parent is still passed so layout params can be generated for it.
    View root = inflater.inflate(R.layout.view_online_user_item, parent, false);
    if (attachToParent) {
      // Attaching by hand needs a parent: passing true with a null parent fails here with
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnlineUserItemBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so a missing view can be reported.
    int id;
    String missingId;
    // The labelled block lets any failed lookup jump straight to the throw below, with id and
    // missingId still naming the view that was not found.
    missingId: {
      id = R.id.flWealthLevel;
      missingId = "flWealthLevel";
      FrameLayout flWealthLevel = rootView.findViewById(id);
      if (flWealthLevel == null) {
        break missingId;
      }

      id = R.id.iftvGender;
      missingId = "iftvGender";
      IconFontTextView iftvGender = rootView.findViewById(id);
      if (iftvGender == null) {
        break missingId;
      }

      id = R.id.iv_portrait;
      missingId = "ivPortrait";
      ImageView ivPortrait = rootView.findViewById(id);
      if (ivPortrait == null) {
        break missingId;
      }

      id = R.id.llAge;
      missingId = "llAge";
      LinearLayout llAge = rootView.findViewById(id);
      if (llAge == null) {
        break missingId;
      }

      id = R.id.tvAge;
      missingId = "tvAge";
      TextView tvAge = rootView.findViewById(id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tvInvite;
      missingId = "tvInvite";
      TextView tvInvite = rootView.findViewById(id);
      if (tvInvite == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      missingId = "tvNickName";
      TextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      return new ViewOnlineUserItemBinding((ConstraintLayout) rootView, flWealthLevel, iftvGender,
          ivPortrait, llAge, tvAge, tvInvite, tvNickName);
    }
    // Reached only by a break. For example, if only tv_nick_name is absent, the six earlier
    // lookups pass and the message ends in tvNickName, the field name rather than the resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
