/*
 * Binds the dialog_share_friend_list_empty layout, whose ConstraintLayout root must contain an
 * IconFontTextView and a TextView. Both inflate overloads end in bind. bind builds the binding
 * from those two views, or throws a NullPointerException naming the first one it could not find.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

public final class DialogShareFriendListEmptyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final IconFontTextView iftvEmpty;

    @NonNull
    public final TextView tvCopy;

    private DialogShareFriendListEmptyBinding(@NonNull ConstraintLayout rootView,
            @NonNull IconFontTextView iftvEmpty, @NonNull TextView tvCopy) {
        this.rootView = rootView;
        this.iftvEmpty = iftvEmpty;
        this.tvCopy = tvCopy;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogShareFriendListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached tree; the caller must add getRoot() to a parent or dialog itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogShareFriendListEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_share_friend_list_empty, parent, false);
        // The view is attached by hand because the inflater was told not to attach. A true flag
        // requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogShareFriendListEmptyBinding bind(@NonNull View rootView) {
        String missingId;
        // There are only two lookups: if iftvEmpty is absent, the message names it and tvCopy is
        // never searched for.
        missingId: {
            missingId = "iftvEmpty";
            IconFontTextView iftvEmpty = (IconFontTextView) rootView.findViewById(R.id.iftvEmpty);
            if (iftvEmpty == null) {
                break missingId;
            }

            missingId = "tvCopy";
            TextView tvCopy = (TextView) rootView.findViewById(R.id.tvCopy);
            if (tvCopy == null) {
                break missingId;
            }

            // Fails with ClassCastException if the given root is not a ConstraintLayout.
            return new DialogShareFriendListEmptyBinding((ConstraintLayout) rootView, iftvEmpty, tvCopy);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
