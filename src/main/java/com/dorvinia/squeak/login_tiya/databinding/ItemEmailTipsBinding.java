/*
 * Gives typed access to the single TextView of the item_email_tips layout, which sits under a
 * LinearLayout root. Both inflate overloads end in bind, which either returns an instance holding
 * that view or throws.
 */
package com.dorvinia.squeak.login_tiya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.login_tiya.R;

public final class ItemEmailTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEmailTip;

  private ItemEmailTipsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEmailTip) {
    this.rootView = rootView;
    this.tvEmailTip = tvEmailTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmailTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmailTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater, so bind always gets the layout's own root. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_email_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmailTipsBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is not found.
    int id;
    String name;
    missingId: {
      id = R.id.tvEmailTip;
      name = "tvEmailTip";
      TextView tvEmailTip = rootView.findViewById(id);
      if (tvEmailTip == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws a
      // ClassCastException.
      return new ItemEmailTipsBinding((LinearLayout) rootView, tvEmailTip);
    }
    // The only possible message here is "Missing required view with ID: tvEmailTip".
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
