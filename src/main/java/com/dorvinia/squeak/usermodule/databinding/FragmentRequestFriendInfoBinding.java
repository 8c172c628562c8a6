/*
 * Binds the page that lists people asking to add the user as a friend
 * (R.layout.fragment_request_friend_info) to its title bar, exit icon, refresh header and footer,
 * and list. inflate creates the view tree and calls bind. bind looks up eight ids in a fixed order
 * and throws on the first one missing. Three of those ids use underscores (layout_title,
 * view_footer, and in other files custom_tab), but the error message reports the field name.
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

/**
 * 请求添加我为好友的人列表页面
 */
public final class FragmentRequestFriendInfoBinding implements ViewBinding {
  /**
   * The ConstraintLayout handed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final CusMaterialHeader header;

  /**
   * An IconFontTextView looked up under R.id.iftvExit.
   */
  @NonNull
  public final IconFontTextView iftvExit;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvPartyList;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final MaterialFooter viewFooter;

  /**
   * Private, so the only way to get an instance is through bind, which passes nine non-null views.
   */
  private FragmentRequestFriendInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull CusMaterialHeader header,
      @NonNull IconFontTextView iftvExit, @NonNull ConstraintLayout layoutTitle,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvPartyList,
      @NonNull TextView tvTitle, @NonNull MaterialFooter viewFooter) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.header = header;
    this.iftvExit = iftvExit;
    this.layoutTitle = layoutTitle;
    this.refreshLayout = refreshLayout;
    this.rvPartyList = rvPartyList;
    this.tvTitle = tvTitle;
    this.viewFooter = viewFooter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestFriendInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestFriendInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the root takes layout params from parent without being added.
    // addView then attaches it only on request, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_request_friend_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestFriendInfoBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Order of lookups: clContent, header, iftvExit, layout_title, refreshLayout, rvPartyList,
    // tvTitle, view_footer. Any null lookup exits this block with missingId set to that view's
    // name.
    missingId: {
      id = R.id.clContent;
      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.header;
      missingId = "header";
      CusMaterialHeader header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iftvExit;
      missingId = "iftvExit";
      IconFontTextView iftvExit = rootView.findViewById(id);
      if (iftvExit == null) {
        break missingId;
      }

      // Resource id layout_title maps to the name "layoutTitle", which is what the exception
      // reports if it is absent.
      id = R.id.layout_title;
      missingId = "layoutTitle";
      ConstraintLayout layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      missingId = "refreshLayout";
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvPartyList;
      missingId = "rvPartyList";
      RecyclerView rvPartyList = rootView.findViewById(id);
      if (rvPartyList == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Resource id view_footer is reported as "viewFooter" when missing.
      id = R.id.view_footer;
      missingId = "viewFooter";
      MaterialFooter viewFooter = rootView.findViewById(id);
      if (viewFooter == null) {
        break missingId;
      }

      // All eight views were found. The root cast assumes a ConstraintLayout top view.
      return new FragmentRequestFriendInfoBinding((ConstraintLayout) rootView, clContent, header,
          iftvExit, layoutTitle, refreshLayout, rvPartyList, tvTitle, viewFooter);
    }
    // For example, if tvTitle is absent, the message is "Missing required view with ID: tvTitle",
    // and view_footer is never searched for.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
