/*
 * Gives typed access to a layout with a ConstraintLayout root, a DefaultPageView, a nested
 * ConstraintLayout and a RecyclerView. Both inflate overloads pass the inflated tree to bind. bind
 * finds the three children by ID in a fixed order and builds the holder only if each one is
 * present, so its fields are never null.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.view.DefaultPageView;
import com.dorvinia.squeak.live.R;

public final class FragmentDialogYoutubePalyingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DefaultPageView defaultPageView;

  /**
   * Found by an ID search that starts at the root, so this is the root object itself only if the
   * root carries the dlg_root ID.
   */
  @NonNull
  public final ConstraintLayout dlgRoot;

  @NonNull
  public final RecyclerView rvPlayingList;

  private FragmentDialogYoutubePalyingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull DefaultPageView defaultPageView, @NonNull ConstraintLayout dlgRoot,
      @NonNull RecyclerView rvPlayingList) {
    this.rootView = rootView;
    this.defaultPageView = defaultPageView;
    this.dlgRoot = dlgRoot;
    this.rvPlayingList = rvPlayingList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogYoutubePalyingListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogYoutubePalyingListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater. With attachToParent true and a null
    // parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_dialog_youtube_palying_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogYoutubePalyingListBinding bind(@NonNull View rootView) {
    // The field name of the first missing view goes into the error message.
    int id;
    String missingId;
    missingId: {
      // The lookups run defaultPageView, dlgRoot, rvPlayingList, and that order decides which name
      // is reported when more than one is absent.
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

      id = R.id.rv_playing_list;
      missingId = "rvPlayingList";
      RecyclerView rvPlayingList = rootView.findViewById(id);
      if (rvPlayingList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new FragmentDialogYoutubePalyingListBinding((ConstraintLayout) rootView,
          defaultPageView, dlgRoot, rvPlayingList);
    }
    // For example, a tree with defaultPageView but no dlg_root or rv_playing_list reports "Missing
    // required view with ID: dlgRoot".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
