/*
 * Binds the layout_pair_live_bubble layout, a ConstraintLayout root with one BubbleTextView child.
 * inflate creates and optionally attaches the tree and then calls bind. bind looks up the bubble
 * by R.id.popup_bubble and either builds the binding or throws with the field name.
 */
package com.dorvinia.squeak.pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cpiz.android.bubbleview.BubbleTextView;
import com.dorvinia.squeak.pair.R;

public final class LayoutPairLiveBubbleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BubbleTextView popupBubble;

  private LayoutPairLiveBubbleBinding(@NonNull ConstraintLayout rootView,
      @NonNull BubbleTextView popupBubble) {
    this.rootView = rootView;
    this.popupBubble = popupBubble;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPairLiveBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPairLiveBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's top view, and the explicit
    // addView attaches it afterwards. That call throws a NullPointerException when attachToParent
    // is true and parent is null.
    View root = inflater.inflate(R.layout.layout_pair_live_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPairLiveBubbleBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "popupBubble";
      // The name reported on failure is "popupBubble", the field name, not the underscored
      // resource name.
      BubbleTextView popupBubble = rootView.findViewById(R.id.popup_bubble);
      if (popupBubble == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; any other root class throws ClassCastException
      // here.
      return new LayoutPairLiveBubbleBinding((ConstraintLayout) rootView, popupBubble);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
