/*
 * Inflates the match background layout directly into a caller-supplied parent and exposes its one
 * ScrollViewpager. Since the inflated children are attached to the parent, the parent itself
 * becomes the binding's root, and there is no overload that inflates without one.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.match.widget.scrollviewpager.ScrollViewpager;

public final class MergeMatchBgBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ScrollViewpager scrollBgView;

  private MergeMatchBgBinding(@NonNull View rootView, @NonNull ScrollViewpager scrollBgView) {
    this.rootView = rootView;
    this.scrollBgView = scrollBgView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeMatchBgBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the children must have a parent to be attached to; a null parent
    // stops the call before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so the lookup that follows
    // searches the parent.
    inflater.inflate(R.layout.merge_match_bg, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeMatchBgBinding bind(@NonNull View rootView) {
    ScrollViewpager scrollBgView = rootView.findViewById(R.id.scrollBgView);
    if (scrollBgView == null) {
      String missingId = "scrollBgView";
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root kept here is whatever view bind received, which after inflate is the parent and not
    // a view from this layout.
    return new MergeMatchBgBinding(rootView, scrollBgView);
  }
}
