/*
 * Binds the expandable room-comment layout, rooted in a FrameLayout, to four typed child views,
 * one of them a PartyCommentsRecyclerView. The three-argument inflate inflates the layout
 * unattached, optionally adds the root to a parent, then calls bind. bind resolves each view id in
 * order.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.PartyComments.PartyCommentsRecyclerView;

public final class LayoutRoomCommentExpandBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llCommentExpand;

  @NonNull
  public final PartyCommentsRecyclerView recyclerViewComment;

  /**
   * Both mask fields are plain Views, so their lookups need no cast and fail only when the id is
   * absent.
   */
  @NonNull
  public final View vCommentMask;

  @NonNull
  public final View vMask;

  private LayoutRoomCommentExpandBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llCommentExpand,
      @NonNull PartyCommentsRecyclerView recyclerViewComment, @NonNull View vCommentMask,
      @NonNull View vMask) {
    this.rootView = rootView;
    this.llCommentExpand = llCommentExpand;
    this.recyclerViewComment = recyclerViewComment;
    this.vCommentMask = vCommentMask;
    this.vMask = vMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoomCommentExpandBinding bind(@NonNull View rootView) {
    // Holds the field name of the first view that is not found
    String missingId;
    // The first failed lookup breaks out of this block with missingId still naming that field, and
    // the views after it are never looked up.
    missingId: {
      missingId = "llCommentExpand";
      LinearLayout llCommentExpand = (LinearLayout) rootView.findViewById(R.id.llCommentExpand);
      if (llCommentExpand == null) {
        break missingId;
      }

      missingId = "recyclerViewComment";
      // If the view with this id has another class, the cast throws ClassCastException, which the
      // null check below does not catch.
      PartyCommentsRecyclerView recyclerViewComment =
          (PartyCommentsRecyclerView) rootView.findViewById(R.id.recyclerViewComment);
      if (recyclerViewComment == null) {
        break missingId;
      }

      missingId = "vCommentMask";
      View vCommentMask = rootView.findViewById(R.id.vCommentMask);
      if (vCommentMask == null) {
        break missingId;
      }

      missingId = "vMask";
      View vMask = rootView.findViewById(R.id.vMask);
      if (vMask == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, so bind accepts only a FrameLayout root.
      return new LayoutRoomCommentExpandBinding((FrameLayout) rootView, llCommentExpand,
          recyclerViewComment, vCommentMask, vMask);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutRoomCommentExpandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoomCommentExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_room_comment_expand, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, because addView on null throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
