/*
 * Binds the tag list guide layout by merging it into a caller's container rather than creating a
 * standalone root. inflate requires that container, adds the layout's views to it, and binds the
 * container itself, so getRoot returns the parent passed in.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class LayoutTaglistGuideBinding implements ViewBinding {
  /**
   * Holds whatever view bind received; through inflate that is the parent container, not a view
   * created by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout llTagListGuide;

  @NonNull
  public final TextView tvSkipTagListGuide;

  private LayoutTaglistGuideBinding(@NonNull View rootView, @NonNull LinearLayout llTagListGuide,
      @NonNull TextView tvSkipTagListGuide) {
    this.rootView = rootView;
    this.llTagListGuide = llTagListGuide;
    this.tvSkipTagListGuide = tvSkipTagListGuide;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTaglistGuideBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with a NullPointerException whose message is "parent", before any
    // inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so the lookups in bind run
    // over parent's subtree.
    inflater.inflate(R.layout.layout_taglist_guide, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutTaglistGuideBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "llTagListGuide";
      LinearLayout llTagListGuide = rootView.findViewById(R.id.llTagListGuide);
      if (llTagListGuide == null) {
        break missingId;
      }

      missingId = "tvSkipTagListGuide";
      TextView tvSkipTagListGuide = rootView.findViewById(R.id.tvSkipTagListGuide);
      if (tvSkipTagListGuide == null) {
        break missingId;
      }

      return new LayoutTaglistGuideBinding(rootView, llTagListGuide, tvSkipTagListGuide);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
