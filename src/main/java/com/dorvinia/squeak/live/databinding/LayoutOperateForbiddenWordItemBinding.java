/*
 * Binds the layout_operate_forbidden_word_item layout, rooted in a RelativeLayout, to eleven typed
 * child views. These are five containers, an ImageView, an IconFontTextView and four TextViews.
 * Both inflate overloads build the tree and pass its root to bind, which checks the eleven IDs one
 * after another in declaration order. bind constructs the binding only when every ID resolves. The
 * private constructor copies the eleven references and the root into final fields, so a binding's
 * views never change after bind returns.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;

public final class LayoutOperateForbiddenWordItemBinding implements ViewBinding {
  /**
   * Private. getRoot returns it typed as RelativeLayout, so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flWealthLevel;

  @NonNull
  public final IconFontTextView iftvGender;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final LinearLayout llAge;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final RelativeLayout rlLayout;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvUserName;

  private LayoutOperateForbiddenWordItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flWealthLevel, @NonNull IconFontTextView iftvGender,
      @NonNull ImageView ivPortrait, @NonNull LinearLayout llAge, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llLayout, @NonNull RelativeLayout rlLayout, @NonNull TextView tvAge,
      @NonNull TextView tvNumber, @NonNull TextView tvSure, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.flWealthLevel = flWealthLevel;
    this.iftvGender = iftvGender;
    this.ivPortrait = ivPortrait;
    this.llAge = llAge;
    this.llContent = llContent;
    this.llLayout = llLayout;
    this.rlLayout = rlLayout;
    this.tvAge = tvAge;
    this.tvNumber = tvNumber;
    this.tvSure = tvSure;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent and no attachment, so the root gets no layout params from
   * a container.
   */
  @NonNull
  public static LayoutOperateForbiddenWordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without letting the inflater attach, then adds the root to parent only if
   * attachToParent is true. In that case a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static LayoutOperateForbiddenWordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_operate_forbidden_word_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOperateForbiddenWordItemBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its field name.
    int id;
    String missingId;
    // With eleven lookups, a layout missing several IDs reports only the earliest one in this
    // sequence. Adding that view may then reveal the next missing one on the following run.
    missingId: {
      id = R.id.flWealthLevel;
      FrameLayout flWealthLevel = (FrameLayout) rootView.findViewById(id);
      if (flWealthLevel == null) {
        missingId = "flWealthLevel";
        break missingId;
      }

      id = R.id.iftvGender;
      // Cast to IconFontTextView, so a view of another class under this ID throws
      // ClassCastException instead of reaching the null check.
      IconFontTextView iftvGender = (IconFontTextView) rootView.findViewById(id);
      if (iftvGender == null) {
        missingId = "iftvGender";
        break missingId;
      }

      id = R.id.ivPortrait;
      ImageView ivPortrait = (ImageView) rootView.findViewById(id);
      if (ivPortrait == null) {
        missingId = "ivPortrait";
        break missingId;
      }

      id = R.id.llAge;
      LinearLayout llAge = (LinearLayout) rootView.findViewById(id);
      if (llAge == null) {
        missingId = "llAge";
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = (LinearLayout) rootView.findViewById(id);
      if (llContent == null) {
        missingId = "llContent";
        break missingId;
      }

      id = R.id.llLayout;
      LinearLayout llLayout = (LinearLayout) rootView.findViewById(id);
      if (llLayout == null) {
        missingId = "llLayout";
        break missingId;
      }

      id = R.id.rlLayout;
      RelativeLayout rlLayout = (RelativeLayout) rootView.findViewById(id);
      if (rlLayout == null) {
        missingId = "rlLayout";
        break missingId;
      }

      id = R.id.tvAge;
      TextView tvAge = (TextView) rootView.findViewById(id);
      if (tvAge == null) {
        missingId = "tvAge";
        break missingId;
      }

      id = R.id.tvNumber;
      TextView tvNumber = (TextView) rootView.findViewById(id);
      if (tvNumber == null) {
        missingId = "tvNumber";
        break missingId;
      }

      id = R.id.tvSure;
      TextView tvSure = (TextView) rootView.findViewById(id);
      if (tvSure == null) {
        missingId = "tvSure";
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = (TextView) rootView.findViewById(id);
      if (tvUserName == null) {
        missingId = "tvUserName";
        break missingId;
      }

      // The root is cast to RelativeLayout last, so a different root type fails with
      // ClassCastException only after all eleven children were found.
      return new LayoutOperateForbiddenWordItemBinding((RelativeLayout) rootView, flWealthLevel,
          iftvGender, ivPortrait, llAge, llContent, llLayout, rlLayout, tvAge, tvNumber, tvSure,
          tvUserName);
    }
    // missingId is always assigned before control reaches this line, because the only way out of
    // the block without returning is through one of the breaks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
