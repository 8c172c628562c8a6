/*
 * Binds the PK record template layout, whose root must be a RelativeLayout, and exposes its one
 * required child as a typed RecordLayout field. Both inflate methods end in bind, and bind can
 * also be called on a root view that is already inflated. bind either returns a binding holding
 * the root and that child, or throws when the child is not in the tree.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.recordview.RecordLayout;

public final class FragmentPkRecordTempletBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecordLayout recordLayout;

  /**
   * Private, so an instance only exists after bind has found the child.
   */
  private FragmentPkRecordTempletBinding(@NonNull RelativeLayout rootView,
      @NonNull RecordLayout recordLayout) {
    this.rootView = rootView;
    this.recordLayout = recordLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPkRecordTempletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPkRecordTempletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build layout params for the root, but the root is never
    // attached here. Attaching is left to the next step, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pk_record_templet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPkRecordTempletBinding bind(@NonNull View rootView) {
    // The first missing view is reported by its field name.
    int id;
    String missingName;
    missingId: {
      id = R.id.recordLayout;
      RecordLayout recordLayout = rootView.findViewById(id);
      if (recordLayout == null) {
        missingName = "recordLayout";
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a RelativeLayout.
      return new FragmentPkRecordTempletBinding((RelativeLayout) rootView, recordLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
