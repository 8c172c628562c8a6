/*
 * Binds the dialog_online_users layout, a root ConstraintLayout with a RecyclerView and a title
 * TextView. Both inflate paths end in bind. bind finds the two views, casts them to their field
 * types and throws on the first one missing, so a built instance always holds both.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class DialogOnlineUsersBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final RecyclerView rvOnlineUserList;

  @NonNull public final TextView tvTitle;

  private DialogOnlineUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvOnlineUserList, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvOnlineUserList = rvOnlineUserList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOnlineUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOnlineUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but no attach gives the root layout params for parent. addView then
    // attaches it only when asked, and a null parent is allowed only in that case.
    View root = inflater.inflate(R.layout.dialog_online_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOnlineUsersBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by its field name.
    String missingId;
    missingId: {
      missingId = "rvOnlineUserList";
      // The IDs use underscore names while the error text uses field names. A missing
      // R.id.rv_online_user_list is therefore reported as "rvOnlineUserList".
      RecyclerView rvOnlineUserList = (RecyclerView) rootView.findViewById(R.id.rv_online_user_list);
      if (rvOnlineUserList == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. Any other root type throws ClassCastException here
      // after both children were found.
      return new DialogOnlineUsersBinding((ConstraintLayout) rootView, rvOnlineUserList, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
