/*
 * Holds typed references to the five views of the bottom login-options layout, which is inflated
 * straight into a container the caller supplies instead of under a root of its own. inflate adds
 * the layout's views to that parent and then binds against the parent, so getRoot returns the
 * parent itself and each field is found among its descendants. bind can also be called alone on a
 * view that already holds these children.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.login_tiya.R;

public final class BottomLoginOtherTypeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IconFontTextView iftvAccountLogin;

  @NonNull
  public final IconFontTextView iftvFaceBookLogin;

  @NonNull
  public final FrameLayout iftvGoogleLogin;

  @NonNull
  public final ImageView iftvSnapchatLogin;

  @NonNull
  public final LinearLayout llLogin;

  private BottomLoginOtherTypeBinding(@NonNull View rootView,
      @NonNull IconFontTextView iftvAccountLogin, @NonNull IconFontTextView iftvFaceBookLogin,
      @NonNull FrameLayout iftvGoogleLogin, @NonNull ImageView iftvSnapchatLogin,
      @NonNull LinearLayout llLogin) {
    this.rootView = rootView;
    this.iftvAccountLogin = iftvAccountLogin;
    this.iftvFaceBookLogin = iftvFaceBookLogin;
    this.iftvGoogleLogin = iftvGoogleLogin;
    this.iftvSnapchatLogin = iftvSnapchatLogin;
    this.llLogin = llLogin;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomLoginOtherTypeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating so a null parent fails with the name "parent" instead of inside the
    // inflater; there is no overload without a parent because the views are attached straight to
    // it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so its return value is not kept
    // and binding searches parent instead.
    inflater.inflate(R.layout.bottom_login_other_type, parent);
    return bind(parent);
  }

  @NonNull
  public static BottomLoginOtherTypeBinding bind(@NonNull View rootView) {
    // Stops at the first view missing from the layout and reports its name.
    int id;
    String missingId;
    // Each step sets missingId before its lookup, so a null result can break out with the right
    // name already in place; if only iftvSnapchatLogin is absent, the first three lookups pass and
    // the message ends in "iftvSnapchatLogin".
    missingId: {
      id = R.id.iftvAccountLogin;
      missingId = "iftvAccountLogin";
      IconFontTextView iftvAccountLogin = rootView.findViewById(id);
      if (iftvAccountLogin == null) {
        break missingId;
      }

      id = R.id.iftvFaceBookLogin;
      missingId = "iftvFaceBookLogin";
      IconFontTextView iftvFaceBookLogin = rootView.findViewById(id);
      if (iftvFaceBookLogin == null) {
        break missingId;
      }

      id = R.id.iftvGoogleLogin;
      missingId = "iftvGoogleLogin";
      FrameLayout iftvGoogleLogin = rootView.findViewById(id);
      if (iftvGoogleLogin == null) {
        break missingId;
      }

      id = R.id.iftvSnapchatLogin;
      missingId = "iftvSnapchatLogin";
      ImageView iftvSnapchatLogin = rootView.findViewById(id);
      if (iftvSnapchatLogin == null) {
        break missingId;
      }

      id = R.id.llLogin;
      missingId = "llLogin";
      LinearLayout llLogin = rootView.findViewById(id);
      if (llLogin == null) {
        break missingId;
      }

      return new BottomLoginOtherTypeBinding(rootView, iftvAccountLogin, iftvFaceBookLogin,
          iftvGoogleLogin, iftvSnapchatLogin, llLogin);
    }
    // Reached only through a break, and the text names the field, not the resource id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
