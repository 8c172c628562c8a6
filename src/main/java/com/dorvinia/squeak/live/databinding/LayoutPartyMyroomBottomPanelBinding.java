/*
 * Gives callers typed references to 25 child views of one layout whose root is a LinearLayout.
 * Either inflate overload creates a new root and passes it to bind; bind can also be called
 * directly on a tree inflated elsewhere. bind looks up each required ID under the root in a fixed
 * order and stops at the first absent one, throwing a NullPointerException that names that field.
 * The private constructor runs only when every lookup succeeds, so each public field of a returned
 * binding is non-null and keeps the same view for the binding's life.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.views.rtlviewpager.RtlViewPager;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.PasteEditText;

/**
 * Implements ViewBinding, so code typed against that interface can reach this panel's root through
 * getRoot.
 */
public final class LayoutPartyMyroomBottomPanelBinding implements ViewBinding {
  /**
   * Private, unlike the child fields; callers reach it only through getRoot, which can return it
   * as LinearLayout because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each child field is public final and assigned once in the constructor. It keeps pointing at
   * the view found at bind time even if the hierarchy is changed later.
   */
  @NonNull
  public final IconFontTextView btnComment;

  @NonNull
  public final ImageView btnGift;

  @NonNull
  public final IconFontTextView btnMusic;

  @NonNull
  public final IconFontTextView btnMyRoomGameOperate;

  @NonNull
  public final IconFontTextView btnMyRoomMicOperate;

  @NonNull
  public final IconFontTextView btnOperate;

  /**
   * Declared as a plain TextView, unlike the other btn fields, so only TextView members are
   * reachable through it.
   */
  @NonNull
  public final TextView btnWaitingStatus;

  @NonNull
  public final RelativeLayout editorKeyboardLayout;

  @NonNull
  public final PasteEditText etComment;

  @NonNull
  public final RtlViewPager faceViewpager;

  /**
   * groupGameGuide and groupOptContainer are ConstraintLayout Group helpers, which set the
   * visibility of the views they reference; bind requires them like any other view.
   */
  @NonNull
  public final Group groupGameGuide;

  @NonNull
  public final Group groupOptContainer;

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
  public final View split;

  @NonNull
  public final TextView tvGuideGame;

  @NonNull
  public final View viewBgInput;

  @NonNull
  public final View viewTemple;

