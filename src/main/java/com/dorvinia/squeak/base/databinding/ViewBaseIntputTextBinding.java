/*
 * Attaches the view_base_intput_text layout directly into a caller-supplied parent and binds an
 * LZEditText with an IconFontTextView on each side. Unlike a standalone layout, the inflated
 * content becomes part of parent, so parent itself serves as the binding's root. bind can also be
 * called on a parent that already contains these views. The three children are looked up in order,
 * and the first missing one is named in the exception.
 */
package com.dorvinia.squeak.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.R;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.base.views.widget.LZEditText;

public final class ViewBaseIntputTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LZEditText editText;

  @NonNull
  public final IconFontTextView leftIcon;

  @NonNull
  public final IconFontTextView rightIcon;

  private ViewBaseIntputTextBinding(@NonNull View rootView, @NonNull LZEditText editText,
      @NonNull IconFontTextView leftIcon, @NonNull IconFontTextView rightIcon) {
    this.rootView = rootView;
    this.editText = editText;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only this overload exists because the content must be added into an existing container.
   */
  @NonNull
  public static ViewBaseIntputTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is rejected here explicitly
    // before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated views to parent.
    inflater.inflate(R.layout.view_base_intput_text, parent);
    // Binds against parent rather than the inflate result, because the children now live under
    // parent.
    return bind(parent);
  }

  @NonNull
  public static ViewBaseIntputTextBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so a missing view can be reported.
    String missingId;
    missingId: {
      missingId = "editText";
      LZEditText editText = rootView.findViewById(R.id.edit_text);
      if (editText == null) {
        break missingId;
      }

      missingId = "leftIcon";
      IconFontTextView leftIcon = rootView.findViewById(R.id.left_icon);
      if (leftIcon == null) {
        break missingId;
      }

      missingId = "rightIcon";
      IconFontTextView rightIcon = rootView.findViewById(R.id.right_icon);
      if (rightIcon == null) {
        break missingId;
      }

      // No cast is needed, because the root is kept as a plain View.
      return new ViewBaseIntputTextBinding(rootView, editText, leftIcon, rightIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
