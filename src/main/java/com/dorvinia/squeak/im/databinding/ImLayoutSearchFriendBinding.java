/*
 * Holds the im_layout_search_friend layout: a cancel text, a search container, the search-key edit
 * text, and clear and search icons. inflate adds the layout's content directly into the caller's
 * parent. That parent becomes the root that bind searches and that getRoot returns. bind checks
 * the IDs in the order cancel_btn, cl_search, et_search_key, if_clear, if_search, and throws on
 * the first one that is absent.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerConstraintLayout;
import com.dorvinia.squeak.im.R;

public final class ImLayoutSearchFriendBinding implements ViewBinding {
  /**
   * This is typed as View because it is whatever view was passed to bind, which is the parent when
   * the binding comes from inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final EnhancerConstraintLayout clSearch;

  @NonNull
  public final AppCompatEditText etSearchKey;

  @NonNull
  public final IconFontTextView ifClear;

  @NonNull
  public final IconFontTextView ifSearch;

  private ImLayoutSearchFriendBinding(@NonNull View rootView, @NonNull TextView cancelBtn,
      @NonNull EnhancerConstraintLayout clSearch, @NonNull AppCompatEditText etSearchKey,
      @NonNull IconFontTextView ifClear, @NonNull IconFontTextView ifSearch) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.clSearch = clSearch;
    this.etSearchKey = etSearchKey;
    this.ifClear = ifClear;
    this.ifSearch = ifSearch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImLayoutSearchFriendBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The content is always placed into parent, so a null parent is rejected here with the name
    // "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. bind is therefore run on
    // parent rather than on a new root.
    inflater.inflate(R.layout.im_layout_search_friend, parent);
    return bind(parent);
  }

  @NonNull
  public static ImLayoutSearchFriendBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup. For example, if cancel_btn and cl_search are found but
    // et_search_key is not, the exception message ends in "etSearchKey" and the later IDs are
    // never checked.
    missingId: {
      missingId = "cancelBtn";
      TextView cancelBtn = (TextView) rootView.findViewById(R.id.cancel_btn);
      if (cancelBtn == null) {
        break missingId;
      }

      missingId = "clSearch";
      EnhancerConstraintLayout clSearch = (EnhancerConstraintLayout) rootView.findViewById(R.id.cl_search);
      if (clSearch == null) {
        break missingId;
      }

      missingId = "etSearchKey";
      AppCompatEditText etSearchKey = (AppCompatEditText) rootView.findViewById(R.id.et_search_key);
      if (etSearchKey == null) {
        break missingId;
      }

      missingId = "ifClear";
      IconFontTextView ifClear = (IconFontTextView) rootView.findViewById(R.id.if_clear);
      if (ifClear == null) {
        break missingId;
      }

      missingId = "ifSearch";
      IconFontTextView ifSearch = (IconFontTextView) rootView.findViewById(R.id.if_search);
      if (ifSearch == null) {
        break missingId;
      }

      // This is reached only after all five lookups return non-null. The root is passed without a
      // cast.
      return new ImLayoutSearchFriendBinding(rootView, cancelBtn, clSearch, etSearchKey, ifClear,
          ifSearch);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
