/*
 * Holds typed references to the keyword tag layout's icon text, image and keyword text under a
 * LinearLayout root. inflate creates the layout and passes its root to bind, which finds each
 * child by id and throws on the first one missing.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutKeywordTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView iftIcon;

  @NonNull
  public final ImageView keywordTgaIcon;

  @NonNull
  public final TextView tvKeyword;

  private LayoutKeywordTagBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView iftIcon, @NonNull ImageView keywordTgaIcon,
      @NonNull TextView tvKeyword) {
    this.rootView = rootView;
    this.iftIcon = iftIcon;
    this.keywordTgaIcon = keywordTgaIcon;
    this.tvKeyword = tvKeyword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeywordTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the tag detached, so the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKeywordTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; adding happens separately, so the returned view
    // is the tag, not the parent.
    View root = inflater.inflate(R.layout.layout_keyword_tag, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKeywordTagBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // The order is iftIcon, keywordTgaIcon, tvKeyword, and missingId names the first one that
    // findViewById does not return.
    missingId: {
      id = R.id.iftIcon;
      missingId = "iftIcon";
      IconFontTextView iftIcon = rootView.findViewById(id);
      if (iftIcon == null) {
        break missingId;
      }

      id = R.id.keywordTgaIcon;
      missingId = "keywordTgaIcon";
      ImageView keywordTgaIcon = rootView.findViewById(id);
      if (keywordTgaIcon == null) {
        break missingId;
      }

      id = R.id.tvKeyword;
      missingId = "tvKeyword";
      TextView tvKeyword = rootView.findViewById(id);
      if (tvKeyword == null) {
        break missingId;
      }

      // The cast throws a ClassCastException unless the bound view is a LinearLayout.
      return new LayoutKeywordTagBinding((LinearLayout) rootView, iftIcon, keywordTgaIcon,
          tvKeyword);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
