/*
 * Binds the item_more_partying layout, a ConstraintLayout root with a FrameLayout, an
 * IconFontTextView and a TextView child. inflate creates the tree from the resource and passes the
 * root to bind. bind resolves flPortrait, iftMore and tvMore in order and builds the binding only
 * if all three are present. Otherwise it throws NullPointerException with the name of the first
 * one missing.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class ItemMorePartyingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flPortrait;

  @NonNull
  public final IconFontTextView iftMore;

  @NonNull
  public final TextView tvMore;

  private ItemMorePartyingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flPortrait, @NonNull IconFontTextView iftMore, @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.flPortrait = flPortrait;
    this.iftMore = iftMore;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMorePartyingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMorePartyingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, which bind casts to
    // ConstraintLayout; with true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.item_more_partying, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMorePartyingBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by name.
    String missingId;
    missingId: {
      missingId = "flPortrait";
      FrameLayout flPortrait = rootView.findViewById(R.id.flPortrait);
      if (flPortrait == null) {
        break missingId;
      }

      missingId = "iftMore";
      IconFontTextView iftMore = rootView.findViewById(R.id.iftMore);
      if (iftMore == null) {
        break missingId;
      }

      missingId = "tvMore";
      TextView tvMore = rootView.findViewById(R.id.tvMore);
      if (tvMore == null) {
        break missingId;
      }

      return new ItemMorePartyingBinding((ConstraintLayout) rootView, flPortrait, iftMore, tvMore);
    }
    // Example: a root lacking tvMore but holding the other two breaks out after the third lookup,
    // and the message ends with "tvMore".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
