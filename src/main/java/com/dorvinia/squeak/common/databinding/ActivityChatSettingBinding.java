/*
 * View binding for a ConstraintLayout-rooted layout with four required Buttons and two required
 * TextViews. inflate builds the tree detached, optionally adds it to the parent, and passes it to
 * bind. bind looks up the six views in a fixed order inside a labeled block. The first one missing
 * ends the search, and the NullPointerException thrown names it; otherwise all six go to the
 * private constructor.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class ActivityChatSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buton1;

  @NonNull
  public final Button buton2;

  @NonNull
  public final Button buton3;

  @NonNull
  public final Button buton4;

  @NonNull
  public final TextView chatType;

  @NonNull
  public final TextView groupType;

  private ActivityChatSettingBinding(@NonNull ConstraintLayout rootView, @NonNull Button buton1,
      @NonNull Button buton2, @NonNull Button buton3, @NonNull Button buton4,
      @NonNull TextView chatType, @NonNull TextView groupType) {
    this.rootView = rootView;
    this.buton1 = buton1;
    this.buton2 = buton2;
    this.buton3 = buton3;
    this.buton4 = buton4;
    this.chatType = chatType;
    this.groupType = groupType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflated root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chat_setting, parent, false);
    if (attachToParent) {
      // Fails when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatSettingBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing
    String missingId;
    // missingId is reassigned before each lookup, so after a break it still holds the name of the
    // view not found; if chatType is absent, the message ends in chatType and groupType is never
    // searched.
    missingId: {
      missingId = "buton1";
      Button buton1 = (Button) rootView.findViewById(R.id.buton1);
      if (buton1 == null) {
        break missingId;
      }

      missingId = "buton2";
      Button buton2 = (Button) rootView.findViewById(R.id.buton2);
      if (buton2 == null) {
        break missingId;
      }

      missingId = "buton3";
      Button buton3 = (Button) rootView.findViewById(R.id.buton3);
      if (buton3 == null) {
        break missingId;
      }

      missingId = "buton4";
      Button buton4 = (Button) rootView.findViewById(R.id.buton4);
      if (buton4 == null) {
        break missingId;
      }

      missingId = "chatType";
      TextView chatType = (TextView) rootView.findViewById(R.id.chatType);
      if (chatType == null) {
        break missingId;
      }

      missingId = "groupType";
      TextView groupType = (TextView) rootView.findViewById(R.id.groupType);
      if (groupType == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the cast requires the root to be a
      // ConstraintLayout.
      return new ActivityChatSettingBinding((ConstraintLayout) rootView, buton1, buton2, buton3,
          buton4, chatType, groupType);
    }
    // Only reachable through a break, since a successful pass returns from inside the labeled
    // block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
