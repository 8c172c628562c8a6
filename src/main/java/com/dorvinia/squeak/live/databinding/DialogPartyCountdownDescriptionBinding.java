/*
 * Binds the dialog_party_countdown_description layout: an ImageView and two TextViews under a root
 * ConstraintLayout. Both inflate overloads end in bind. bind resolves the three children in order
 * and builds the holder only when all exist, otherwise it throws with the first missing field's
 * name.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class DialogPartyCountdownDescriptionBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ImageView ivIcon;

  @NonNull public final TextView tvContent;

  @NonNull public final TextView tvIKnow;

  private DialogPartyCountdownDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIcon, @NonNull TextView tvContent, @NonNull TextView tvIKnow) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvContent = tvContent;
    this.tvIKnow = tvIKnow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPartyCountdownDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPartyCountdownDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent's layout params but not attached. It is added to parent
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_party_countdown_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPartyCountdownDescriptionBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one is reported by its field name.
    String missingId;
    missingId: {
      missingId = "ivIcon";
      // This ID uses an underscore name while its neighbours do not. Whatever the ID, a miss here
      // is reported as "ivIcon", the field name.
      ImageView ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
      if (ivIcon == null) {
        break missingId;
      }

      missingId = "tvContent";
      TextView tvContent = (TextView) rootView.findViewById(R.id.tvContent);
      if (tvContent == null) {
        break missingId;
      }

      missingId = "tvIKnow";
      TextView tvIKnow = (TextView) rootView.findViewById(R.id.tvIKnow);
      if (tvIKnow == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The root cast throws ClassCastException if
      // the given tree's top view is not a ConstraintLayout.
      return new DialogPartyCountdownDescriptionBinding((ConstraintLayout) rootView, ivIcon,
          tvContent, tvIKnow);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
