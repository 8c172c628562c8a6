/*
 * Inflates the layout_party_list_my_room_header resource, or takes a tree already inflated, and
 * resolves seven views under its ConstraintLayout root: a nested ConstraintLayout, an
 * IconFontTextView, four ImageViews and a TextView. Callers reach them through public final fields
 * and the root through getRoot. bind does all lookups and returns a binding only when every view
 * is found, so both inflate overloads either return a complete binding or throw.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutPartyListMyRoomHeaderBinding implements ViewBinding {
  /**
   * Held privately; getRoot returns it typed as ConstraintLayout, narrower than the View that
   * ViewBinding declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMyRoomContent;

  @NonNull
  public final IconFontTextView iftEntry;

  @NonNull
  public final ImageView ivFirst;

  @NonNull
  public final ImageView ivMyRoom;

  @NonNull
  public final ImageView ivSecond;

  @NonNull
  public final ImageView ivThird;

  @NonNull
  public final TextView tvMyRoom;

  private LayoutPartyListMyRoomHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMyRoomContent, @NonNull IconFontTextView iftEntry,
      @NonNull ImageView ivFirst, @NonNull ImageView ivMyRoom, @NonNull ImageView ivSecond,
      @NonNull ImageView ivThird, @NonNull TextView tvMyRoom) {
    this.rootView = rootView;
    this.clMyRoomContent = clMyRoomContent;
    this.iftEntry = iftEntry;
    this.ivFirst = ivFirst;
    this.ivMyRoom = ivMyRoom;
    this.ivSecond = ivSecond;
    this.ivThird = ivThird;
    this.tvMyRoom = tvMyRoom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPartyListMyRoomHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, the combination the three-argument overload
    // handles without touching parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPartyListMyRoomHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached means parent is read only for layout params; when attachToParent is true
    // parent must be non-null since addView is then called on it.
    View root = inflater.inflate(R.layout.layout_party_list_my_room_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPartyListMyRoomHeaderBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    // missingId is overwritten before each of the seven lookups, so after a break it holds the
    // name of the view that was not found; if only ivThird is absent, the message ends with
    // ivThird after five successful lookups.
    missingId: {
      missingId = "clMyRoomContent";
      ConstraintLayout clMyRoomContent = (ConstraintLayout) rootView.findViewById(R.id.clMyRoomContent);
      if (clMyRoomContent == null) {
        break missingId;
      }

      missingId = "iftEntry";
      // The result is cast to IconFontTextView, so a view of another type under this ID throws
      // ClassCastException rather than reaching the null check.
      IconFontTextView iftEntry = (IconFontTextView) rootView.findViewById(R.id.iftEntry);
      if (iftEntry == null) {
        break missingId;
      }

      missingId = "ivFirst";
      ImageView ivFirst = (ImageView) rootView.findViewById(R.id.ivFirst);
      if (ivFirst == null) {
        break missingId;
      }

      missingId = "ivMyRoom";
      ImageView ivMyRoom = (ImageView) rootView.findViewById(R.id.ivMyRoom);
      if (ivMyRoom == null) {
        break missingId;
      }

      missingId = "ivSecond";
      ImageView ivSecond = (ImageView) rootView.findViewById(R.id.ivSecond);
      if (ivSecond == null) {
        break missingId;
      }

      missingId = "ivThird";
      ImageView ivThird = (ImageView) rootView.findViewById(R.id.ivThird);
      if (ivThird == null) {
        break missingId;
      }

      missingId = "tvMyRoom";
      TextView tvMyRoom = (TextView) rootView.findViewById(R.id.tvMyRoom);
      if (tvMyRoom == null) {
        break missingId;
      }

      return new LayoutPartyListMyRoomHeaderBinding((ConstraintLayout) rootView, clMyRoomContent,
          iftEntry, ivFirst, ivMyRoom, ivSecond, ivThird, tvMyRoom);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
