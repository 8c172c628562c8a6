/*
 * Binds the item_search_tag_list layout, whose root is a LinearLayout, to typed references for
 * four of its children: an icon-font view, an image view, an inner LinearLayout and the keyword
 * text. The inflate methods create the root and pass it to bind, and callers may also bind an
 * existing root. bind looks up each child once, in order, and either returns a fully populated
 * instance or throws.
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

public final class ItemSearchTagListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView iftIcon;

  @NonNull
  public final ImageView keywordTgaIcon;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvKeyword;

  /**
   * Private, so an instance exists only after bind has found all four children.
   */
  private ItemSearchTagListBinding(@NonNull LinearLayout rootView, @NonNull IconFontTextView iftIcon,
      @NonNull ImageView keywordTgaIcon, @NonNull LinearLayout llContainer,
      @NonNull TextView tvKeyword) {
    this.rootView = rootView;
    this.iftIcon = iftIcon;
    this.keywordTgaIcon = keywordTgaIcon;
    this.llContainer = llContainer;
    this.tvKeyword = tvKeyword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchTagListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchTagListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets it supply layout parameters. The view is added at
    // most once, by the next step.
    View root = inflater.inflate(R.layout.item_search_tag_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchTagListBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first, so a missing view is reported by that name.
    String missingId;
    missingId: {
      missingId = "iftIcon";
      IconFontTextView iftIcon = rootView.findViewById(R.id.iftIcon);
      if (iftIcon == null) {
        break missingId;
      }

      missingId = "keywordTgaIcon";
      ImageView keywordTgaIcon = rootView.findViewById(R.id.keywordTgaIcon);
      if (keywordTgaIcon == null) {
        break missingId;
      }

      missingId = "llContainer";
      // findViewById also matches the view it is called on. If the root itself carries this id,
      // llContainer is the root.
      LinearLayout llContainer = rootView.findViewById(R.id.llContainer);
      if (llContainer == null) {
        break missingId;
      }

      missingId = "tvKeyword";
      TextView tvKeyword = rootView.findViewById(R.id.tvKeyword);
      if (tvKeyword == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout, even if every child lookup
      // succeeded.
      return new ItemSearchTagListBinding((LinearLayout) rootView, iftIcon, keywordTgaIcon,
          llContainer, tvKeyword);
    }
    // Reached only through a break. If tvKeyword alone is missing, the first three lookups pass
    // and the message ends in "tvKeyword".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
