/*
 * Gives typed references to the four child views of one group item layout, so callers do not
 * repeat ID lookups. The inflate methods build the view tree from the layout resource and pass its
 * root to bind. Callers may also call bind directly on a tree that was inflated elsewhere. bind
 * resolves each child by ID and hands the results to the private constructor, which only stores
 * them.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.views.ImageViewSquare;
import com.dorvinia.squeak.usermodule.R;

public final class LayoutUserCenterGroupItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageViewSquare ivImage;

  @NonNull
  public final ConstraintLayout llContainer;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvGroupTag;

  private LayoutUserCenterGroupItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageViewSquare ivImage, @NonNull ConstraintLayout llContainer,
      @NonNull TextView tvGroupName, @NonNull TextView tvGroupTag) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.llContainer = llContainer;
    this.tvGroupName = tvGroupName;
    this.tvGroupTag = tvGroupTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserCenterGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a parent and is not
    // attached, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserCenterGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attachToParent is true: the parent only supplies layout
    // params here, and the view is added on the next line. With attachToParent true, parent must
    // be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_user_center_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants, so each child may sit at any depth
   * below the root.
   */
  @NonNull
  public static LayoutUserCenterGroupItemBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its field name.
    int id;
    String missingName;
    missingId: {
      id = R.id.ivImage;
      missingName = "ivImage";
      ImageViewSquare ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llContainer;
      missingName = "llContainer";
      ConstraintLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      missingName = "tvGroupName";
      TextView tvGroupName = rootView.findViewById(id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tvGroupTag;
      missingName = "tvGroupTag";
      TextView tvGroupTag = rootView.findViewById(id);
      if (tvGroupTag == null) {
        break missingId;
      }

      // This cast throws a ClassCastException if the given root is not a ConstraintLayout, even
      // when all four children were found.
      return new LayoutUserCenterGroupItemBinding((ConstraintLayout) rootView, ivImage,
          llContainer, tvGroupName, tvGroupTag);
    }
    // Reached only through a break. For example, if llContainer is not found, tvGroupName and
    // tvGroupTag are never looked up and the message ends with llContainer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
