/*
 * Binds the keyword tag item layout, whose LinearLayout root holds one required TextView. Both
 * inflate overloads go through bind, which finds that TextView by ID, throws if it is absent, and
 * casts the root to LinearLayout.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class MeetRoomKeywordTagItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView meetRoomKeywordTagItemView;

  private MeetRoomKeywordTagItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView meetRoomKeywordTagItemView) {
    this.rootView = rootView;
    this.meetRoomKeywordTagItemView = meetRoomKeywordTagItemView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetRoomKeywordTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetRoomKeywordTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching returns the layout root itself, which bind
    // then checks; attaching happens below only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.meet_room_keyword_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetRoomKeywordTagItemBinding bind(@NonNull View rootView) {
    // With only one required child, the check and throw are written inline rather than in a
    // labeled block.
    TextView meetRoomKeywordTagItemView = rootView.findViewById(R.id.meetRoomKeywordTagItemView);
    if (meetRoomKeywordTagItemView == null) {
      String missingId = "meetRoomKeywordTagItemView";
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast fails with a ClassCastException if the layout root is not a LinearLayout.
    return new MeetRoomKeywordTagItemBinding((LinearLayout) rootView, meetRoomKeywordTagItemView);
  }
}
