/*
 * Binds the four text views of the dialog_youth_mode_input_password layout to typed fields around
 * a ConstraintLayout root. inflate builds the view tree and forwards its root to bind. bind looks
 * up each child by id in a fixed order and either throws naming the first absent one or passes all
 * of them to the private constructor. The fields are final, so one binding always refers to the
 * same views.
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

import com.dorvinia.squeak.live.R;

public final class DialogYouthModeInputPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvInput;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reachable only from bind, which supplies views already checked for null.
   */
  private DialogYouthModeInputPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvBack, @NonNull TextView tvContent, @NonNull TextView tvInput,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvBack = tvBack;
    this.tvContent = tvContent;
    this.tvInput = tvInput;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogYouthModeInputPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogYouthModeInputPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself rather than the parent;
    // that root is what bind must receive.
    View root = inflater.inflate(R.layout.dialog_youth_mode_input_password, parent, false);
    // A null parent with attachToParent true fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogYouthModeInputPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records the name of the missing view before leaving the block.
    int id;
    String missingId;
    // The order is tvBack, tvContent, tvInput, tvTitle; a tree missing both tvContent and tvTitle
    // reports only tvContent.
    missingId: {
      id = R.id.tvBack;
      TextView tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        missingId = "tvBack";
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        missingId = "tvContent";
        break missingId;
      }

      id = R.id.tvInput;
      TextView tvInput = rootView.findViewById(id);
      if (tvInput == null) {
        missingId = "tvInput";
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingId = "tvTitle";
        break missingId;
      }

      // Throws ClassCastException if bind is handed a root that is not a ConstraintLayout.
      return new DialogYouthModeInputPasswordBinding((ConstraintLayout) rootView, tvBack, tvContent,
          tvInput, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
