/*
 * Gives typed access to the three children of the gender_view layout, whose top view is a
 * ConstraintLayout. inflate builds that tree and hands its root to bind. bind resolves the
 * children in order and either returns a populated instance or throws, naming the first child it
 * could not find.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.login_tiya.R;

public final class GenderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftChecked;

  @NonNull
  public final IconFontTextView iftGender;

  @NonNull
  public final AppCompatTextView tvGenderName;

  /**
   * Only bind calls this, after all three lookups returned non-null views.
   */
  private GenderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftChecked, @NonNull IconFontTextView iftGender,
      @NonNull AppCompatTextView tvGenderName) {
    this.rootView = rootView;
    this.iftChecked = iftChecked;
    this.iftGender = iftGender;
    this.tvGenderName = tvGenderName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachment happens only through addView below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.gender_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenderViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is not found.
    int id;
    String name;
    missingId: {
      // The ids use underscores, while the names recorded for the error message are in field
      // style, such as "iftChecked" for ift_checked.
      id = R.id.ift_checked;
      name = "iftChecked";
      IconFontTextView iftChecked = rootView.findViewById(id);
      if (iftChecked == null) {
        break missingId;
      }

      id = R.id.ift_gender;
      name = "iftGender";
      IconFontTextView iftGender = rootView.findViewById(id);
      if (iftGender == null) {
        break missingId;
      }

      id = R.id.tv_gender_name;
      name = "tvGenderName";
      AppCompatTextView tvGenderName = rootView.findViewById(id);
      if (tvGenderName == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ConstraintLayout; any other type
      // throws a ClassCastException here.
      return new GenderViewBinding((ConstraintLayout) rootView, iftChecked, iftGender, tvGenderName);
    }
    // Example: if tv_gender_name is missing, the message ends with "tvGenderName".
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
