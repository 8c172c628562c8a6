/*
 * Gives typed access to two views of a LinearLayout-rooted layout, a TagFlowLayout and an inner
 * LinearLayout. The inflate overloads inflate the layout and pass its root to bind, which finds
 * both views by id and throws with the name of the first one that is absent.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.views.tag.TagFlowLayout;
import com.dorvinia.squeak.live.R;

public final class LayoutMeetBottomKeywordsPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TagFlowLayout keywordTags;

  @NonNull
  public final LinearLayout llKeywords;

  private LayoutMeetBottomKeywordsPanelBinding(@NonNull LinearLayout rootView,
      @NonNull TagFlowLayout keywordTags, @NonNull LinearLayout llKeywords) {
    this.rootView = rootView;
    this.keywordTags = keywordTags;
    this.llKeywords = llKeywords;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMeetBottomKeywordsPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMeetBottomKeywordsPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's LayoutParams; attaching happens separately and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_meet_bottom_keywords_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMeetBottomKeywordsPanelBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "keywordTags";
      TagFlowLayout keywordTags = (TagFlowLayout) rootView.findViewById(R.id.keywordTags);
      if (keywordTags == null) {
        break missingId;
      }

      missingId = "llKeywords";
      // findViewById checks the root itself as well as its descendants, so this lookup would
      // return the root LinearLayout if the root carried this id.
      LinearLayout llKeywords = (LinearLayout) rootView.findViewById(R.id.llKeywords);
      if (llKeywords == null) {
        break missingId;
      }

      // Both lookups succeeded; the root must be a LinearLayout or this cast throws
      // ClassCastException.
      return new LayoutMeetBottomKeywordsPanelBinding((LinearLayout) rootView, keywordTags,
          llKeywords);
    }
    // If keywordTags is absent the message names it and llKeywords is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
