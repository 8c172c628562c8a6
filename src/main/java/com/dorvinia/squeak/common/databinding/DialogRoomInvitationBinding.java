/*
 * Binds the dialog_room_invitation layout: a ConstraintLayout root plus two TextViews and an
 * ImageView. inflate creates the tree and calls bind. bind finds the three children by id and
 * builds the binding, or throws a NullPointerException naming the first one absent.
 */
package com.dorvinia.squeak.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.R;

public final class DialogRoomInvitationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btnJoin;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final TextView tvTitle;

    private DialogRoomInvitationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnJoin,
            @NonNull ImageView ivAvatar, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnJoin = btnJoin;
        this.ivAvatar = ivAvatar;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRoomInvitationBinding inflate(@NonNull LayoutInflater inflater) {
        // The result is not attached anywhere; the caller adds getRoot() to a window or parent
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRoomInvitationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_room_invitation, parent, false);
        // Attaching happens here rather than in the inflater so that the returned view is the
        // layout root. A null parent with a true flag fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRoomInvitationBinding bind(@NonNull View rootView) {
        String missingId;
        missingId: {
            missingId = "btnJoin";
            // The cast throws ClassCastException if the view with this id is not a TextView; only
            // a missing view takes the break path.
            TextView btnJoin = (TextView) rootView.findViewById(R.id.btnJoin);
            if (btnJoin == null) {
                break missingId;
            }

            missingId = "ivAvatar";
            ImageView ivAvatar = (ImageView) rootView.findViewById(R.id.ivAvatar);
            if (ivAvatar == null) {
                break missingId;
            }

            missingId = "tvTitle";
            TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
            if (tvTitle == null) {
                break missingId;
            }

            return new DialogRoomInvitationBinding((ConstraintLayout) rootView, btnJoin, ivAvatar, tvTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
