/*
 * Binds the layout_common_header layout: a LinearLayout root with a header card view, a title text
 * view and an icon-font button. Inflation goes through bind, which looks up the three children by
 * id in field order and builds the instance only when all are present.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

/**
 * A view binding class for the {@code layout_common_header} layout.
 */
public final class LayoutCommonHeaderBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind takes it as given and casts it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so callers who need a more specific type must cast it themselves.
   */
  @NonNull
  public final View headerCardView;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final IconFontTextView headerTopLeftButton;

  private LayoutCommonHeaderBinding(@NonNull LinearLayout rootView, @NonNull View headerCardView,
      @NonNull TextView headerTitle, @NonNull IconFontTextView headerTopLeftButton) {
    this.rootView = rootView;
    this.headerCardView = headerCardView;
    this.headerTitle = headerTitle;
    this.headerTopLeftButton = headerTopLeftButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value. A given parent still sets layout params,
    // and attaching is done by hand next.
    View root = inflater.inflate(R.layout.layout_common_header, parent, false);
    // Needs a non-null parent when true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its field name so the first missing view can be reported.
    String missingId;
    missingId: {
      missingId = "headerCardView";
      View headerCardView = rootView.findViewById(R.id.header_card_view);
      if (headerCardView == null) {
        break missingId;
      }

      missingId = "headerTitle";
      TextView headerTitle = rootView.findViewById(R.id.header_title);
      if (headerTitle == null) {
        break missingId;
      }

      missingId = "headerTopLeftButton";
      IconFontTextView headerTopLeftButton = rootView.findViewById(R.id.header_top_left_button);
      if (headerTopLeftButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws a ClassCastException.
      return new LayoutCommonHeaderBinding((LinearLayout) rootView, headerCardView, headerTitle,
          headerTopLeftButton);
    }
    // Reports the field name, so a missing R.id.header_top_left_button gives a message ending in
    // "headerTopLeftButton".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
