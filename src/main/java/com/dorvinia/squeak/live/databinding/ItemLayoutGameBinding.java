/*
 * Inflates or wraps a game item card rooted at a CardView, holding an inner CardView, a background
 * image, a ConstraintLayout and a game name text. The one-argument inflate delegates with no
 * parent; the three-argument form inflates detached, optionally adds the card to parent, and binds
 * it. bind looks up the four IDs in a fixed order and reports the first one missing by field name.
 * It casts the root to CardView only after all lookups pass.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class ItemLayoutGameBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Found by ID under the root, so this can be the root itself if the root carries this ID, since
   * findViewById checks the view it is called on first.
   */
  @NonNull
  public final CardView cardBgView;

  @NonNull
  public final ImageView ivPartyGameBg;

  @NonNull
  public final ConstraintLayout partyGameItemRootView;

  @NonNull
  public final AppCompatTextView tvGameName;

  private ItemLayoutGameBinding(@NonNull CardView rootView, @NonNull CardView cardBgView,
      @NonNull ImageView ivPartyGameBg, @NonNull ConstraintLayout partyGameItemRootView,
      @NonNull AppCompatTextView tvGameName) {
    this.rootView = rootView;
    this.cardBgView = cardBgView;
    this.ivPartyGameBg = ivPartyGameBg;
    this.partyGameItemRootView = partyGameItemRootView;
    this.tvGameName = tvGameName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no container layout parameters apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so parent, when present, only supplies layout parameters.
    View root = inflater.inflate(R.layout.item_layout_game, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutGameBinding bind(@NonNull View rootView) {
    // The field name of each view is recorded before its lookup so the error names the missing one.
    String missingId;
    // The first null lookup in this order ends the block; later IDs are not checked.
    missingId: {
      missingId = "cardBgView";
      CardView cardBgView = rootView.findViewById(R.id.cardBgView);
      if (cardBgView == null) {
        break missingId;
      }

      missingId = "ivPartyGameBg";
      ImageView ivPartyGameBg = rootView.findViewById(R.id.ivPartyGameBg);
      if (ivPartyGameBg == null) {
        break missingId;
      }

      missingId = "partyGameItemRootView";
      ConstraintLayout partyGameItemRootView = rootView.findViewById(R.id.partyGameItemRootView);
      if (partyGameItemRootView == null) {
        break missingId;
      }

      missingId = "tvGameName";
      AppCompatTextView tvGameName = rootView.findViewById(R.id.tvGameName);
      if (tvGameName == null) {
        break missingId;
      }

      // The root cast runs after every child is found, so a missing child is reported ahead of any
      // ClassCastException.
      return new ItemLayoutGameBinding((CardView) rootView, cardBgView, ivPartyGameBg,
          partyGameItemRootView, tvGameName);
    }
    // For example, if partyGameItemRootView is absent, the message ends in "partyGameItemRootView"
    // and tvGameName is not looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
