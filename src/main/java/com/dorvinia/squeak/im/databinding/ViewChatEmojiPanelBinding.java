/*
 * Looks up the views of the chat input panel layout and holds them as typed, final fields. Callers
 * either call inflate, which inflates R.layout.view_chat_emoji_panel and hands its root to bind,
 * or call bind on a view tree they already have. bind searches for each view by id in a fixed
 * order and stops at the first one it cannot find, throwing an exception that names that view.
 * When every lookup succeeds, the private constructor stores the results, and the object never
 * changes after that. The included GIF list section is wrapped in its own LayoutGifListBinding
 * rather than kept as a plain view.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.CountDownView;
import com.dorvinia.squeak.common.base.view.banner.NormalIndicator;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.common.base.views.rtlviewpager.RtlViewPager;
import com.dorvinia.squeak.common.base.views.widgets.RecordIconFontText;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.view.widgets.FixBytesEditView;

/**
 * Each public field is final and non-null once built, so callers can read views directly without
 * lookups or null checks, provided the layout and this class agree on ids and view types.
 */
public final class ViewChatEmojiPanelBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the view it receives to LinearLayout, so
   * the layout's root must be a LinearLayout or binding fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This holds the ViewStub itself. Inflating a ViewStub swaps it out of the hierarchy for the
   * inflated content, so the field never points at the content that replaces it.
   */
  @NonNull
  public final ViewStub clChatBannedTips;

  @NonNull
  public final ConstraintLayout clFunction;

  @NonNull
  public final ConstraintLayout editorKeyboardLayout;

  @NonNull
  public final FixBytesEditView etContent;

  @NonNull
  public final FrameLayout flDelete;

  @NonNull
  public final IconFontTextView iftAlbum;

  @NonNull
  public final IconFontTextView iftAlbumLock;

  @NonNull
  public final IconFontTextView iftCamera;

  @NonNull
  public final IconFontTextView iftCameraLock;

  @NonNull
  public final IconFontTextView iftEmoji;

  @NonNull
  public final IconFontTextView iftMagic;

  @NonNull
  public final CommonButton iftSendMsg;

  @NonNull
  public final IconFontTextView iftvRecord;

  @NonNull
  public final RecordIconFontText iftvRecording;

  @NonNull
  public final IconFontTextView iftvVoiceCall;

  @NonNull
  public final IconFontTextView iftvVoiceCallLock;

  @NonNull
  public final TextView ivGIFEmoji;

  @NonNull
  public final ImageView ivGIFEmojiPowerBy;

  @NonNull
  public final ImageView ivHotEmoji;

  @NonNull
  public final ImageView ivNormalEmoji;

  /**
   * This is a nested binding object, not a View, so its child views are reached through the fields
   * of lyGifList.
   */
  @NonNull
  public final LayoutGifListBinding lyGifList;

  @NonNull
  public final RelativeLayout rlGifEmoji;

  @NonNull
  public final RelativeLayout rlHotEmoji;

  @NonNull
  public final RelativeLayout rlNormalEmoji;

  @NonNull
  public final TextView tvHowToCancelHint;

  @NonNull
  public final TextView tvHowToRecordHint;

  @NonNull
  public final CountDownView vCountDownRecord;

  @NonNull
  public final NormalIndicator vIndicatorFace;

  @NonNull
  public final NormalIndicator vIndicatorHot;

  @NonNull
  public final ConstraintLayout vRecordPanel;

  @NonNull
  public final RtlViewPager vpFace;

  @NonNull
  public final RtlViewPager vpHotEmojis;

  /**
   * Like clChatBannedTips, this is the stub and not the content it inflates.
   */
  @NonNull
  public final ViewStub vsNewEmojiHint;

  /**
   * The constructor is private, so bind is the only way to create an instance, and by this point
   * bind has found every argument non-null.
   */
  private ViewChatEmojiPanelBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub clChatBannedTips, @NonNull ConstraintLayout clFunction,
      @NonNull ConstraintLayout editorKeyboardLayout, @NonNull FixBytesEditView etContent,
      @NonNull FrameLayout flDelete, @NonNull IconFontTextView iftAlbum,
      @NonNull IconFontTextView iftAlbumLock, @NonNull IconFontTextView iftCamera,
      @NonNull IconFontTextView iftCameraLock, @NonNull IconFontTextView iftEmoji,
      @NonNull IconFontTextView iftMagic, @NonNull CommonButton iftSendMsg,
      @NonNull IconFontTextView iftvRecord, @NonNull RecordIconFontText iftvRecording,
      @NonNull IconFontTextView iftvVoiceCall, @NonNull IconFontTextView iftvVoiceCallLock,
      @NonNull TextView ivGIFEmoji, @NonNull ImageView ivGIFEmojiPowerBy,
      @NonNull ImageView ivHotEmoji, @NonNull ImageView ivNormalEmoji,
      @NonNull LayoutGifListBinding lyGifList, @NonNull RelativeLayout rlGifEmoji,
      @NonNull RelativeLayout rlHotEmoji, @NonNull RelativeLayout rlNormalEmoji,
      @NonNull TextView tvHowToCancelHint, @NonNull TextView tvHowToRecordHint,
      @NonNull CountDownView vCountDownRecord, @NonNull NormalIndicator vIndicatorFace,
      @NonNull NormalIndicator vIndicatorHot, @NonNull ConstraintLayout vRecordPanel,
      @NonNull RtlViewPager vpFace, @NonNull RtlViewPager vpHotEmojis,
      @NonNull ViewStub vsNewEmojiHint) {
    this.rootView = rootView;
    this.clChatBannedTips = clChatBannedTips;
    this.clFunction = clFunction;
    this.editorKeyboardLayout = editorKeyboardLayout;
    this.etContent = etContent;
    this.flDelete = flDelete;
    this.iftAlbum = iftAlbum;
    this.iftAlbumLock = iftAlbumLock;
    this.iftCamera = iftCamera;
    this.iftCameraLock = iftCameraLock;
    this.iftEmoji = iftEmoji;
    this.iftMagic = iftMagic;
    this.iftSendMsg = iftSendMsg;
    this.iftvRecord = iftvRecord;
    this.iftvRecording = iftvRecording;
    this.iftvVoiceCall = iftvVoiceCall;
    this.iftvVoiceCallLock = iftvVoiceCallLock;
    this.ivGIFEmoji = ivGIFEmoji;
    this.ivGIFEmojiPowerBy = ivGIFEmojiPowerBy;
    this.ivHotEmoji = ivHotEmoji;
    this.ivNormalEmoji = ivNormalEmoji;
    this.lyGifList = lyGifList;
    this.rlGifEmoji = rlGifEmoji;
    this.rlHotEmoji = rlHotEmoji;
    this.rlNormalEmoji = rlNormalEmoji;
    this.tvHowToCancelHint = tvHowToCancelHint;
    this.tvHowToRecordHint = tvHowToRecordHint;
    this.vCountDownRecord = vCountDownRecord;
    this.vIndicatorFace = vIndicatorFace;
    this.vIndicatorHot = vIndicatorHot;
    this.vRecordPanel = vRecordPanel;
    this.vpFace = vpFace;
    this.vpHotEmojis = vpHotEmojis;
    this.vsNewEmojiHint = vsNewEmojiHint;
  }

  /**
   * Returns the same LinearLayout given to bind. That is the view a caller adds to a hierarchy or
   * uses as content.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With no parent, the root's layout_* attributes have
   * nothing to build LayoutParams against, so the caller must set them when adding the root
   * somewhere.
   */
  @NonNull
  public static ViewChatEmojiPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ViewChatEmojiPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach here. Inflating with attach set to true returns
    // the parent instead of the layout root, and bind must get the layout root so its cast and
    // lookups are correct. Attaching, when asked for, is done by hand on the next lines.
    View root = inflater.inflate(R.layout.view_chat_emoji_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup runs against rootView, and findViewById also checks rootView itself as well as
   * its descendants. Lookups go top to bottom, and the first failure ends the search, so at most
   * one missing view is reported per call.
   */
  @NonNull
  public static ViewChatEmojiPanelBinding bind(@NonNull View rootView) {
    // Before each lookup, id is set to the name of the view being looked for. On failure it still
    // names the view that was missing. For example, if the layout had no flDelete, id would be
    // "flDelete" when the block is left.
    String id;
    // A null result leaves this labeled block with break, which skips the constructor call and
    // goes straight to the throw below it.
    missingId: {
      id = "clChatBannedTips";
      ViewStub clChatBannedTips = rootView.findViewById(R.id.clChatBannedTips);
      if (clChatBannedTips == null) {
        break missingId;
      }

      id = "clFunction";
      ConstraintLayout clFunction = rootView.findViewById(R.id.clFunction);
      if (clFunction == null) {
        break missingId;
      }

      id = "editorKeyboardLayout";
      // The resource id is editor_keyboard_layout, but the name reported on failure is the
      // field-style "editorKeyboardLayout", so match the two by meaning when searching the layout
      // file.
      ConstraintLayout editorKeyboardLayout = rootView.findViewById(R.id.editor_keyboard_layout);
      if (editorKeyboardLayout == null) {
        break missingId;
      }

      id = "etContent";
      FixBytesEditView etContent = rootView.findViewById(R.id.etContent);
      if (etContent == null) {
        break missingId;
      }

      id = "flDelete";
      FrameLayout flDelete = rootView.findViewById(R.id.flDelete);
      if (flDelete == null) {
        break missingId;
      }

      id = "iftAlbum";
      IconFontTextView iftAlbum = rootView.findViewById(R.id.iftAlbum);
      if (iftAlbum == null) {
        break missingId;
      }

      id = "iftAlbumLock";
      IconFontTextView iftAlbumLock = rootView.findViewById(R.id.iftAlbumLock);
      if (iftAlbumLock == null) {
        break missingId;
      }

      id = "iftCamera";
      IconFontTextView iftCamera = rootView.findViewById(R.id.iftCamera);
      if (iftCamera == null) {
        break missingId;
      }

      id = "iftCameraLock";
      IconFontTextView iftCameraLock = rootView.findViewById(R.id.iftCameraLock);
      if (iftCameraLock == null) {
        break missingId;
      }

      id = "iftEmoji";
      IconFontTextView iftEmoji = rootView.findViewById(R.id.iftEmoji);
      if (iftEmoji == null) {
        break missingId;
      }

      id = "iftMagic";
      // As with editorKeyboardLayout, the resource is ift_magic, while an error message would say
      // "iftMagic".
      IconFontTextView iftMagic = rootView.findViewById(R.id.ift_magic);
      if (iftMagic == null) {
        break missingId;
      }

      id = "iftSendMsg";
      CommonButton iftSendMsg = rootView.findViewById(R.id.iftSendMsg);
      if (iftSendMsg == null) {
        break missingId;
      }

      id = "iftvRecord";
      IconFontTextView iftvRecord = rootView.findViewById(R.id.iftvRecord);
      if (iftvRecord == null) {
        break missingId;
      }

      id = "iftvRecording";
      RecordIconFontText iftvRecording = rootView.findViewById(R.id.iftvRecording);
      if (iftvRecording == null) {
        break missingId;
      }

      id = "iftvVoiceCall";
      IconFontTextView iftvVoiceCall = rootView.findViewById(R.id.iftvVoiceCall);
      if (iftvVoiceCall == null) {
        break missingId;
      }

      id = "iftvVoiceCallLock";
      IconFontTextView iftvVoiceCallLock = rootView.findViewById(R.id.iftvVoiceCallLock);
      if (iftvVoiceCallLock == null) {
        break missingId;
      }

      id = "ivGIFEmoji";
      TextView ivGIFEmoji = rootView.findViewById(R.id.ivGIFEmoji);
      if (ivGIFEmoji == null) {
        break missingId;
      }

      id = "ivGIFEmojiPowerBy";
      ImageView ivGIFEmojiPowerBy = rootView.findViewById(R.id.ivGIFEmojiPowerBy);
      if (ivGIFEmojiPowerBy == null) {
        break missingId;
      }

      id = "ivHotEmoji";
      ImageView ivHotEmoji = rootView.findViewById(R.id.ivHotEmoji);
      if (ivHotEmoji == null) {
        break missingId;
      }

      id = "ivNormalEmoji";
      ImageView ivNormalEmoji = rootView.findViewById(R.id.ivNormalEmoji);
      if (ivNormalEmoji == null) {
        break missingId;
      }

      id = "lyGifList";
      // The included layout is found as a plain View because its own content is checked by the
      // nested binding, not here.
      View lyGifList = rootView.findViewById(R.id.lyGifList);
      if (lyGifList == null) {
        break missingId;
      }
      // LayoutGifListBinding.bind runs its own lookups on this subtree. If it fails, its exception
      // comes out of this method unchanged and names an id from that layout, not one of the ids
      // checked here.
      LayoutGifListBinding binding_lyGifList = LayoutGifListBinding.bind(lyGifList);

      id = "rlGifEmoji";
      RelativeLayout rlGifEmoji = rootView.findViewById(R.id.rlGifEmoji);
      if (rlGifEmoji == null) {
        break missingId;
      }

      id = "rlHotEmoji";
      RelativeLayout rlHotEmoji = rootView.findViewById(R.id.rlHotEmoji);
      if (rlHotEmoji == null) {
        break missingId;
      }

      id = "rlNormalEmoji";
      RelativeLayout rlNormalEmoji = rootView.findViewById(R.id.rlNormalEmoji);
      if (rlNormalEmoji == null) {
        break missingId;
      }

      id = "tvHowToCancelHint";
      TextView tvHowToCancelHint = rootView.findViewById(R.id.tvHowToCancelHint);
      if (tvHowToCancelHint == null) {
        break missingId;
      }

      id = "tvHowToRecordHint";
      TextView tvHowToRecordHint = rootView.findViewById(R.id.tvHowToRecordHint);
      if (tvHowToRecordHint == null) {
        break missingId;
      }

      id = "vCountDownRecord";
      CountDownView vCountDownRecord = rootView.findViewById(R.id.vCountDownRecord);
      if (vCountDownRecord == null) {
        break missingId;
      }

      id = "vIndicatorFace";
      NormalIndicator vIndicatorFace = rootView.findViewById(R.id.vIndicatorFace);
      if (vIndicatorFace == null) {
        break missingId;
      }

      id = "vIndicatorHot";
      NormalIndicator vIndicatorHot = rootView.findViewById(R.id.vIndicatorHot);
      if (vIndicatorHot == null) {
        break missingId;
      }

      id = "vRecordPanel";
      ConstraintLayout vRecordPanel = rootView.findViewById(R.id.vRecordPanel);
      if (vRecordPanel == null) {
        break missingId;
      }

      id = "vpFace";
      RtlViewPager vpFace = rootView.findViewById(R.id.vpFace);
      if (vpFace == null) {
        break missingId;
      }

      id = "vpHotEmojis";
      RtlViewPager vpHotEmojis = rootView.findViewById(R.id.vpHotEmojis);
      if (vpHotEmojis == null) {
        break missingId;
      }

      id = "vsNewEmojiHint";
      ViewStub vsNewEmojiHint = rootView.findViewById(R.id.vsNewEmojiHint);
      if (vsNewEmojiHint == null) {
        break missingId;
      }

      // Reached only after all lookups in the block have succeeded, so every argument is non-null.
      // The cast to LinearLayout is the only check on the root's type.
      return new ViewChatEmojiPanelBinding((LinearLayout) rootView, clChatBannedTips, clFunction,
          editorKeyboardLayout, etContent, flDelete, iftAlbum, iftAlbumLock, iftCamera,
          iftCameraLock, iftEmoji, iftMagic, iftSendMsg, iftvRecord, iftvRecording, iftvVoiceCall,
          iftvVoiceCallLock, ivGIFEmoji, ivGIFEmojiPowerBy, ivHotEmoji, ivNormalEmoji,
          binding_lyGifList, rlGifEmoji, rlHotEmoji, rlNormalEmoji, tvHowToCancelHint,
          tvHowToRecordHint, vCountDownRecord, vIndicatorFace, vIndicatorHot, vRecordPanel, vpFace,
          vpHotEmojis, vsNewEmojiHint);
    }
    // Reached only through a break, so id names the first view in the order above that could not
    // be found. For example, if vpFace is missing, the message reads "Missing required view with
    // ID: vpFace", even if vpHotEmojis would also be missing.
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
