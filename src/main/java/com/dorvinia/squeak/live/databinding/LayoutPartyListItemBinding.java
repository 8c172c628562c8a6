/*
 * Inflates the layout_party_list_item resource, or takes a tree already inflated, and resolves
 * thirteen views under its ConstraintLayout root, including a constraint Barrier, two ViewStubs
 * and several ImageViews and TextViews. bind is the single point where lookups happen: each view
 * is found by ID in a fixed order and the binding is built only when all thirteen exist. The two
 * inflate overloads differ only in whether a parent is supplied for layout params and attachment,
 * and both end in bind.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

public final class LayoutPartyListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper that positions itself from the views it references; here it is found
   * by ID like any other view.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * A ViewStub stays in the tree only until it is inflated, after which it is replaced by its
   * inflated layout, so this reference does not point at the inflated content.
   */
  @NonNull
  public final ViewStub gameLottieViewStub;

  @NonNull
  public final ImageView ivFirst;

  @NonNull
  public final ImageView ivGame;

  @NonNull
  public final ImageView ivLive;

  @NonNull
  public final ImageView ivRoom;

  @NonNull
  public final ImageView ivSecond;

  @NonNull
  public final ImageView ivThird;

  @NonNull
  public final ViewStub liveLottieViewStub;

  @NonNull
  public final TextView tvHeat;

  @NonNull
  public final TextView tvRoomName;

  @NonNull
  public final TextView tvTag;

  private LayoutPartyListItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout clContent, @NonNull ViewStub gameLottieViewStub,
      @NonNull ImageView ivFirst, @NonNull ImageView ivGame, @NonNull ImageView ivLive,
      @NonNull ImageView ivRoom, @NonNull ImageView ivSecond, @NonNull ImageView ivThird,
      @NonNull ViewStub liveLottieViewStub, @NonNull TextView tvHeat, @NonNull TextView tvRoomName,
      @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.clContent = clContent;
    this.gameLottieViewStub = gameLottieViewStub;
    this.ivFirst = ivFirst;
    this.ivGame = ivGame;
    this.ivLive = ivLive;
    this.ivRoom = ivRoom;
    this.ivSecond = ivSecond;
    this.ivThird = ivThird;
    this.liveLottieViewStub = liveLottieViewStub;
    this.tvHeat = tvHeat;
    this.tvRoomName = tvRoomName;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPartyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPartyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done separately so the return value
    // stays the ConstraintLayout root, and attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.layout_party_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPartyListItemBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    // Every lookup first records its name in missingId, and later lookups run only if all earlier
    // views were found; if ivGame is missing after barrier, clContent, gameLottieViewStub and
    // ivFirst succeed, the thrown message ends with ivGame.
    missingId: {
      missingId = "barrier";
      Barrier barrier = (Barrier) rootView.findViewById(R.id.barrier);
      if (barrier == null) {
        break missingId;
      }

      missingId = "clContent";
      ConstraintLayout clContent = (ConstraintLayout) rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "gameLottieViewStub";
      // Each cast throws ClassCastException if the view with that ID is of another type, before
      // the null check runs.
      ViewStub gameLottieViewStub = (ViewStub) rootView.findViewById(R.id.gameLottieViewStub);
      if (gameLottieViewStub == null) {
        break missingId;
      }

      missingId = "ivFirst";
      ImageView ivFirst = (ImageView) rootView.findViewById(R.id.ivFirst);
      if (ivFirst == null) {
        break missingId;
      }

      missingId = "ivGame";
      ImageView ivGame = (ImageView) rootView.findViewById(R.id.ivGame);
      if (ivGame == null) {
        break missingId;
      }

      missingId = "ivLive";
      ImageView ivLive = (ImageView) rootView.findViewById(R.id.ivLive);
      if (ivLive == null) {
        break missingId;
      }

      missingId = "ivRoom";
      ImageView ivRoom = (ImageView) rootView.findViewById(R.id.ivRoom);
      if (ivRoom == null) {
        break missingId;
      }

      missingId = "ivSecond";
      ImageView ivSecond = (ImageView) rootView.findViewById(R.id.ivSecond);
      if (ivSecond == null) {
        break missingId;
      }

      missingId = "ivThird";
      ImageView ivThird = (ImageView) rootView.findViewById(R.id.ivThird);
      if (ivThird == null) {
        break missingId;
      }

      missingId = "liveLottieViewStub";
      ViewStub liveLottieViewStub = (ViewStub) rootView.findViewById(R.id.liveLottieViewStub);
      if (liveLottieViewStub == null) {
        break missingId;
      }

      missingId = "tvHeat";
      TextView tvHeat = (TextView) rootView.findViewById(R.id.tvHeat);
      if (tvHeat == null) {
        break missingId;
      }

      missingId = "tvRoomName";
      TextView tvRoomName = (TextView) rootView.findViewById(R.id.tvRoomName);
      if (tvRoomName == null) {
        break missingId;
      }

      missingId = "tvTag";
      TextView tvTag = (TextView) rootView.findViewById(R.id.tvTag);
      if (tvTag == null) {
        break missingId;
      }

      // The root cast assumes the inflated layout's top element is a ConstraintLayout; any other
      // root type throws ClassCastException here after all lookups have succeeded.
      return new LayoutPartyListItemBinding((ConstraintLayout) rootView, barrier, clContent,
          gameLottieViewStub, ivFirst, ivGame, ivLive, ivRoom, ivSecond, ivThird, liveLottieViewStub,
          tvHeat, tvRoomName, tvTag);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
