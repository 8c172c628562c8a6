/*
 * Wraps the region-choosing layout so callers get its close button, region list, title and inner
 * content container as typed fields. Both inflate methods build the view tree and pass its root to
 * bind, which looks up each child once, stops at the first absent one, and hands all four to the
 * private constructor; getRoot returns the top-level ConstraintLayout.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.login_tiya.R;

public final class LayoutChooseRegionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView closeDialog;

  @NonNull
  public final RecyclerView rvRegionList;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout vContent;

  private LayoutChooseRegionBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView closeDialog, @NonNull RecyclerView rvRegionList,
      @NonNull TextView tvTitle, @NonNull ConstraintLayout vContent) {
    this.rootView = rootView;
    this.closeDialog = closeDialog;
    this.rvRegionList = rvRegionList;
    this.tvTitle = tvTitle;
    this.vContent = vContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChooseRegionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the new tree is left unattached and the inflater has no container
    // to build the root's layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChooseRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is forced off here so the returned root is the inflated layout itself; the parent
    // only supplies layout parameters, and attaching happens separately below.
    View root = inflater.inflate(R.layout.layout_choose_region, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, because parent is
    // used without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChooseRegionBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    String missingId;
    missingId: {
      IconFontTextView closeDialog = rootView.findViewById(R.id.closeDialog);
      if (closeDialog == null) {
        missingId = "closeDialog";
        break missingId;
      }
      RecyclerView rvRegionList = rootView.findViewById(R.id.rvRegionList);
      if (rvRegionList == null) {
        missingId = "rvRegionList";
        break missingId;
      }
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }
      ConstraintLayout vContent = rootView.findViewById(R.id.vContent);
      if (vContent == null) {
        missingId = "vContent";
        break missingId;
      }
      // The cast assumes the layout's root is a ConstraintLayout; a root of another type throws
      // ClassCastException here, after all four lookups have already succeeded.
      return new LayoutChooseRegionBinding((ConstraintLayout) rootView, closeDialog, rvRegionList,
          tvTitle, vContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
