/*
 * Binds R.layout.layout_share_conversation_list_activity: inflate creates the hierarchy, and bind
 * looks up four child views by ID and stops at the first one that is absent. The binding keeps two
 * ConstraintLayout references. rootView_ is the view handed to bind and returned by getRoot.
 * rootView is the view found under R.id.rootView.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class LayoutShareConversationListActivityBinding implements ViewBinding {
  /**
   * The public name rootView already holds the child found under R.id.rootView, so the bound root
   * is stored in this field instead.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final FrameLayout flConversationList;

  @NonNull
  public final IconFontTextView iftvReturn;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  private LayoutShareConversationListActivityBinding(@NonNull ConstraintLayout rootView_,
      @NonNull FrameLayout flConversationList, @NonNull IconFontTextView iftvReturn,
      @NonNull ConstraintLayout rootView, @NonNull TextView tvTitle) {
    this.rootView_ = rootView_;
    this.flConversationList = flConversationList;
    this.iftvReturn = iftvReturn;
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static LayoutShareConversationListActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareConversationListActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself. If attachToParent is true, the
    // next step attaches the root with addView, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_share_conversation_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareConversationListActivityBinding bind(@NonNull View rootView) {
    // Each lookup first records its field name, so the first missing view can be reported.
    String missingId;
    missingId: {
      missingId = "flConversationList";
      FrameLayout flConversationList = rootView.findViewById(R.id.fl_conversation_list);
      if (flConversationList == null) {
        break missingId;
      }

      missingId = "iftvReturn";
      IconFontTextView iftvReturn = rootView.findViewById(R.id.iftvReturn);
      if (iftvReturn == null) {
        break missingId;
      }

      missingId = "rootView";
      // findViewById also checks the view it is called on. If the root itself carries
      // R.id.rootView, this returns the root, and both ConstraintLayout fields refer to the same
      // object. The local gets a different name because the parameter already uses rootView.
      ConstraintLayout rootViewLayout = rootView.findViewById(R.id.rootView);
      if (rootViewLayout == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // This is reached only after all four lookups succeed. The cast happens here, so a root of
      // another type throws ClassCastException instead of the missing-view message.
      return new LayoutShareConversationListActivityBinding((ConstraintLayout) rootView,
          flConversationList, iftvReturn, rootViewLayout, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
