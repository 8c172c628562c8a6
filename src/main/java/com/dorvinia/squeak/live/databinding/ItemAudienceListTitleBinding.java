/*
 * Inflates or wraps a list title row with a RelativeLayout root, holding a settings icon view, an
 * inner RelativeLayout and a title text. The one-argument inflate delegates with no parent and no
 * attaching. The three-argument form inflates detached, optionally adds the result to parent, then
 * binds it. bind finds the three children in a fixed order and casts the root, so the layout's
 * root must be a RelativeLayout.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class ItemAudienceListTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconFontTextView iftvSetting;

  @NonNull
  public final RelativeLayout rlListenerSetting;

  @NonNull
  public final TextView tvTitle;

  private ItemAudienceListTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull IconFontTextView iftvSetting, @NonNull RelativeLayout rlListenerSetting,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.iftvSetting = iftvSetting;
    this.rlListenerSetting = rlListenerSetting;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudienceListTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no container layout parameters until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudienceListTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it shape layout parameters without adding the row yet.
    View root = inflater.inflate(R.layout.item_audience_list_title, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudienceListTitleBinding bind(@NonNull View rootView) {
    // The field name of each view is recorded before its lookup so the error names the missing one.
    String missingId;
    missingId: {
      missingId = "iftvSetting";
      IconFontTextView iftvSetting = rootView.findViewById(R.id.iftvSetting);
      if (iftvSetting == null) {
        break missingId;
      }

      missingId = "rlListenerSetting";
      RelativeLayout rlListenerSetting = rootView.findViewById(R.id.rlListenerSetting);
      if (rlListenerSetting == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast happens only after all three lookups succeed, so a missing child is reported
      // before any ClassCastException.
      return new ItemAudienceListTitleBinding((RelativeLayout) rootView, iftvSetting,
          rlListenerSetting, tvTitle);
    }
    // For example, if rlListenerSetting is missing, the message ends in "rlListenerSetting" and
    // tvTitle is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
