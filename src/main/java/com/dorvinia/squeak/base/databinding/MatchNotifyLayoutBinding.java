/*
 * Binds the match_notify_layout tree: a CardView root holding a ConstraintLayout content area, a
 * nested CardView, close and ring icon views, two texts and two plain ring views. The inflate
 * overloads create the tree and then call bind, which resolves all eight children in a fixed
 * order. The returned binding gives direct field access to every child, and getRoot returns the
 * outer card. If any child is missing, no binding is created and the error message names that
 * child.
 */
package com.dorvinia.squeak.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.R;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;

public final class MatchNotifyLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout contentDialog;

  @NonNull
  public final IconFontTextView iftClose;

  @NonNull
  public final IconFontTextView iftRingIcon;

  @NonNull
  public final CardView matchContent;

  @NonNull
  public final TextView tvConnect;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final View vRing;

  @NonNull
  public final View vRing2;

  private MatchNotifyLayoutBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout contentDialog, @NonNull IconFontTextView iftClose,
      @NonNull IconFontTextView iftRingIcon, @NonNull CardView matchContent,
      @NonNull TextView tvConnect, @NonNull TextView tvContent, @NonNull View vRing,
      @NonNull View vRing2) {
    this.rootView = rootView;
    this.contentDialog = contentDialog;
    this.iftClose = iftClose;
    this.iftRingIcon = iftRingIcon;
    this.matchContent = matchContent;
    this.tvConnect = tvConnect;
    this.tvContent = tvContent;
    this.vRing = vRing;
    this.vRing2 = vRing2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchNotifyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, the same as calling the three-argument overload with null
    // and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchNotifyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, and the view is added only when
    // attachToParent is true. That flag therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.match_notify_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchNotifyLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so a missing view can be reported.
    String missingId;
    // The eight lookups share one label, so the first null among them ends the search. Views after
    // it are never looked up, and a second missing view goes unreported.
    missingId: {
      missingId = "contentDialog";
      ConstraintLayout contentDialog = rootView.findViewById(R.id.content_dialog);
      if (contentDialog == null) {
        break missingId;
      }

      missingId = "iftClose";
      IconFontTextView iftClose = rootView.findViewById(R.id.iftClose);
      if (iftClose == null) {
        break missingId;
      }

      missingId = "iftRingIcon";
      IconFontTextView iftRingIcon = rootView.findViewById(R.id.iftRingIcon);
      if (iftRingIcon == null) {
        break missingId;
      }

      missingId = "matchContent";
      // The inner card is found by its own ID under the root, so it stays distinct from the outer
      // CardView that the binding returns from getRoot.
      CardView matchContent = rootView.findViewById(R.id.matchContent);
      if (matchContent == null) {
        break missingId;
      }

      missingId = "tvConnect";
      TextView tvConnect = rootView.findViewById(R.id.tvConnect);
      if (tvConnect == null) {
        break missingId;
      }

      missingId = "tvContent";
      TextView tvContent = rootView.findViewById(R.id.tvContent);
      if (tvContent == null) {
        break missingId;
      }

      missingId = "vRing";
      // vRing and vRing2 are typed as plain View, so any view class with these IDs passes the
      // check.
      View vRing = rootView.findViewById(R.id.vRing);
      if (vRing == null) {
        break missingId;
      }

      missingId = "vRing2";
      View vRing2 = rootView.findViewById(R.id.vRing2);
      if (vRing2 == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The root must be a CardView for this cast to
      // hold.
      return new MatchNotifyLayoutBinding((CardView) rootView, contentDialog, iftClose, iftRingIcon,
          matchContent, tvConnect, tvContent, vRing, vRing2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
