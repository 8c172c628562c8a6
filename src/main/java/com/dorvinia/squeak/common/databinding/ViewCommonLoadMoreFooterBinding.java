/*
 * Binds the three child views of a load-more footer layout whose root is a FrameLayout, so callers
 * reach them as typed final fields instead of repeated lookups. Both inflate overloads build the
 * layout and pass its root to bind, and bind alone calls the private constructor, so every field
 * is set once and is non-null.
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

public final class ViewCommonLoadMoreFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout footerLoading;

  @NonNull
  public final TextView listFooterLoadFeildText;

  @NonNull
  public final TextView listFooterLoadingText;

  private ViewCommonLoadMoreFooterBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout footerLoading, @NonNull TextView listFooterLoadFeildText,
      @NonNull TextView listFooterLoadingText) {
    this.rootView = rootView;
    this.footerLoading = footerLoading;
    this.listFooterLoadFeildText = listFooterLoadFeildText;
    this.listFooterLoadingText = listFooterLoadingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonLoadMoreFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommonLoadMoreFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes turn into LayoutParams of that
    // parent's type; attaching happens separately below, so the inflater always returns the layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.view_common_load_more_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommonLoadMoreFooterBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    // Each step stores its field name before searching, so a break leaves missingId naming the
    // first absent view in check order; if footer_loading exists but list_footer_load_feild_text
    // does not, the message ends in listFooterLoadFeildText.
    missingId: {
      missingId = "footerLoading";
      LinearLayout footerLoading = rootView.findViewById(R.id.footer_loading);
      if (footerLoading == null) {
        break missingId;
      }

      missingId = "listFooterLoadFeildText";
      TextView listFooterLoadFeildText = rootView.findViewById(R.id.list_footer_load_feild_text);
      if (listFooterLoadFeildText == null) {
        break missingId;
      }

      missingId = "listFooterLoadingText";
      TextView listFooterLoadingText = rootView.findViewById(R.id.list_footer_loading_text);
      if (listFooterLoadingText == null) {
        break missingId;
      }

      // The cast needs the passed view itself to be a FrameLayout; any other type fails with
      // ClassCastException even when all three children are found.
      return new ViewCommonLoadMoreFooterBinding((FrameLayout) rootView, footerLoading,
          listFooterLoadFeildText, listFooterLoadingText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
