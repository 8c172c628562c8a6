package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

/**
 * A view binding for the {@code view_chat_more_menu_layout} layout file, whose root is
 * a {@link LinearLayout}, created with {@link #inflate(LayoutInflater)},
 * {@link #inflate(LayoutInflater, ViewGroup, boolean)} or {@link #bind(View)}.
 */
public final class ViewChatMoreMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final FrameLayout menuContainer;

  private ViewChatMoreMenuLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContainer, @NonNull FrameLayout menuContainer) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.menuContainer = menuContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new view hierarchy from the layout without a parent.
   * @param inflater The layout inflater used to inflate the new hierarchy.
   * @returns a view binding for the newly inflated view hierarchy.
   */
  @NonNull
  public static ViewChatMoreMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new view hierarchy from the layout.
   * @param inflater The layout inflater used to inflate the new hierarchy.
   * @param parent Optional view to be the parent of the generated hierarchy.
   * @param attachToParent Whether the inflated hierarchy should be added
   *     to the parent view. If false, parent is only used to create the
   *     correct subclass of LayoutParams for the root view in the XML.
   * @returns a view binding for the newly inflated view hierarchy.
   */
  @NonNull
  public static ViewChatMoreMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root; a non-null parent still decides the
    // LayoutParams type.
    View root = inflater.inflate(R.layout.view_chat_more_menu_layout, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code rootView} and the layout's child views into a new view binding.
   * @param rootView The root view of the layout hierarchy, to which views in the layout will be bound.
   * @returns a view binding for the provided {@code rootView}
   * @exception NullPointerException if child views required for the binding are not present in {@code rootView}.
   */
  @NonNull
  public static ViewChatMoreMenuLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    String name;
    // llContainer is checked before menuContainer, so if both are absent only llContainer is
    // named.
    missingId: {
      id = R.id.llContainer;
      name = "llContainer";
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      // The message uses the field name "menuContainer", not the resource name menu_container.
      id = R.id.menu_container;
      name = "menuContainer";
      FrameLayout menuContainer = rootView.findViewById(id);
      if (menuContainer == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException.
      return new ViewChatMoreMenuLayoutBinding((LinearLayout) rootView, llContainer, menuContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
