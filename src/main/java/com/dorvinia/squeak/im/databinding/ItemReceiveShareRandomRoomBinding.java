/*
 * Binds the children of the random-room share message item layout to typed fields, including a
 * nested LayoutAvatarBoxBinding for the avatar box. Both inflate methods finish by calling bind,
 * which finds each child by ID in a fixed order and throws a NullPointerException naming the first
 * one absent. The layout has a child whose ID is rootView. Its field therefore has that name,
 * while the view passed to bind is kept apart in rootView_, and getRoot returns only the latter.
 * All fields are final and are set once by the private constructor.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

public final class ItemReceiveShareRandomRoomBinding implements ViewBinding {
    /**
     * The view passed to bind; getRoot returns this one, not the rootView field.
     */
    @NonNull
    private final RelativeLayout rootView_;

    @NonNull
    public final LayoutAvatarBoxBinding IvAvatarBox;

    @NonNull
    public final TextView chatTime;

    @NonNull
    public final ConstraintLayout clContent;

    @NonNull
    public final LinearLayout clContentWrap;

    @NonNull
    public final ImageView friendPortrait;

    @NonNull
    public final ImageView ivPortrait;

    @NonNull
    public final LinearLayout llJoin;

    /**
     * The child found under the ID rootView, kept apart from rootView_; since findViewById also
     * checks the view it is called on, this is the root itself if the root carries that ID.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView tvOverTimeTips;

    @NonNull
    public final TextView tvRoomName;

    @NonNull
    public final TextView tvTag;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final TextView tvUserName;

    /**
     * The first parameter receives the bound root and the ninth receives the child found by ID;
     * swapping them would make getRoot return the inner view.
     */
    private ItemReceiveShareRandomRoomBinding(@NonNull RelativeLayout rootView_,
            @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull TextView chatTime,
            @NonNull ConstraintLayout clContent, @NonNull LinearLayout clContentWrap,
            @NonNull ImageView friendPortrait, @NonNull ImageView ivPortrait,
            @NonNull LinearLayout llJoin, @NonNull RelativeLayout rootView,
            @NonNull TextView tvOverTimeTips, @NonNull TextView tvRoomName,
            @NonNull TextView tvTag, @NonNull TextView tvTips,
            @NonNull TextView tvUserName) {
        this.rootView_ = rootView_;
        this.IvAvatarBox = IvAvatarBox;
        this.chatTime = chatTime;
        this.clContent = clContent;
        this.clContentWrap = clContentWrap;
        this.friendPortrait = friendPortrait;
        this.ivPortrait = ivPortrait;
        this.llJoin = llJoin;
        this.rootView = rootView;
        this.tvOverTimeTips = tvOverTimeTips;
        this.tvRoomName = tvRoomName;
        this.tvTag = tvTag;
        this.tvTips = tvTips;
        this.tvUserName = tvUserName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static ItemReceiveShareRandomRoomBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, leaving the caller to add the root to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReceiveShareRandomRoomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent only lets the inflater derive layout parameters for the root;
        // attachToRoot stays false and any attaching happens next.
        View root = inflater.inflate(R.layout.item_receive_share_random_room, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; a null one throws a
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReceiveShareRandomRoomBinding bind(@NonNull View rootView) {
        // Holds the name of the view being looked up, reported if it is missing.
        String missingName;
        // A failed null check breaks out of this block to the throw, and full success returns from
        // within it, so only a missing view reaches the throw.
        missingId:
        {
            missingName = "IvAvatarBox";
            View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
            // When the avatar box is missing, the block ends with missingName still "IvAvatarBox",
            // and that name goes into the exception.
            if (IvAvatarBox != null) {
                // The avatar box gets its own binding so its internal children need no separate
                // lookups in this class.
                LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);
                // The reported name is the field name; the lookup itself uses the resource ID
                // chat_time, just as friendPortrait is found under friend_portrait.
                missingName = "chatTime";
                TextView chatTime = (TextView) rootView.findViewById(R.id.chat_time);
                if (chatTime == null) {
                    break missingId;
                }

                missingName = "clContent";
                // The cast must match the view's real class; a different class under this ID
                // throws a ClassCastException, not the missing-view error.
                ConstraintLayout clContent = (ConstraintLayout) rootView.findViewById(R.id.clContent);
                if (clContent == null) {
                    break missingId;
                }

                missingName = "clContentWrap";
                LinearLayout clContentWrap = (LinearLayout) rootView.findViewById(R.id.clContentWrap);
                if (clContentWrap == null) {
                    break missingId;
                }

                missingName = "friendPortrait";
                ImageView friendPortrait = (ImageView) rootView.findViewById(R.id.friend_portrait);
                if (friendPortrait == null) {
                    break missingId;
                }

                missingName = "ivPortrait";
                ImageView ivPortrait = (ImageView) rootView.findViewById(R.id.ivPortrait);
                if (ivPortrait == null) {
                    break missingId;
                }

                missingName = "llJoin";
                LinearLayout llJoin = (LinearLayout) rootView.findViewById(R.id.llJoin);
                if (llJoin == null) {
                    break missingId;
                }

                // The local is named rootView_ because the parameter rootView already holds the
                // view being bound; despite the name, this value ends up in the field rootView.
                missingName = "rootView";
                RelativeLayout rootView_ = (RelativeLayout) rootView.findViewById(R.id.rootView);
                if (rootView_ == null) {
                    break missingId;
                }

                missingName = "tvOverTimeTips";
                TextView tvOverTimeTips = (TextView) rootView.findViewById(R.id.tvOverTimeTips);
                if (tvOverTimeTips == null) {
                    break missingId;
                }

                missingName = "tvRoomName";
                TextView tvRoomName = (TextView) rootView.findViewById(R.id.tvRoomName);
                if (tvRoomName == null) {
                    break missingId;
                }

                missingName = "tvTag";
                TextView tvTag = (TextView) rootView.findViewById(R.id.tvTag);
                if (tvTag == null) {
                    break missingId;
                }

                missingName = "tvTips";
                TextView tvTips = (TextView) rootView.findViewById(R.id.tvTips);
                if (tvTips == null) {
                    break missingId;
                }

                missingName = "tvUserName";
                TextView tvUserName = (TextView) rootView.findViewById(R.id.tvUserName);
                if (tvUserName == null) {
                    break missingId;
                }

                // The first argument is the bound root cast to RelativeLayout, so a root of
                // another class fails here with a ClassCastException.
                return new ItemReceiveShareRandomRoomBinding((RelativeLayout) rootView,
                                                             binding_IvAvatarBox,
                                                             chatTime,
                                                             clContent,
                                                             clContentWrap,
                                                             friendPortrait,
                                                             ivPortrait,
                                                             llJoin,
                                                             rootView_,
                                                             tvOverTimeTips,
                                                             tvRoomName,
                                                             tvTag,
                                                             tvTips,
                                                             tvUserName);
            }
        }
        // Example: if llJoin is absent, the earlier lookups succeed, missingName is "llJoin" at
        // the break, and the message reads Missing required view with ID: llJoin.
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
