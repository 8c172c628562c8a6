/*
 * Wraps the group_user_pop layout, whose root is a LinearLayout, holding a single text view that
 * bind resolves by ID before any binding is built.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.im.R;

public final class GroupUserPopBinding implements ViewBinding {

  /**
   * Unlike the other bindings in this package, the root type here is LinearLayout. bind casts to
   * it, so a differently rooted layout fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMenuValue;

  private GroupUserPopBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMenuValue) {
    this.rootView = rootView;
    this.tvMenuValue = tvMenuValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupUserPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupUserPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the inflated root. With attachToParent true, the parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.group_user_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupUserPopBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with the name of its field.
    String missingId;
    missingId: {
      missingId = "tvMenuValue";
      TextView tvMenuValue = rootView.findViewById(R.id.tv_menu_value);
      if (tvMenuValue == null) {
        break missingId;
      }

      return new GroupUserPopBinding((LinearLayout) rootView, tvMenuValue);
    }
    // Reached only when tv_menu_value is absent, and reports it by field name, tvMenuValue.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
