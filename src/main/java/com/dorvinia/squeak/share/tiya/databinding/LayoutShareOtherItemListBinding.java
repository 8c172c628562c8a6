/*
 * Holds typed references to the views of the other-share item layout: a system-share icon, its
 * text and its container, plus a ConstraintLayout found by ID under the root. Inflation and
 * binding follow the same path as the dialog holder. Both inflate overloads end in bind, which
 * looks up the four children in order and throws an exception naming the first one that is
 * missing.
 */
package com.dorvinia.squeak.share.tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.share.tiya.R;

public final class LayoutShareOtherItemListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftSystemShare;

  @NonNull
  public final LinearLayout llSystemShare;

  @NonNull
  public final TextView tvSystemShare;

  /**
   * Separate from rootView because it is found by ID, so it can be a nested layout; findViewById
   * also checks the root itself, so it can be the root if the root carries that ID.
   */
  @NonNull
  public final ConstraintLayout viewRoot;

  private LayoutShareOtherItemListBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftSystemShare, @NonNull LinearLayout llSystemShare,
      @NonNull TextView tvSystemShare, @NonNull ConstraintLayout viewRoot) {
    this.rootView = rootView;
    this.iftSystemShare = iftSystemShare;
    this.llSystemShare = llSystemShare;
    this.tvSystemShare = tvSystemShare;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShareOtherItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareOtherItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, so bind always gets
    // the item's own root.
    View root = inflater.inflate(R.layout.layout_share_other_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareOtherItemListBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "iftSystemShare";
      IconFontTextView iftSystemShare = rootView.findViewById(R.id.iftSystemShare);
      if (iftSystemShare == null) {
        break missingId;
      }

      missingId = "llSystemShare";
      LinearLayout llSystemShare = rootView.findViewById(R.id.llSystemShare);
      if (llSystemShare == null) {
        break missingId;
      }

      missingId = "tvSystemShare";
      TextView tvSystemShare = rootView.findViewById(R.id.tvSystemShare);
      if (tvSystemShare == null) {
        break missingId;
      }

      missingId = "viewRoot";
      // The resource ID is view_root, while missingId reports the field name viewRoot.
      ConstraintLayout viewRoot = rootView.findViewById(R.id.view_root);
      if (viewRoot == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; any other root type throws ClassCastException
      // here.
      return new LayoutShareOtherItemListBinding((ConstraintLayout) rootView, iftSystemShare,
          llSystemShare, tvSystemShare, viewRoot);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
