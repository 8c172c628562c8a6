/*
 * Binds the item_send_share_group_group layout, whose root is a RelativeLayout, to fourteen typed
 * fields, one of which is the avatar box's own binding. inflate builds the tree without attaching
 * it, optionally adds it to a parent, and hands it to bind. bind resolves each ID in field order
 * and stops at the first absent one with a NullPointerException. Only a complete set reaches the
 * private constructor, so every public field of a returned instance points into the tree behind
 * getRoot.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

public final class ItemSendShareGroupGroupBinding implements ViewBinding {
    /**
     * bind casts the incoming view to RelativeLayout when it constructs the instance. Passing a
     * view of another class fails with ClassCastException only after every lookup has succeeded.
     */
    @NonNull
    private final RelativeLayout rootView;
    /**
     * Holds the nested binding for the included avatar layout, not a plain view, so its inner
     * views are reached through it.
     */
    @NonNull
    public final LayoutAvatarBoxBinding IvAvatarBox;
    @NonNull
    public final TextView chatTime;
    @NonNull
    public final RelativeLayout contentLayout;
    /**
     * R.id.head_layout must be a RelativeLayout in this layout. bind assigns the lookup to that
     * type, so any other class under the ID throws ClassCastException.
     */
    @NonNull
    public final RelativeLayout headLayout;
    @NonNull
    public final IconFontTextView iftvGroupNum;
    @NonNull
    public final RoundedImageView ivGroupPortrait;
    @NonNull
    public final LinearLayout llNickname;
    @NonNull
    public final CardView rlShareGroupContent;
    @NonNull
    public final ImageView sendFriendPortrait;
    @NonNull
    public final AppCompatTextView tvGroupDescription;
    @NonNull
    public final TextView tvGroupName;
    @NonNull
    public final TextView tvGroupNum;
    @NonNull
    public final TextView tvTag;
    @NonNull
    public final TextView tvUserName;

    /**
     * Private, so bind is the only way to create an instance, and bind passes only non-null
     * references. The constructor stores them without further checks.
     */
    private ItemSendShareGroupGroupBinding(@NonNull RelativeLayout rootView,
            @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull TextView chatTime,
            @NonNull RelativeLayout contentLayout, @NonNull RelativeLayout headLayout,
            @NonNull IconFontTextView iftvGroupNum, @NonNull RoundedImageView ivGroupPortrait,
            @NonNull LinearLayout llNickname, @NonNull CardView rlShareGroupContent,
            @NonNull ImageView sendFriendPortrait,
            @NonNull AppCompatTextView tvGroupDescription, @NonNull TextView tvGroupName,
            @NonNull TextView tvGroupNum, @NonNull TextView tvTag,
            @NonNull TextView tvUserName) {
        this.rootView = rootView;
        this.IvAvatarBox = IvAvatarBox;
        this.chatTime = chatTime;
        this.contentLayout = contentLayout;
        this.headLayout = headLayout;
        this.iftvGroupNum = iftvGroupNum;
        this.ivGroupPortrait = ivGroupPortrait;
        this.llNickname = llNickname;
        this.rlShareGroupContent = rlShareGroupContent;
        this.sendFriendPortrait = sendFriendPortrait;
        this.tvGroupDescription = tvGroupDescription;
        this.tvGroupName = tvGroupName;
        this.tvGroupNum = tvGroupNum;
        this.tvTag = tvTag;
        this.tvUserName = tvUserName;
    }

    /**
     * Returns the same RelativeLayout that was handed to bind, which is the view to place in a
     * list or parent.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root carries no parent-derived layout parameters until a
     * caller adds it somewhere.
     */
    @NonNull
    public static ItemSendShareGroupGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must not be null, because addView is called on it.
     */
    @NonNull
    public static ItemSendShareGroupGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that the call returns the item root rather than the
        // parent. A given parent still shapes the root's layout parameters.
        View root = inflater.inflate(R.layout.item_send_share_group_group, parent, false);
        // Attaching separately keeps root referring to the item itself, which bind needs both for
        // searching and for the RelativeLayout cast.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Takes an already-built tree, for example a recycled row. findViewById checks rootView and
     * then its descendants, returning the first view with each ID.
     */
    @NonNull
    public static ItemSendShareGroupGroupBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by field name.
        String missingId;
        // Every failed lookup breaks out of this block to the throw below. A full run ends in the
        // return, so the throw is never reached in that case.
        missingId: {
            missingId = "IvAvatarBox";
            View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
            if (IvAvatarBox == null) {
                break missingId;
            }
            // The avatar view is wrapped in LayoutAvatarBoxBinding immediately, before the
            // remaining thirteen lookups.
            LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

            // Error messages use the field name, not the ID name. A missing R.id.chat_time is
            // reported as "chatTime".
            missingId = "chatTime";
            TextView chatTime = rootView.findViewById(R.id.chat_time);
            if (chatTime == null) {
                break missingId;
            }

            missingId = "contentLayout";
            RelativeLayout contentLayout = rootView.findViewById(R.id.contentLayout);
            if (contentLayout == null) {
                break missingId;
            }

            missingId = "headLayout";
            RelativeLayout headLayout = rootView.findViewById(R.id.head_layout);
            if (headLayout == null) {
                break missingId;
            }

            missingId = "iftvGroupNum";
            IconFontTextView iftvGroupNum = rootView.findViewById(R.id.iftvGroupNum);
            if (iftvGroupNum == null) {
                break missingId;
            }

            missingId = "ivGroupPortrait";
            RoundedImageView ivGroupPortrait = rootView.findViewById(R.id.ivGroupPortrait);
            if (ivGroupPortrait == null) {
                break missingId;
            }

            // For example, with R.id.ll_nickname absent, the message ends in "llNickname". If
            // later IDs are also absent, they go unreported because the check stops here.
            missingId = "llNickname";
            LinearLayout llNickname = rootView.findViewById(R.id.ll_nickname);
            if (llNickname == null) {
                break missingId;
            }

            missingId = "rlShareGroupContent";
            CardView rlShareGroupContent = rootView.findViewById(R.id.rlShareGroupContent);
            if (rlShareGroupContent == null) {
                break missingId;
            }

            missingId = "sendFriendPortrait";
            ImageView sendFriendPortrait = rootView.findViewById(R.id.send_friend_portrait);
            if (sendFriendPortrait == null) {
                break missingId;
            }

            missingId = "tvGroupDescription";
            AppCompatTextView tvGroupDescription = rootView.findViewById(R.id.tvGroupDescription);
            if (tvGroupDescription == null) {
                break missingId;
            }

            missingId = "tvGroupName";
            TextView tvGroupName = rootView.findViewById(R.id.tvGroupName);
            if (tvGroupName == null) {
                break missingId;
            }

            missingId = "tvGroupNum";
            TextView tvGroupNum = rootView.findViewById(R.id.tvGroupNum);
            if (tvGroupNum == null) {
                break missingId;
            }

            missingId = "tvTag";
            TextView tvTag = rootView.findViewById(R.id.tvTag);
            if (tvTag == null) {
                break missingId;
            }

            missingId = "tvUserName";
            TextView tvUserName = rootView.findViewById(R.id.tvUserName);
            if (tvUserName == null) {
                break missingId;
            }

            // Only reached when all fourteen lookups returned a view, so each constructor argument
            // is non-null.
            return new ItemSendShareGroupGroupBinding((RelativeLayout) rootView, binding_IvAvatarBox,
                    chatTime, contentLayout, headLayout, iftvGroupNum, ivGroupPortrait,
                    llNickname, rlShareGroupContent, sendFriendPortrait, tvGroupDescription,
                    tvGroupName, tvGroupNum, tvTag, tvUserName);
        }
        // missingId was set just before the lookup whose break led here, so it names exactly that
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
