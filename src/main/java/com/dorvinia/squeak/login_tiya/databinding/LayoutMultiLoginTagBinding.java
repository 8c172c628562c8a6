/*
 * Binds the two-tab login selector layout, giving typed access to the left and right tab labels
 * and an inner ConstraintLayout. The inflate overloads create the tree, optionally attach it, and
 * delegate to bind, which resolves the three children in order and throws on the first one absent.
 * getRoot returns the layout's top-level ConstraintLayout.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.login_tiya.R;

public final class LayoutMultiLoginTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTabLeft;

  @NonNull
  public final TextView tvTabRight;

  @NonNull
  public final ConstraintLayout vContent;

  private LayoutMultiLoginTagBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTabLeft,
      @NonNull TextView tvTabRight, @NonNull ConstraintLayout vContent) {
    this.rootView = rootView;
    this.tvTabLeft = tvTabLeft;
    this.tvTabRight = tvTabRight;
    this.vContent = vContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMultiLoginTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no container; the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMultiLoginTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off keeps root pointing at the layout's own top view rather than at
    // parent, while still letting parent supply layout parameters.
    View root = inflater.inflate(R.layout.layout_multi_login_tag, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMultiLoginTagBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the ID of the first missing view.
    String missingId;
    missingId: {
      TextView tvTabLeft = rootView.findViewById(R.id.tvTabLeft);
      if (tvTabLeft == null) {
        missingId = "tvTabLeft";
        break missingId;
      }
      TextView tvTabRight = rootView.findViewById(R.id.tvTabRight);
      if (tvTabRight == null) {
        missingId = "tvTabRight";
        break missingId;
      }
      ConstraintLayout vContent = rootView.findViewById(R.id.vContent);
      if (vContent == null) {
        missingId = "vContent";
        break missingId;
      }
      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException even though every child was found.
      return new LayoutMultiLoginTagBinding((ConstraintLayout) rootView, tvTabLeft, tvTabRight,
          vContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
