/*
 * Binds a footer layout with a LinearLayout and one TextView under a FrameLayout root, exposing
 * both as final fields. inflate creates the view tree from view_common_load_no_more_footer and
 * forwards its root to bind, which resolves the two children and builds the binding; a caller
 * holding an existing view tree can call bind directly.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class ViewCommonLoadNoMoreFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout footerLoading;

  @NonNull
  public final TextView listFooterLoadingText;

  private ViewCommonLoadNoMoreFooterBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout footerLoading, @NonNull TextView listFooterLoadingText) {
    this.rootView = rootView;
    this.footerLoading = footerLoading;
    this.listFooterLoadingText = listFooterLoadingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonLoadNoMoreFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommonLoadNoMoreFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching false gives the root its parent-specific LayoutParams
    // without adding it; the later addView attaches it only when asked, using those params.
    View root = inflater.inflate(R.layout.view_common_load_no_more_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommonLoadNoMoreFooterBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    // Lookups run in field order and stop at the first miss; if only list_footer_loading_text is
    // absent, the thrown message names listFooterLoadingText.
    missingId: {
      missingId = "footerLoading";
      LinearLayout footerLoading = rootView.findViewById(R.id.footer_loading);
      if (footerLoading == null) {
        break missingId;
      }

      missingId = "listFooterLoadingText";
      TextView listFooterLoadingText = rootView.findViewById(R.id.list_footer_loading_text);
      if (listFooterLoadingText == null) {
        break missingId;
      }

      // Both children were found here, and the cast needs the root to be a FrameLayout.
      return new ViewCommonLoadNoMoreFooterBinding((FrameLayout) rootView, footerLoading,
          listFooterLoadingText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
