/*
 * Collects typed references to nineteen required children of the im_fragment_invite_friend_dlg
 * layout under its ConstraintLayout root: a CommonButton, four ConstraintLayouts, a plain View,
 * five IconFontTextViews, two RecyclerViews, a SearchFriedView and five TextViews. bind resolves
 * all nineteen in a fixed order and constructs the binding only when every lookup succeeds, so
 * each public field is non-null for the binding's lifetime. The inflate overloads create the
 * layout, optionally attach it and delegate to bind.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.invitetogroup.edit.SearchFriedView;

/**
 * A view binding for {@link R.layout#im_fragment_invite_friend_dlg} layout file.
 */
public final class ImFragmentInviteFriendDlgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnInvite;

  @NonNull
  public final ConstraintLayout clBottomInfo;

  @NonNull
  public final ConstraintLayout clInviteConstraintInfo;

  @NonNull
  public final ConstraintLayout clLoadingInfo;

  @NonNull
  public final ConstraintLayout clTitle;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View dividerClBottomInfo;

  @NonNull
  public final IconFontTextView ifClose;

  @NonNull
  public final IconFontTextView ifConstraint;

  @NonNull
  public final IconFontTextView ifConstraintClose;

  @NonNull
  public final IconFontTextView ifLoadingContact;

  @NonNull
  public final IconFontTextView ifLoadingFriend;

  /**
   * rvList and rvSearchList are two distinct RecyclerViews found by different ids; nothing in this
   * binding links their adapters or contents.
   */
  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final RecyclerView rvSearchList;

  /**
   * Unlike rvSearchList, this field is a SearchFriedView, found by R.id.search_list.
   */
  @NonNull
  public final SearchFriedView searchList;

  @NonNull
  public final TextView tvConstraintInfo;

  @NonNull
  public final TextView tvLoadingContact;

  @NonNull
  public final TextView tvLoadingFriend;

  @NonNull
  public final TextView tvSelectInfo;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the root followed by the nineteen children in the same alphabetical order as the fields
   * and the lookups in bind. The call in bind must pass arguments in this order, since several
   * adjacent parameters share a type and a swap would still compile.
   */
  private ImFragmentInviteFriendDlgBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnInvite, @NonNull ConstraintLayout clBottomInfo,
      @NonNull ConstraintLayout clInviteConstraintInfo, @NonNull ConstraintLayout clLoadingInfo,
      @NonNull ConstraintLayout clTitle, @NonNull View dividerClBottomInfo,
      @NonNull IconFontTextView ifClose, @NonNull IconFontTextView ifConstraint,
      @NonNull IconFontTextView ifConstraintClose, @NonNull IconFontTextView ifLoadingContact,
      @NonNull IconFontTextView ifLoadingFriend, @NonNull RecyclerView rvList,
      @NonNull RecyclerView rvSearchList, @NonNull SearchFriedView searchList,
      @NonNull TextView tvConstraintInfo, @NonNull TextView tvLoadingContact,
      @NonNull TextView tvLoadingFriend, @NonNull TextView tvSelectInfo,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnInvite = btnInvite;
    this.clBottomInfo = clBottomInfo;
    this.clInviteConstraintInfo = clInviteConstraintInfo;
    this.clLoadingInfo = clLoadingInfo;
    this.clTitle = clTitle;
    this.dividerClBottomInfo = dividerClBottomInfo;
    this.ifClose = ifClose;
    this.ifConstraint = ifConstraint;
    this.ifConstraintClose = ifConstraintClose;
    this.ifLoadingContact = ifLoadingContact;
    this.ifLoadingFriend = ifLoadingFriend;
    this.rvList = rvList;
    this.rvSearchList = rvSearchList;
    this.searchList = searchList;
    this.tvConstraintInfo = tvConstraintInfo;
    this.tvLoadingContact = tvLoadingContact;
    this.tvLoadingFriend = tvLoadingFriend;
    this.tvSelectInfo = tvSelectInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImFragmentInviteFriendDlgBinding bind(@NonNull View view) {
    // The first missing required view breaks out of the block with its id name.
    String missingId;
    // Each step sets missingId, looks up one id and breaks on null, so a failing bind costs more
    // the later the missing view comes; a layout without R.id.tv_title performs all nineteen
    // lookups before reporting tvTitle.
    missingId: {
      missingId = "btnInvite";
      // The id constants mix naming styles, as with R.id.btnInvite here versus R.id.cl_bottom_info
      // next; each lookup must use the id declared in the layout, while the reported name is the
      // camel-case field name.
      CommonButton btnInvite = view.findViewById(R.id.btnInvite);
      if (btnInvite == null) {
        break missingId;
      }

      missingId = "clBottomInfo";
      ConstraintLayout clBottomInfo = view.findViewById(R.id.cl_bottom_info);
      if (clBottomInfo == null) {
        break missingId;
      }

      missingId = "clInviteConstraintInfo";
      ConstraintLayout clInviteConstraintInfo = view.findViewById(R.id.cl_invite_constraint_info);
      if (clInviteConstraintInfo == null) {
        break missingId;
      }

      missingId = "clLoadingInfo";
      ConstraintLayout clLoadingInfo = view.findViewById(R.id.cl_loading_info);
      if (clLoadingInfo == null) {
        break missingId;
      }

      missingId = "clTitle";
      ConstraintLayout clTitle = view.findViewById(R.id.cl_title);
      if (clTitle == null) {
        break missingId;
      }

      missingId = "dividerClBottomInfo";
      // Declared as plain View, so any view type under R.id.divider_cl_bottom_info is accepted.
      // The other lookups assign to narrower types, and findViewById's implicit cast throws
      // ClassCastException when the view under an id has a different type, instead of reaching the
      // missing-view path.
      View dividerClBottomInfo = view.findViewById(R.id.divider_cl_bottom_info);
      if (dividerClBottomInfo == null) {
        break missingId;
      }

      missingId = "ifClose";
      IconFontTextView ifClose = view.findViewById(R.id.if_close);
      if (ifClose == null) {
        break missingId;
      }

      missingId = "ifConstraint";
      IconFontTextView ifConstraint = view.findViewById(R.id.if_constraint);
      if (ifConstraint == null) {
        break missingId;
      }

      missingId = "ifConstraintClose";
      IconFontTextView ifConstraintClose = view.findViewById(R.id.if_constraint_close);
      if (ifConstraintClose == null) {
        break missingId;
      }

      missingId = "ifLoadingContact";
      IconFontTextView ifLoadingContact = view.findViewById(R.id.if_loading_contact);
      if (ifLoadingContact == null) {
        break missingId;
      }

      missingId = "ifLoadingFriend";
      IconFontTextView ifLoadingFriend = view.findViewById(R.id.if_loading_friend);
      if (ifLoadingFriend == null) {
        break missingId;
      }

      missingId = "rvList";
      RecyclerView rvList = view.findViewById(R.id.rv_list);
      if (rvList == null) {
        break missingId;
      }

      missingId = "rvSearchList";
      RecyclerView rvSearchList = view.findViewById(R.id.rv_search_list);
      if (rvSearchList == null) {
        break missingId;
      }

      missingId = "searchList";
      SearchFriedView searchList = view.findViewById(R.id.search_list);
      if (searchList == null) {
        break missingId;
      }

      missingId = "tvConstraintInfo";
      TextView tvConstraintInfo = view.findViewById(R.id.tv_constraint_info);
      if (tvConstraintInfo == null) {
        break missingId;
      }

      missingId = "tvLoadingContact";
      TextView tvLoadingContact = view.findViewById(R.id.tv_loading_contact);
      if (tvLoadingContact == null) {
        break missingId;
      }

      missingId = "tvLoadingFriend";
      TextView tvLoadingFriend = view.findViewById(R.id.tv_loading_friend);
      if (tvLoadingFriend == null) {
        break missingId;
      }

      missingId = "tvSelectInfo";
      TextView tvSelectInfo = view.findViewById(R.id.tv_select_info);
      if (tvSelectInfo == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = view.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only after all nineteen children were found, so
      // a wrong root type is reported as ClassCastException, not as a missing view.
      return new ImFragmentInviteFriendDlgBinding((ConstraintLayout) view, btnInvite, clBottomInfo,
          clInviteConstraintInfo, clLoadingInfo, clTitle, dividerClBottomInfo, ifClose, ifConstraint,
          ifConstraintClose, ifLoadingContact, ifLoadingFriend, rvList, rvSearchList, searchList,
          tvConstraintInfo, tvLoadingContact, tvLoadingFriend, tvSelectInfo, tvTitle);
    }
    // Reached only through a break; a successful bind returns from inside the labeled block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImFragmentInviteFriendDlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImFragmentInviteFriendDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here makes inflate return the layout root itself, which bind requires;
    // attaching is done afterwards with addView, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.im_fragment_invite_friend_dlg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
