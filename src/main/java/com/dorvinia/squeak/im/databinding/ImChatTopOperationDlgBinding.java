/*
 * Binds the im_chat_top_operation_dlg layout, whose root is a ShadowCardView holding two
 * ConstraintLayouts and two IconFontTextViews. bind looks up the four children in a fixed order
 * and builds the binding only when every one is found. inflate creates the layout, optionally
 * attaches it and then calls bind, so the returned object wraps the newly inflated root.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.views.shadow.ShadowCardView;
import com.dorvinia.squeak.im.R;

/**
 * A view binding for {@link R.layout#im_chat_top_operation_dlg} layout file.
 */
public final class ImChatTopOperationDlgBinding implements ViewBinding {
  @NonNull
  private final ShadowCardView rootView;

  @NonNull
  public final ConstraintLayout clAddFriend;

  @NonNull
  public final ConstraintLayout clCreateGroup;

  @NonNull
  public final IconFontTextView ifAddFriend;

  @NonNull
  public final IconFontTextView ifCreateGroup;

  private ImChatTopOperationDlgBinding(@NonNull ShadowCardView rootView,
      @NonNull ConstraintLayout clAddFriend, @NonNull ConstraintLayout clCreateGroup,
      @NonNull IconFontTextView ifAddFriend, @NonNull IconFontTextView ifCreateGroup) {
    this.rootView = rootView;
    this.clAddFriend = clAddFriend;
    this.clCreateGroup = clCreateGroup;
    this.ifAddFriend = ifAddFriend;
    this.ifCreateGroup = ifCreateGroup;
  }

  @Override
  @NonNull
  public ShadowCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImChatTopOperationDlgBinding bind(@NonNull View view) {
    // The first missing required view breaks out of the block with its id name.
    String missingId;
    // Lookups run in declaration order and stop at the first miss, so only one missing view is
    // reported even if several are absent; for example, with both if_add_friend and
    // if_create_group missing, the message names ifAddFriend only.
    missingId: {
      missingId = "clAddFriend";
      ConstraintLayout clAddFriend = view.findViewById(R.id.cl_add_friend);
      if (clAddFriend == null) {
        break missingId;
      }

      missingId = "clCreateGroup";
      ConstraintLayout clCreateGroup = view.findViewById(R.id.cl_create_group);
      if (clCreateGroup == null) {
        break missingId;
      }

      missingId = "ifAddFriend";
      IconFontTextView ifAddFriend = view.findViewById(R.id.if_add_friend);
      if (ifAddFriend == null) {
        break missingId;
      }

      missingId = "ifCreateGroup";
      IconFontTextView ifCreateGroup = view.findViewById(R.id.if_create_group);
      if (ifCreateGroup == null) {
        break missingId;
      }

      // The argument is cast to ShadowCardView, so passing a view that is not of that type fails
      // with ClassCastException even if all four children are found inside it.
      return new ImChatTopOperationDlgBinding((ShadowCardView) view, clAddFriend, clCreateGroup,
          ifAddFriend, ifCreateGroup);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImChatTopOperationDlgBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout parameters from a parent at
    // inflate time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImChatTopOperationDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.im_chat_top_operation_dlg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
