/*
 * Binds a keyboard-panel layout whose views are inflated directly into a caller-supplied parent,
 * so the parent itself is the root. inflate attaches the views and then calls bind on the parent.
 * bind finds five children in a fixed order and either returns a complete immutable holder or
 * throws, naming the first one missing. No single-argument inflate exists, because the views need
 * a parent to attach to.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.views.rtlviewpager.RtlViewPager;
import com.dorvinia.squeak.live.R;

public final class PartyGameModeCommentKeyboardPanelBinding implements ViewBinding {
  /**
   * The root is typed as a plain View because it is whatever parent inflate was given. bind
   * applies no cast, so any view type is accepted as the root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout editorKeyboardLayout;

  @NonNull
  public final RtlViewPager faceViewpager;

  @NonNull
  public final LinearLayout groupPanel;

  @NonNull
  public final LinearLayout msgFaceIndexView;

  @NonNull
  public final View split;

  private PartyGameModeCommentKeyboardPanelBinding(@NonNull View rootView,
      @NonNull RelativeLayout editorKeyboardLayout, @NonNull RtlViewPager faceViewpager,
      @NonNull LinearLayout groupPanel, @NonNull LinearLayout msgFaceIndexView,
      @NonNull View split) {
    this.rootView = rootView;
    this.editorKeyboardLayout = editorKeyboardLayout;
    this.faceViewpager = faceViewpager;
    this.groupPanel = groupPanel;
    this.msgFaceIndexView = msgFaceIndexView;
    this.split = split;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyGameModeCommentKeyboardPanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so this explicit check is what turns a null parent into an
    // immediate NullPointerException with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so the panel's children end
    // up directly under parent and are found there by bind.
    inflater.inflate(R.layout.party_game_mode_comment_keyboard_panel, parent);
    return bind(parent);
  }

  @NonNull
  public static PartyGameModeCommentKeyboardPanelBinding bind(@NonNull View rootView) {
    // Each lookup records the field name so the error can report the first missing view.
    String missingId;
    missingId: {
      missingId = "editorKeyboardLayout";
      // Field names are camel-cased while the resource IDs use underscores, such as
      // editor_keyboard_layout. A failure message reports the field name, not the ID.
      RelativeLayout editorKeyboardLayout = rootView.findViewById(R.id.editor_keyboard_layout);
      if (editorKeyboardLayout == null) {
        break missingId;
      }

      missingId = "faceViewpager";
      RtlViewPager faceViewpager = rootView.findViewById(R.id.face_viewpager);
      if (faceViewpager == null) {
        break missingId;
      }

      missingId = "groupPanel";
      LinearLayout groupPanel = rootView.findViewById(R.id.group_panel);
      if (groupPanel == null) {
        break missingId;
      }

      missingId = "msgFaceIndexView";
      LinearLayout msgFaceIndexView = rootView.findViewById(R.id.msg_face_index_view);
      if (msgFaceIndexView == null) {
        break missingId;
      }

      missingId = "split";
      View split = rootView.findViewById(R.id.split);
      if (split == null) {
        break missingId;
      }

      // findViewById searches all descendants of rootView, so bind also succeeds on a larger tree
      // that contains these five views anywhere below its root.
      return new PartyGameModeCommentKeyboardPanelBinding(rootView, editorKeyboardLayout,
          faceViewpager, groupPanel, msgFaceIndexView, split);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
