/*
 * Gives typed access to the eight child views of the item_search_friend_id layout, so callers need
 * no lookups of their own. Either inflate method builds the view tree and hands its root to bind.
 * bind resolves each child in a fixed order and throws on the first one it cannot find. The object
 * holds only final references, so it keeps the views that were found at bind time.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CustomEditText;
import com.dorvinia.squeak.usermodule.R;

public final class ItemSearchFriendIdBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final CustomEditText etContent;

  @NonNull
  public final IconFontTextView iftUserIdCopy;

  @NonNull
  public final IconFontTextView iftvSearch;

  @NonNull
  public final LinearLayoutCompat llSearchRoot;

  @NonNull
  public final LinearLayout llShowUserId;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvMyId;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ItemSearchFriendIdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull CustomEditText etContent,
      @NonNull IconFontTextView iftUserIdCopy, @NonNull IconFontTextView iftvSearch,
      @NonNull LinearLayoutCompat llSearchRoot, @NonNull LinearLayout llShowUserId,
      @NonNull TextView tvCancel, @NonNull TextView tvMyId) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.etContent = etContent;
    this.iftUserIdCopy = iftUserIdCopy;
    this.iftvSearch = iftvSearch;
    this.llSearchRoot = llSearchRoot;
    this.llShowUserId = llShowUserId;
    this.tvCancel = tvCancel;
    this.tvMyId = tvMyId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that bind was given; after inflate, this is the layout's top-level view.
    return rootView;
  }

  @NonNull
  public static ItemSearchFriendIdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes have no container to be resolved
    // against, and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchFriendIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. The attach
    // flag is forced to false so that the root, not the parent, is returned, and attaching is done
    // below.
    View root = inflater.inflate(R.layout.item_search_friend_id, parent, false);
    // A true flag needs a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchFriendIdBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    String missingId;
    // Each step records the field name before its lookup, so a break carries the right name. If
    // tvCancel is absent, the tvMyId lookup never runs and the message ends in tvCancel.
    missingId: {
      missingId = "clRoot";
      ConstraintLayout clRoot = rootView.findViewById(R.id.clRoot);
      if (clRoot == null) {
        break missingId;
      }

      missingId = "etContent";
      CustomEditText etContent = rootView.findViewById(R.id.etContent);
      if (etContent == null) {
        break missingId;
      }

      missingId = "iftUserIdCopy";
      IconFontTextView iftUserIdCopy = rootView.findViewById(R.id.iftUserIdCopy);
      if (iftUserIdCopy == null) {
        break missingId;
      }

      missingId = "iftvSearch";
      IconFontTextView iftvSearch = rootView.findViewById(R.id.iftvSearch);
      if (iftvSearch == null) {
        break missingId;
      }

      missingId = "llSearchRoot";
      // Some resource IDs differ in form from their fields, as with ll_search_root, tv_cancel and
      // tv_my_id; the error message uses the field name.
      LinearLayoutCompat llSearchRoot = rootView.findViewById(R.id.ll_search_root);
      if (llSearchRoot == null) {
        break missingId;
      }

      missingId = "llShowUserId";
      LinearLayout llShowUserId = rootView.findViewById(R.id.llShowUserId);
      if (llShowUserId == null) {
        break missingId;
      }

      missingId = "tvCancel";
      TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
      if (tvCancel == null) {
        break missingId;
      }

      missingId = "tvMyId";
      TextView tvMyId = rootView.findViewById(R.id.tv_my_id);
      if (tvMyId == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException even
      // after every lookup has succeeded.
      return new ItemSearchFriendIdBinding((ConstraintLayout) rootView, clRoot, etContent,
          iftUserIdCopy, iftvSearch, llSearchRoot, llShowUserId, tvCancel, tvMyId);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
