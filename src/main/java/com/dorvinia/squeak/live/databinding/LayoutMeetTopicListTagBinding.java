/*
 * Binds the views of the layout_meet_topic_list_tag layout, whose root is a LinearLayout, to four
 * typed final fields. Callers can inflate the layout through either inflate overload or wrap an
 * existing tree with bind, and both paths end in bind. bind resolves iftIcon, keywordTgaIcon,
 * llContainer and tvKeyword in that order and builds the binding only once all four exist. The
 * fields are set once in the private constructor and never change.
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

public final class LayoutMeetTopicListTagBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot, so the caller gets the same LinearLayout the binding was built
   * from.
   */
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

  private LayoutMeetTopicListTagBinding(@NonNull LinearLayout rootView,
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
  public static LayoutMeetTopicListTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater receives parent only to build layout params, and the root is added to parent in a
   * separate step. That step needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static LayoutMeetTopicListTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_meet_topic_list_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMeetTopicListTagBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its field name.
    int id;
    String missingId;
    missingId: {
      id = R.id.iftIcon;
      IconFontTextView iftIcon = (IconFontTextView) rootView.findViewById(id);
      if (iftIcon == null) {
        missingId = "iftIcon";
        break missingId;
      }

      id = R.id.keywordTgaIcon;
      ImageView keywordTgaIcon = (ImageView) rootView.findViewById(id);
      if (keywordTgaIcon == null) {
        missingId = "keywordTgaIcon";
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = (LinearLayout) rootView.findViewById(id);
      if (llContainer == null) {
        missingId = "llContainer";
        break missingId;
      }

      id = R.id.tvKeyword;
      TextView tvKeyword = (TextView) rootView.findViewById(id);
      if (tvKeyword == null) {
        missingId = "tvKeyword";
        break missingId;
      }

      // Casting the root to LinearLayout here means a tree with a different root type fails with
      // ClassCastException, even after every child lookup succeeded.
      return new LayoutMeetTopicListTagBinding((LinearLayout) rootView, iftIcon, keywordTgaIcon,
          llContainer, tvKeyword);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
