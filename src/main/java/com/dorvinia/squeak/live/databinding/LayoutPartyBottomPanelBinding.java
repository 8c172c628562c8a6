/*
 * Gives typed access to the 27 views of R.layout.layout_party_bottom_panel, whose root is a
 * LinearLayout. Both inflate overloads inflate the layout and pass the root to bind. bind looks up
 * every child in a fixed order, stops at the first one that is absent and throws a
 * NullPointerException naming it. Only when all 27 are found does bind call the private
 * constructor, so an instance never holds a null view and callers can use any field directly. The
 * layout mixes ConstraintLayout views, including a Group, with plain framework widgets, and all of
 * them are reached through the same root.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.views.rtlviewpager.RtlViewPager;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.PasteEditText;

public final class LayoutPartyBottomPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public fields are final and set only in the constructor. bind ensures each one refers to a
   * view found under rootView.
   */
  @NonNull
  public final IconFontTextView btnComment;

  @NonNull
  public final ImageView btnGift;

  @NonNull
  public final IconFontTextView btnMyRoomMicOperate;

  @NonNull
  public final IconFontTextView btnOperate;

  @NonNull
  public final IconFontTextView btnPartyGameOperate;

  @NonNull
  public final TextView btnWaitingNum;

  @NonNull
  public final ConstraintLayout clSeat;

  @NonNull
  public final RelativeLayout editorKeyboardLayout;

  @NonNull
  public final PasteEditText etComment;

  @NonNull
  public final RtlViewPager faceViewpager;

  @NonNull
  public final Group groupGameGuide;

  @NonNull
  public final LinearLayout groupPanel;

  @NonNull
  public final TextView icArrow;

  @NonNull
  public final IconFontTextView iftEmoji;

  @NonNull
  public final IconFontTextView iftSendMessage;

  @NonNull
  public final LinearLayout llOptContainer;

  @NonNull
  public final LinearLayout lyBottomInput;

  @NonNull
  public final LinearLayout msgFaceIndexView;

  @NonNull
  public final RelativeLayout rlComment;

  @NonNull
  public final RelativeLayout rlOptPanel;

  @NonNull
  public final RelativeLayout rlSeatPanel;

  @NonNull
  public final View split;

  @NonNull
  public final TextView tvGame;

  @NonNull
  public final IconFontTextView tvSeatIcon;

  @NonNull
  public final TextView tvWaitTitle;

  @NonNull
  public final View vSeatDivider;

  @NonNull
  public final View viewTemple;

  /**
   * Private, so instances can only come from bind. The argument order must match the order in the
   * new-expression at the end of bind, since several parameters share a type and a swap would not
   * be caught by the compiler.
   */
  private LayoutPartyBottomPanelBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView btnComment, @NonNull ImageView btnGift,
      @NonNull IconFontTextView btnMyRoomMicOperate, @NonNull IconFontTextView btnOperate,
      @NonNull IconFontTextView btnPartyGameOperate, @NonNull TextView btnWaitingNum,
      @NonNull ConstraintLayout clSeat, @NonNull RelativeLayout editorKeyboardLayout,
      @NonNull PasteEditText etComment, @NonNull RtlViewPager faceViewpager,
      @NonNull Group groupGameGuide, @NonNull LinearLayout groupPanel, @NonNull TextView icArrow,
      @NonNull IconFontTextView iftEmoji, @NonNull IconFontTextView iftSendMessage,
      @NonNull LinearLayout llOptContainer, @NonNull LinearLayout lyBottomInput,
      @NonNull LinearLayout msgFaceIndexView, @NonNull RelativeLayout rlComment,
      @NonNull RelativeLayout rlOptPanel, @NonNull RelativeLayout rlSeatPanel, @NonNull View split,
      @NonNull TextView tvGame, @NonNull IconFontTextView tvSeatIcon,
      @NonNull TextView tvWaitTitle, @NonNull View vSeatDivider, @NonNull View viewTemple) {
    this.rootView = rootView;
    this.btnComment = btnComment;
    this.btnGift = btnGift;
    this.btnMyRoomMicOperate = btnMyRoomMicOperate;
    this.btnOperate = btnOperate;
    this.btnPartyGameOperate = btnPartyGameOperate;
    this.btnWaitingNum = btnWaitingNum;
    this.clSeat = clSeat;
    this.editorKeyboardLayout = editorKeyboardLayout;
    this.etComment = etComment;
    this.faceViewpager = faceViewpager;
    this.groupGameGuide = groupGameGuide;
    this.groupPanel = groupPanel;
    this.icArrow = icArrow;
    this.iftEmoji = iftEmoji;
    this.iftSendMessage = iftSendMessage;
    this.llOptContainer = llOptContainer;
    this.lyBottomInput = lyBottomInput;
    this.msgFaceIndexView = msgFaceIndexView;
    this.rlComment = rlComment;
    this.rlOptPanel = rlOptPanel;
    this.rlSeatPanel = rlSeatPanel;
    this.split = split;
    this.tvGame = tvGame;
    this.tvSeatIcon = tvSeatIcon;
    this.tvWaitTitle = tvWaitTitle;
    this.vSeatDivider = vSeatDivider;
    this.viewTemple = viewTemple;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPartyBottomPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPartyBottomPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes the root's layout params, and attaching is
    // left to the addView below. With attachToParent true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_party_bottom_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPartyBottomPanelBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first so a missing view can be reported.
    String missingId;
    // Each failed check breaks out of this labeled block to the throw, so the error names the
    // first missing view in this lookup order, even when later ones are also absent.
    missingId: {
      missingId = "btnComment";
      IconFontTextView btnComment = rootView.findViewById(R.id.btnComment);
      if (btnComment == null) {
        break missingId;
      }

      missingId = "btnGift";
      ImageView btnGift = rootView.findViewById(R.id.btnGift);
      if (btnGift == null) {
        break missingId;
      }

      missingId = "btnMyRoomMicOperate";
      IconFontTextView btnMyRoomMicOperate = rootView.findViewById(R.id.btnMyRoomMicOperate);
      if (btnMyRoomMicOperate == null) {
        break missingId;
      }

      missingId = "btnOperate";
      IconFontTextView btnOperate = rootView.findViewById(R.id.btnOperate);
      if (btnOperate == null) {
        break missingId;
      }

      missingId = "btnPartyGameOperate";
      IconFontTextView btnPartyGameOperate = rootView.findViewById(R.id.btnPartyGameOperate);
      if (btnPartyGameOperate == null) {
        break missingId;
      }

      missingId = "btnWaitingNum";
      TextView btnWaitingNum = rootView.findViewById(R.id.btnWaitingNum);
      if (btnWaitingNum == null) {
        break missingId;
      }

      missingId = "clSeat";
      ConstraintLayout clSeat = rootView.findViewById(R.id.clSeat);
      if (clSeat == null) {
        break missingId;
      }

      missingId = "editorKeyboardLayout";
      // The reported name is the camelCase field name, not the resource id. If
      // R.id.editor_keyboard_layout is absent, the message ends in "editorKeyboardLayout".
      RelativeLayout editorKeyboardLayout = rootView.findViewById(R.id.editor_keyboard_layout);
      if (editorKeyboardLayout == null) {
        break missingId;
      }

      missingId = "etComment";
      PasteEditText etComment = rootView.findViewById(R.id.etComment);
      if (etComment == null) {
        break missingId;
      }

      missingId = "faceViewpager";
      // The same naming split applies to faceViewpager, groupPanel, iftEmoji and msgFaceIndexView,
      // whose ids use underscores.
      RtlViewPager faceViewpager = rootView.findViewById(R.id.face_viewpager);
      if (faceViewpager == null) {
        break missingId;
      }

      missingId = "groupGameGuide";
      // A ConstraintLayout Group is itself a View, so findViewById finds it like any other child.
      Group groupGameGuide = rootView.findViewById(R.id.groupGameGuide);
      if (groupGameGuide == null) {
        break missingId;
      }

      missingId = "groupPanel";
      LinearLayout groupPanel = rootView.findViewById(R.id.group_panel);
      if (groupPanel == null) {
        break missingId;
      }

      missingId = "icArrow";
      TextView icArrow = rootView.findViewById(R.id.icArrow);
      if (icArrow == null) {
        break missingId;
      }

      missingId = "iftEmoji";
      IconFontTextView iftEmoji = rootView.findViewById(R.id.ift_emoji);
      if (iftEmoji == null) {
        break missingId;
      }

      missingId = "iftSendMessage";
      IconFontTextView iftSendMessage = rootView.findViewById(R.id.iftSendMessage);
      if (iftSendMessage == null) {
        break missingId;
      }

      missingId = "llOptContainer";
      LinearLayout llOptContainer = rootView.findViewById(R.id.llOptContainer);
      if (llOptContainer == null) {
        break missingId;
      }

      missingId = "lyBottomInput";
      LinearLayout lyBottomInput = rootView.findViewById(R.id.lyBottomInput);
      if (lyBottomInput == null) {
        break missingId;
      }

      missingId = "msgFaceIndexView";
      LinearLayout msgFaceIndexView = rootView.findViewById(R.id.msg_face_index_view);
      if (msgFaceIndexView == null) {
        break missingId;
      }

      missingId = "rlComment";
      RelativeLayout rlComment = rootView.findViewById(R.id.rlComment);
      if (rlComment == null) {
        break missingId;
      }

      missingId = "rlOptPanel";
      RelativeLayout rlOptPanel = rootView.findViewById(R.id.rlOptPanel);
      if (rlOptPanel == null) {
        break missingId;
      }

      missingId = "rlSeatPanel";
      RelativeLayout rlSeatPanel = rootView.findViewById(R.id.rlSeatPanel);
      if (rlSeatPanel == null) {
        break missingId;
      }

      missingId = "split";
      // split, vSeatDivider and viewTemple are typed as plain View, so a view of any class with
      // these ids passes. Only an absent id fails.
      View split = rootView.findViewById(R.id.split);
      if (split == null) {
        break missingId;
      }

      missingId = "tvGame";
      TextView tvGame = rootView.findViewById(R.id.tvGame);
      if (tvGame == null) {
        break missingId;
      }

      missingId = "tvSeatIcon";
      IconFontTextView tvSeatIcon = rootView.findViewById(R.id.tvSeatIcon);
      if (tvSeatIcon == null) {
        break missingId;
      }

      missingId = "tvWaitTitle";
      TextView tvWaitTitle = rootView.findViewById(R.id.tvWaitTitle);
      if (tvWaitTitle == null) {
        break missingId;
      }

      missingId = "vSeatDivider";
      View vSeatDivider = rootView.findViewById(R.id.vSeatDivider);
      if (vSeatDivider == null) {
        break missingId;
      }

      missingId = "viewTemple";
      View viewTemple = rootView.findViewById(R.id.viewTemple);
      if (viewTemple == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, even after all 27 lookups
      // have succeeded.
      return new LayoutPartyBottomPanelBinding((LinearLayout) rootView, btnComment, btnGift,
          btnMyRoomMicOperate, btnOperate, btnPartyGameOperate, btnWaitingNum, clSeat,
          editorKeyboardLayout, etComment, faceViewpager, groupGameGuide, groupPanel, icArrow,
          iftEmoji, iftSendMessage, llOptContainer, lyBottomInput, msgFaceIndexView, rlComment,
          rlOptPanel, rlSeatPanel, split, tvGame, tvSeatIcon, tvWaitTitle, vSeatDivider,
          viewTemple);
    }
    // Runs only after a break, so missingId holds the name of a view whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
