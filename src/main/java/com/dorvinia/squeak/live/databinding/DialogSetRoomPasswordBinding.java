/*
 * Inflates the dialog_set_room_password layout, or wraps a view of it, and holds its seven child
 * views as final fields. These include an InputCodeLayout from a separate widget package. inflate
 * hands the root to bind. bind checks the children one by one in field order and builds the
 * binding around the root cast to ConstraintLayout. Otherwise it throws with the name of the first
 * child that is absent.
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
 * View Binding
 */
public final class DialogSetRoomPasswordBinding implements ViewBinding {

    /**
     * rootView
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * id:iftvIsLock
     */
    @NonNull
    public final IconFontTextView iftvIsLock;

    /**
     * id:inputCodeLayout
     */
    @NonNull
    public final InputCodeLayout inputCodeLayout;

    /**
     * id:tvCancel
     */
    @NonNull
    public final TextView tvCancel;

    /**
     * id:tvHint
     */
    @NonNull
    public final TextView tvHint;

    /**
     * id:tvSubTitle
     */
    @NonNull
    public final TextView tvSubTitle;

    /**
     * id:tvSure
     */
    @NonNull
    public final TextView tvSure;

    /**
     * id:tvTitle
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * Reached only from bind, after every argument has been found non-null.
     */
    private DialogSetRoomPasswordBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull IconFontTextView iftvIsLock,
                                         @NonNull InputCodeLayout inputCodeLayout,
                                         @NonNull TextView tvCancel,
                                         @NonNull TextView tvHint,
                                         @NonNull TextView tvSubTitle,
                                         @NonNull TextView tvSure,
                                         @NonNull TextView tvTitle) {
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
        // Returns the root ConstraintLayout given to bind.
        return rootView;
    }

    @NonNull
    public static DialogSetRoomPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is detached; the caller must add getRoot() to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSetRoomPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to the inflater, so the return value is the inflated layout
        // itself, as bind requires.
        View root = inflater.inflate(R.layout.dialog_set_room_password, parent, false);
        if (attachToParent) {
            // Only when attachToParent is true; parent must then be non-null.
            parent.addView(root);
        }
        // A failure in bind comes after any attach has already happened.
        return bind(root);
    }

    @NonNull
    public static DialogSetRoomPasswordBinding bind(@NonNull View rootView) {
        // Name of the first required view that is missing
        String missingId;
        // Each null lookup breaks to the throw below; success returns from within the block.
        missingId:
        {
            missingId = "iftvIsLock";
            IconFontTextView iftvIsLock = rootView.findViewById(R.id.iftvIsLock);
            if (iftvIsLock == null) {
                break missingId;
            }

            missingId = "inputCodeLayout";
            // The assignment casts implicitly, so a view of another class with this ID throws
            // ClassCastException on this line, not the missing-view error.
            InputCodeLayout inputCodeLayout = rootView.findViewById(R.id.inputCodeLayout);
            if (inputCodeLayout == null) {
                break missingId;
            }

            missingId = "tvCancel";
            TextView tvCancel = rootView.findViewById(R.id.tvCancel);
            if (tvCancel == null) {
                break missingId;
            }

            missingId = "tvHint";
            TextView tvHint = rootView.findViewById(R.id.tvHint);
            if (tvHint == null) {
                break missingId;
            }

            missingId = "tvSubTitle";
            TextView tvSubTitle = rootView.findViewById(R.id.tvSubTitle);
            if (tvSubTitle == null) {
                break missingId;
            }

            missingId = "tvSure";
            TextView tvSure = rootView.findViewById(R.id.tvSure);
            if (tvSure == null) {
                break missingId;
            }

            // If only tvTitle is absent, the six views before it are found and the message ends in
            // tvTitle.
            missingId = "tvTitle";
            TextView tvTitle = rootView.findViewById(R.id.tvTitle);
            if (tvTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new DialogSetRoomPasswordBinding((ConstraintLayout) rootView, iftvIsLock, inputCodeLayout, tvCancel, tvHint, tvSubTitle, tvSure, tvTitle);
        }
        // The name appended is the field name held in missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
