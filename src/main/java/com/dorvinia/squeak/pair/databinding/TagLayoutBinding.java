/*
 * Binds a tag_layout tree whose LinearLayout root holds an IconFontTextView and a TextView. Both
 * child views are exposed as final fields once bind has found them.
 */
package com.dorvinia.squeak.pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.pair.R;

public final class TagLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView iftFont;

  @NonNull
  public final TextView tvText;

  private TagLayoutBinding(@NonNull LinearLayout rootView, @NonNull IconFontTextView iftFont,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.iftFont = iftFont;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, though a non-null parent still supplies the
    // root's LayoutParams. The addView below attaches only when asked, and that requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.tag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagLayoutBinding bind(@NonNull View rootView) {
    // Records the name of each view before its lookup so a miss can report it.
    String missingId;
    // iftFont is looked up before tvText, so if both are missing the exception names iftFont.
    missingId: {
      missingId = "iftFont";
      IconFontTextView iftFont = rootView.findViewById(R.id.iftFont);
      if (iftFont == null) {
        break missingId;
      }

      missingId = "tvText";
      TextView tvText = rootView.findViewById(R.id.tvText);
      if (tvText == null) {
        break missingId;
      }

      // Reached only when both children exist. It throws ClassCastException if the bound root is
      // not a LinearLayout.
      return new TagLayoutBinding((LinearLayout) rootView, iftFont, tvText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
