/*
 * Wraps the fragment_im_conversations layout, whose root is a ConstraintLayout, in an object
 * holding typed final references to seven of its child views. Either inflate overload turns the
 * layout resource into a view tree and hands that tree's root to bind. A view inflated elsewhere
 * can also be passed to bind directly. bind looks up every child by resource ID and builds the
 * binding only when all are found, so a returned binding never holds a null view reference.
 * getRoot then gives back the same root view that bind received.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.im.R;

public final class FragmentImConversationsBinding implements ViewBinding {

  /**
   * Root of the inflated tree. bind casts the passed view to ConstraintLayout, so a root of any
   * other type fails there with ClassCastException before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnTestEnter;

  @NonNull
  public final View cobubMask;

  @NonNull
  public final IconFontTextView iftNotifyClose;

  @NonNull
  public final ConstraintLayout rlContent;

  @NonNull
  public final RelativeLayout rlNotifyOpen;

  @NonNull
  public final RecyclerView rvConversationList;

  @NonNull
  public final Button testImSwitch;

  private FragmentImConversationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnTestEnter, @NonNull View cobubMask,
      @NonNull IconFontTextView iftNotifyClose, @NonNull ConstraintLayout rlContent,
      @NonNull RelativeLayout rlNotifyOpen, @NonNull RecyclerView rvConversationList,
      @NonNull Button testImSwitch) {
    this.rootView = rootView;
    this.btnTestEnter = btnTestEnter;
    this.cobubMask = cobubMask;
    this.iftNotifyClose = iftNotifyClose;
    this.rlContent = rlContent;
    this.rlNotifyOpen = rlNotifyOpen;
    this.rvConversationList = rvConversationList;
    this.testImSwitch = testImSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImConversationsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImConversationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the inflated root rather than the parent, which is what
    // bind needs, while a non-null parent still supplies layout params. parent must be non-null
    // whenever attachToParent is true, or addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_im_conversations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImConversationsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with the name of its field.
    String missingId;
    // findViewById searches rootView and its descendants, and the checks run in field order. If
    // rlContent and testImSwitch were both absent, the block breaks at rlContent and the message
    // reads Missing required view with ID: rlContent.
    missingId: {
      missingId = "btnTestEnter";
      Button btnTestEnter = rootView.findViewById(R.id.btnTestEnter);
      if (btnTestEnter == null) {
        break missingId;
      }

      missingId = "cobubMask";
      View cobubMask = rootView.findViewById(R.id.cobub_mask);
      if (cobubMask == null) {
        break missingId;
      }

      missingId = "iftNotifyClose";
      IconFontTextView iftNotifyClose = rootView.findViewById(R.id.iftNotifyClose);
      if (iftNotifyClose == null) {
        break missingId;
      }

      missingId = "rlContent";
      ConstraintLayout rlContent = rootView.findViewById(R.id.rlContent);
      if (rlContent == null) {
        break missingId;
      }

      missingId = "rlNotifyOpen";
      RelativeLayout rlNotifyOpen = rootView.findViewById(R.id.rlNotifyOpen);
      if (rlNotifyOpen == null) {
        break missingId;
      }

      missingId = "rvConversationList";
      RecyclerView rvConversationList = rootView.findViewById(R.id.rv_conversation_list);
      if (rvConversationList == null) {
        break missingId;
      }

      missingId = "testImSwitch";
      Button testImSwitch = rootView.findViewById(R.id.test_im_switch);
      if (testImSwitch == null) {
        break missingId;
      }

      return new FragmentImConversationsBinding((ConstraintLayout) rootView, btnTestEnter,
          cobubMask, iftNotifyClose, rlContent, rlNotifyOpen, rvConversationList, testImSwitch);
    }
    // The message carries the field name, not the resource name, so an absent cobub_mask view is
    // reported as cobubMask.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
