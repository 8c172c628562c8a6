/*
 * Binds five views of a layout rooted at a RelativeLayout: an IconFontTextView, two LinearLayouts
 * and two TextViews. Either inflate overload creates a new root and hands it to bind. bind
 * searches that root for each required ID in turn and throws a NullPointerException naming the
 * first absent field. If none is absent, it builds a binding whose public fields stay tied to
 * those views.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutPartyOnSeatOperationPanelBinding implements ViewBinding {
  /**
   * Returned by getRoot as RelativeLayout, the type bind casts to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconFontTextView iftMicControl;

  @NonNull
  public final LinearLayout lyLeaveSeat;

  @NonNull
  public final LinearLayout lyMicControl;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvMicControl;

  private LayoutPartyOnSeatOperationPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull IconFontTextView iftMicControl, @NonNull LinearLayout lyLeaveSeat,
      @NonNull LinearLayout lyMicControl, @NonNull TextView tvCancel,
      @NonNull TextView tvMicControl) {
    this.rootView = rootView;
    this.iftMicControl = iftMicControl;
    this.lyLeaveSeat = lyLeaveSeat;
    this.lyMicControl = lyMicControl;
    this.tvCancel = tvCancel;
    this.tvMicControl = tvMicControl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPartyOnSeatOperationPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes are not resolved and the caller
    // must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPartyOnSeatOperationPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false resolves the root's layout attributes for that
    // container but leaves adding the view to the next step.
    View root = inflater.inflate(R.layout.layout_party_on_seat_operation_panel, parent, false);
    // Only attaches when asked; a true flag with a null parent makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPartyOnSeatOperationPanelBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // Checks follow field order, so if lyLeaveSeat (second) and tvCancel (fourth) were both
    // missing, the message would name lyLeaveSeat.
    missingId: {
      id = R.id.iftMicControl;
      IconFontTextView iftMicControl = rootView.findViewById(id);
      if (iftMicControl == null) {
        missingId = "iftMicControl";
        break missingId;
      }

      id = R.id.lyLeaveSeat;
      LinearLayout lyLeaveSeat = rootView.findViewById(id);
      if (lyLeaveSeat == null) {
        missingId = "lyLeaveSeat";
        break missingId;
      }

      id = R.id.lyMicControl;
      LinearLayout lyMicControl = rootView.findViewById(id);
      if (lyMicControl == null) {
        missingId = "lyMicControl";
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        missingId = "tvCancel";
        break missingId;
      }

      id = R.id.tvMicControl;
      TextView tvMicControl = rootView.findViewById(id);
      if (tvMicControl == null) {
        missingId = "tvMicControl";
        break missingId;
      }

      // Reached only after all five lookups succeed. It throws ClassCastException if the root is
      // not a RelativeLayout.
      return new LayoutPartyOnSeatOperationPanelBinding((RelativeLayout) rootView, iftMicControl,
          lyLeaveSeat, lyMicControl, tvCancel, tvMicControl);
    }
    // missingId is set before every break, so the message always names one field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
