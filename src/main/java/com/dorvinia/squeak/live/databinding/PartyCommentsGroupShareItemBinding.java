/*
 * Holds typed references to the 18 required child views of the party_comments_group_share_item
 * layout, so callers can reach each child without doing their own lookups. An instance is built in
 * a fixed order: inflate builds the view tree, optionally adds it to a parent, and hands the root
 * to bind. bind finds every child by ID and passes them to the private constructor. If any child
 * is absent, bind throws a NullPointerException naming the first absent one, and no instance is
 * created. The avatar area is exposed as a nested LayoutAvatarBoxBinding rather than a raw view.
 * All fields are final, so an instance never changes after it is built.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.base.base.views.widget.PatchedTextView;
import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.EnableAlphaIconFontTextView;

/**
 * Instances can only come from bind, because the constructor is private. That is what guarantees
 * every public field below refers to a view that was actually found under the root.
 */
public final class PartyCommentsGroupShareItemBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot. bind casts it to
   * RelativeLayout, so the layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for the avatar box subtree, created by LayoutAvatarBoxBinding.bind on the view
   * with ID IvAvatarBox. That subtree's children are reached through this object, not through
   * fields of this class.
   */
  @NonNull
  public final LayoutAvatarBoxBinding IvAvatarBox;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout clGroupShareContent;

  @NonNull
  public final FrameLayout flWealthLevel;

  @NonNull
  public final EnableAlphaIconFontTextView iftSex;

  @NonNull
  public final RelativeLayout item;

  @NonNull
  public final RoundedImageView ivGroup;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final LinearLayout llGroupNumber;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final RelativeLayout rlHeaderLayout;

  @NonNull
  public final LinearLayout rlNameLayout;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvGroupIntroduce;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvGroupNumber;

  @NonNull
  public final TextView tvIdentity;

  @NonNull
  public final PatchedTextView tvUserName;

  /**
   * Only stores its arguments, because bind has already done every null check. Adding a field
   * therefore also means adding a lookup in bind and passing the new value in the same argument
   * position.
   */
  private PartyCommentsGroupShareItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull CardView cardView,
      @NonNull ConstraintLayout clGroupShareContent, @NonNull FrameLayout flWealthLevel,
      @NonNull EnableAlphaIconFontTextView iftSex, @NonNull RelativeLayout item,
      @NonNull RoundedImageView ivGroup, @NonNull ImageView ivHeader,
      @NonNull LinearLayout llGroupNumber, @NonNull LinearLayout llInfo,
      @NonNull RelativeLayout rlHeaderLayout, @NonNull LinearLayout rlNameLayout,
      @NonNull TextView tvAge, @NonNull TextView tvGroupIntroduce, @NonNull TextView tvGroupName,
      @NonNull TextView tvGroupNumber, @NonNull TextView tvIdentity,
      @NonNull PatchedTextView tvUserName) {
    this.rootView = rootView;
    this.IvAvatarBox = IvAvatarBox;
    this.cardView = cardView;
    this.clGroupShareContent = clGroupShareContent;
    this.flWealthLevel = flWealthLevel;
    this.iftSex = iftSex;
    this.item = item;
    this.ivGroup = ivGroup;
    this.ivHeader = ivHeader;
    this.llGroupNumber = llGroupNumber;
    this.llInfo = llInfo;
    this.rlHeaderLayout = rlHeaderLayout;
    this.rlNameLayout = rlNameLayout;
    this.tvAge = tvAge;
    this.tvGroupIntroduce = tvGroupIntroduce;
    this.tvGroupName = tvGroupName;
    this.tvGroupNumber = tvGroupNumber;
    this.tvIdentity = tvIdentity;
    this.tvUserName = tvUserName;
  }

  /**
   * Returns the same view bind received, typed as RelativeLayout through the covariant return
   * type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent, so no parent supplies layout parameters and the view is not attached
   * anywhere.
   */
  @NonNull
  public static PartyCommentsGroupShareItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyCommentsGroupShareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. LayoutInflater returns the parent instead
    // of the new view when it attaches, so attaching by hand keeps bind working on the layout
    // root. The parent is still passed so that it can supply layout parameters.
    View root = inflater.inflate(R.layout.party_comments_group_share_item, parent, false);
    // Attaching calls addView on parent directly, so parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and builds the binding only if all 18 are
   * present. For example, if both cardView and tvAge are absent, the break at cardView skips every
   * later lookup, and the exception reads "Missing required view with ID: cardView".
   */
  @NonNull
  public static PartyCommentsGroupShareItemBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first, so a break reports the missing one.
    String missingId;
    // A failed lookup breaks out of this labeled block and falls to the throw below, while a
    // complete pass returns from inside it.
    missingId: {
      missingId = "IvAvatarBox";
      View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
      if (IvAvatarBox == null) {
        break missingId;
      }
      // Runs as soon as the avatar box is found and before any later lookup, so the nested bind
      // takes place even if a later view turns out to be missing.
      LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

      missingId = "cardView";
      CardView cardView = rootView.findViewById(R.id.cardView);
      if (cardView == null) {
        break missingId;
      }

      missingId = "clGroupShareContent";
      ConstraintLayout clGroupShareContent = rootView.findViewById(R.id.clGroupShareContent);
      if (clGroupShareContent == null) {
        break missingId;
      }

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

      missingId = "ivGroup";
      RoundedImageView ivGroup = rootView.findViewById(R.id.ivGroup);
      if (ivGroup == null) {
        break missingId;
      }

      missingId = "ivHeader";
      ImageView ivHeader = rootView.findViewById(R.id.ivHeader);
      if (ivHeader == null) {
        break missingId;
      }

      missingId = "llGroupNumber";
      LinearLayout llGroupNumber = rootView.findViewById(R.id.llGroupNumber);
      if (llGroupNumber == null) {
        break missingId;
      }

      missingId = "llInfo";
      LinearLayout llInfo = rootView.findViewById(R.id.llInfo);
      if (llInfo == null) {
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

      missingId = "tvGroupIntroduce";
      TextView tvGroupIntroduce = rootView.findViewById(R.id.tvGroupIntroduce);
      if (tvGroupIntroduce == null) {
        break missingId;
      }

      missingId = "tvGroupName";
      TextView tvGroupName = rootView.findViewById(R.id.tvGroupName);
      if (tvGroupName == null) {
        break missingId;
      }

      missingId = "tvGroupNumber";
      TextView tvGroupNumber = rootView.findViewById(R.id.tvGroupNumber);
      if (tvGroupNumber == null) {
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

      // The cast requires the root passed in to be a RelativeLayout. Any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new PartyCommentsGroupShareItemBinding((RelativeLayout) rootView, binding_IvAvatarBox,
          cardView, clGroupShareContent, flWealthLevel, iftSex, item, ivGroup, ivHeader,
          llGroupNumber, llInfo, rlHeaderLayout, rlNameLayout, tvAge, tvGroupIntroduce, tvGroupName,
          tvGroupNumber, tvIdentity, tvUserName);
    }
    // Reached only through a break, so missingId holds the name of the lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
