/*
 * Binds the record template layout, whose root must be a RelativeLayout, and exposes its single
 * required child as a RecordLayout field. The field's type is the RecordLayout from the identify
 * recordview package. Both inflate overloads end in bind, which also accepts a root view that is
 * already inflated. bind returns a binding when the child is found and throws otherwise.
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
import com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.recordview.RecordLayout;

public final class FragmentRecordTempletBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The layout element with id recordLayout must be this RecordLayout class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RecordLayout recordLayout;

  /**
   * Private, so instances only come from bind.
   */
  private FragmentRecordTempletBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentRecordTempletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordTempletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used only for layout params. A true attachToParent needs a non-null
    // parent for the addView call below.
    View root = inflater.inflate(R.layout.fragment_record_templet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordTempletBinding bind(@NonNull View rootView) {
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
      return new FragmentRecordTempletBinding((RelativeLayout) rootView, recordLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
