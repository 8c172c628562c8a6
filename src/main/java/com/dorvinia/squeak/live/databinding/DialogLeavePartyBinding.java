/*
 * Binds the dialog_leave_party layout to three typed children: a MaxHeightRecyclerView and two
 * TextViews. bind checks rvList, textView2 and tvReturn in that order and throws, naming the first
 * one absent. The inflate overloads inflate the layout and hand the root to bind.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.views.MaxHeightRecyclerView;
import com.dorvinia.squeak.live.R;

public final class DialogLeavePartyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaxHeightRecyclerView rvList;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvReturn;

  private DialogLeavePartyBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaxHeightRecyclerView rvList, @NonNull TextView textView2,
      @NonNull TextView tvReturn) {
    this.rootView = rootView;
    this.rvList = rvList;
    this.textView2 = textView2;
    this.tvReturn = tvReturn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLeavePartyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLeavePartyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-derived layout params; the
    // optional addView below then attaches it.
    View root = inflater.inflate(R.layout.dialog_leave_party, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLeavePartyBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing view can be reported after the block.
    int id;
    String missingId;
    missingId: {
      id = R.id.rvList;
      missingId = "rvList";
      // The lookup result is assigned to MaxHeightRecyclerView, so a plain RecyclerView under this
      // ID would throw ClassCastException.
      MaxHeightRecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.textView2;
      missingId = "textView2";
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tvReturn;
      missingId = "tvReturn";
      TextView tvReturn = rootView.findViewById(id);
      if (tvReturn == null) {
        break missingId;
      }

      // Requires the root itself to be a ConstraintLayout; bind does not check this before the
      // cast.
      return new DialogLeavePartyBinding((ConstraintLayout) rootView, rvList, textView2, tvReturn);
    }
    // For example, a layout lacking textView2 throws with a message ending in textView2: rvList
    // was already found, and tvReturn is never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
