/*
 * Binds the layout_pair_card_list layout, a ConstraintLayout root holding one CardStackView.
 * inflate builds the tree and always ends in bind, which looks up that child and either builds the
 * binding or throws with its name. getRoot returns the bound root.
 */
package com.dorvinia.squeak.pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.pair.R;
import com.yuyakaido.android.cardstackview.CardStackView;

public final class LayoutPairCardListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardStackView rvCardListView;

  private LayoutPairCardListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardStackView rvCardListView) {
    this.rootView = rootView;
    this.rvCardListView = rvCardListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPairCardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPairCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned root is the inflated layout itself, with
    // layout parameters taken from parent when one is given. If attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.layout_pair_card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPairCardListBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "rvCardListView";
      // Throws ClassCastException if the view with this ID is not a CardStackView.
      CardStackView rvCardListView = rootView.findViewById(R.id.rvCardListView);
      if (rvCardListView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new LayoutPairCardListBinding((ConstraintLayout) rootView, rvCardListView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
