/*
 * Wraps the add_custom_tag_layout view tree so callers reach its LinearLayout root, the llRoot
 * container and the tvCustomTag text without repeated lookups. Both inflate overloads funnel into
 * bind, which finds each child by id, checks them in a fixed order and only then calls the private
 * constructor, so every instance holds non-null references. getRoot hands back the same root that
 * bind received.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;

public final class AddCustomTagLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvCustomTag;

  private AddCustomTagLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRoot,
      @NonNull TextView tvCustomTag) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.tvCustomTag = tvCustomTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCustomTagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCustomTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it.
    // Attaching is left to the explicit addView below, and passing false here keeps the view from
    // being added twice.
    View root = inflater.inflate(R.layout.add_custom_tag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCustomTagLayoutBinding bind(@NonNull View rootView) {
    // Holds the field name of the first view that is not found.
    String missingId;
    missingId: {
      missingId = "llRoot";
      LinearLayout llRoot = rootView.findViewById(R.id.llRoot);
      if (llRoot == null) {
        break missingId;
      }

      missingId = "tvCustomTag";
      TextView tvCustomTag = rootView.findViewById(R.id.tvCustomTag);
      if (tvCustomTag == null) {
        break missingId;
      }

      return new AddCustomTagLayoutBinding((LinearLayout) rootView, llRoot, tvCustomTag);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
