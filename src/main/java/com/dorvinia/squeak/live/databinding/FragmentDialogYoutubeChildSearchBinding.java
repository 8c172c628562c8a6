/*
 * Gives typed access to a layout with a ConstraintLayout root and fourteen required children,
 * including refresh, list, search, shimmer and two YouTubeNavView views. Either inflate overload
 * produces a view tree and passes it to bind. bind checks the fourteen IDs in a fixed order and
 * returns a holder only when every lookup succeeds. So once a holder exists, every public field is
 * non-null, and callers can use them without their own checks. A layout change that removes or
 * renames any of these IDs turns into an exception at bind time rather than a null later on.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.base.base.views.widget.shimmer.ShimmerFrameLayout;
import com.dorvinia.squeak.common.base.view.DefaultPageView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.yotubeselect.search.YoutubeSearchView;
import com.dorvinia.squeak.live.meet.youtube.widget.YouTubeNavView;

public final class FragmentDialogYoutubeChildSearchBinding implements ViewBinding {
  /**
   * dlgRoot is found by an ID search that starts at this view, so the two fields point to the same
   * object only if the root itself carries the dlg_root ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clNorLogin;

  @NonNull
  public final DefaultPageView defaultPageView;

  @NonNull
  public final ConstraintLayout dlgRoot;

  /**
   * A ConstraintLayout Group: setting its visibility applies to each view it references, so those
   * views can be shown or hidden through this one reference.
   */
  @NonNull
  public final Group groupNormalHotVideos;

  @NonNull
  public final ImageView ivYtbLogo;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvHotList;

  @NonNull
  public final YoutubeSearchView search;

  @NonNull
  public final ShimmerFrameLayout shimmerLoading;

  @NonNull
  public final TextView tvLoginYtb;

  @NonNull
  public final TextView tvPopularTip;

  @NonNull
  public final TextView tvTipLogin;

  /**
   * Shares its type with webviewSearchYtb, so only the ID tells the two apart; swapped IDs in the
   * layout would bind without any exception.
   */
  @NonNull
  public final YouTubeNavView webviewLoginYtb;

  @NonNull
  public final YouTubeNavView webviewSearchYtb;

  private FragmentDialogYoutubeChildSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clNorLogin, @NonNull DefaultPageView defaultPageView,
      @NonNull ConstraintLayout dlgRoot, @NonNull Group groupNormalHotVideos,
      @NonNull ImageView ivYtbLogo, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvHotList, @NonNull YoutubeSearchView search,
      @NonNull ShimmerFrameLayout shimmerLoading, @NonNull TextView tvLoginYtb,
      @NonNull TextView tvPopularTip, @NonNull TextView tvTipLogin,
      @NonNull YouTubeNavView webviewLoginYtb, @NonNull YouTubeNavView webviewSearchYtb) {
    this.rootView = rootView;
    this.clNorLogin = clNorLogin;
    this.defaultPageView = defaultPageView;
    this.dlgRoot = dlgRoot;
    this.groupNormalHotVideos = groupNormalHotVideos;
    this.ivYtbLogo = ivYtbLogo;
    this.refreshLayout = refreshLayout;
    this.rvHotList = rvHotList;
    this.search = search;
    this.shimmerLoading = shimmerLoading;
    this.tvLoginYtb = tvLoginYtb;
    this.tvPopularTip = tvPopularTip;
    this.tvTipLogin = tvTipLogin;
    this.webviewLoginYtb = webviewLoginYtb;
    this.webviewSearchYtb = webviewSearchYtb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogYoutubeChildSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // The root gets no layout params from a container and is not attached; the caller must add it
    // somewhere before it shows.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogYoutubeChildSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params. Attaching happens
    // in the explicit addView, which throws NullPointerException if attachToParent is true but
    // parent is null.
    View root = inflater.inflate(R.layout.fragment_dialog_youtube_child_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogYoutubeChildSearchBinding bind(@NonNull View rootView) {
    // The field name of the first missing view goes into the error message.
    int id;
    String missingId;
    missingId: {
      // Each findViewById searches rootView and its descendants. The result is assigned to the
      // declared type, so a view of another class under a matching ID throws ClassCastException
      // instead of reaching the holder.
      id = R.id.cl_nor_login;
      missingId = "clNorLogin";
      ConstraintLayout clNorLogin = rootView.findViewById(id);
      if (clNorLogin == null) {
        break missingId;
      }

      id = R.id.defaultPageView;
      missingId = "defaultPageView";
      DefaultPageView defaultPageView = rootView.findViewById(id);
      if (defaultPageView == null) {
        break missingId;
      }

      id = R.id.dlg_root;
      missingId = "dlgRoot";
      ConstraintLayout dlgRoot = rootView.findViewById(id);
      if (dlgRoot == null) {
        break missingId;
      }

      id = R.id.group_normal_hot_videos;
      missingId = "groupNormalHotVideos";
      Group groupNormalHotVideos = rootView.findViewById(id);
      if (groupNormalHotVideos == null) {
        break missingId;
      }

      id = R.id.iv_ytb_logo;
      missingId = "ivYtbLogo";
      ImageView ivYtbLogo = rootView.findViewById(id);
      if (ivYtbLogo == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      missingId = "refreshLayout";
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_hot_list;
      missingId = "rvHotList";
      RecyclerView rvHotList = rootView.findViewById(id);
      if (rvHotList == null) {
        break missingId;
      }

      // If a view tree lacks both search and shimmerLoading, the label break fires at this check,
      // and the message names only "search".
      id = R.id.search;
      missingId = "search";
      YoutubeSearchView search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.shimmerLoading;
      missingId = "shimmerLoading";
      ShimmerFrameLayout shimmerLoading = rootView.findViewById(id);
      if (shimmerLoading == null) {
        break missingId;
      }

      id = R.id.tv_login_ytb;
      missingId = "tvLoginYtb";
      TextView tvLoginYtb = rootView.findViewById(id);
      if (tvLoginYtb == null) {
        break missingId;
      }

      id = R.id.tv_popular_tip;
      missingId = "tvPopularTip";
      TextView tvPopularTip = rootView.findViewById(id);
      if (tvPopularTip == null) {
        break missingId;
      }

      id = R.id.tv_tip_login;
      missingId = "tvTipLogin";
      TextView tvTipLogin = rootView.findViewById(id);
      if (tvTipLogin == null) {
        break missingId;
      }

      id = R.id.webview_login_ytb;
      missingId = "webviewLoginYtb";
      YouTubeNavView webviewLoginYtb = rootView.findViewById(id);
      if (webviewLoginYtb == null) {
        break missingId;
      }

      id = R.id.webview_search_ytb;
      missingId = "webviewSearchYtb";
      YouTubeNavView webviewSearchYtb = rootView.findViewById(id);
      if (webviewSearchYtb == null) {
        break missingId;
      }

      // All fourteen lookups have passed at this point. The cast still throws ClassCastException
      // if the bound root is not a ConstraintLayout.
      return new FragmentDialogYoutubeChildSearchBinding((ConstraintLayout) rootView, clNorLogin,
          defaultPageView, dlgRoot, groupNormalHotVideos, ivYtbLogo, refreshLayout, rvHotList,
          search, shimmerLoading, tvLoginYtb, tvPopularTip, tvTipLogin, webviewLoginYtb,
          webviewSearchYtb);
    }
    // Reached only through a break, so missingId holds the field name of the lookup that just
    // failed; for example "Missing required view with ID: clNorLogin" when the first check fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
