/*
 * Inflates the call voice button layout and resolves its two required child views into final
 * fields, so callers reach them without doing their own lookups. Both inflate overloads end in
 * bind, which can also be called on a view that is already inflated. bind either returns a binding
 * with every view present or throws, so a constructed instance never holds a null view.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.views.RippleView;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.view.widgets.EnableAlphaIconFontTextView;

public final class CallVoiceBtnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EnableAlphaIconFontTextView iftCallVoice;

  @NonNull
  public final RippleView rippleView;

  private CallVoiceBtnBinding(@NonNull RelativeLayout rootView,
      @NonNull EnableAlphaIconFontTextView iftCallVoice, @NonNull RippleView rippleView) {
    this.rootView = rootView;
    this.iftCallVoice = iftCallVoice;
    this.rippleView = rippleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallVoiceBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build layout parameters from, so the root's
    // layout attributes in the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallVoiceBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always passes false so the inflater uses parent only to build layout parameters, and
    // attaching is done by hand below. When attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.call_voice_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallVoiceBtnBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // The labeled block lets each failed lookup record its field name and jump straight to the
    // throw, so only a full set of views reaches the return.
    missingId: {
      id = R.id.iftCallVoice;
      EnableAlphaIconFontTextView iftCallVoice = (EnableAlphaIconFontTextView) rootView.findViewById(id);
      if (iftCallVoice == null) {
        missingName = "iftCallVoice";
        break missingId;
      }

      id = R.id.rippleView;
      RippleView rippleView = (RippleView) rootView.findViewById(id);
      if (rippleView == null) {
        missingName = "rippleView";
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // RelativeLayout.
      return new CallVoiceBtnBinding((RelativeLayout) rootView, iftCallVoice, rippleView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
