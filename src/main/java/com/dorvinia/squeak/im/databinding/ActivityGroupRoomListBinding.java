/*
 * Holds typed references to the views of the activity_group_room_list layout: a title row with a
 * back icon and a room-count text, plus a SmartRefreshLayout with a header, a footer and a
 * RecyclerView, under a ConstraintLayout root. Callers inflate through one of the two inflate
 * overloads, both of which finish in bind, or call bind on a root they already have. bind checks
 * eight ids in declaration order and builds the binding only when every view exists, so fields are
 * never null. Otherwise it throws at the first absent view.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.base.base.views.widget.CusMaterialHeader;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.base.views.widget.MaterialFooter;
import com.dorvinia.squeak.im.R;

public final class ActivityGroupRoomListBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts its argument into this field, so the layout root must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final CusMaterialHeader header;

  @NonNull
  public final IconFontTextView iftvBack;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvRoomList;

  @NonNull
  public final TextView tvRoomCount;

  @NonNull
  public final MaterialFooter viewFooter;

  private ActivityGroupRoomListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull CusMaterialHeader header,
      @NonNull IconFontTextView iftvBack, @NonNull LinearLayout llTitle,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvRoomList,
      @NonNull TextView tvRoomCount, @NonNull MaterialFooter viewFooter) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.header = header;
    this.iftvBack = iftvBack;
    this.llTitle = llTitle;
    this.refreshLayout = refreshLayout;
    this.rvRoomList = rvRoomList;
    this.tvRoomCount = tvRoomCount;
    this.viewFooter = viewFooter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupRoomListBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload leaves the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupRoomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build layout params for that parent
    // without adding the view twice when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_group_room_list, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupRoomListBinding bind(@NonNull View rootView) {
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

      missingId = "iftvBack";
      // The back icon and the count text sit in the title row, but each is looked up from the
      // root, not from llTitle.
      IconFontTextView iftvBack = rootView.findViewById(R.id.iftvBack);
      if (iftvBack == null) {
        break missingId;
      }

      missingId = "llTitle";
      LinearLayout llTitle = rootView.findViewById(R.id.llTitle);
      if (llTitle == null) {
        break missingId;
      }

      missingId = "refreshLayout";
      SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      missingId = "rvRoomList";
      RecyclerView rvRoomList = rootView.findViewById(R.id.rvRoomList);
      if (rvRoomList == null) {
        break missingId;
      }

      missingId = "tvRoomCount";
      TextView tvRoomCount = rootView.findViewById(R.id.tvRoomCount);
      if (tvRoomCount == null) {
        break missingId;
      }

      missingId = "viewFooter";
      // The field name viewFooter differs from the id view_footer; the error text reports the
      // field name.
      MaterialFooter viewFooter = rootView.findViewById(R.id.view_footer);
      if (viewFooter == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityGroupRoomListBinding((ConstraintLayout) rootView, clContent, header,
          iftvBack, llTitle, refreshLayout, rvRoomList, tvRoomCount, viewFooter);
    }
    // Example: if tvRoomCount is absent, the exception reads "Missing required view with ID:
    // tvRoomCount", and viewFooter is never searched for.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
