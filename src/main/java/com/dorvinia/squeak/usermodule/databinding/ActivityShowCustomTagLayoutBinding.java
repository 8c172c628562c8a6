/*
 * Binds the activity_show_custom_tag_layout layout, a LinearLayout root containing one TextView,
 * showTag. Both inflate overloads end in bind, which throws a NullPointerException naming showTag
 * if that view is absent.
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

public final class ActivityShowCustomTagLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView showTag;

  /**
   * Private; only bind creates instances, after checking showTag for null.
   */
  private ActivityShowCustomTagLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView showTag) {
    this.rootView = rootView;
    this.showTag = showTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowCustomTagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root is detached and the caller must add it where it is
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowCustomTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_show_custom_tag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowCustomTagLayoutBinding bind(@NonNull View rootView) {
    // Each lookup that fails records the field name and leaves the block.
    int id;
    String missingId;
    missingId: {
      // The resource id is show_tag, while the error message uses the field name showTag.
      id = R.id.show_tag;
      TextView showTag = rootView.findViewById(id);
      if (showTag == null) {
        missingId = "showTag";
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityShowCustomTagLayoutBinding((LinearLayout) rootView, showTag);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
