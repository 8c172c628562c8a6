/*
 * Wraps a screen layout with a back icon, a pull-to-refresh container with its header, and a list,
 * handing callers typed references to those views. The inflate methods create the tree and pass it
 * to bind, which resolves each view by id and builds the binding only when all five are found,
 * otherwise throwing with the first missing field's name. The layout's root and a child view with
 * id rootView are kept as separate fields.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.base.base.views.widget.CusMaterialHeader;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

/**
 * Instances exist only through bind, so every public field is non-null.
 */
public final class UserRelativeRecommendPartyBinding implements ViewBinding {
  /**
   * The trailing underscore keeps the root distinct from the public rootView field; getRoot
   * returns this one.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final CusMaterialHeader header;

  @NonNull
  public final IconFontTextView iftBack;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * This is the view with id rootView found inside the tree, not necessarily the root returned by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvList;

  private UserRelativeRecommendPartyBinding(@NonNull ConstraintLayout rootView_,
      @NonNull CusMaterialHeader header, @NonNull IconFontTextView iftBack,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvList) {
    this.rootView_ = rootView_;
    this.header = header;
    this.iftBack = iftBack;
    this.refreshLayout = refreshLayout;
    this.rootView = rootView;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static UserRelativeRecommendPartyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserRelativeRecommendPartyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while false defers attaching; a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.user_relative_recommend_party, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserRelativeRecommendPartyBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view can be reported by name.
    String missingId;
    missingId: {
      missingId = "header";
      CusMaterialHeader header = (CusMaterialHeader) rootView.findViewById(R.id.header);
      if (header == null) {
        break missingId;
      }

      missingId = "iftBack";
      IconFontTextView iftBack = (IconFontTextView) rootView.findViewById(R.id.iftBack);
      if (iftBack == null) {
        break missingId;
      }

      missingId = "refreshLayout";
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      missingId = "rootView";
      // Named rootViewLayout because the parameter already uses rootView.
      ConstraintLayout rootViewLayout = (ConstraintLayout) rootView.findViewById(R.id.rootView);
      if (rootViewLayout == null) {
        break missingId;
      }

      missingId = "rvList";
      RecyclerView rvList = (RecyclerView) rootView.findViewById(R.id.rvList);
      if (rvList == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the passed root is not a ConstraintLayout; the
      // cast root and the looked-up child go to the first and fifth arguments.
      return new UserRelativeRecommendPartyBinding((ConstraintLayout) rootView, header, iftBack,
          refreshLayout, rootViewLayout, rvList);
    }
    // For example, a layout without rvList passes the first four checks and throws "Missing
    // required view with ID: rvList".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
