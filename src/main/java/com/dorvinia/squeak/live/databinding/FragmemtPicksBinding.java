/*
 * Gives typed access to the picks layout: a ConstraintLayout root holding one LottieAnimationView
 * and two PicksItemView children. Both inflate overloads pass the inflated tree to bind. bind
 * looks up each child by ID in a fixed order and builds the holder only when all three are found,
 * so callers get either a complete set of non-null references or an exception.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.picks.PicksItemView;

public final class FragmemtPicksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottiePicks;

  @NonNull
  public final PicksItemView pivChatParty;

  @NonNull
  public final PicksItemView pivChatVoice;

  private FragmemtPicksBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottiePicks, @NonNull PicksItemView pivChatParty,
      @NonNull PicksItemView pivChatVoice) {
    this.rootView = rootView;
    this.lottiePicks = lottiePicks;
    this.pivChatParty = pivChatParty;
    this.pivChatVoice = pivChatVoice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmemtPicksBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmemtPicksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent and leaves attaching to the addView below. If attachToParent is true and parent is
    // null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragmemt_picks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmemtPicksBinding bind(@NonNull View rootView) {
    // The field name of the first missing view goes into the error message.
    int id;
    String missingId;
    missingId: {
      id = R.id.lottiePicks;
      missingId = "lottiePicks";
      LottieAnimationView lottiePicks = rootView.findViewById(id);
      if (lottiePicks == null) {
        break missingId;
      }

      id = R.id.pivChatParty;
      missingId = "pivChatParty";
      PicksItemView pivChatParty = rootView.findViewById(id);
      if (pivChatParty == null) {
        break missingId;
      }

      id = R.id.pivChatVoice;
      missingId = "pivChatVoice";
      PicksItemView pivChatVoice = rootView.findViewById(id);
      if (pivChatVoice == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new FragmemtPicksBinding((ConstraintLayout) rootView, lottiePicks, pivChatParty,
          pivChatVoice);
    }
    // For example, a tree lacking both pivChatParty and pivChatVoice fails with "Missing required
    // view with ID: pivChatParty", because lookup stops at the first miss.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
