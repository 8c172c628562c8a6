/*
 * Exposes the player count TextView of the audience player header layout alongside its
 * LinearLayout root. Both inflate overloads end in bind, which finds tvPlayerListCount under the
 * root, casts the root and builds the binding, or throws naming the ID if the TextView is absent.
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

public final class LayoutAudiencePlayerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPlayerListCount;

  private LayoutAudiencePlayerHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPlayerListCount) {
    this.rootView = rootView;
    this.tvPlayerListCount = tvPlayerListCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudiencePlayerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudiencePlayerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view afterwards keeps the returned view as the layout
    // root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_audience_player_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAudiencePlayerHeaderBinding bind(@NonNull View rootView) {
    String missingId;
    // Breaking out of the labeled block skips the constructor and lands on the throw, whose
    // message then reads "Missing required view with ID: tvPlayerListCount".
    missingId: {
      missingId = "tvPlayerListCount";
      TextView tvPlayerListCount = rootView.findViewById(R.id.tvPlayerListCount);
      if (tvPlayerListCount == null) {
        break missingId;
      }

      // The root cast is checked only here, so a root that is not a LinearLayout throws
      // ClassCastException after the child lookup has already succeeded.
      return new LayoutAudiencePlayerHeaderBinding((LinearLayout) rootView, tvPlayerListCount);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
