/*
 * Binds the R.layout.im_activity_group_name_setting layout to typed fields: a root
 * ConstraintLayout, a content container, an EditText, a header view and an IconFontTextView.
 * inflate builds the view tree and delegates to bind, which resolves the four children in
 * declaration order and throws a NullPointerException naming the first absent one. Each instance
 * is fixed at construction.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView;
import com.dorvinia.squeak.im.R;

public final class ImActivityGroupNameSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final CommonHeaderView headerView;

  @NonNull
  public final IconFontTextView iftClear;

  private ImActivityGroupNameSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull EditText etContent,
      @NonNull CommonHeaderView headerView, @NonNull IconFontTextView iftClear) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.etContent = etContent;
    this.headerView = headerView;
    this.iftClear = iftClear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImActivityGroupNameSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the root gets no layout params from a container, so the
    // caller must add it somewhere or set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImActivityGroupNameSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root. An explicit addView
    // then attaches it when requested.
    View root = inflater.inflate(R.layout.im_activity_group_name_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImActivityGroupNameSettingBinding bind(@NonNull View rootView) {
    String missingId;
    // Each step records the view's name before searching. If iftClear alone is missing, the three
    // earlier lookups succeed and the message ends with "iftClear".
    missingId: {
      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "etContent";
      EditText etContent = rootView.findViewById(R.id.etContent);
      if (etContent == null) {
        break missingId;
      }

      missingId = "headerView";
      CommonHeaderView headerView = rootView.findViewById(R.id.headerView);
      if (headerView == null) {
        break missingId;
      }

      missingId = "iftClear";
      IconFontTextView iftClear = rootView.findViewById(R.id.iftClear);
      if (iftClear == null) {
        break missingId;
      }

      // Only reached after all four children were found; the root cast throws ClassCastException
      // if the layout's top element is not a ConstraintLayout.
      return new ImActivityGroupNameSettingBinding((ConstraintLayout) rootView, clContent,
          etContent, headerView, iftClear);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
