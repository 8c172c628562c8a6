/*
 * Binds the views of the fragment_my_game_list layout to typed fields. inflate builds the view
 * tree from that layout resource and passes its root to bind, which looks up each required child
 * by ID and either builds the holder or throws if one is absent. Callers then reach the views
 * through the public fields and through getRoot.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar;
import com.dorvinia.squeak.live.R;

public final class FragmentMyGameListBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleProgressBar progress;

  @NonNull
  public final RelativeLayout rlProgress;

  @NonNull
  public final RecyclerView rvGroupList;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final TextView tvTitle;

  private FragmentMyGameListBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleProgressBar progress, @NonNull RelativeLayout rlProgress,
      @NonNull RecyclerView rvGroupList, @NonNull TextView tvNoData, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.progress = progress;
    this.rlProgress = rlProgress;
    this.rvGroupList = rvGroupList;
    this.tvNoData = tvNoData;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyGameListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root has no parent to take layout params from and stays
    // unattached to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyGameListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches the view; addView does that afterwards. So when
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_my_game_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyGameListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    String missingId;
    missingId: {
      missingId = "progress";
      CircleProgressBar progress = rootView.findViewById(R.id.progress);
      if (progress == null) {
        break missingId;
      }

      missingId = "rlProgress";
      RelativeLayout rlProgress = rootView.findViewById(R.id.rlProgress);
      if (rlProgress == null) {
        break missingId;
      }

      missingId = "rvGroupList";
      RecyclerView rvGroupList = rootView.findViewById(R.id.rvGroupList);
      if (rvGroupList == null) {
        break missingId;
      }

      missingId = "tvNoData";
      TextView tvNoData = rootView.findViewById(R.id.tvNoData);
      if (tvNoData == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // This cast holds only if the layout's root element is a RelativeLayout; any other root type
      // would throw ClassCastException here.
      return new FragmentMyGameListBinding((RelativeLayout) rootView, progress, rlProgress,
          rvGroupList, tvNoData, tvTitle);
    }
    // This line is reached only through a break, so missingId names the first view not found. For
    // example, a layout lacking both tvNoData and tvTitle yields "Missing required view with ID:
    // tvNoData".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
