/*
 * Binds the item_debug_change_country layout, a CardView root with a country-name text view, to
 * typed fields. inflate creates the view and forwards it to bind. bind looks up the two required
 * children and throws, naming the first one that is absent.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class ItemDebugChangeCountryBinding implements ViewBinding {
  /**
   * The view passed to bind and returned by getRoot. Despite the name, the public rootView field
   * is a different field.
   */
  @NonNull
  private final CardView root;

  /**
   * The CardView found by id root_view. View.findViewById also matches the view it is called on,
   * so if the root itself carries that id, this field and root hold the same CardView.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final AppCompatTextView tvCountryName;

  private ItemDebugChangeCountryBinding(@NonNull CardView root, @NonNull CardView rootView,
      @NonNull AppCompatTextView tvCountryName) {
    this.root = root;
    this.rootView = rootView;
    this.tvCountryName = tvCountryName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static ItemDebugChangeCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDebugChangeCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so the parent only supplies LayoutParams. A true attachToParent
    // requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.item_debug_change_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDebugChangeCountryBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing from the layout.
    String id;
    missingId: {
      // The trailing underscore keeps this local apart from the rootView parameter it is looked up
      // from.
      CardView rootView_ = rootView.findViewById(R.id.root_view);
      if (rootView_ == null) {
        id = "rootView";
        break missingId;
      }

      AppCompatTextView tvCountryName = rootView.findViewById(R.id.tv_country_name);
      if (tvCountryName == null) {
        id = "tvCountryName";
        break missingId;
      }

      return new ItemDebugChangeCountryBinding((CardView) rootView, rootView_, tvCountryName);
    }
    // Example: a tree that has root_view but lacks tv_country_name throws, with the message ending
    // in tvCountryName.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
