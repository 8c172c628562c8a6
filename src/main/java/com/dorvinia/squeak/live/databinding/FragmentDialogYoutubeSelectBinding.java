/*
 * Gives typed access to a layout with a LinearLayoutCompat root and eight required children. These
 * include two ConstraintLayout containers, several TextViews, an IconFontTextView and a
 * ViewPager2. Either inflate overload creates the tree and hands it to bind. bind resolves the
 * eight IDs in a fixed order and returns a holder only if all are found. Because the root type
 * differs from the other bindings, code that reads getRoot() gets a LinearLayoutCompat here.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class FragmentDialogYoutubeSelectBinding implements ViewBinding {
  /**
   * getRoot returns this object, typed as LinearLayoutCompat because bind casts the bound root to
   * that class.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ConstraintLayout clRetPlaying;

  @NonNull
  public final ConstraintLayout clRetYtb;

  /**
   * Declared as TextView, so the view under cl_ret_ytb_text must be a TextView or bind throws
   * ClassCastException on assignment.
   */
  @NonNull
  public final TextView clRetYtbText;

  /**
   * Same type as the root, but found by an ID search that starts at the root; the two are one
   * object only if the root carries the dlg_root ID.
   */
  @NonNull
  public final LinearLayoutCompat dlgRoot;

  @NonNull
  public final IconFontTextView iconPlay;

  @NonNull
  public final TextView tvPageTip;

  @NonNull
  public final TextView tvPlayNum;

  @NonNull
  public final ViewPager2 vp;

  private FragmentDialogYoutubeSelectBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout clRetPlaying, @NonNull ConstraintLayout clRetYtb,
      @NonNull TextView clRetYtbText, @NonNull LinearLayoutCompat dlgRoot,
      @NonNull IconFontTextView iconPlay, @NonNull TextView tvPageTip, @NonNull TextView tvPlayNum,
      @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.clRetPlaying = clRetPlaying;
    this.clRetYtb = clRetYtb;
    this.clRetYtbText = clRetYtbText;
    this.dlgRoot = dlgRoot;
    this.iconPlay = iconPlay;
    this.tvPageTip = tvPageTip;
    this.tvPlayNum = tvPlayNum;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogYoutubeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogYoutubeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes the layout params. The conditional addView
    // attaches the root and throws NullPointerException when attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.fragment_dialog_youtube_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogYoutubeSelectBinding bind(@NonNull View rootView) {
    // The field name of the first missing view goes into the error message.
    int id;
    String missingId;
    missingId: {
      // Each lookup searches rootView and everything below it. If the found view is not of the
      // declared class, the assignment throws ClassCastException before the null check runs.
      id = R.id.cl_ret_playing;
      missingId = "clRetPlaying";
      ConstraintLayout clRetPlaying = rootView.findViewById(id);
      if (clRetPlaying == null) {
        break missingId;
      }

      id = R.id.cl_ret_ytb;
      missingId = "clRetYtb";
      ConstraintLayout clRetYtb = rootView.findViewById(id);
      if (clRetYtb == null) {
        break missingId;
      }

      id = R.id.cl_ret_ytb_text;
      missingId = "clRetYtbText";
      TextView clRetYtbText = rootView.findViewById(id);
      if (clRetYtbText == null) {
        break missingId;
      }

      id = R.id.dlg_root;
      missingId = "dlgRoot";
      LinearLayoutCompat dlgRoot = rootView.findViewById(id);
      if (dlgRoot == null) {
        break missingId;
      }

      id = R.id.icon_play;
      missingId = "iconPlay";
      IconFontTextView iconPlay = rootView.findViewById(id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.tv_page_tip;
      missingId = "tvPageTip";
      TextView tvPageTip = rootView.findViewById(id);
      if (tvPageTip == null) {
        break missingId;
      }

      id = R.id.tv_play_num;
      missingId = "tvPlayNum";
      TextView tvPlayNum = rootView.findViewById(id);
      if (tvPlayNum == null) {
        break missingId;
      }

      // This is the last required lookup. A tree missing only vp fails here with "Missing required
      // view with ID: vp", after the seven earlier checks have passed.
      id = R.id.vp;
      missingId = "vp";
      ViewPager2 vp = rootView.findViewById(id);
      if (vp == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayoutCompat, even
      // when all eight children were found.
      return new FragmentDialogYoutubeSelectBinding((LinearLayoutCompat) rootView, clRetPlaying,
          clRetYtb, clRetYtbText, dlgRoot, iconPlay, tvPageTip, tvPlayNum, vp);
    }
    // Runs only after a break, and missingId then names the lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
