/*
 * Inflates the layout_party_introduce resource, or takes a tree already inflated, and resolves
 * seven views below its RelativeLayout root: two LinearLayouts, one nested RelativeLayout and four
 * TextViews. The single-argument inflate delegates with no parent, the three-argument one inflates
 * and optionally attaches, and both hand the root to bind. bind looks views up in field order and
 * builds the binding only when every one is found, otherwise it throws, so a held binding never
 * has a null field.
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

import com.dorvinia.squeak.live.R;

public final class LayoutPartyIntroduceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout lyReport;

  @NonNull
  public final LinearLayout lyRoomNumberTitle;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvIntroduceContent;

  @NonNull
  public final TextView tvRoomNumber;

  @NonNull
  public final TextView tvRoomTopic;

  /**
   * Private so instances come only through bind, which has already checked every argument for
   * null.
   */
  private LayoutPartyIntroduceBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout lyReport, @NonNull LinearLayout lyRoomNumberTitle,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvClose,
      @NonNull TextView tvIntroduceContent, @NonNull TextView tvRoomNumber,
      @NonNull TextView tvRoomTopic) {
    this.rootView = rootView;
    this.lyReport = lyReport;
    this.lyRoomNumberTitle = lyRoomNumberTitle;
    this.rlTitle = rlTitle;
    this.tvClose = tvClose;
    this.tvIntroduceContent = tvIntroduceContent;
    this.tvRoomNumber = tvRoomNumber;
    this.tvRoomTopic = tvRoomTopic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPartyIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, and the result is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPartyIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the returned view the layout root in both
    // cases; inflating with attach set true would instead return parent, which bind would then
    // search and cast.
    View root = inflater.inflate(R.layout.layout_party_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPartyIntroduceBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    // Lookups run in the order lyReport, lyRoomNumberTitle, rlTitle, tvClose, tvIntroduceContent,
    // tvRoomNumber, tvRoomTopic; only the first missing one is named, so if both rlTitle and
    // tvClose are absent the message names rlTitle alone.
    missingId: {
      missingId = "lyReport";
      LinearLayout lyReport = (LinearLayout) rootView.findViewById(R.id.lyReport);
      if (lyReport == null) {
        break missingId;
      }

      missingId = "lyRoomNumberTitle";
      LinearLayout lyRoomNumberTitle = (LinearLayout) rootView.findViewById(R.id.lyRoomNumberTitle);
      if (lyRoomNumberTitle == null) {
        break missingId;
      }

      missingId = "rlTitle";
      RelativeLayout rlTitle = (RelativeLayout) rootView.findViewById(R.id.rlTitle);
      if (rlTitle == null) {
        break missingId;
      }

      missingId = "tvClose";
      TextView tvClose = (TextView) rootView.findViewById(R.id.tvClose);
      if (tvClose == null) {
        break missingId;
      }

      missingId = "tvIntroduceContent";
      TextView tvIntroduceContent = (TextView) rootView.findViewById(R.id.tvIntroduceContent);
      if (tvIntroduceContent == null) {
        break missingId;
      }

      missingId = "tvRoomNumber";
      TextView tvRoomNumber = (TextView) rootView.findViewById(R.id.tvRoomNumber);
      if (tvRoomNumber == null) {
        break missingId;
      }

      missingId = "tvRoomTopic";
      TextView tvRoomTopic = (TextView) rootView.findViewById(R.id.tvRoomTopic);
      if (tvRoomTopic == null) {
        break missingId;
      }

      return new LayoutPartyIntroduceBinding((RelativeLayout) rootView, lyReport, lyRoomNumberTitle,
          rlTitle, tvClose, tvIntroduceContent, tvRoomNumber, tvRoomTopic);
    }
    // Reached only by a break, and missingId is always assigned before any break, so concat never
    // receives null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
