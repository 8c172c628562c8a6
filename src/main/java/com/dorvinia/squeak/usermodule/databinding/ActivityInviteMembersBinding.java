/*
 * Binds eight views in a ConstraintLayout-rooted tree, including a SmartRefreshLayout, its
 * CusMaterialHeader and MaterialFooter, and a RecyclerView, so callers can configure them through
 * fields. inflate creates the tree and optionally adds it to a parent, then passes it to bind.
 * bind checks that every view is present before creating the object, so each field of a built
 * instance is non-null. Beyond these references, no state is kept.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dorvinia.squeak.usermodule.R;

public final class ActivityInviteMembersBinding implements ViewBinding {

  /**
   * Private and never null. getRoot exposes this view as the root of the inflated or bound tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final CusMaterialHeader header;

  @NonNull
  public final IconFontTextView iftvExit;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvPartyList;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final MaterialFooter viewFooter;

  private ActivityInviteMembersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull CusMaterialHeader header,
      @NonNull IconFontTextView iftvExit, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvPartyList, @NonNull TextView tvDone, @NonNull TextView tvTitle,
      @NonNull MaterialFooter viewFooter) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.header = header;
    this.iftvExit = iftvExit;
    this.refreshLayout = refreshLayout;
    this.rvPartyList = rvPartyList;
    this.tvDone = tvDone;
    this.tvTitle = tvTitle;
    this.viewFooter = viewFooter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is not passed on: inflating with false returns the new view itself, so bind
    // receives the root and not the parent. The parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_invite_members, parent, false);
    // parent is nullable in the signature but must be non-null here; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteMembersBinding bind(@NonNull View rootView) {
    String missingId;
    // The lookups run in field order, and the first miss breaks out with missingId naming it. For
    // example, if the first four views exist but rvPartyList does not, the message ends in
    // "rvPartyList" and tvDone, tvTitle and viewFooter are not searched.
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

      missingId = "iftvExit";
      IconFontTextView iftvExit = rootView.findViewById(R.id.iftvExit);
      if (iftvExit == null) {
        break missingId;
      }

      missingId = "refreshLayout";
      SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      missingId = "rvPartyList";
      RecyclerView rvPartyList = rootView.findViewById(R.id.rvPartyList);
      if (rvPartyList == null) {
        break missingId;
      }

      missingId = "tvDone";
      TextView tvDone = rootView.findViewById(R.id.tvDone);
      if (tvDone == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "viewFooter";
      // The resource name differs from the reported name: a missing view_footer is reported as
      // "viewFooter".
      MaterialFooter viewFooter = rootView.findViewById(R.id.view_footer);
      if (viewFooter == null) {
        break missingId;
      }

      // All eight views were found by this point. The cast throws ClassCastException if the root
      // is some other layout type.
      return new ActivityInviteMembersBinding((ConstraintLayout) rootView, clContent, header,
          iftvExit, refreshLayout, rvPartyList, tvDone, tvTitle, viewFooter);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
