/*
 * Gives typed access to the four children of the layout_menu_item layout, whose root is a
 * LinearLayout. The inflate overloads create the layout and delegate to bind, and bind can also
 * wrap a tree that was inflated elsewhere. Lookup order is fixed, so when several children are
 * absent, only the first one in that order is named in the exception.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain View, so callers who need more than View methods must cast it themselves.
   */
  @NonNull
  public final View redNewFeature;

  @NonNull
  public final TextView tvMenuHead;

  @NonNull
  public final IconFontTextView tvMenuKey;

  @NonNull
  public final TextView tvMenuValue;

  private LayoutMenuItemBinding(@NonNull LinearLayout rootView, @NonNull View redNewFeature,
      @NonNull TextView tvMenuHead, @NonNull IconFontTextView tvMenuKey,
      @NonNull TextView tvMenuValue) {
    this.rootView = rootView;
    this.redNewFeature = redNewFeature;
    this.tvMenuHead = tvMenuHead;
    this.tvMenuKey = tvMenuKey;
    this.tvMenuValue = tvMenuValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument overload with a null parent and no attachment.
   */
  @NonNull
  public static LayoutMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuItemBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its field name.
    int id;
    String missingId;
    // The labeled block lets any failed lookup jump straight to the throw with missingId set. The
    // full success path returns from inside the block.
    missingId: {
      id = R.id.red_new_feature;
      View redNewFeature = rootView.findViewById(id);
      if (redNewFeature == null) {
        missingId = "redNewFeature";
        break missingId;
      }

      id = R.id.tv_menu_head;
      TextView tvMenuHead = (TextView) rootView.findViewById(id);
      if (tvMenuHead == null) {
        missingId = "tvMenuHead";
        break missingId;
      }

      id = R.id.tv_menu_key;
      IconFontTextView tvMenuKey = (IconFontTextView) rootView.findViewById(id);
      if (tvMenuKey == null) {
        missingId = "tvMenuKey";
        break missingId;
      }

      id = R.id.tv_menu_value;
      TextView tvMenuValue = (TextView) rootView.findViewById(id);
      if (tvMenuValue == null) {
        missingId = "tvMenuValue";
        break missingId;
      }

      // The root is cast to LinearLayout, so any other root type throws ClassCastException here.
      return new LayoutMenuItemBinding((LinearLayout) rootView, redNewFeature, tvMenuHead,
          tvMenuKey, tvMenuValue);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
