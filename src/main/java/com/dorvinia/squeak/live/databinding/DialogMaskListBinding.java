/*
 * Binds the dialog_mask_list layout, whose root is a RelativeLayout, to a ConstraintLayout, a
 * RelativeLayout and a RecyclerView. bind finds contentLayout, rootLayout and rvMaskList in that
 * order and throws, naming the first one missing. The inflate overloads feed their inflated root
 * into bind.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class DialogMaskListBinding implements ViewBinding {
  /**
   * Unlike the other bindings here, the root is a RelativeLayout, so getRoot returns that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView rvMaskList;

  private DialogMaskListBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull RelativeLayout rootLayout,
      @NonNull RecyclerView rvMaskList) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.rootLayout = rootLayout;
    this.rvMaskList = rvMaskList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_mask_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMaskListBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing view can be reported after the block.
    int id;
    String missingId;
    missingId: {
      id = R.id.contentLayout;
      missingId = "contentLayout";
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      missingId = "rootLayout";
      // findViewById also matches the view it is called on, so if the root carries this ID,
      // rootLayout is the same object as rootView.
      RelativeLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.rvMaskList;
      missingId = "rvMaskList";
      RecyclerView rvMaskList = rootView.findViewById(id);
      if (rvMaskList == null) {
        break missingId;
      }

      // The cast to RelativeLayout fails with ClassCastException if the root is any other kind of
      // view.
      return new DialogMaskListBinding((RelativeLayout) rootView, contentLayout, rootLayout,
          rvMaskList);
    }
    // For a layout without rvMaskList, contentLayout and rootLayout are found first, and the
    // message ends in rvMaskList.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
