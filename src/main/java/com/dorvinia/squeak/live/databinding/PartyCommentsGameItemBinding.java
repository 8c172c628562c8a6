/*
 * Holds typed references to the views of the party_comments_game_item layout, rooted in a
 * RelativeLayout, and exposes the avatar box as a nested LayoutAvatarBoxBinding. The inflate
 * overloads create the layout and pass its root to bind. bind looks up fourteen views in a fixed
 * order, wraps the avatar box view in its own binding, and builds the instance only when every
 * lookup succeeds. All fields are final and set once by the private constructor.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.views.widget.PatchedTextView;
import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.EnableAlphaIconFontTextView;

/**
 * A view binding class for the layout defined in R.layout.party_comments_game_item, which provides
 * a direct reference to each of the IDs used in that layout file.
 */
public final class PartyCommentsGameItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Unlike the other fields, this is a binding object built from the view with ID IvAvatarBox, not
   * the view itself.
   */
  @NonNull
  public final LayoutAvatarBoxBinding IvAvatarBox;

  @NonNull
  public final FrameLayout flWealthLevel;

  @NonNull
  public final EnableAlphaIconFontTextView iftSex;

  @NonNull
  public final RelativeLayout item;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final LottieAnimationView lottieAnim;

  @NonNull
  public final RelativeLayout rlHeaderLayout;

  @NonNull
  public final LinearLayout rlNameLayout;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvIdentity;

  @NonNull
  public final PatchedTextView tvUserName;

  /**
   * Private, so bind is the only way to create an instance, and every argument arrives already
   * null-checked.
   */
  private PartyCommentsGameItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull FrameLayout flWealthLevel,
      @NonNull EnableAlphaIconFontTextView iftSex, @NonNull RelativeLayout item,
      @NonNull ImageView ivHeader, @NonNull ImageView ivResult, @NonNull LinearLayout llInfo,
      @NonNull LottieAnimationView lottieAnim, @NonNull RelativeLayout rlHeaderLayout,
      @NonNull LinearLayout rlNameLayout, @NonNull TextView tvAge, @NonNull TextView tvContent,
      @NonNull TextView tvIdentity, @NonNull PatchedTextView tvUserName) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.flWealthLevel = flWealthLevel;
    this.iftSex = iftSex;
    this.item = item;
    this.ivHeader = ivHeader;
    this.ivResult = ivResult;
    this.llInfo = llInfo;
    this.lottieAnim = lottieAnim;
    this.rlHeaderLayout = rlHeaderLayout;
    this.rlNameLayout = rlNameLayout;
    this.tvAge = tvAge;
    this.tvContent = tvContent;
    this.tvIdentity = tvIdentity;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyCommentsGameItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyCommentsGameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done through addView rather than by the inflater so that bind always receives
    // the layout root. attachToParent set to true with a null parent throws a NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.party_comments_game_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartyCommentsGameItemBinding bind(@NonNull View rootView) {
    // Each step records the field name that is reported if its view is missing.
    String missingId;
    // Each failed lookup breaks out of this labeled block to the throw below; the only normal exit
    // is the return at its end.
    missingId: {
      missingId = "IvAvatarBox";
      View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
      if (IvAvatarBox == null) {
        break missingId;
      }
      // The avatar box view is wrapped in its nested binding as soon as it is found, before the
      // remaining thirteen views are checked.
      LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

      missingId = "flWealthLevel";
      FrameLayout flWealthLevel = rootView.findViewById(R.id.flWealthLevel);
      if (flWealthLevel == null) {
        break missingId;
      }

      missingId = "iftSex";
      EnableAlphaIconFontTextView iftSex = rootView.findViewById(R.id.iftSex);
      if (iftSex == null) {
        break missingId;
      }

      missingId = "item";
      RelativeLayout item = rootView.findViewById(R.id.item);
      if (item == null) {
        break missingId;
      }

      missingId = "ivHeader";
      ImageView ivHeader = rootView.findViewById(R.id.ivHeader);
      if (ivHeader == null) {
        break missingId;
      }

      missingId = "ivResult";
      ImageView ivResult = rootView.findViewById(R.id.ivResult);
      if (ivResult == null) {
        break missingId;
      }

      missingId = "llInfo";
      LinearLayout llInfo = rootView.findViewById(R.id.llInfo);
      if (llInfo == null) {
        break missingId;
      }

      missingId = "lottieAnim";
      // The animation view is only located here; nothing is loaded into it or started.
      LottieAnimationView lottieAnim = rootView.findViewById(R.id.lottieAnim);
      if (lottieAnim == null) {
        break missingId;
      }

      missingId = "rlHeaderLayout";
      RelativeLayout rlHeaderLayout = rootView.findViewById(R.id.rlHeaderLayout);
      if (rlHeaderLayout == null) {
        break missingId;
      }

      missingId = "rlNameLayout";
      LinearLayout rlNameLayout = rootView.findViewById(R.id.rlNameLayout);
      if (rlNameLayout == null) {
        break missingId;
      }

      missingId = "tvAge";
      TextView tvAge = rootView.findViewById(R.id.tvAge);
      if (tvAge == null) {
        break missingId;
      }

      missingId = "tvContent";
      TextView tvContent = rootView.findViewById(R.id.tvContent);
      if (tvContent == null) {
        break missingId;
      }

      missingId = "tvIdentity";
      TextView tvIdentity = rootView.findViewById(R.id.tvIdentity);
      if (tvIdentity == null) {
        break missingId;
      }

      missingId = "tvUserName";
      PatchedTextView tvUserName = rootView.findViewById(R.id.tvUserName);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the cast throws ClassCastException when
      // rootView is not a RelativeLayout.
      return new PartyCommentsGameItemBinding((RelativeLayout) rootView, binding_IvAvatarBox,
          flWealthLevel, iftSex, item, ivHeader, ivResult, llInfo, lottieAnim, rlHeaderLayout,
          rlNameLayout, tvAge, tvContent, tvIdentity, tvUserName);
    }
    // For example, if only tvContent were missing, the first eleven checks pass, missingId is
    // "tvContent" at the break, and the message reads "Missing required view with ID: tvContent".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
