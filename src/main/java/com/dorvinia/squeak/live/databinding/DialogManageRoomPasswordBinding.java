/*
 * Binds the dialog_manage_room_password layout to typed fields: an IconFontTextView, an
 * InputCodeLayout and five TextViews under a ConstraintLayout root. Either inflate overload leads
 * to bind, which checks the seven children in order, starting with iftvIsLock. bind throws, naming
 * the first child that is absent, so a returned binding has no null field.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.login_tiya.views.widget.InputCodeLayout;

/**
 * Has the same InputCodeLayout and five TextView IDs as DialogInputRoomPasswordBinding, but
 * iftvIsLock in place of ivPortrait; each class inflates its own layout.
 */
public final class DialogManageRoomPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iftvIsLock;

  @NonNull
  public final InputCodeLayout inputCodeLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTitle;

  private DialogManageRoomPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iftvIsLock, @NonNull InputCodeLayout inputCodeLayout,
      @NonNull TextView tvCancel, @NonNull TextView tvHint, @NonNull TextView tvSubTitle,
      @NonNull TextView tvSure, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.iftvIsLock = iftvIsLock;
    this.inputCodeLayout = inputCodeLayout;
    this.tvCancel = tvCancel;
    this.tvHint = tvHint;
    this.tvSubTitle = tvSubTitle;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogManageRoomPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach the returned root and supply any layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogManageRoomPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This layout resource is the only link between this class and dialog_manage_room_password;
    // bind itself accepts any root that has the required IDs.
    View root = inflater.inflate(R.layout.dialog_manage_room_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogManageRoomPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing view can be reported after the block.
    int id;
    String missingId;
    missingId: {
      id = R.id.iftvIsLock;
      missingId = "iftvIsLock";
      // Checked first, so a root lacking both iftvIsLock and inputCodeLayout reports iftvIsLock.
      IconFontTextView iftvIsLock = rootView.findViewById(id);
      if (iftvIsLock == null) {
        break missingId;
      }

      id = R.id.inputCodeLayout;
      missingId = "inputCodeLayout";
      // The view under this ID must be an InputCodeLayout or a subclass, or the implicit cast
      // throws ClassCastException.
      InputCodeLayout inputCodeLayout = rootView.findViewById(id);
      if (inputCodeLayout == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      missingId = "tvCancel";
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvHint;
      missingId = "tvHint";
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      missingId = "tvSubTitle";
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvSure;
      missingId = "tvSure";
      TextView tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogManageRoomPasswordBinding((ConstraintLayout) rootView, iftvIsLock,
          inputCodeLayout, tvCancel, tvHint, tvSubTitle, tvSure, tvTitle);
    }
    // The labelled block's only normal exit is the return, so reaching this line always means a
    // lookup broke out.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
