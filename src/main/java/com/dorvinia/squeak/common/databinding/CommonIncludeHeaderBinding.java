/*
 * Gives callers direct references to the three views of the common_include_header layout: a
 * CommonButton, an IconFontTextView and a TextView. inflate builds the layout without letting
 * LayoutInflater attach it, then optionally adds it to the parent. It hands the root to bind,
 * which finds each view by ID and fails with the first missing view's name.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.view.view.CommonButton;

public final class CommonIncludeHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btnEnd;

  @NonNull
  public final IconFontTextView iftStart;

  @NonNull
  public final TextView tvTitle;

  private CommonIncludeHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btnEnd, @NonNull IconFontTextView iftStart, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnEnd = btnEnd;
    this.iftStart = iftStart;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonIncludeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonIncludeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's own root, which bind
    // casts to ConstraintLayout. Attaching is done by hand below, and that needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.common_include_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonIncludeHeaderBinding bind(@NonNull View rootView) {
    // The name of the first view that is not found is reported in the exception.
    int id;
    String name;
    // The checks run in the order btnEnd, iftStart, tvTitle. If btnEnd and tvTitle are both
    // absent, only "btnEnd" appears in the message.
    missingId: {
      id = R.id.btnEnd;
      name = "btnEnd";
      // A view with this ID that is not a CommonButton makes this cast throw ClassCastException.
      CommonButton btnEnd = (CommonButton) rootView.findViewById(id);
      if (btnEnd == null) {
        break missingId;
      }

      id = R.id.iftStart;
      name = "iftStart";
      IconFontTextView iftStart = (IconFontTextView) rootView.findViewById(id);
      if (iftStart == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      name = "tvTitle";
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind was given a view that is not a
      // ConstraintLayout.
      return new CommonIncludeHeaderBinding((ConstraintLayout) rootView, btnEnd, iftStart, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
