/*
 * Binds a dialog layout whose RelativeLayout root contains a CircleProgressBar, a RecyclerView and
 * a title TextView. inflate creates the view tree, optionally adds it to a parent, and passes the
 * root to bind. bind resolves the three children by ID in declaration order and builds the holder
 * with final fields, or throws NullPointerException naming the first child it could not find.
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

public final class LayoutGameEntranceDialogTempBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleProgressBar progress;

  /**
   * The binding only looks the list up; it attaches no adapter, so callers must supply one.
   */
  @NonNull
  public final RecyclerView rvGroupList;

  @NonNull
  public final TextView tvTitle;

  private LayoutGameEntranceDialogTempBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleProgressBar progress, @NonNull RecyclerView rvGroupList,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.progress = progress;
    this.rvGroupList = rvGroupList;
    this.tvTitle = tvTitle;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGameEntranceDialogTempBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGameEntranceDialogTempBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_game_entrance_dialog_temp, parent, false);
    // attachToParent true requires a non-null parent; the one-argument inflate passes null with
    // false, so it never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGameEntranceDialogTempBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first missing view.
    String missingId;
    missingId: {
      CircleProgressBar progress = rootView.findViewById(R.id.progress);
      if (progress == null) {
        missingId = "progress";
        break missingId;
      }
      RecyclerView rvGroupList = rootView.findViewById(R.id.rvGroupList);
      if (rvGroupList == null) {
        missingId = "rvGroupList";
        break missingId;
      }
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }
      return new LayoutGameEntranceDialogTempBinding((RelativeLayout) rootView, progress,
          rvGroupList, tvTitle);
    }
    // Reached only through a break, so missingId is always assigned here; for example, a layout
    // that has R.id.progress but lacks R.id.rvGroupList yields "Missing required view with ID:
    // rvGroupList".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
