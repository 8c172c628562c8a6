/*
 * Gives typed access to ten views of a LinearLayout-rooted panel: a PasteEditText, an
 * RtlViewPager, two IconFontTextViews, several RelativeLayout and LinearLayout containers and a
 * plain View. The inflate overloads inflate the layout and hand its root to bind. bind looks up
 * each view by id in a fixed order, then either constructs the binding or throws with the first
 * absent one. Fields are final and set once, so code holding a binding can use each view without
 * null checks.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.views.rtlviewpager.RtlViewPager;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.PasteEditText;

public final class LayoutMeetBottomPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout editorKeyboardLayout;

  @NonNull
  public final PasteEditText etComment;

  @NonNull
  public final RtlViewPager faceViewpager;

  @NonNull
  public final LinearLayout groupPanel;

  @NonNull
  public final IconFontTextView iftEmoji;

  @NonNull
  public final IconFontTextView iftSendMessage;

  @NonNull
  public final LinearLayout lyBottomInput;

  @NonNull
  public final LinearLayout msgFaceIndexView;

  @NonNull
  public final RelativeLayout rlComment;

  /**
   * Declared as plain View and looked up without a cast, so any widget type under this id is
   * accepted.
   */
  @NonNull
  public final View split;

  private LayoutMeetBottomPanelBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout editorKeyboardLayout, @NonNull PasteEditText etComment,
      @NonNull RtlViewPager faceViewpager, @NonNull LinearLayout groupPanel,
      @NonNull IconFontTextView iftEmoji, @NonNull IconFontTextView iftSendMessage,
      @NonNull LinearLayout lyBottomInput, @NonNull LinearLayout msgFaceIndexView,
      @NonNull RelativeLayout rlComment, @NonNull View split) {
    this.rootView = rootView;
    this.editorKeyboardLayout = editorKeyboardLayout;
    this.etComment = etComment;
    this.faceViewpager = faceViewpager;
    this.groupPanel = groupPanel;
    this.iftEmoji = iftEmoji;
    this.iftSendMessage = iftSendMessage;
    this.lyBottomInput = lyBottomInput;
    this.msgFaceIndexView = msgFaceIndexView;
    this.rlComment = rlComment;
    this.split = split;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMeetBottomPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMeetBottomPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies LayoutParams; the optional attach below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_meet_bottom_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMeetBottomPanelBinding bind(@NonNull View rootView) {
    // missingId holds the camelCase field names, while four lookups use snake_case resource ids,
    // so a missing editor_keyboard_layout is reported as "editorKeyboardLayout".
    String missingId;
    missingId: {
      missingId = "editorKeyboardLayout";
      // The resource id is editor_keyboard_layout; the mapping to the camelCase field is written
      // out here, so renaming either side means updating this lookup.
      RelativeLayout editorKeyboardLayout = (RelativeLayout) rootView.findViewById(R.id.editor_keyboard_layout);
      if (editorKeyboardLayout == null) {
        break missingId;
      }

      missingId = "etComment";
      PasteEditText etComment = (PasteEditText) rootView.findViewById(R.id.etComment);
      if (etComment == null) {
        break missingId;
      }

      missingId = "faceViewpager";
      RtlViewPager faceViewpager = (RtlViewPager) rootView.findViewById(R.id.face_viewpager);
      if (faceViewpager == null) {
        break missingId;
      }

      missingId = "groupPanel";
      LinearLayout groupPanel = (LinearLayout) rootView.findViewById(R.id.group_panel);
      if (groupPanel == null) {
        break missingId;
      }

      missingId = "iftEmoji";
      IconFontTextView iftEmoji = (IconFontTextView) rootView.findViewById(R.id.iftEmoji);
      if (iftEmoji == null) {
        break missingId;
      }

      missingId = "iftSendMessage";
      IconFontTextView iftSendMessage = (IconFontTextView) rootView.findViewById(R.id.iftSendMessage);
      if (iftSendMessage == null) {
        break missingId;
      }

      missingId = "lyBottomInput";
      LinearLayout lyBottomInput = (LinearLayout) rootView.findViewById(R.id.lyBottomInput);
      if (lyBottomInput == null) {
        break missingId;
      }

      missingId = "msgFaceIndexView";
      LinearLayout msgFaceIndexView = (LinearLayout) rootView.findViewById(R.id.msg_face_index_view);
      if (msgFaceIndexView == null) {
        break missingId;
      }

      missingId = "rlComment";
      RelativeLayout rlComment = (RelativeLayout) rootView.findViewById(R.id.rlComment);
      if (rlComment == null) {
        break missingId;
      }

      missingId = "split";
      View split = rootView.findViewById(R.id.split);
      if (split == null) {
        break missingId;
      }

      // All ten lookups have returned non-null; the root must itself be a LinearLayout, or the
      // cast throws ClassCastException instead of the missing-id error.
      return new LayoutMeetBottomPanelBinding((LinearLayout) rootView, editorKeyboardLayout,
          etComment, faceViewpager, groupPanel, iftEmoji, iftSendMessage, lyBottomInput,
          msgFaceIndexView, rlComment, split);
    }
    // The search stops at the first break: with etComment and split both absent, only "etComment"
    // appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
