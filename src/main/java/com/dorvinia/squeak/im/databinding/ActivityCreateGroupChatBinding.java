/*
 * Binds the views of activity_create_group_chat to typed fields. There are ten required views: two
 * EditTexts, two IconFontTextViews, a RoundedImageView, an ImageView, two LinearLayouts, a
 * TextView and a nested ConstraintLayout, all under a ConstraintLayout root. inflate builds the
 * tree, and bind looks up each id in order, returning a binding or throwing a NullPointerException
 * naming the first id not found.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class ActivityCreateGroupChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final EditText etGroupName;

  @NonNull
  public final EditText etGroupTips;

  @NonNull
  public final IconFontTextView iftvAlbum;

  @NonNull
  public final IconFontTextView iftvBack;

  /**
   * Declared as RoundedImageView rather than ImageView, so the element with this id must be of
   * that type; a plain ImageView there would fail with ClassCastException when bind assigns it.
   */
  @NonNull
  public final RoundedImageView ivGroupPortrait;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final LinearLayout llGroupTips;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final LinearLayout vHold;

  /**
   * Private, so instances come only from bind, which has already confirmed all ten views exist.
   */
  private ActivityCreateGroupChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull EditText etGroupName,
      @NonNull EditText etGroupTips, @NonNull IconFontTextView iftvAlbum,
      @NonNull IconFontTextView iftvBack, @NonNull RoundedImageView ivGroupPortrait,
      @NonNull ImageView ivHeader, @NonNull LinearLayout llGroupTips, @NonNull TextView tvDone,
      @NonNull LinearLayout vHold) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.etGroupName = etGroupName;
    this.etGroupTips = etGroupTips;
    this.iftvAlbum = iftvAlbum;
    this.iftvBack = iftvBack;
    this.ivGroupPortrait = ivGroupPortrait;
    this.ivHeader = ivHeader;
    this.llGroupTips = llGroupTips;
    this.tvDone = tvDone;
    this.vHold = vHold;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent: nothing is attached, and no parent shapes the root's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params at this step; attaching is left to the
    // addView below, which fails with NullPointerException when attachToParent is true and parent
    // is null.
    View root = inflater.inflate(R.layout.activity_create_group_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateGroupChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    String missingId;
    // Each step sets missingId to the id about to be looked up before calling findViewById, so a
    // break on null leaves exactly that name for the exception. Falling through all ten checks
    // reaches the return.
    missingId: {
      missingId = "clContent";
      ConstraintLayout clContent = rootView.findViewById(R.id.clContent);
      if (clContent == null) {
        break missingId;
      }

      missingId = "etGroupName";
      EditText etGroupName = rootView.findViewById(R.id.etGroupName);
      if (etGroupName == null) {
        break missingId;
      }

      missingId = "etGroupTips";
      EditText etGroupTips = rootView.findViewById(R.id.etGroupTips);
      if (etGroupTips == null) {
        break missingId;
      }

      missingId = "iftvAlbum";
      IconFontTextView iftvAlbum = rootView.findViewById(R.id.iftvAlbum);
      if (iftvAlbum == null) {
        break missingId;
      }

      missingId = "iftvBack";
      IconFontTextView iftvBack = rootView.findViewById(R.id.iftvBack);
      if (iftvBack == null) {
        break missingId;
      }

      missingId = "ivGroupPortrait";
      RoundedImageView ivGroupPortrait = rootView.findViewById(R.id.ivGroupPortrait);
      if (ivGroupPortrait == null) {
        break missingId;
      }

      missingId = "ivHeader";
      ImageView ivHeader = rootView.findViewById(R.id.ivHeader);
      if (ivHeader == null) {
        break missingId;
      }

      missingId = "llGroupTips";
      LinearLayout llGroupTips = rootView.findViewById(R.id.llGroupTips);
      if (llGroupTips == null) {
        break missingId;
      }

      missingId = "tvDone";
      TextView tvDone = rootView.findViewById(R.id.tvDone);
      if (tvDone == null) {
        break missingId;
      }

      missingId = "vHold";
      LinearLayout vHold = rootView.findViewById(R.id.vHold);
      if (vHold == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must be one; otherwise
      // this throws ClassCastException.
      return new ActivityCreateGroupChatBinding((ConstraintLayout) rootView, clContent, etGroupName,
          etGroupTips, iftvAlbum, iftvBack, ivGroupPortrait, ivHeader, llGroupTips, tvDone, vHold);
    }
    // Reached only by a break; for example, a layout lacking vHold throws "Missing required view
    // with ID: vHold".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
