/*
 * Binds the activity_trend_detail layout and exposes eleven views under a ConstraintLayout root.
 * These include a SmartRefreshLayout, a CusMaterialHeader, a RecyclerView, a LottieAnimationView
 * and three IconFontTextView views. inflate creates the tree and optionally adds it to a parent.
 * bind resolves all eleven ids before constructing, so a returned binding never holds a null
 * field. The binding only stores references; wiring the list, refresh and animation is left to the
 * caller.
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

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.base.base.views.widget.CusMaterialHeader;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.usermodule.R;

public final class ActivityTrendDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clRoot is looked up by id and held apart from rootView. Whether both refer to the same view
   * depends on the layout, since findViewById also checks the root's own id.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clTitle;

  /**
   * Typed LottieAnimationView. bind casts the lookup result to this type, so a view with this id
   * of another class throws ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final LottieAnimationView flLikeButton;

  /**
   * Held separately from refreshLayout; the binding does not connect the two views.
   */
  @NonNull
  public final CusMaterialHeader header;

  @NonNull
  public final IconFontTextView iftMore;

  @NonNull
  public final IconFontTextView iftReturn;

  @NonNull
  public final IconFontTextView iftShare;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvLikeTip;

  @NonNull
  public final View viewLikeButtonBg;

  /**
   * Private; takes twelve arguments, the root plus eleven views, each supplied by bind after its
   * null check.
   */
  private ActivityTrendDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ConstraintLayout clTitle,
      @NonNull LottieAnimationView flLikeButton, @NonNull CusMaterialHeader header,
      @NonNull IconFontTextView iftMore, @NonNull IconFontTextView iftReturn,
      @NonNull IconFontTextView iftShare, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvList, @NonNull TextView tvLikeTip, @NonNull View viewLikeButtonBg) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.clTitle = clTitle;
    this.flLikeButton = flLikeButton;
    this.header = header;
    this.iftMore = iftMore;
    this.iftReturn = iftReturn;
    this.iftShare = iftShare;
    this.refreshLayout = refreshLayout;
    this.rvList = rvList;
    this.tvLikeTip = tvLikeTip;
    this.viewLikeButtonBg = viewLikeButtonBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrendDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrendDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so bind gets the layout's own root. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_trend_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up eleven ids in field order and stops at the first miss. For example, if header and
   * rvList are both absent, only "header" is reported, because header is checked fourth and rvList
   * ninth.
   */
  @NonNull
  public static ActivityTrendDetailBinding bind(@NonNull View rootView) {
    // Each lookup that fails records the field name and leaves the block.
    int id;
    String missingId;
    missingId: {
      id = R.id.clRoot;
      ConstraintLayout clRoot = rootView.findViewById(id);
      if (clRoot == null) {
        missingId = "clRoot";
        break missingId;
      }

      id = R.id.clTitle;
      ConstraintLayout clTitle = rootView.findViewById(id);
      if (clTitle == null) {
        missingId = "clTitle";
        break missingId;
      }

      id = R.id.flLikeButton;
      LottieAnimationView flLikeButton = rootView.findViewById(id);
      if (flLikeButton == null) {
        missingId = "flLikeButton";
        break missingId;
      }

      id = R.id.header;
      CusMaterialHeader header = rootView.findViewById(id);
      if (header == null) {
        missingId = "header";
        break missingId;
      }

      id = R.id.iftMore;
      IconFontTextView iftMore = rootView.findViewById(id);
      if (iftMore == null) {
        missingId = "iftMore";
        break missingId;
      }

      id = R.id.iftReturn;
      IconFontTextView iftReturn = rootView.findViewById(id);
      if (iftReturn == null) {
        missingId = "iftReturn";
        break missingId;
      }

      id = R.id.iftShare;
      IconFontTextView iftShare = rootView.findViewById(id);
      if (iftShare == null) {
        missingId = "iftShare";
        break missingId;
      }

      // Any view with this id must be a SmartRefreshLayout, or the assignment's cast throws
      // ClassCastException.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        missingId = "refreshLayout";
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        missingId = "rvList";
        break missingId;
      }

      id = R.id.tvLikeTip;
      TextView tvLikeTip = rootView.findViewById(id);
      if (tvLikeTip == null) {
        missingId = "tvLikeTip";
        break missingId;
      }

      id = R.id.viewLikeButtonBg;
      View viewLikeButtonBg = rootView.findViewById(id);
      if (viewLikeButtonBg == null) {
        missingId = "viewLikeButtonBg";
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when all eleven
      // views were found.
      return new ActivityTrendDetailBinding((ConstraintLayout) rootView, clRoot, clTitle,
          flLikeButton, header, iftMore, iftReturn, iftShare, refreshLayout, rvList, tvLikeTip,
          viewLikeButtonBg);
    }
    // Reached only through a break, so missingId always names the first absent field, such as
    // "viewLikeButtonBg" when only that view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
