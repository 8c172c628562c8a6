/*
 * Binds dialog_audience_list, with typed fields for a CusMaterialHeader, a SmartRefreshLayout, a
 * RecyclerView, a CircleProgressBar and the listener setting views under a ConstraintLayout root.
 * Callers get an instance from inflate, which builds the tree, attaches it if asked, and passes
 * its root to bind; callers can also call bind on an existing tree. bind checks the seven children
 * one by one. It either builds the binding with all of them or throws a NullPointerException
 * naming the first absent view, so no field of a returned binding is null.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar;
import com.dorvinia.squeak.base.base.views.widget.CusMaterialHeader;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class DialogAudienceListBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object that was passed to bind, seen as a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CusMaterialHeader header;

  @NonNull
  public final IconFontTextView iftvRequestSwitch;

  @NonNull
  public final CircleProgressBar loadingProgress;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlListenerSetting;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvListenerSetting;

  private DialogAudienceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CusMaterialHeader header, @NonNull IconFontTextView iftvRequestSwitch,
      @NonNull CircleProgressBar loadingProgress, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RelativeLayout rlListenerSetting, @NonNull RecyclerView rvList,
      @NonNull TextView tvListenerSetting) {
    this.rootView = rootView;
    this.header = header;
    this.iftvRequestSwitch = iftvRequestSwitch;
    this.loadingProgress = loadingProgress;
    this.refreshLayout = refreshLayout;
    this.rlListenerSetting = rlListenerSetting;
    this.rvList = rvList;
    this.tvListenerSetting = tvListenerSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudienceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudienceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here. The root is inflated detached, with layout params
    // taken from parent, and addView adds it only when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_audience_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudienceListBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId always holds the name of the view currently being sought. If header and
    // iftvRequestSwitch are found but loadingProgress is absent, the break jumps past the
    // constructor and the message ends in loadingProgress.
    missingId: {
      missingId = "header";
      CusMaterialHeader header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingId;
      }

      missingId = "iftvRequestSwitch";
      IconFontTextView iftvRequestSwitch = rootView.findViewById(R.id.iftvRequestSwitch);
      if (iftvRequestSwitch == null) {
        break missingId;
      }

      missingId = "loadingProgress";
      CircleProgressBar loadingProgress = rootView.findViewById(R.id.loadingProgress);
      if (loadingProgress == null) {
        break missingId;
      }

      missingId = "refreshLayout";
      SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      missingId = "rlListenerSetting";
      RelativeLayout rlListenerSetting = rootView.findViewById(R.id.rlListenerSetting);
      if (rlListenerSetting == null) {
        break missingId;
      }

      missingId = "rvList";
      RecyclerView rvList = rootView.findViewById(R.id.rvList);
      if (rvList == null) {
        break missingId;
      }

      missingId = "tvListenerSetting";
      TextView tvListenerSetting = rootView.findViewById(R.id.tvListenerSetting);
      if (tvListenerSetting == null) {
        break missingId;
      }

      // Reached only once all seven lookups are non-null; a root of any other type fails the
      // ConstraintLayout cast.
      return new DialogAudienceListBinding((ConstraintLayout) rootView, header, iftvRequestSwitch,
          loadingProgress, refreshLayout, rlListenerSetting, rvList, tvListenerSetting);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
