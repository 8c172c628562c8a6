/*
 * Gives typed access to the game-meet variant of the comment panel: an edit field, an emoji icon,
 * a send icon and a bottom LinearLayout. inflate adds the layout's views to a required parent and
 * then binds that parent, so getRoot returns the caller's own view group. bind checks each
 * required view in turn and throws on the first absent one, so a constructed binding never holds a
 * null field.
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

public final class PartyGameModeCommentOptPanelGameMeetBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PasteEditText etGameComment;

  @NonNull
  public final IconFontTextView iftEmoji;

  @NonNull
  public final IconFontTextView iftGameSendMessage;

  @NonNull
  public final LinearLayout lyBottomInput;

  private PartyGameModeCommentOptPanelGameMeetBinding(@NonNull View rootView,
      @NonNull PasteEditText etGameComment, @NonNull IconFontTextView iftEmoji,
      @NonNull IconFontTextView iftGameSendMessage, @NonNull LinearLayout lyBottomInput) {
    this.rootView = rootView;
    this.etGameComment = etGameComment;
    this.iftEmoji = iftEmoji;
    this.iftGameSendMessage = iftGameSendMessage;
    this.lyBottomInput = lyBottomInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyGameModeCommentOptPanelGameMeetBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // An explicit check is needed because the annotation does not stop a null argument at run
    // time; without it the failure would surface later inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this inflate call attaches the inflated views to parent, which is why
    // parent, not the call's result, is passed to bind.
    inflater.inflate(R.layout.party_game_mode_comment_opt_panel_game_meet, parent);
    return bind(parent);
  }

  @NonNull
  public static PartyGameModeCommentOptPanelGameMeetBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, reported if it is missing.
    String missingId;
    // Each step sets missingId before its lookup, so a failed find breaks out with the right name;
    // e.g. if etGameComment and iftEmoji resolve but R.id.iftGameSendMessage does not, the
    // exception names "iftGameSendMessage" and lyBottomInput is never searched.
    missingId: {
      missingId = "etGameComment";
      PasteEditText etGameComment = rootView.findViewById(R.id.etGameComment);
      if (etGameComment == null) {
        break missingId;
      }

      missingId = "iftEmoji";
      IconFontTextView iftEmoji = rootView.findViewById(R.id.ift_emoji);
      if (iftEmoji == null) {
        break missingId;
      }

      missingId = "iftGameSendMessage";
      IconFontTextView iftGameSendMessage = rootView.findViewById(R.id.iftGameSendMessage);
      if (iftGameSendMessage == null) {
        break missingId;
      }

      missingId = "lyBottomInput";
      LinearLayout lyBottomInput = rootView.findViewById(R.id.lyBottomInput);
      if (lyBottomInput == null) {
        break missingId;
      }

      return new PartyGameModeCommentOptPanelGameMeetBinding(rootView, etGameComment, iftEmoji,
          iftGameSendMessage, lyBottomInput);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
