/*
 * Binds the layout_my_room_comment_expand layout, rooted in a FrameLayout, to its comment
 * container, its PartyCommentsRecyclerView and two plain mask views. Either inflate overload
 * builds the tree and calls bind, which finds the four children in order. bind constructs the
 * binding only if none of them is missing. The mask fields are typed as View, so only View methods
 * such as visibility or click handling apply to them without a cast.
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
import com.dorvinia.squeak.live.myroom.views.PartyCommentsRecyclerView;

public final class LayoutMyRoomCommentExpandBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llCommentExpand;

  @NonNull
  public final PartyCommentsRecyclerView recyclerViewComment;

  @NonNull
  public final View vCommentMask;

  @NonNull
  public final View vMask;

  private LayoutMyRoomCommentExpandBinding(@NonNull FrameLayout rootView,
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
  public static LayoutMyRoomCommentExpandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent but not attached by the inflater. Attaching happens
   * through addView, which requires a non-null parent when attachToParent is true.
   */
  @NonNull
  public static LayoutMyRoomCommentExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_my_room_comment_expand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyRoomCommentExpandBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its field name.
    int id;
    String missingId;
    missingId: {
      id = R.id.llCommentExpand;
      LinearLayout llCommentExpand = (LinearLayout) rootView.findViewById(id);
      if (llCommentExpand == null) {
        missingId = "llCommentExpand";
        break missingId;
      }

      id = R.id.recyclerViewComment;
      // The found view is cast to PartyCommentsRecyclerView, so an ordinary view with this ID
      // throws ClassCastException before the null check runs.
      PartyCommentsRecyclerView recyclerViewComment =
          (PartyCommentsRecyclerView) rootView.findViewById(id);
      if (recyclerViewComment == null) {
        missingId = "recyclerViewComment";
        break missingId;
      }

      id = R.id.vCommentMask;
      View vCommentMask = rootView.findViewById(id);
      if (vCommentMask == null) {
        missingId = "vCommentMask";
        break missingId;
      }

      id = R.id.vMask;
      View vMask = rootView.findViewById(id);
      if (vMask == null) {
        missingId = "vMask";
        break missingId;
      }

      // Casting rootView to FrameLayout happens only after all lookups pass, and a root of another
      // type throws ClassCastException at this point.
      return new LayoutMyRoomCommentExpandBinding((FrameLayout) rootView, llCommentExpand,
          recyclerViewComment, vCommentMask, vMask);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
