/*
 * Holds typed references to the views of the invite-to-space fragment layout, so callers get each
 * view without repeated lookups or casts. Instances come only from bind. It can be called on an
 * existing view tree, or through the two inflate overloads, which inflate the layout and pass its
 * root to bind. bind looks up ten views in a fixed order and stops at the first one that is
 * absent, throwing an exception that names it; otherwise every field is non-null. The layout's
 * root must be an EnhancerLinearLayout, because bind casts it to that type.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerLinearLayout;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.invitetogroup.edit.SearchFriedView;

public final class ImFragmentInviteToSpaceBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed only through getRoot with its concrete type.
   */
  @NonNull
  private final EnhancerLinearLayout rootView;

  @NonNull
  public final CommonButton btnInvite;

  @NonNull
  public final ConstraintLayout clBottomInfo;

  @NonNull
  public final View dividerClBottomInfo;

  @NonNull
  public final IconFontTextView ifClose;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final RecyclerView rvSearchList;

  @NonNull
  public final SearchFriedView searchList;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvSelectInfo;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to create an instance and it does so only after all lookups
   * succeed; each field is final and set once here.
   */
  private ImFragmentInviteToSpaceBinding(@NonNull EnhancerLinearLayout rootView,
      @NonNull CommonButton btnInvite, @NonNull ConstraintLayout clBottomInfo,
      @NonNull View dividerClBottomInfo, @NonNull IconFontTextView ifClose,
      @NonNull RecyclerView rvList, @NonNull RecyclerView rvSearchList,
      @NonNull SearchFriedView searchList, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvSelectInfo, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnInvite = btnInvite;
    this.clBottomInfo = clBottomInfo;
    this.dividerClBottomInfo = dividerClBottomInfo;
    this.ifClose = ifClose;
    this.rvList = rvList;
    this.rvSearchList = rvSearchList;
    this.searchList = searchList;
    this.swipeRefresh = swipeRefresh;
    this.tvSelectInfo = tvSelectInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public EnhancerLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImFragmentInviteToSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImFragmentInviteToSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it; attaching is done by
    // the explicit addView below, never by the inflater. attachToParent true requires a non-null
    // parent, or addView fails.
    View root = inflater.inflate(R.layout.im_fragment_invite_to_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImFragmentInviteToSpaceBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so the error names the first missing view.
    String missingId;
    // Any break leaves this labeled block and skips the return, landing on the throw with the name
    // last stored in missingId. For example, if rv_search_list is absent, the first five lookups
    // succeed, missingId is "rvSearchList" and the message reads "Missing required view with ID:
    // rvSearchList"; the views after it are not checked.
    missingId: {
      missingId = "btnInvite";
      CommonButton btnInvite = (CommonButton) rootView.findViewById(R.id.btnInvite);
      if (btnInvite == null) {
        break missingId;
      }

      missingId = "clBottomInfo";
      // The message uses the field name, not the resource name, so a missing cl_bottom_info is
      // reported as clBottomInfo.
      ConstraintLayout clBottomInfo = (ConstraintLayout) rootView.findViewById(R.id.cl_bottom_info);
      if (clBottomInfo == null) {
        break missingId;
      }

      missingId = "dividerClBottomInfo";
      View dividerClBottomInfo = rootView.findViewById(R.id.divider_cl_bottom_info);
      if (dividerClBottomInfo == null) {
        break missingId;
      }

      missingId = "ifClose";
      IconFontTextView ifClose = (IconFontTextView) rootView.findViewById(R.id.if_close);
      if (ifClose == null) {
        break missingId;
      }

      missingId = "rvList";
      RecyclerView rvList = (RecyclerView) rootView.findViewById(R.id.rv_list);
      if (rvList == null) {
        break missingId;
      }

      missingId = "rvSearchList";
      RecyclerView rvSearchList = (RecyclerView) rootView.findViewById(R.id.rv_search_list);
      if (rvSearchList == null) {
        break missingId;
      }

      missingId = "searchList";
      SearchFriedView searchList = (SearchFriedView) rootView.findViewById(R.id.search_list);
      if (searchList == null) {
        break missingId;
      }

      missingId = "swipeRefresh";
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
      if (swipeRefresh == null) {
        break missingId;
      }

      missingId = "tvSelectInfo";
      TextView tvSelectInfo = (TextView) rootView.findViewById(R.id.tv_select_info);
      if (tvSelectInfo == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; the cast throws ClassCastException if the
      // given root is not an EnhancerLinearLayout.
      return new ImFragmentInviteToSpaceBinding((EnhancerLinearLayout) rootView, btnInvite,
          clBottomInfo, dividerClBottomInfo, ifClose, rvList, rvSearchList, searchList,
          swipeRefresh, tvSelectInfo, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
