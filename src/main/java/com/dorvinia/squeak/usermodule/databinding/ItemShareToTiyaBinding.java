/*
 * Binds the item_share_to_tiya layout: a LinearLayout root containing an llRoot container and five
 * ShareIconTextView entries. inflate creates the tree, and bind resolves all six children in the
 * order the fields are declared, so that order decides which name an error reports. Every field is
 * public and final, so once bind returns, callers use the entries directly.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.views.widget.ShareIconTextView;

public final class ItemShareToTiyaBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final ShareIconTextView sitCopy;

  @NonNull
  public final ShareIconTextView sitMessage;

  @NonNull
  public final ShareIconTextView sitMore;

  @NonNull
  public final ShareIconTextView sitSnapchat;

  @NonNull
  public final ShareIconTextView sitWhatsapp;

  /**
   * Private, so instances come only from bind after all six lookups have succeeded.
   */
  private ItemShareToTiyaBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRoot,
      @NonNull ShareIconTextView sitCopy, @NonNull ShareIconTextView sitMessage,
      @NonNull ShareIconTextView sitMore, @NonNull ShareIconTextView sitSnapchat,
      @NonNull ShareIconTextView sitWhatsapp) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.sitCopy = sitCopy;
    this.sitMessage = sitMessage;
    this.sitMore = sitMore;
    this.sitSnapchat = sitSnapchat;
    this.sitWhatsapp = sitWhatsapp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareToTiyaBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is left detached and its layout_ attributes are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareToTiyaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params. With attachToParent true, it
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_share_to_tiya, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareToTiyaBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    String missingId;
    // If sit_more is absent but sit_copy and sit_message exist, the third break fires with
    // "sitMore", and the Snapchat and WhatsApp lookups are skipped.
    missingId: {
      missingId = "llRoot";
      LinearLayout llRoot = rootView.findViewById(R.id.llRoot);
      if (llRoot == null) {
        break missingId;
      }

      missingId = "sitCopy";
      // Only llRoot keeps a camel-case ID; the share entries use underscored IDs, while errors
      // report the field names.
      ShareIconTextView sitCopy = rootView.findViewById(R.id.sit_copy);
      if (sitCopy == null) {
        break missingId;
      }

      missingId = "sitMessage";
      ShareIconTextView sitMessage = rootView.findViewById(R.id.sit_message);
      if (sitMessage == null) {
        break missingId;
      }

      missingId = "sitMore";
      ShareIconTextView sitMore = rootView.findViewById(R.id.sit_more);
      if (sitMore == null) {
        break missingId;
      }

      missingId = "sitSnapchat";
      ShareIconTextView sitSnapchat = rootView.findViewById(R.id.sit_snapchat);
      if (sitSnapchat == null) {
        break missingId;
      }

      missingId = "sitWhatsapp";
      ShareIconTextView sitWhatsapp = rootView.findViewById(R.id.sit_whatsapp);
      if (sitWhatsapp == null) {
        break missingId;
      }

      // The cast needs the top-level view to be a LinearLayout, or ClassCastException is thrown
      // here.
      return new ItemShareToTiyaBinding((LinearLayout) rootView, llRoot, sitCopy, sitMessage,
          sitMore, sitSnapchat, sitWhatsapp);
    }
    // Reached only by a break, so missingId holds the first of the six names whose view was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
