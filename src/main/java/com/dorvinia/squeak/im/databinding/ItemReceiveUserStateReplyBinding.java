/*
 * Binds the children of the user-state reply message item layout, whose root is a
 * ConstraintLayout, including a nested LayoutAvatarBoxBinding for the avatar box. Callers reach
 * bind either directly with an existing view or through the inflate methods, which inflate the
 * layout and then pass the root to it. bind finds each child by ID in a fixed order and builds the
 * instance only when all are present. Otherwise it throws a NullPointerException whose message
 * names the first missing view.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

public final class ItemReceiveUserStateReplyBinding implements ViewBinding {
    /**
     * The view handed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A binding over the avatar box subtree, not a plain view, so its inner children come through
     * this object.
     */
    @NonNull
    public final LayoutAvatarBoxBinding IvAvatarBox;

    @NonNull
    public final TextView chatTime;

    @NonNull
    public final ConstraintLayout clContent;

    @NonNull
    public final ImageView friendPortrait;

    @NonNull
    public final ImageView ivMood;

    @NonNull
    public final TextView tvMood;

    @NonNull
    public final TextView tvReplay;

    @NonNull
    public final TextView tvTag;

    @NonNull
    public final TextView tvUserName;

    /**
     * Private; the only caller is bind, after each argument has been found and checked for null.
     */
    private ItemReceiveUserStateReplyBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull LayoutAvatarBoxBinding IvAvatarBox,
                                             @NonNull TextView chatTime,
                                             @NonNull ConstraintLayout clContent,
                                             @NonNull ImageView friendPortrait,
                                             @NonNull ImageView ivMood,
                                             @NonNull TextView tvMood,
                                             @NonNull TextView tvReplay, @NonNull TextView tvTag,
                                             @NonNull TextView tvUserName) {
        this.rootView = rootView;
        this.IvAvatarBox = IvAvatarBox;
        this.chatTime = chatTime;
        this.clContent = clContent;
        this.friendPortrait = friendPortrait;
        this.ivMood = ivMood;
        this.tvMood = tvMood;
        this.tvReplay = tvReplay;
        this.tvTag = tvTag;
        this.tvUserName = tvUserName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemReceiveUserStateReplyBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout parameters are not built against any container
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReceiveUserStateReplyBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is passed only for layout parameters; attachToRoot is false and attaching is
        // handled separately below.
        View root = inflater.inflate(R.layout.item_receive_user_state_reply, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReceiveUserStateReplyBinding bind(@NonNull View rootView) {
        // Holds the name of the view being looked up, reported if it is missing.
        String missingName;
        // Any break leaves this block for the throw after it; the return inside the block is the
        // only way out when all views exist.
        missingId:
        {
            missingName = "IvAvatarBox";
            View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
            // A missing avatar box skips the whole if body, leaving missingName as "IvAvatarBox"
            // for the exception.
            if (IvAvatarBox != null) {
                // The avatar box binding is built before any later lookup, so its fields are ready
                // by the time the instance is created.
                LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);
                // Setting missingName ahead of each lookup keeps the message on the view that
                // failed; note it uses field names, so chatTime and friendPortrait are reported
                // rather than chat_time and friend_portrait.
                missingName = "chatTime";
                TextView chatTime = (TextView) rootView.findViewById(R.id.chat_time);
                if (chatTime == null) {
                    break missingId;
                }

                missingName = "clContent";
                ConstraintLayout clContent = (ConstraintLayout) rootView.findViewById(R.id.clContent);
                if (clContent == null) {
                    break missingId;
                }

                missingName = "friendPortrait";
                ImageView friendPortrait = (ImageView) rootView.findViewById(R.id.friend_portrait);
                if (friendPortrait == null) {
                    break missingId;
                }

                missingName = "ivMood";
                // Each cast assumes the declared class; a view of another class under this ID
                // throws a ClassCastException rather than the missing-view error.
                ImageView ivMood = (ImageView) rootView.findViewById(R.id.ivMood);
                if (ivMood == null) {
                    break missingId;
                }

                missingName = "tvMood";
                TextView tvMood = (TextView) rootView.findViewById(R.id.tvMood);
                if (tvMood == null) {
                    break missingId;
                }

                missingName = "tvReplay";
                TextView tvReplay = (TextView) rootView.findViewById(R.id.tvReplay);
                if (tvReplay == null) {
                    break missingId;
                }

                missingName = "tvTag";
                TextView tvTag = (TextView) rootView.findViewById(R.id.tvTag);
                if (tvTag == null) {
                    break missingId;
                }

                missingName = "tvUserName";
                TextView tvUserName = (TextView) rootView.findViewById(R.id.tvUserName);
                if (tvUserName == null) {
                    break missingId;
                }

                // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
                return new ItemReceiveUserStateReplyBinding((ConstraintLayout) rootView,
                                                            binding_IvAvatarBox,
                                                            chatTime,
                                                            clContent,
                                                            friendPortrait,
                                                            ivMood,
                                                            tvMood,
                                                            tvReplay,
                                                            tvTag,
                                                            tvUserName);
            }
        }
        // Example: with ivMood absent, the lookups stop at ivMood, tvMood and later views are
        // never searched, and the message ends in ivMood.
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
