/*
 * Holds typed references to the views of the party_close_mini_float_layout layout, whose root is a
 * FrameLayout with three required children. Both inflate overloads create the layout and hand its
 * root to bind. bind looks up each child by ID and is the only caller of the private constructor,
 * so a returned instance never holds a null view.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

/**
 * A view binding class for the layout defined in R.layout.party_close_mini_float_layout, which
 * provides a direct reference to each of the IDs used in that layout file.
 */
public final class PartyCloseMiniFloatLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View closeBg;

  @NonNull
  public final IconFontTextView icDelete;

  @NonNull
  public final LinearLayout llDelete;

  private PartyCloseMiniFloatLayoutBinding(@NonNull FrameLayout rootView, @NonNull View closeBg,
      @NonNull IconFontTextView icDelete, @NonNull LinearLayout llDelete) {
    this.rootView = rootView;
    this.closeBg = closeBg;
    this.icDelete = icDelete;
    this.llDelete = llDelete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyCloseMiniFloatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root comes back detached and the inflater has
    // no container to build its layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyCloseMiniFloatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to true would make the inflater return the parent rather than the
    // layout root, so attaching is done with addView afterwards. A true attachToParent with a null
    // parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.party_close_mini_float_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartyCloseMiniFloatLayoutBinding bind(@NonNull View rootView) {
    // Each step records the field name that is reported if its view is missing.
    String missingId;
    // Any failed lookup breaks out of this labeled block to the single throw below, while success
    // returns from inside it, so the throw is reached only when a view is missing.
    missingId: {
      missingId = "closeBg";
      View closeBg = rootView.findViewById(R.id.close_bg);
      if (closeBg == null) {
        break missingId;
      }

      missingId = "icDelete";
      IconFontTextView icDelete = rootView.findViewById(R.id.ic_delete);
      if (icDelete == null) {
        break missingId;
      }

      missingId = "llDelete";
      LinearLayout llDelete = rootView.findViewById(R.id.ll_delete);
      if (llDelete == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the given
      // view is not a FrameLayout.
      return new PartyCloseMiniFloatLayoutBinding((FrameLayout) rootView, closeBg, icDelete,
          llDelete);
    }
    // For example, a root holding close_bg but not ic_delete stops at the second check and throws
    // with the message ending in icDelete, the field name rather than the resource ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
