/*
 * Inflates or wraps the layout_youtube_web_nav view tree and holds direct references to its eight
 * child views plus the ConstraintLayout root, so callers reach them as fields instead of repeated
 * lookups. Both inflate overloads end in bind, which looks up every child by ID once, in a fixed
 * order, and either builds the holder or throws naming the first absent view. The root must be a
 * ConstraintLayout because bind casts it to one.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.live.R;

public final class LayoutYoutubeWebNavBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgShade;

  @NonNull
  public final CommonButton btnAddToPlaylist;

  @NonNull
  public final IconFontTextView iftBack;

  @NonNull
  public final IconFontTextView iftCloseTips;

  @NonNull
  public final IconFontTextView iftForward;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final View viewBgNav;

  @NonNull
  public final WebView webView;

  private LayoutYoutubeWebNavBinding(@NonNull ConstraintLayout rootView, @NonNull View bgShade,
      @NonNull CommonButton btnAddToPlaylist, @NonNull IconFontTextView iftBack,
      @NonNull IconFontTextView iftCloseTips, @NonNull IconFontTextView iftForward,
      @NonNull TextView tvTips, @NonNull View viewBgNav, @NonNull WebView webView) {
    this.rootView = rootView;
    this.bgShade = bgShade;
    this.btnAddToPlaylist = btnAddToPlaylist;
    this.iftBack = iftBack;
    this.iftCloseTips = iftCloseTips;
    this.iftForward = iftForward;
    this.tvTips = tvTips;
    this.viewBgNav = viewBgNav;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutYoutubeWebNavBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout params from the XML are not resolved against
    // any container until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutYoutubeWebNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout's own root rather than
    // the parent, while a non-null parent still supplies layout params; the view is attached
    // afterwards only when asked, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_youtube_web_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutYoutubeWebNavBinding bind(@NonNull View rootView) {
    // Remembers the name of the view being looked up so a missing one can be reported.
    String missingId;
    // Each lookup sets missingId first; a null result breaks out of this labeled block past the
    // return, so the throw below reports the first absent view. For example, if tvTips is missing,
    // the five earlier lookups succeed and the message ends with tvTips.
    missingId: {
      missingId = "bgShade";
      View bgShade = rootView.findViewById(R.id.bgShade);
      if (bgShade == null) {
        break missingId;
      }

      missingId = "btnAddToPlaylist";
      CommonButton btnAddToPlaylist = rootView.findViewById(R.id.btnAddToPlaylist);
      if (btnAddToPlaylist == null) {
        break missingId;
      }

      missingId = "iftBack";
      IconFontTextView iftBack = rootView.findViewById(R.id.iftBack);
      if (iftBack == null) {
        break missingId;
      }

      missingId = "iftCloseTips";
      IconFontTextView iftCloseTips = rootView.findViewById(R.id.iftCloseTips);
      if (iftCloseTips == null) {
        break missingId;
      }

      missingId = "iftForward";
      IconFontTextView iftForward = rootView.findViewById(R.id.iftForward);
      if (iftForward == null) {
        break missingId;
      }

      missingId = "tvTips";
      TextView tvTips = rootView.findViewById(R.id.tvTips);
      if (tvTips == null) {
        break missingId;
      }

      missingId = "viewBgNav";
      View viewBgNav = rootView.findViewById(R.id.viewBgNav);
      if (viewBgNav == null) {
        break missingId;
      }

      missingId = "webView";
      WebView webView = rootView.findViewById(R.id.webView);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new LayoutYoutubeWebNavBinding((ConstraintLayout) rootView, bgShade, btnAddToPlaylist,
          iftBack, iftCloseTips, iftForward, tvTips, viewBgNav, webView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
