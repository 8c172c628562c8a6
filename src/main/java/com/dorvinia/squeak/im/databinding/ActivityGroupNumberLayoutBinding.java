/*
 * Holds typed references to the views of the activity_group_number_layout layout: a TYTitleBar, a
 * SmartRefreshLayout with its header, and an IndexableLayout list, all under a ConstraintLayout
 * root. Inflation goes through either inflate overload into bind, or a caller binds an existing
 * root directly. bind finds the five children in a fixed order and returns a binding only when all
 * are present. Otherwise it throws with the first absent field's name.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.base.base.views.widget.CusMaterialHeader;
import com.dorvinia.squeak.common.base.views.titleBar.TYTitleBar;
import com.dorvinia.squeak.im.R;

import me.yokeyword.indexablerv.IndexableLayout;

public final class ActivityGroupNumberLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind supplies it by casting its argument, so the layout root must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final CusMaterialHeader header;

  @NonNull
  public final IndexableLayout indexRvFriends;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TYTitleBar titleBar;

  private ActivityGroupNumberLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull CusMaterialHeader header,
      @NonNull IndexableLayout indexRvFriends, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TYTitleBar titleBar) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.header = header;
    this.indexRvFriends = indexRvFriends;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupNumberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupNumberLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; adding to it happens below and only on request.
    View root = inflater.inflate(R.layout.activity_group_number_layout, parent, false);
    if (attachToParent) {
      // Passing true with a null parent fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupNumberLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its field name.
    String missingId;
    missingId: {
      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "header";
      CusMaterialHeader header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingId;
      }

      missingId = "indexRvFriends";
      // The list on this screen is an IndexableLayout rather than a RecyclerView, and it is
      // resolved by its own id like every other view.
      IndexableLayout indexRvFriends = rootView.findViewById(R.id.indexRvFriends);
      if (indexRvFriends == null) {
        break missingId;
      }

      missingId = "refreshLayout";
      SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      missingId = "titleBar";
      TYTitleBar titleBar = rootView.findViewById(R.id.titleBar);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; a root of another type fails the cast with
      // ClassCastException.
      return new ActivityGroupNumberLayoutBinding((ConstraintLayout) rootView, clContent, header,
          indexRvFriends, refreshLayout, titleBar);
    }
    // Example: with no titleBar in the layout, missingId is "titleBar" and the message reads
    // "Missing required view with ID: titleBar".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
