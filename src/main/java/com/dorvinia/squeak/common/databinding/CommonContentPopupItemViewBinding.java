/*
 * Wraps the common_content_popup_item_view layout, one entry of a content popup, in a holder. It
 * exposes a content ConstraintLayout, an IconFontTextView icon, a separator view and a title
 * TextView. Both inflate paths inflate detached, attach by hand only on request, then call bind.
 * bind resolves the four children in declaration order and fails with the first missing ID, so the
 * constructor only ever receives non-null views.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

public final class CommonContentPopupItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContentLayout;

  /**
   * The type comes from the base widget module; the view in the layout must be this class or a
   * subclass, or the assignment from findViewById throws ClassCastException.
   */
  @NonNull
  public final IconFontTextView iftvIcon;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvPopTitle;

  private CommonContentPopupItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContentLayout, @NonNull IconFontTextView iftvIcon,
      @NonNull View line, @NonNull TextView tvPopTitle) {
    this.rootView = rootView;
    this.clContentLayout = clContentLayout;
    this.iftvIcon = iftvIcon;
    this.line = line;
    this.tvPopTitle = tvPopTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonContentPopupItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonContentPopupItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself rather than parent,
    // which is what bind expects to cast.
    View root = inflater.inflate(R.layout.common_content_popup_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonContentPopupItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID name first, so a missing view is reported by name.
    String missingId;
    missingId: {
      missingId = "clContentLayout";
      ConstraintLayout clContentLayout = rootView.findViewById(R.id.clContentLayout);
      if (clContentLayout == null) {
        break missingId;
      }

      missingId = "iftvIcon";
      IconFontTextView iftvIcon = rootView.findViewById(R.id.iftvIcon);
      if (iftvIcon == null) {
        break missingId;
      }

      // A missing line view is reported as "line" even though clContentLayout and iftvIcon were
      // found before it.
      missingId = "line";
      View line = rootView.findViewById(R.id.line);
      if (line == null) {
        break missingId;
      }

      missingId = "tvPopTitle";
      TextView tvPopTitle = rootView.findViewById(R.id.tvPopTitle);
      if (tvPopTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is unchecked by the block above; a layout with another root
      // type throws ClassCastException at this point.
      return new CommonContentPopupItemViewBinding((ConstraintLayout) rootView, clContentLayout,
          iftvIcon, line, tvPopTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
