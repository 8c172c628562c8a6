/*
 * Holds typed references to the views of the keyword list tag layout, whose root is a
 * LinearLayout. inflate creates the layout and passes its root to bind. bind finds an icon text,
 * an image, a container and the keyword text by id, and fails on the first one missing.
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

public final class LayoutKeywordListTagBinding implements ViewBinding {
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

  private LayoutKeywordListTagBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView iftIcon, @NonNull ImageView keywordTgaIcon,
      @NonNull LinearLayout llContainer, @NonNull TextView tvKeyword) {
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
  public static LayoutKeywordListTagBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays detached and takes no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKeywordListTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the tag view itself; it is added to the parent
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_keyword_list_tag, parent, false);
    if (attachToParent) {
      // The parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKeywordListTagBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // missingId is updated before each lookup, so a break carries the name of the first absent
    // view, and the views after it are not searched.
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

      id = R.id.llContainer;
      missingId = "llContainer";
      // findViewById also checks the view it is called on, so if the root itself had this id,
      // llContainer would be the same object as the root.
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tvKeyword;
      missingId = "tvKeyword";
      TextView tvKeyword = rootView.findViewById(id);
      if (tvKeyword == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException unless the bound view is a LinearLayout.
      return new LayoutKeywordListTagBinding((LinearLayout) rootView, iftIcon, keywordTgaIcon,
          llContainer, tvKeyword);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
