/*
 * Binds the layout_pair_tag layout, a RelativeLayout root around one TagFlowLayout. Both inflate
 * overloads finish in bind, which looks up the flow layout by ID and throws with its field name if
 * it is absent. getRoot gives back the RelativeLayout.
 */
package com.dorvinia.squeak.pair.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.views.tag.TagFlowLayout;
import com.dorvinia.squeak.pair.R;

public final class LayoutPairTagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TagFlowLayout idFlowLayout;

  private LayoutPairTagBinding(@NonNull RelativeLayout rootView,
      @NonNull TagFlowLayout idFlowLayout) {
    this.rootView = rootView;
    this.idFlowLayout = idFlowLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPairTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPairTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when non-null, only supplies layout parameters, because attachToRoot is false.
    // Attaching happens through addView and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_pair_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPairTagBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "idFlowLayout";
      // A miss on R.id.id_flow_layout is reported as "idFlowLayout", since missingId holds the
      // field name.
      TagFlowLayout idFlowLayout = rootView.findViewById(R.id.id_flow_layout);
      if (idFlowLayout == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a RelativeLayout.
      return new LayoutPairTagBinding((RelativeLayout) rootView, idFlowLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
