/*
 * Wraps the group-member popup layout: a CardView root holding two clickable rows, their labels
 * and a divider view. Both inflate overloads create the layout, optionally add it to a parent, and
 * hand the new root to bind. bind resolves the five children in order and returns a binding, or
 * throws naming the first one it could not find.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class ImGroupMemberItemPopupBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llAsStaff;

  @NonNull
  public final LinearLayout llRemoveGroup;

  @NonNull
  public final TextView tvAsStaff;

  @NonNull
  public final TextView tvRemoveGroup;

  private ImGroupMemberItemPopupBinding(@NonNull CardView rootView, @NonNull View line,
      @NonNull LinearLayout llAsStaff, @NonNull LinearLayout llRemoveGroup,
      @NonNull TextView tvAsStaff, @NonNull TextView tvRemoveGroup) {
    this.rootView = rootView;
    this.line = line;
    this.llAsStaff = llAsStaff;
    this.llRemoveGroup = llRemoveGroup;
    this.tvAsStaff = tvAsStaff;
    this.tvRemoveGroup = tvRemoveGroup;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImGroupMemberItemPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without any parent, so the root gets no layout params derived from a container and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImGroupMemberItemPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it. The add, when requested, happens separately below.
    View root = inflater.inflate(R.layout.im_group_member_item_popup, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImGroupMemberItemPopupBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the first view that could not be found.
    String missingId;
    missingId: {
      missingId = "line";
      View line = rootView.findViewById(R.id.line);
      if (line == null) {
        break missingId;
      }

      missingId = "llAsStaff";
      LinearLayout llAsStaff = (LinearLayout) rootView.findViewById(R.id.llAsStaff);
      if (llAsStaff == null) {
        break missingId;
      }

      missingId = "llRemoveGroup";
      LinearLayout llRemoveGroup = (LinearLayout) rootView.findViewById(R.id.llRemoveGroup);
      if (llRemoveGroup == null) {
        break missingId;
      }

      missingId = "tvAsStaff";
      TextView tvAsStaff = (TextView) rootView.findViewById(R.id.tvAsStaff);
      if (tvAsStaff == null) {
        break missingId;
      }

      missingId = "tvRemoveGroup";
      TextView tvRemoveGroup = (TextView) rootView.findViewById(R.id.tvRemoveGroup);
      if (tvRemoveGroup == null) {
        break missingId;
      }

      // The root must itself be a CardView. Any other root type fails here with a
      // ClassCastException, even after every child has been found.
      return new ImGroupMemberItemPopupBinding((CardView) rootView, line, llAsStaff, llRemoveGroup,
          tvAsStaff, tvRemoveGroup);
    }
    // The missing view is reported by field name, for example "Missing required view with ID:
    // tvAsStaff".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
