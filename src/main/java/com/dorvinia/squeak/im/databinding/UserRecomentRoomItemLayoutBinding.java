/*
 * Wraps the room recommendation item layout so callers get typed references to its thirteen child
 * views without repeated lookups. The inflate methods build the view tree and hand it to bind,
 * which looks up each view by id in a fixed order and builds the binding only if every lookup
 * succeeds. If any view is absent, bind throws and names the first field it could not fill. After
 * construction the binding holds only final references, so the same views are reused for the life
 * of the item.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CircleImageView;
import com.dorvinia.squeak.common.base.view.RoundImageView;
import com.dorvinia.squeak.im.R;

/**
 * Instances come only from bind, which checks every view, so each public field is non-null once a
 * binding exists.
 */
public final class UserRecomentRoomItemLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to ConstraintLayout, so a root of another
   * type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView audienceImg;

  @NonNull
  public final ConstraintLayout audienceLayout;

  @NonNull
  public final TextView audienceText;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CircleImageView groupNumberAvatar;

  @NonNull
  public final RoundImageView groupRecomendIcon;

  @NonNull
  public final TextView playDesc;

  @NonNull
  public final TextView playerCount;

  @NonNull
  public final FrameLayout recomendLayout;

  @NonNull
  public final TextView roomName;

  @NonNull
  public final LottieAnimationView roomStatus;

  @NonNull
  public final IconFontTextView roomTag;

  /**
   * Found with findViewById on the root, which also matches the root view itself, so this may or
   * may not be the same object as getRoot.
   */
  @NonNull
  public final ConstraintLayout rootCl;

  /**
   * Private so the null checks in bind cannot be bypassed; arguments are stored as given.
   */
  private UserRecomentRoomItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView audienceImg, @NonNull ConstraintLayout audienceLayout,
      @NonNull TextView audienceText, @NonNull Barrier barrier,
      @NonNull CircleImageView groupNumberAvatar, @NonNull RoundImageView groupRecomendIcon,
      @NonNull TextView playDesc, @NonNull TextView playerCount,
      @NonNull FrameLayout recomendLayout, @NonNull TextView roomName,
      @NonNull LottieAnimationView roomStatus, @NonNull IconFontTextView roomTag,
      @NonNull ConstraintLayout rootCl) {
    this.rootView = rootView;
    this.audienceImg = audienceImg;
    this.audienceLayout = audienceLayout;
    this.audienceText = audienceText;
    this.barrier = barrier;
    this.groupNumberAvatar = groupNumberAvatar;
    this.groupRecomendIcon = groupRecomendIcon;
    this.playDesc = playDesc;
    this.playerCount = playerCount;
    this.recomendLayout = recomendLayout;
    this.roomName = roomName;
    this.roomStatus = roomStatus;
    this.roomTag = roomTag;
    this.rootCl = rootCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserRecomentRoomItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater ignores the layout_ attributes on the root, so callers inside a
    // container should use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserRecomentRoomItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets its layout params apply to the root, while false keeps the inflater
    // from attaching it; a null parent with attachToParent true throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.user_recoment_room_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a failed lookup can leave a view already
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static UserRecomentRoomItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view can be reported by name.
    String missingId;
    // A labeled block lets each failed check break straight to the throw below, skipping the
    // constructor call.
    missingId: {
      missingId = "audienceImg";
      // Each cast assumes the layout gives the id this widget type; a mismatch throws
      // ClassCastException instead of the missing-view message.
      IconFontTextView audienceImg = (IconFontTextView) rootView.findViewById(R.id.audience_img);
      if (audienceImg == null) {
        break missingId;
      }

      missingId = "audienceLayout";
      ConstraintLayout audienceLayout = (ConstraintLayout) rootView.findViewById(R.id.audience_layout);
      if (audienceLayout == null) {
        break missingId;
      }

      missingId = "audienceText";
      TextView audienceText = (TextView) rootView.findViewById(R.id.audience_text);
      if (audienceText == null) {
        break missingId;
      }

      missingId = "barrier";
      Barrier barrier = (Barrier) rootView.findViewById(R.id.barrier);
      if (barrier == null) {
        break missingId;
      }

      missingId = "groupNumberAvatar";
      CircleImageView groupNumberAvatar = (CircleImageView) rootView.findViewById(R.id.group_number_avatar);
      if (groupNumberAvatar == null) {
        break missingId;
      }

      missingId = "groupRecomendIcon";
      RoundImageView groupRecomendIcon = (RoundImageView) rootView.findViewById(R.id.groupRecomendIcon);
      if (groupRecomendIcon == null) {
        break missingId;
      }

      missingId = "playDesc";
      TextView playDesc = (TextView) rootView.findViewById(R.id.playDesc);
      if (playDesc == null) {
        break missingId;
      }

      missingId = "playerCount";
      TextView playerCount = (TextView) rootView.findViewById(R.id.playerCount);
      if (playerCount == null) {
        break missingId;
      }

      missingId = "recomendLayout";
      FrameLayout recomendLayout = (FrameLayout) rootView.findViewById(R.id.recomendLayout);
      if (recomendLayout == null) {
        break missingId;
      }

      missingId = "roomName";
      TextView roomName = (TextView) rootView.findViewById(R.id.room_name);
      if (roomName == null) {
        break missingId;
      }

      missingId = "roomStatus";
      LottieAnimationView roomStatus = (LottieAnimationView) rootView.findViewById(R.id.room_status);
      if (roomStatus == null) {
        break missingId;
      }

      missingId = "roomTag";
      IconFontTextView roomTag = (IconFontTextView) rootView.findViewById(R.id.room_tag);
      if (roomTag == null) {
        break missingId;
      }

      missingId = "rootCl";
      ConstraintLayout rootCl = (ConstraintLayout) rootView.findViewById(R.id.rootCl);
      if (rootCl == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view.
      return new UserRecomentRoomItemLayoutBinding((ConstraintLayout) rootView, audienceImg,
          audienceLayout, audienceText, barrier, groupNumberAvatar, groupRecomendIcon, playDesc,
          playerCount, recomendLayout, roomName, roomStatus, roomTag, rootCl);
    }
    // For example, if room_status were absent, every check through roomTag's predecessors passes,
    // roomStatus breaks out, and the message reads "Missing required view with ID: roomStatus",
    // naming the field rather than the resource id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
