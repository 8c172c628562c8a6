/*
 * Binds the item_party_no_forbidden_word layout, a LinearLayout root holding a LinearLayout and a
 * TextView that bind finds by ID. Either inflate overload produces the view tree and ends in bind;
 * a missing child makes bind throw a NullPointerException carrying that child's field name, so the
 * binding never holds a null view.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class ItemPartyNoForbiddenWordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final TextView tvErrorTips;

  private ItemPartyNoForbiddenWordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llError, @NonNull TextView tvErrorTips) {
    this.rootView = rootView;
    this.llError = llError;
    this.tvErrorTips = tvErrorTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPartyNoForbiddenWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPartyNoForbiddenWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent fails at addView, so callers who want the view
    // attached must pass a container.
    View root = inflater.inflate(R.layout.item_party_no_forbidden_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPartyNoForbiddenWordBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, used in the exception message.
    String missingId;
    missingId: {
      missingId = "llError";
      // llError is searched first; if both IDs are missing only llError is named in the exception.
      LinearLayout llError = (LinearLayout) rootView.findViewById(R.id.ll_error);
      if (llError == null) {
        break missingId;
      }

      missingId = "tvErrorTips";
      TextView tvErrorTips = (TextView) rootView.findViewById(R.id.tv_error_tips);
      if (tvErrorTips == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, matching getRoot's return type.
      return new ItemPartyNoForbiddenWordBinding((LinearLayout) rootView, llError, tvErrorTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
