/*
 * Holds typed references to the views of the group name dialog layout: a progress indicator, a
 * list and a title. inflate creates the layout and passes its root to bind, which finds each child
 * by id and fails on the first one missing.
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

public final class LayoutGroupNameDialogTempBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleProgressBar progress;

  @NonNull
  public final RecyclerView rvGroupList;

  @NonNull
  public final TextView tvTitle;

  private LayoutGroupNameDialogTempBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleProgressBar progress, @NonNull RecyclerView rvGroupList,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.progress = progress;
    this.rvGroupList = rvGroupList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupNameDialogTempBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root stays detached, and the caller attaches getRoot where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupNameDialogTempBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so it takes the parent's layout params; it is added only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_group_name_dialog_temp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupNameDialogTempBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Lookups run in the order progress, rvGroupList, tvTitle, and missingId is set before each,
    // so the exception names the first one not found.
    missingId: {
      id = R.id.progress;
      missingId = "progress";
      CircleProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rvGroupList;
      missingId = "rvGroupList";
      RecyclerView rvGroupList = rootView.findViewById(id);
      if (rvGroupList == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed, whether or not the children
      // exist.
      return new LayoutGroupNameDialogTempBinding((RelativeLayout) rootView, progress, rvGroupList,
          tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
