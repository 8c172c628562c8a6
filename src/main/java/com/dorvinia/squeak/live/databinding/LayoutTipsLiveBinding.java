/*
 * Binds the live tips layout, a ConstraintLayout root holding one BubbleTextView. Both inflate
 * overloads pass the inflated root to bind, which fails with a NullPointerException if the
 * popup_bubble ID cannot be found.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cpiz.android.bubbleview.BubbleTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutTipsLiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BubbleTextView popupBubble;

  private LayoutTipsLiveBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutTipsLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTipsLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root that bind casts; the parent, if
    // any, gives only layout params until addView runs.
    View root = inflater.inflate(R.layout.layout_tips_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTipsLiveBinding bind(@NonNull View rootView) {
    // The error names the field popupBubble, not the resource name popup_bubble.
    BubbleTextView popupBubble = rootView.findViewById(R.id.popup_bubble);
    if (popupBubble == null) {
      throw new NullPointerException("Missing required view with ID: "
              .concat("popupBubble"));
    }
    // The cast throws ClassCastException if the root is not a ConstraintLayout.
    return new LayoutTipsLiveBinding((ConstraintLayout) rootView, popupBubble);
  }
}
