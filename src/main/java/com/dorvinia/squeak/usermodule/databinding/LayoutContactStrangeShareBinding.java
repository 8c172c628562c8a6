/*
 * Binds the layout_contact_strange_share layout: the ConstraintLayout root plus six children (an
 * image, a nested ConstraintLayout, a LinearLayout, two TextViews and an IconFontTextView), each
 * held in a final field. inflate builds the tree and passes its root to bind. bind looks up every
 * child in a fixed order and returns a holder only when all are present; otherwise it throws,
 * naming the absent one.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.usermodule.R;

public final class LayoutContactStrangeShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIconComeOn;

  @NonNull
  public final ConstraintLayout layoutContactHeader;

  @NonNull
  public final LinearLayout llTitleContent;

  @NonNull
  public final TextView tvHeadTip;

  @NonNull
  public final TextView tvHeadTitle;

  @NonNull
  public final IconFontTextView tvShareMore;

  private LayoutContactStrangeShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIconComeOn, @NonNull ConstraintLayout layoutContactHeader,
      @NonNull LinearLayout llTitleContent, @NonNull TextView tvHeadTip,
      @NonNull TextView tvHeadTitle, @NonNull IconFontTextView tvShareMore) {
    this.rootView = rootView;
    this.ivIconComeOn = ivIconComeOn;
    this.layoutContactHeader = layoutContactHeader;
    this.llTitleContent = llTitleContent;
    this.tvHeadTip = tvHeadTip;
    this.tvHeadTitle = tvHeadTitle;
    this.tvShareMore = tvShareMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContactStrangeShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContactStrangeShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching happens separately below and needs a
    // non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.layout_contact_strange_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContactStrangeShareBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId tracks the current lookup. The first null ends the labeled block and skips
    // construction, so at most one missing view is reported per call.
    missingId: {
      missingId = "ivIconComeOn";
      ImageView ivIconComeOn = rootView.findViewById(R.id.ivIconComeOn);
      if (ivIconComeOn == null) {
        break missingId;
      }

      // The reported name is the field-style name, not the resource name: if
      // R.id.layout_contact_header is absent, the message ends with "layoutContactHeader".
      missingId = "layoutContactHeader";
      ConstraintLayout layoutContactHeader = rootView.findViewById(R.id.layout_contact_header);
      if (layoutContactHeader == null) {
        break missingId;
      }

      missingId = "llTitleContent";
      LinearLayout llTitleContent = rootView.findViewById(R.id.ll_title_content);
      if (llTitleContent == null) {
        break missingId;
      }

      missingId = "tvHeadTip";
      TextView tvHeadTip = rootView.findViewById(R.id.tv_head_tip);
      if (tvHeadTip == null) {
        break missingId;
      }

      missingId = "tvHeadTitle";
      TextView tvHeadTitle = rootView.findViewById(R.id.tv_head_title);
      if (tvHeadTitle == null) {
        break missingId;
      }

      missingId = "tvShareMore";
      IconFontTextView tvShareMore = rootView.findViewById(R.id.tv_share_more);
      if (tvShareMore == null) {
        break missingId;
      }

      // Casting the root means a tree whose top view is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-view message.
      return new LayoutContactStrangeShareBinding((ConstraintLayout) rootView, ivIconComeOn,
          layoutContactHeader, llTitleContent, tvHeadTip, tvHeadTitle, tvShareMore);
    }
    // Reached only through a break, after missingId has been set to the view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
