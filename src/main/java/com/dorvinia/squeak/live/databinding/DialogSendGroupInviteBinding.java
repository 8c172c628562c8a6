/*
 * Inflates the dialog_send_group_invite layout, or wraps a view of it, and holds its four child
 * views as final fields. The inflate overloads end in bind. bind finds each child by ID in field
 * order and wraps them with the root cast to LinearLayout. It throws NullPointerException naming
 * the first child it cannot find.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.live.R;

/**
 * View Binding
 */
public final class DialogSendGroupInviteBinding implements ViewBinding {

    /**
     * rootView
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * id:etContent
     */
    @NonNull
    public final EditText etContent;

    /**
     * id:ivGroup
     */
    @NonNull
    public final ImageView ivGroup;

    /**
     * id:llSend
     */
    @NonNull
    public final LinearLayout llSend;

    /**
     * id:tvCancel
     */
    @NonNull
    public final TextView tvCancel;

    /**
     * Private; bind is the only path here, so every field is non-null.
     */
    private DialogSendGroupInviteBinding(@NonNull LinearLayout rootView,
                                         @NonNull EditText etContent,
                                         @NonNull ImageView ivGroup,
                                         @NonNull LinearLayout llSend,
                                         @NonNull TextView tvCancel) {
        this.rootView = rootView;
        this.etContent = etContent;
        this.ivGroup = ivGroup;
        this.llSend = llSend;
        this.tvCancel = tvCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout root exactly as passed to bind.
        return rootView;
    }

    @NonNull
    public static DialogSendGroupInviteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSendGroupInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is done below, so root is the
        // inflated layout and not the parent.
        View root = inflater.inflate(R.layout.dialog_send_group_invite, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSendGroupInviteBinding bind(@NonNull View rootView) {
        // Name of the first required view that is missing
        String missingId;
        // A break anywhere in this block leaves missingId naming the view just looked up, which
        // the throw below reports.
        missingId:
        {
            missingId = "etContent";
            EditText etContent = rootView.findViewById(R.id.etContent);
            if (etContent == null) {
                break missingId;
            }

            missingId = "ivGroup";
            ImageView ivGroup = rootView.findViewById(R.id.ivGroup);
            if (ivGroup == null) {
                break missingId;
            }

            missingId = "llSend";
            // Here the child has the same widget type as the root.
            LinearLayout llSend = rootView.findViewById(R.id.llSend);
            if (llSend == null) {
                break missingId;
            }

            missingId = "tvCancel";
            TextView tvCancel = rootView.findViewById(R.id.tvCancel);
            if (tvCancel == null) {
                break missingId;
            }

            // Throws ClassCastException if the root passed in is not a LinearLayout.
            return new DialogSendGroupInviteBinding((LinearLayout) rootView, etContent, ivGroup, llSend, tvCancel);
        }
        // For example, a missing ivGroup yields "Missing required view with ID: ivGroup", and
        // llSend and tvCancel are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
