/*
 * Binds the other-login-entrance dialog layout, rooted at a ConstraintLayout, to typed fields for
 * four guidelines, a close button, two icon-font login views and a title. inflate creates the root
 * and passes it to bind, and bind can also run on a root built elsewhere. bind looks up all eight
 * children in a fixed order and builds the binding only when every one is present, so adding or
 * removing a child in the layout means updating the field, the constructor and the lookup
 * together.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.login_tiya.R;

public final class DialogOtherLoginEntranceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The guidelines only place other children inside the ConstraintLayout, yet each is still
   * required; removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  /**
   * Declared as Button, so the view with this id must be a Button or subclass; findViewById's
   * generic result is cast at assignment and any other type throws ClassCastException.
   */
  @NonNull
  public final Button tvClosePage;

  @NonNull
  public final IconFontTextView tvLoginFacebook;

  @NonNull
  public final IconFontTextView tvLoginGoogle;

  @NonNull
  public final TextView tvOtherLoginEntranceTitle;

  private DialogOtherLoginEntranceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull Guideline guideline4, @NonNull Button tvClosePage,
      @NonNull IconFontTextView tvLoginFacebook, @NonNull IconFontTextView tvLoginGoogle,
      @NonNull TextView tvOtherLoginEntranceTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.tvClosePage = tvClosePage;
    this.tvLoginFacebook = tvLoginFacebook;
    this.tvLoginGoogle = tvLoginGoogle;
    this.tvOtherLoginEntranceTitle = tvOtherLoginEntranceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOtherLoginEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOtherLoginEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is this layout's own view; attaching happens only through
    // addView when asked.
    View root = inflater.inflate(R.layout.dialog_other_login_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOtherLoginEntranceBinding bind(@NonNull View rootView) {
    // Stops at the first view missing from the layout and reports its name.
    int id;
    String missingId;
    // The four guidelines are checked before any visible control, so a layout missing both
    // guideline3 and tvLoginGoogle reports guideline3 and never searches the rest.
    missingId: {
      id = R.id.guideline;
      missingId = "guideline";
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      missingId = "guideline2";
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      missingId = "guideline3";
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      missingId = "guideline4";
      Guideline guideline4 = rootView.findViewById(id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.tvClosePage;
      missingId = "tvClosePage";
      Button tvClosePage = rootView.findViewById(id);
      if (tvClosePage == null) {
        break missingId;
      }

      // tvLoginFacebook and tvLoginGoogle share the IconFontTextView type, so swapping their ids
      // in the layout would still bind without error.
      id = R.id.tvLoginFacebook;
      missingId = "tvLoginFacebook";
      IconFontTextView tvLoginFacebook = rootView.findViewById(id);
      if (tvLoginFacebook == null) {
        break missingId;
      }

      id = R.id.tvLoginGoogle;
      missingId = "tvLoginGoogle";
      IconFontTextView tvLoginGoogle = rootView.findViewById(id);
      if (tvLoginGoogle == null) {
        break missingId;
      }

      id = R.id.tvOtherLoginEntranceTitle;
      missingId = "tvOtherLoginEntranceTitle";
      TextView tvOtherLoginEntranceTitle = rootView.findViewById(id);
      if (tvOtherLoginEntranceTitle == null) {
        break missingId;
      }

      // All eight lookups have passed here; the root cast to ConstraintLayout is the last check
      // and throws ClassCastException for any other root type.
      return new DialogOtherLoginEntranceBinding((ConstraintLayout) rootView, guideline, guideline2,
          guideline3, guideline4, tvClosePage, tvLoginFacebook, tvLoginGoogle,
          tvOtherLoginEntranceTitle);
    }
    // The message carries the field name from the last step reached, such as "tvClosePage" when
    // that button is the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
