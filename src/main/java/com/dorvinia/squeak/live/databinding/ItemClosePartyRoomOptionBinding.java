/*
 * Inflates or wraps a close-room option card rooted at a CardView, holding three icon-font views,
 * three LinearLayout rows and three text views. The one-argument inflate delegates with no parent;
 * the three-argument form inflates detached, optionally adds the card to parent, and binds it.
 * bind checks all nine IDs in a fixed order, stops at the first one missing, and names its field
 * in a NullPointerException. The root cast to CardView runs only after every lookup succeeds. All
 * fields are final, so the binding is fixed once built.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class ItemClosePartyRoomOptionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The field names do not always match their resource IDs: this one comes from ift_close and
   * tvQuit from tv_quit, while the rest use matching names.
   */
  @NonNull
  public final IconFontTextView iftClose;

  @NonNull
  public final IconFontTextView iftvMinimize;

  @NonNull
  public final IconFontTextView iftvReport;

  @NonNull
  public final LinearLayout lyAccusation;

  @NonNull
  public final LinearLayout lyMinimize;

  @NonNull
  public final LinearLayout lyQuit;

  @NonNull
  public final TextView tvMinimize;

  @NonNull
  public final TextView tvQuit;

  @NonNull
  public final TextView tvReport;

  /**
   * Private, so instances come only from bind with all nine views already found.
   */
  private ItemClosePartyRoomOptionBinding(@NonNull CardView rootView,
      @NonNull IconFontTextView iftClose, @NonNull IconFontTextView iftvMinimize,
      @NonNull IconFontTextView iftvReport, @NonNull LinearLayout lyAccusation,
      @NonNull LinearLayout lyMinimize, @NonNull LinearLayout lyQuit, @NonNull TextView tvMinimize,
      @NonNull TextView tvQuit, @NonNull TextView tvReport) {
    this.rootView = rootView;
    this.iftClose = iftClose;
    this.iftvMinimize = iftvMinimize;
    this.iftvReport = iftvReport;
    this.lyAccusation = lyAccusation;
    this.lyMinimize = lyMinimize;
    this.lyQuit = lyQuit;
    this.tvMinimize = tvMinimize;
    this.tvQuit = tvQuit;
    this.tvReport = tvReport;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClosePartyRoomOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout parameters and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClosePartyRoomOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if non-null, only supplies layout parameters here; the card is added below only when
    // requested.
    View root = inflater.inflate(R.layout.item_close_party_room_option, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClosePartyRoomOptionBinding bind(@NonNull View rootView) {
    // The field name of each view is recorded before its lookup so the error names the missing one.
    String missingId;
    // Order matters only for the error: the first missing ID in this sequence is the one reported,
    // even if later ones are missing too.
    missingId: {
      missingId = "iftClose";
      IconFontTextView iftClose = rootView.findViewById(R.id.ift_close);
      if (iftClose == null) {
        break missingId;
      }

      missingId = "iftvMinimize";
      IconFontTextView iftvMinimize = rootView.findViewById(R.id.iftvMinimize);
      if (iftvMinimize == null) {
        break missingId;
      }

      missingId = "iftvReport";
      IconFontTextView iftvReport = rootView.findViewById(R.id.iftvReport);
      if (iftvReport == null) {
        break missingId;
      }

      missingId = "lyAccusation";
      LinearLayout lyAccusation = rootView.findViewById(R.id.lyAccusation);
      if (lyAccusation == null) {
        break missingId;
      }

      missingId = "lyMinimize";
      LinearLayout lyMinimize = rootView.findViewById(R.id.lyMinimize);
      if (lyMinimize == null) {
        break missingId;
      }

      missingId = "lyQuit";
      LinearLayout lyQuit = rootView.findViewById(R.id.lyQuit);
      if (lyQuit == null) {
        break missingId;
      }

      missingId = "tvMinimize";
      TextView tvMinimize = rootView.findViewById(R.id.tvMinimize);
      if (tvMinimize == null) {
        break missingId;
      }

      missingId = "tvQuit";
      TextView tvQuit = rootView.findViewById(R.id.tv_quit);
      if (tvQuit == null) {
        break missingId;
      }

      missingId = "tvReport";
      TextView tvReport = rootView.findViewById(R.id.tvReport);
      if (tvReport == null) {
        break missingId;
      }

      // Casting only here means a missing child is reported before any wrong-root
      // ClassCastException.
      return new ItemClosePartyRoomOptionBinding((CardView) rootView, iftClose, iftvMinimize,
          iftvReport, lyAccusation, lyMinimize, lyQuit, tvMinimize, tvQuit, tvReport);
    }
    // For example, if both lyQuit and tvReport are missing, the message ends in "lyQuit", because
    // the block breaks at that lookup first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
