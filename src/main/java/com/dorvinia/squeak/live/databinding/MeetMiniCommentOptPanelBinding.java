/*
 * Binds a comment input panel: a FrameLayout root holding a PasteEditText, two IconFontTextViews,
 * a LinearLayout and a plain View. The inflate overloads create the root and pass it to bind. bind
 * resolves the five children in order and, if one is absent, throws with its name before any
 * instance exists.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.PasteEditText;

public final class MeetMiniCommentOptPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PasteEditText etComment;

  @NonNull
  public final IconFontTextView iftEmoji;

  @NonNull
  public final IconFontTextView iftSendMessage;

  @NonNull
  public final LinearLayout lyBottomInput;

  @NonNull
  public final View vMask;

  private MeetMiniCommentOptPanelBinding(@NonNull FrameLayout rootView,
      @NonNull PasteEditText etComment, @NonNull IconFontTextView iftEmoji,
      @NonNull IconFontTextView iftSendMessage, @NonNull LinearLayout lyBottomInput,
      @NonNull View vMask) {
    this.rootView = rootView;
    this.etComment = etComment;
    this.iftEmoji = iftEmoji;
    this.iftSendMessage = iftSendMessage;
    this.lyBottomInput = lyBottomInput;
    this.vMask = vMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetMiniCommentOptPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetMiniCommentOptPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated FrameLayout, not the parent, because attachToRoot is false. The parent
    // only supplies layout params, and addView below attaches the root when asked, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.meet_mini_comment_opt_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetMiniCommentOptPanelBinding bind(@NonNull View rootView) {
    int id;
    String idName;
    // Each lookup sets idName first, so a break lands at the throw with the failing view's name.
    // For example, a missing vMask after four successful lookups yields "Missing required view
    // with ID: vMask".
    missingId: {
      id = R.id.etComment;
      idName = "etComment";
      PasteEditText etComment = rootView.findViewById(id);
      if (etComment == null) {
        break missingId;
      }

      // The resource ID is ift_emoji while idName is "iftEmoji", so an error for this view reports
      // the field name, not the resource name.
      id = R.id.ift_emoji;
      idName = "iftEmoji";
      IconFontTextView iftEmoji = rootView.findViewById(id);
      if (iftEmoji == null) {
        break missingId;
      }

      id = R.id.iftSendMessage;
      idName = "iftSendMessage";
      IconFontTextView iftSendMessage = rootView.findViewById(id);
      if (iftSendMessage == null) {
        break missingId;
      }

      id = R.id.lyBottomInput;
      idName = "lyBottomInput";
      LinearLayout lyBottomInput = rootView.findViewById(id);
      if (lyBottomInput == null) {
        break missingId;
      }

      id = R.id.vMask;
      idName = "vMask";
      View vMask = rootView.findViewById(id);
      if (vMask == null) {
        break missingId;
      }

      return new MeetMiniCommentOptPanelBinding((FrameLayout) rootView, etComment, iftEmoji,
          iftSendMessage, lyBottomInput, vMask);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