  /**
   * Private, so a binding can come only from bind, which has already checked every argument for
   * null; the constructor stores references and does no lookup of its own.
   */
  private LayoutPartyMyroomBottomPanelBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView btnComment, @NonNull ImageView btnGift,
      @NonNull IconFontTextView btnMusic, @NonNull IconFontTextView btnMyRoomGameOperate,
      @NonNull IconFontTextView btnMyRoomMicOperate, @NonNull IconFontTextView btnOperate,
      @NonNull TextView btnWaitingStatus, @NonNull RelativeLayout editorKeyboardLayout,
      @NonNull PasteEditText etComment, @NonNull RtlViewPager faceViewpager,
      @NonNull Group groupGameGuide, @NonNull Group groupOptContainer,
      @NonNull LinearLayout groupPanel, @NonNull TextView icArrow,
      @NonNull IconFontTextView iftEmoji, @NonNull IconFontTextView iftSendMessage,
      @NonNull LinearLayout llOptContainer, @NonNull LinearLayout lyBottomInput,
      @NonNull LinearLayout msgFaceIndexView, @NonNull RelativeLayout rlComment,
      @NonNull RelativeLayout rlOptPanel, @NonNull View split, @NonNull TextView tvGuideGame,
      @NonNull View viewBgInput, @NonNull View viewTemple) {
    this.rootView = rootView;
    this.btnComment = btnComment;
    this.btnGift = btnGift;
    this.btnMusic = btnMusic;
    this.btnMyRoomGameOperate = btnMyRoomGameOperate;
    this.btnMyRoomMicOperate = btnMyRoomMicOperate;
    this.btnOperate = btnOperate;
    this.btnWaitingStatus = btnWaitingStatus;
    this.editorKeyboardLayout = editorKeyboardLayout;
    this.etComment = etComment;
    this.faceViewpager = faceViewpager;
    this.groupGameGuide = groupGameGuide;
    this.groupOptContainer = groupOptContainer;
    this.groupPanel = groupPanel;
    this.icArrow = icArrow;
    this.iftEmoji = iftEmoji;
    this.iftSendMessage = iftSendMessage;
    this.llOptContainer = llOptContainer;
    this.lyBottomInput = lyBottomInput;
    this.msgFaceIndexView = msgFaceIndexView;
    this.rlComment = rlComment;
    this.rlOptPanel = rlOptPanel;
    this.split = split;
    this.tvGuideGame = tvGuideGame;
    this.viewBgInput = viewBgInput;
    this.viewTemple = viewTemple;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout attributes are not resolved against any container, and
   * the caller must attach the returned root itself.
   */
  @NonNull
  public static LayoutPartyMyroomBottomPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPartyMyroomBottomPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the new layout root rather than the
    // parent. The parent is still passed so that the root's layout attributes are turned into that
    // container's LayoutParams type.
    View root = inflater.inflate(R.layout.layout_party_myroom_bottom_panel, parent, false);
    // Attaching needs a non-null parent; if attachToParent is true and parent is null,
    // parent.addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPartyMyroomBottomPanelBinding bind(@NonNull View rootView) {
    // id holds the resource ID of the lookup in progress; only missingId reaches the error
    // message.
    int id;
    String missingId;
    // Labeled block: each failed lookup records a field name and breaks out to the throw, so only
    // the first missing view is reported. For example, if both btnGift (checked second) and
    // etComment (checked ninth) were absent, the message would be "Missing required view with ID:
    // btnGift".
    missingId: {
      id = R.id.btnComment;
      // findViewById checks the root and all its descendants, so the view may sit at any depth
      // under rootView.
      IconFontTextView btnComment = rootView.findViewById(id);
      if (btnComment == null) {
        missingId = "btnComment";
        break missingId;
      }

      id = R.id.btnGift;
      ImageView btnGift = rootView.findViewById(id);
      if (btnGift == null) {
        missingId = "btnGift";
        break missingId;
      }

      id = R.id.btnMusic;
      IconFontTextView btnMusic = rootView.findViewById(id);
      if (btnMusic == null) {
        missingId = "btnMusic";
        break missingId;
      }

      id = R.id.btnMyRoomGameOperate;
      IconFontTextView btnMyRoomGameOperate = rootView.findViewById(id);
      if (btnMyRoomGameOperate == null) {
        missingId = "btnMyRoomGameOperate";
        break missingId;
      }

      id = R.id.btnMyRoomMicOperate;
      IconFontTextView btnMyRoomMicOperate = rootView.findViewById(id);
      if (btnMyRoomMicOperate == null) {
        missingId = "btnMyRoomMicOperate";
        break missingId;
      }

      id = R.id.btnOperate;
      IconFontTextView btnOperate = rootView.findViewById(id);
      if (btnOperate == null) {
        missingId = "btnOperate";
        break missingId;
      }

      id = R.id.btnWaitingStatus;
      TextView btnWaitingStatus = rootView.findViewById(id);
      if (btnWaitingStatus == null) {
        missingId = "btnWaitingStatus";
        break missingId;
      }

      id = R.id.editor_keyboard_layout;
      RelativeLayout editorKeyboardLayout = rootView.findViewById(id);
      if (editorKeyboardLayout == null) {
        // The reported name is the field name, not the resource name: a missing
        // editor_keyboard_layout view is reported as editorKeyboardLayout.
        missingId = "editorKeyboardLayout";
        break missingId;
      }

      id = R.id.etComment;
      PasteEditText etComment = rootView.findViewById(id);
      if (etComment == null) {
        missingId = "etComment";
        break missingId;
      }

      id = R.id.face_viewpager;
      RtlViewPager faceViewpager = rootView.findViewById(id);
      if (faceViewpager == null) {
        missingId = "faceViewpager";
        break missingId;
      }

      id = R.id.groupGameGuide;
      Group groupGameGuide = rootView.findViewById(id);
      if (groupGameGuide == null) {
        missingId = "groupGameGuide";
        break missingId;
      }

      id = R.id.groupOptContainer;
      Group groupOptContainer = rootView.findViewById(id);
      if (groupOptContainer == null) {
        missingId = "groupOptContainer";
        break missingId;
      }

      id = R.id.group_panel;
      LinearLayout groupPanel = rootView.findViewById(id);
      if (groupPanel == null) {
        missingId = "groupPanel";
        break missingId;
      }

      id = R.id.icArrow;
      TextView icArrow = rootView.findViewById(id);
      if (icArrow == null) {
        missingId = "icArrow";
        break missingId;
      }

      id = R.id.ift_emoji;
      IconFontTextView iftEmoji = rootView.findViewById(id);
      if (iftEmoji == null) {
        missingId = "iftEmoji";
        break missingId;
      }

      id = R.id.iftSendMessage;
      IconFontTextView iftSendMessage = rootView.findViewById(id);
      if (iftSendMessage == null) {
        missingId = "iftSendMessage";
        break missingId;
      }

      id = R.id.llOptContainer;
      LinearLayout llOptContainer = rootView.findViewById(id);
      if (llOptContainer == null) {
        missingId = "llOptContainer";
        break missingId;
      }

      id = R.id.lyBottomInput;
      LinearLayout lyBottomInput = rootView.findViewById(id);
      if (lyBottomInput == null) {
        missingId = "lyBottomInput";
        break missingId;
      }

      id = R.id.msg_face_index_view;
      LinearLayout msgFaceIndexView = rootView.findViewById(id);
      if (msgFaceIndexView == null) {
        missingId = "msgFaceIndexView";
        break missingId;
      }

      id = R.id.rlComment;
      RelativeLayout rlComment = rootView.findViewById(id);
      if (rlComment == null) {
        missingId = "rlComment";
        break missingId;
      }

      id = R.id.rlOptPanel;
      RelativeLayout rlOptPanel = rootView.findViewById(id);
      if (rlOptPanel == null) {
        missingId = "rlOptPanel";
        break missingId;
      }

      id = R.id.split;
      View split = rootView.findViewById(id);
      if (split == null) {
        missingId = "split";
        break missingId;
      }

      id = R.id.tvGuideGame;
      TextView tvGuideGame = rootView.findViewById(id);
      if (tvGuideGame == null) {
        missingId = "tvGuideGame";
        break missingId;
      }

      id = R.id.viewBgInput;
      View viewBgInput = rootView.findViewById(id);
      if (viewBgInput == null) {
        missingId = "viewBgInput";
        break missingId;
      }

      id = R.id.viewTemple;
      View viewTemple = rootView.findViewById(id);
      if (viewTemple == null) {
        missingId = "viewTemple";
        break missingId;
      }

      // Reached only when all 25 lookups found a view. The cast still throws ClassCastException if
      // the root passed to bind is not a LinearLayout, even when every child was found.
      return new LayoutPartyMyroomBottomPanelBinding((LinearLayout) rootView, btnComment, btnGift,
          btnMusic, btnMyRoomGameOperate, btnMyRoomMicOperate, btnOperate, btnWaitingStatus,
          editorKeyboardLayout, etComment, faceViewpager, groupGameGuide, groupOptContainer,
          groupPanel, icArrow, iftEmoji, iftSendMessage, llOptContainer, lyBottomInput,
          msgFaceIndexView, rlComment, rlOptPanel, split, tvGuideGame, viewBgInput, viewTemple);
    }
    // Runs only after a break, and each break sets missingId first, so the message always names
    // exactly one field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
