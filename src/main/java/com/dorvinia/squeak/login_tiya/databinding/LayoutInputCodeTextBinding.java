/*
 * Binds the code-input cell layout: a text view for the entered character and a separate cursor
 * view. inflate puts the views into the given parent and binds from parent, so getRoot returns
 * that parent. The cursor is typed only as View, so bind accepts any view kind with that ID.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.login_tiya.R;

public final class LayoutInputCodeTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvInputCodeText;

  @NonNull
  public final View vCursor;

  private LayoutInputCodeTextBinding(@NonNull View rootView, @NonNull TextView tvInputCodeText,
      @NonNull View vCursor) {
    this.rootView = rootView;
    this.tvInputCodeText = tvInputCodeText;
    this.vCursor = vCursor;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputCodeTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is required because the views are attached to it and it becomes the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_input_code_text, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutInputCodeTextBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    String missingId;
    missingId: {
      // Each lookup is checked in declaration order, so a missing tvInputCodeText is reported even
      // when vCursor is also absent.
      TextView tvInputCodeText = rootView.findViewById(R.id.tvInputCodeText);
      if (tvInputCodeText == null) {
        missingId = "tvInputCodeText";
        break missingId;
      }
      View vCursor = rootView.findViewById(R.id.vCursor);
      if (vCursor == null) {
        missingId = "vCursor";
        break missingId;
      }
      return new LayoutInputCodeTextBinding(rootView, tvInputCodeText, vCursor);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
