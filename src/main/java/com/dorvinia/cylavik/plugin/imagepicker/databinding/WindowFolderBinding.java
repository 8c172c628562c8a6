/*
 * Wraps the inflated folder selection window, exposing its LinearLayout root and the RecyclerView
 * that holds the album list. inflate creates the view detached, adds it to the parent only when
 * requested, and passes it to bind, which requires the album_list child.
 */
package com.dorvinia.cylavik.plugin.imagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.cylavik.plugin.imagepicker.R;

/**
 * 文件夹选择界面
 */
public final class WindowFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView albumList;

  private WindowFolderBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView albumList) {
    this.rootView = rootView;
    this.albumList = albumList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the layout root itself, which bind needs for
    // its cast.
    View root = inflater.inflate(R.layout.window_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowFolderBinding bind(@NonNull View rootView) {
    RecyclerView albumList = (RecyclerView) rootView.findViewById(R.id.album_list);
    // Only one child is required here, so its absence is reported directly under the name
    // albumList.
    if (albumList == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("albumList"));
    }
    // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException.
    return new WindowFolderBinding((LinearLayout) rootView, albumList);
  }
}
