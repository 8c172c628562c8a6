/*
 * Binds R.layout.item_receive_push_news to four typed child views under an
 * AssistanceNewsConstraintLayout root. inflate creates the tree and calls bind. bind checks each
 * ID in turn and throws, naming the first one missing.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.view.widgets.AssistanceNewsConstraintLayout;

public final class ItemReceivePushNewsBinding implements ViewBinding {
  /**
   * Root typed as the app's own AssistanceNewsConstraintLayout; getRoot returns it under that
   * type.
   */
  @NonNull
  private final AssistanceNewsConstraintLayout rootView;

  /**
   * Image view type from the roundedimageview library; the lookup assigns to this type, so a plain
   * ImageView with this ID would fail with ClassCastException.
   */
  @NonNull
  public final RoundedImageView ivImage;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so only bind creates instances, after all four lookups pass.
   */
  private ItemReceivePushNewsBinding(@NonNull AssistanceNewsConstraintLayout rootView,
      @NonNull RoundedImageView ivImage, @NonNull TextView tvSubTitle, @NonNull TextView tvTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvSubTitle = tvSubTitle;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AssistanceNewsConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReceivePushNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceivePushNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the item root rather than the parent; when asked, attaching is
    // done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_receive_push_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root, since it is cast to AssistanceNewsConstraintLayout once
   * every lookup succeeds.
   */
  @NonNull
  public static ItemReceivePushNewsBinding bind(@NonNull View rootView) {
    String missingId;
    // A null lookup breaks to the throw below; missingId then holds that view's name.
    missingId: {
      missingId = "ivImage";
      RoundedImageView ivImage = rootView.findViewById(R.id.ivImage);
      if (ivImage == null) {
        break missingId;
      }

      missingId = "tvSubTitle";
      TextView tvSubTitle = rootView.findViewById(R.id.tvSubTitle);
      if (tvSubTitle == null) {
        break missingId;
      }

      missingId = "tvTime";
      TextView tvTime = rootView.findViewById(R.id.tvTime);
      if (tvTime == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemReceivePushNewsBinding((AssistanceNewsConstraintLayout) rootView, ivImage,
          tvSubTitle, tvTime, tvTitle);
    }
    // For example, a missing R.id.tvTime gives "Missing required view with ID: tvTime", and
    // tvTitle is not checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
