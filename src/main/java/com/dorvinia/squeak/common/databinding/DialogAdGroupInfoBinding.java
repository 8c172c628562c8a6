/*
 * Gives callers direct references to the nine views of the dialog_ad_group_info layout. That
 * layout has a LinearLayout root rather than a ConstraintLayout. Both inflate overloads end in
 * bind, which can also wrap a view inflated elsewhere. bind resolves each ID in field order and
 * builds the instance through the private constructor only after all lookups succeed. If any
 * lookup fails, it throws NullPointerException with that view's name instead.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

public final class DialogAdGroupInfoBinding implements ViewBinding {
  /**
   * The top view given to bind. It is typed LinearLayout because bind casts it to that type, so
   * getRoot also returns a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView iftvClose;

  @NonNull
  public final IconFontTextView iftvDetail;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final LinearLayout llCount;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvJoin;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTips;

  /**
   * Private so that only bind, which has already checked every argument for null, can create an
   * instance.
   */
  private DialogAdGroupInfoBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView iftvClose, @NonNull IconFontTextView iftvDetail,
      @NonNull ImageView ivPortrait, @NonNull LinearLayout llCount, @NonNull TextView tvCount,
      @NonNull TextView tvDetail, @NonNull TextView tvJoin, @NonNull TextView tvName,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.iftvClose = iftvClose;
    this.iftvDetail = iftvDetail;
    this.ivPortrait = ivPortrait;
    this.llCount = llCount;
    this.tvCount = tvCount;
    this.tvDetail = tvDetail;
    this.tvJoin = tvJoin;
    this.tvName = tvName;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdGroupInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdGroupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only supplies layout params and the inflated root itself
    // comes back. If attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.dialog_ad_group_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdGroupInfoBinding bind(@NonNull View rootView) {
    // The name of the first view that is not found is reported in the exception.
    int id;
    String name;
    // The lookups stop at the first null. For example, if llCount and tvName are both missing, the
    // exception names "llCount", because it is searched fourth and tvName eighth.
    missingId: {
      id = R.id.iftvClose;
      name = "iftvClose";
      // findViewById searches rootView and its descendants. A view with a matching ID but another
      // type makes this cast throw ClassCastException.
      IconFontTextView iftvClose = (IconFontTextView) rootView.findViewById(id);
      if (iftvClose == null) {
        break missingId;
      }

      id = R.id.iftvDetail;
      name = "iftvDetail";
      IconFontTextView iftvDetail = (IconFontTextView) rootView.findViewById(id);
      if (iftvDetail == null) {
        break missingId;
      }

      id = R.id.ivPortrait;
      name = "ivPortrait";
      ImageView ivPortrait = (ImageView) rootView.findViewById(id);
      if (ivPortrait == null) {
        break missingId;
      }

      id = R.id.llCount;
      name = "llCount";
      // llCount is a LinearLayout nested inside the root. It is cast to its own type, which is
      // separate from the root cast in the return statement.
      LinearLayout llCount = (LinearLayout) rootView.findViewById(id);
      if (llCount == null) {
        break missingId;
      }

      id = R.id.tvCount;
      name = "tvCount";
      TextView tvCount = (TextView) rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      name = "tvDetail";
      TextView tvDetail = (TextView) rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvJoin;
      name = "tvJoin";
      TextView tvJoin = (TextView) rootView.findViewById(id);
      if (tvJoin == null) {
        break missingId;
      }

      id = R.id.tvName;
      name = "tvName";
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTips;
      name = "tvTips";
      TextView tvTips = (TextView) rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // Reached only once all nine lookups succeed. The root cast throws ClassCastException if the
      // given view is not a LinearLayout.
      return new DialogAdGroupInfoBinding((LinearLayout) rootView, iftvClose, iftvDetail, ivPortrait,
          llCount, tvCount, tvDetail, tvJoin, tvName, tvTips);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
