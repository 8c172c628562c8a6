/*
 * Holds typed references to the views of the party_comments_game_share_item layout, rooted in a
 * RelativeLayout, with the avatar box exposed as a nested LayoutAvatarBoxBinding. The inflate
 * overloads create the layout and pass its root to bind. bind checks eighteen IDs in a fixed order
 * and wraps the avatar box view in its own binding along the way. Only bind calls the private
 * constructor, so every field of a returned instance refers to a view that was found.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.base.views.widget.PatchedTextView;
import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.EnableAlphaIconFontTextView;

/**
 * A view binding class for the layout defined in R.layout.party_comments_game_share_item, which
 * provides a direct reference to each of the IDs used in that layout file.
 */
public final class PartyCommentsGameShareItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as a binding object built from the view with ID IvAvatarBox, not as the view itself.
   */
  @NonNull
  public final LayoutAvatarBoxBinding IvAvatarBox;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView extraImg;

  @NonNull
  public final FrameLayout flWealthLevel;

  @NonNull
  public final IconFontTextView gameIcon;

  @NonNull
  public final EnableAlphaIconFontTextView iftSex;

  @NonNull
  public final RelativeLayout item;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final ImageView middleImg;

  @NonNull
  public final RelativeLayout rlHeaderLayout;

  @NonNull
  public final LinearLayout rlNameLayout;

  @NonNull
  public final RelativeLayout startGameLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvIdentity;

  @NonNull
  public final PatchedTextView tvUserName;

  /**
   * Private; bind supplies every argument after null-checking it, and the constructor stores them
   * without further checks.
   */
  private PartyCommentsGameShareItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull CardView cardView,
      @NonNull TextView desc, @NonNull ImageView extraImg, @NonNull FrameLayout flWealthLevel,
      @NonNull IconFontTextView gameIcon, @NonNull EnableAlphaIconFontTextView iftSex,
      @NonNull RelativeLayout item, @NonNull ImageView ivHeader, @NonNull LinearLayout llInfo,
      @NonNull ImageView middleImg, @NonNull RelativeLayout rlHeaderLayout,
      @NonNull LinearLayout rlNameLayout, @NonNull RelativeLayout startGameLayout,
      @NonNull TextView titleText, @NonNull TextView tvAge, @NonNull TextView tvIdentity,
      @NonNull PatchedTextView tvUserName) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.cardView = cardView;
    this.desc = desc;
    this.extraImg = extraImg;
    this.flWealthLevel = flWealthLevel;
    this.gameIcon = gameIcon;
    this.iftSex = iftSex;
    this.item = item;
    this.ivHeader = ivHeader;
    this.llInfo = llInfo;
    this.middleImg = middleImg;
    this.rlHeaderLayout = rlHeaderLayout;
    this.rlNameLayout = rlNameLayout;
    this.startGameLayout = startGameLayout;
    this.titleText = titleText;
    this.tvAge = tvAge;
    this.tvIdentity = tvIdentity;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyCommentsGameShareItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyCommentsGameShareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because that would make it return the parent. addView
    // attaches instead, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.party_comments_game_share_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartyCommentsGameShareItemBinding bind(@NonNull View rootView) {
    // Each step records the field name that is reported if its view is missing.
    String missingId;
    // A failed lookup breaks from this labeled block with missingId naming the view, and control
    // falls to the throw; success returns from inside.
    missingId: {
      missingId = "IvAvatarBox";
      View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
      if (IvAvatarBox == null) {
        break missingId;
      }
      // The nested binding is created right after its view is found, before the other seventeen
      // lookups run.
      LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

      missingId = "cardView";
      CardView cardView = rootView.findViewById(R.id.cardView);
      if (cardView == null) {
        break missingId;
      }

      missingId = "desc";
      TextView desc = rootView.findViewById(R.id.desc);
      if (desc == null) {
        break missingId;
      }

      missingId = "extraImg";
      // Several fields are camelCase forms of snake_case IDs, such as extraImg for extra_img, and
      // missingId always uses the field form.
      ImageView extraImg = rootView.findViewById(R.id.extra_img);
      if (extraImg == null) {
        break missingId;
      }

      missingId = "flWealthLevel";
      FrameLayout flWealthLevel = rootView.findViewById(R.id.flWealthLevel);
      if (flWealthLevel == null) {
        break missingId;
      }

      missingId = "gameIcon";
      IconFontTextView gameIcon = rootView.findViewById(R.id.game_icon);
      if (gameIcon == null) {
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

      missingId = "llInfo";
      LinearLayout llInfo = rootView.findViewById(R.id.llInfo);
      if (llInfo == null) {
        break missingId;
      }

      missingId = "middleImg";
      ImageView middleImg = rootView.findViewById(R.id.middle_img);
      if (middleImg == null) {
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

      missingId = "startGameLayout";
      // Another camelCase field read from a snake_case ID, start_game_layout.
      RelativeLayout startGameLayout = rootView.findViewById(R.id.start_game_layout);
      if (startGameLayout == null) {
        break missingId;
      }

      missingId = "titleText";
      TextView titleText = rootView.findViewById(R.id.title_text);
      if (titleText == null) {
        break missingId;
      }

      missingId = "tvAge";
      TextView tvAge = rootView.findViewById(R.id.tvAge);
      if (tvAge == null) {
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

      // Reached only once all eighteen views are found; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new PartyCommentsGameShareItemBinding((RelativeLayout) rootView, binding_IvAvatarBox,
          cardView, desc, extraImg, flWealthLevel, gameIcon, iftSex, item, ivHeader, llInfo,
          middleImg, rlHeaderLayout, rlNameLayout, startGameLayout, titleText, tvAge, tvIdentity,
          tvUserName);
    }
    // For instance, a root lacking only middle_img passes ten checks and throws with the message
    // ending in middleImg, not middle_img.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
