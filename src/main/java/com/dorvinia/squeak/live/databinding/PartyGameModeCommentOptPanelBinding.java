/*
 * Collects the comment panel's typed child views (an edit field, two icon-font text views and a
 * bottom LinearLayout) so callers need not look each one up. The layout is inflated straight into
 * a caller-supplied parent, so that parent becomes the binding's root rather than a new view. bind
 * performs every lookup and either builds the binding or throws, so each public field is non-null
 * once an instance exists.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.PasteEditText;

public final class PartyGameModeCommentOptPanelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PasteEditText etComment;

  @NonNull
  public final IconFontTextView iftEmoji;

  @NonNull
  public final IconFontTextView iftSendMessage;

  @NonNull
  public final LinearLayout lyBottomInput;

  private PartyGameModeCommentOptPanelBinding(@NonNull View rootView,
      @NonNull PasteEditText etComment, @NonNull IconFontTextView iftEmoji,
      @NonNull IconFontTextView iftSendMessage, @NonNull LinearLayout lyBottomInput) {
    this.rootView = rootView;
    this.etComment = etComment;
    this.iftEmoji = iftEmoji;
    this.iftSendMessage = iftSendMessage;
    this.lyBottomInput = lyBottomInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyGameModeCommentOptPanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so this test turns a null parent into a
    // NullPointerException with message "parent" before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate adds the layout's views to parent, and bind then searches parent's
    // whole subtree, including any views it already held.
    inflater.inflate(R.layout.party_game_mode_comment_opt_panel, parent);
    return bind(parent);
  }

  @NonNull
  public static PartyGameModeCommentOptPanelBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Lookups run in field order and the first null result jumps past the return with missingId
    // naming it; for example, if R.id.ift_emoji is absent the message ends in "iftEmoji", the
    // field name rather than the resource name.
    missingId: {
      missingId = "etComment";
      PasteEditText etComment = rootView.findViewById(R.id.etComment);
      if (etComment == null) {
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

      missingId = "lyBottomInput";
      LinearLayout lyBottomInput = rootView.findViewById(R.id.lyBottomInput);
      if (lyBottomInput == null) {
        break missingId;
      }

      return new PartyGameModeCommentOptPanelBinding(rootView, etComment, iftEmoji, iftSendMessage,
          lyBottomInput);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
