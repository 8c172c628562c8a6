/*
 * Binds the views of one inflated layout to typed final fields so callers reach them without
 * repeated lookups. Either inflate overload inflates the layout and hands its root to bind, or a
 * caller can run bind on a tree it already has; bind finds each required child by id and either
 * builds the binding or throws with the first id it could not find.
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

public final class LayoutMatchTopicListTagBinding implements ViewBinding {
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

  private LayoutMatchTopicListTagBinding(@NonNull LinearLayout rootView,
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
  public static LayoutMatchTopicListTagBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container and stays detached, so the
    // caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMatchTopicListTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent only supplies LayoutParams for the root, and
    // the attach, when asked for, happens on the next line, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_match_topic_list_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMatchTopicListTagBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "iftIcon";
      IconFontTextView iftIcon = (IconFontTextView) rootView.findViewById(R.id.iftIcon);
      if (iftIcon == null) {
        break missingId;
      }

      missingId = "keywordTgaIcon";
      ImageView keywordTgaIcon = (ImageView) rootView.findViewById(R.id.keywordTgaIcon);
      if (keywordTgaIcon == null) {
        break missingId;
      }

      missingId = "llContainer";
      LinearLayout llContainer = (LinearLayout) rootView.findViewById(R.id.llContainer);
      if (llContainer == null) {
        break missingId;
      }

      missingId = "tvKeyword";
      TextView tvKeyword = (TextView) rootView.findViewById(R.id.tvKeyword);
      if (tvKeyword == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; if the root is not a LinearLayout this cast
      // throws ClassCastException, not the missing-id error.
      return new LayoutMatchTopicListTagBinding((LinearLayout) rootView, iftIcon, keywordTgaIcon,
          llContainer, tvKeyword);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
