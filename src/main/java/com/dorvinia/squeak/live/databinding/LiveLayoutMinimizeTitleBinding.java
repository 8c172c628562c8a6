/*
 * Binds a minimized title layout whose root is a MySpaceTitleView holding a ConstraintLayout, a
 * MySpaceTitleView and two AppCompatTextViews. The inflate overloads produce a root and hand it to
 * bind. bind looks up the four children in order and throws, naming the first one it cannot find.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.groupspace.minititle.MySpaceTitleView;

public final class LiveLayoutMinimizeTitleBinding implements ViewBinding {
  @NonNull
  private final MySpaceTitleView rootView;

  @NonNull
  public final ConstraintLayout clShowTextContainer;

  @NonNull
  public final MySpaceTitleView llSpaceTopTitle;

  @NonNull
  public final AppCompatTextView tvShowPartyName;

  @NonNull
  public final AppCompatTextView tvShowPartyRet;

  private LiveLayoutMinimizeTitleBinding(@NonNull MySpaceTitleView rootView,
      @NonNull ConstraintLayout clShowTextContainer, @NonNull MySpaceTitleView llSpaceTopTitle,
      @NonNull AppCompatTextView tvShowPartyName, @NonNull AppCompatTextView tvShowPartyRet) {
    this.rootView = rootView;
    this.clShowTextContainer = clShowTextContainer;
    this.llSpaceTopTitle = llSpaceTopTitle;
    this.tvShowPartyName = tvShowPartyName;
    this.tvShowPartyRet = tvShowPartyRet;
  }

  @Override
  @NonNull
  public MySpaceTitleView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveLayoutMinimizeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveLayoutMinimizeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and the call returns the inflated
    // MySpaceTitleView root. addView attaches it when requested, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.live_layout_minimize_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveLayoutMinimizeTitleBinding bind(@NonNull View rootView) {
    int id;
    String idName;
    // Any failed lookup breaks out to the throw below with idName still set to that view, so the
    // first missing view in lookup order is the one reported.
    missingId: {
      id = R.id.clShowTextContainer;
      idName = "clShowTextContainer";
      ConstraintLayout clShowTextContainer = rootView.findViewById(id);
      if (clShowTextContainer == null) {
        break missingId;
      }

      id = R.id.llSpaceTopTitle;
      idName = "llSpaceTopTitle";
      // findViewById also matches the receiving view, so if the root carries this ID,
      // llSpaceTopTitle and rootView are the same object.
      MySpaceTitleView llSpaceTopTitle = rootView.findViewById(id);
      if (llSpaceTopTitle == null) {
        break missingId;
      }

      id = R.id.tvShowPartyName;
      idName = "tvShowPartyName";
      AppCompatTextView tvShowPartyName = rootView.findViewById(id);
      if (tvShowPartyName == null) {
        break missingId;
      }

      id = R.id.tvShowPartyRet;
      idName = "tvShowPartyRet";
      AppCompatTextView tvShowPartyRet = rootView.findViewById(id);
      if (tvShowPartyRet == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast throws ClassCastException if the
      // root is not a MySpaceTitleView.
      return new LiveLayoutMinimizeTitleBinding((MySpaceTitleView) rootView, clShowTextContainer,
          llSpaceTopTitle, tvShowPartyName, tvShowPartyRet);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
