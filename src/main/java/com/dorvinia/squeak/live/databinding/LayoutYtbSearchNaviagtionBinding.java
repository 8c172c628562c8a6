/*
 * Binds the two icon views of the layout_ytb_search_naviagtion layout, which is inflated straight
 * into a caller-supplied parent rather than into a root of its own. inflate adds the layout's
 * children to that parent and then binds against the parent itself, so getRoot returns the parent,
 * not a newly created view.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutYtbSearchNaviagtionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView iftLeft;

  @NonNull
  public final IconFontTextView iftRight;

  private LayoutYtbSearchNaviagtionBinding(@NonNull View rootView,
      @NonNull IconFontTextView iftLeft, @NonNull IconFontTextView iftRight) {
    this.rootView = rootView;
    this.iftLeft = iftLeft;
    this.iftRight = iftRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutYtbSearchNaviagtionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected explicitly despite the annotation, because the layout is added into parent
    // and bind then searches parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_ytb_search_naviagtion, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutYtbSearchNaviagtionBinding bind(@NonNull View rootView) {
    // Remembers the name of the view being looked up so a missing one can be reported.
    String missingId;
    // A missing view breaks to the throw with missingId naming it; ift_left is checked before
    // ift_right, so if both are absent only iftLeft is reported.
    missingId: {
      missingId = "iftLeft";
      IconFontTextView iftLeft = rootView.findViewById(R.id.ift_left);
      if (iftLeft == null) {
        break missingId;
      }

      missingId = "iftRight";
      IconFontTextView iftRight = rootView.findViewById(R.id.ift_right);
      if (iftRight == null) {
        break missingId;
      }

      return new LayoutYtbSearchNaviagtionBinding(rootView, iftLeft, iftRight);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
