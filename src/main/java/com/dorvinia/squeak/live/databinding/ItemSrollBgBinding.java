/*
 * Wraps an inflated item_sroll_bg layout so callers reach its viewBg child through a typed field
 * instead of repeated lookups. Callers either pass an existing root to bind, or call inflate,
 * which inflates the layout and hands the new root to bind. bind throws at once if the child is
 * absent, so a returned binding always holds a non-null viewBg.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class ItemSrollBgBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View viewBg;

  private ItemSrollBgBinding(@NonNull View rootView, @NonNull View viewBg) {
    this.rootView = rootView;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSrollBgBinding bind(@NonNull View rootView) {
    View viewBg;
    String missingId;
    // The labeled block lets a failed lookup jump straight to the single throw below, with
    // missingId already naming the view that was not found.
    missingId: {
      missingId = "viewBg";
      viewBg = rootView.findViewById(R.id.viewBg);
      if (viewBg == null) {
        break missingId;
      }
      return new ItemSrollBgBinding((View) rootView, viewBg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemSrollBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSrollBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout params, and it
    // returns the inflated root rather than the parent. Attaching happens afterwards only when
    // asked, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_sroll_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
