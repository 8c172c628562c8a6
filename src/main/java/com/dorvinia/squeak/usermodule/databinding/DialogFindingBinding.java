/*
 * Binds the dialog_finding layout, whose only required child is the lottieFind LottieAnimationView
 * under a ConstraintLayout root. inflate produces the tree, and bind checks for that one view
 * before constructing the holder. A successful result therefore carries a non-null animation view.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.usermodule.R;

public final class DialogFindingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieFind;

  private DialogFindingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieFind) {
    this.rootView = rootView;
    this.lottieFind = lottieFind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFindingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_finding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFindingBinding bind(@NonNull View rootView) {
    // Holds the field name of the first view that is not found.
    String missingId;
    missingId: {
      missingId = "lottieFind";
      // With a single lookup, a failure can only report lottieFind. The animation itself is
      // neither loaded nor started by this binding.
      LottieAnimationView lottieFind = rootView.findViewById(R.id.lottieFind);
      if (lottieFind == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose top element has another type fails
      // here with ClassCastException.
      return new DialogFindingBinding((ConstraintLayout) rootView, lottieFind);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
