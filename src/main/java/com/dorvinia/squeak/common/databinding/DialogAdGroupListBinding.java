/*
 * Gives callers direct references to the views of the dialog_ad_group_list layout under a
 * LinearLayout root, including a RecyclerView and three TextViews. inflate creates the layout and
 * delegates to bind. bind finds the five views by ID, in order, and either returns a binding or
 * throws naming the first missing view. Every reference is final and set once in the private
 * constructor.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

public final class DialogAdGroupListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView iftvClose;

  @NonNull
  public final RecyclerView rvGroupList;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTips;

  private DialogAdGroupListBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView iftvClose, @NonNull RecyclerView rvGroupList,
      @NonNull TextView tvMore, @NonNull TextView tvName, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.iftvClose = iftvClose;
    this.rvGroupList = rvGroupList;
    this.tvMore = tvMore;
    this.tvName = tvName;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's root, which bind casts to
    // LinearLayout. Attaching happens only through the explicit addView below, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_ad_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdGroupListBinding bind(@NonNull View rootView) {
    // The name of the first view that is not found is reported in the exception.
    int id;
    String name;
    // The order is iftvClose, rvGroupList, tvMore, tvName, tvTips. A break at any step skips the
    // rest, so only one missing name is ever reported.
    missingId: {
      id = R.id.iftvClose;
      name = "iftvClose";
      IconFontTextView iftvClose = (IconFontTextView) rootView.findViewById(id);
      if (iftvClose == null) {
        break missingId;
      }

      id = R.id.rvGroupList;
      name = "rvGroupList";
      // The cast throws ClassCastException if the view with this ID is not a RecyclerView. The
      // binding only holds the RecyclerView reference and does not set an adapter or layout
      // manager.
      RecyclerView rvGroupList = (RecyclerView) rootView.findViewById(id);
      if (rvGroupList == null) {
        break missingId;
      }

      id = R.id.tvMore;
      name = "tvMore";
      TextView tvMore = (TextView) rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvName;
      name = "tvName";
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTips;
      name = "tvTips";
      TextView tvTips = (TextView) rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // The root cast requires the given view to be a LinearLayout.
      return new DialogAdGroupListBinding((LinearLayout) rootView, iftvClose, rvGroupList, tvMore,
          tvName, tvTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
