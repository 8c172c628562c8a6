/*
 * Binds the item_send_share_group layout to typed fields, so callers can reach its thirteen child
 * entries and its root without repeated lookups. One of these entries is a nested binding for the
 * avatar box. Callers either go through inflate, which builds the view tree and passes it to bind,
 * or call bind directly on a tree they already have. bind looks up every required ID in a fixed
 * order and throws a NullPointerException naming the first one it cannot find. Only when all are
 * found does it call the private constructor. Every field is final and refers into the same tree
 * that getRoot returns, so one instance stays tied to one inflated item.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.databinding.LayoutAvatarBoxBinding;
import com.dorvinia.squeak.im.R;

public final class ItemSendShareGroupBinding implements ViewBinding {
    /**
     * Exposed only through getRoot. bind casts the passed view to ConstraintLayout, so a root of
     * any other type fails there with a ClassCastException, not later at construction.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * This is not a view but the binding of the included avatar-box layout. bind builds it with
     * LayoutAvatarBoxBinding.bind from the view under R.id.IvAvatarBox, and that layout's children
     * are reached through this object.
     */
    @NonNull
    public final LayoutAvatarBoxBinding IvAvatarBox;
    @NonNull
    public final TextView chatTime;
    @NonNull
    public final ConstraintLayout clNickname;
    @NonNull
    public final FrameLayout headLayout;
    @NonNull
    public final IconFontTextView iftvGroupNum;
    @NonNull
    public final RoundedImageView ivGroupPortrait;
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
     * Private, so instances come only from bind, which has already checked every argument for
     * null. The constructor only stores references.
     */
    private ItemSendShareGroupBinding(@NonNull ConstraintLayout rootView,
            @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull TextView chatTime,
            @NonNull ConstraintLayout clNickname, @NonNull FrameLayout headLayout,
            @NonNull IconFontTextView iftvGroupNum, @NonNull RoundedImageView ivGroupPortrait,
            @NonNull CardView rlShareGroupContent, @NonNull ImageView sendFriendPortrait,
            @NonNull AppCompatTextView tvGroupDescription, @NonNull TextView tvGroupName,
            @NonNull TextView tvGroupNum, @NonNull TextView tvTag,
            @NonNull TextView tvUserName) {
        this.rootView = rootView;
        this.IvAvatarBox = IvAvatarBox;
        this.chatTime = chatTime;
        this.clNickname = clNickname;
        this.headLayout = headLayout;
        this.iftvGroupNum = iftvGroupNum;
        this.ivGroupPortrait = ivGroupPortrait;
        this.rlShareGroupContent = rlShareGroupContent;
        this.sendFriendPortrait = sendFriendPortrait;
        this.tvGroupDescription = tvGroupDescription;
        this.tvGroupName = tvGroupName;
        this.tvGroupNum = tvGroupNum;
        this.tvTag = tvTag;
        this.tvUserName = tvUserName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attaching. The root gets no layout parameters
     * from a parent until something adds it to one.
     */
    @NonNull
    public static ItemSendShareGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because it is used for
     * addView below.
     */
    @NonNull
    public static ItemSendShareGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the item's own root. With true,
        // LayoutInflater.inflate returns the parent instead, and bind would then search and cast
        // the wrong view. A non-null parent still supplies layout parameters here.
        View root = inflater.inflate(R.layout.item_send_share_group, parent, false);
        // Adding the view by hand after inflation attaches it just as attachToRoot would, while
        // keeping the item's root in hand for bind.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree that holds these IDs, such as a recycled item view. findViewById also
     * matches rootView itself and searches all its descendants. Its generic result is cast to each
     * local's declared type, so a view of another class under a matching ID throws
     * ClassCastException.
     */
    @NonNull
    public static ItemSendShareGroupBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported by field name.
        String missingId;
        // The labelled block replaces nested ifs. Each break jumps straight to the throw after the
        // block, and the return at its end leaves before that throw.
        missingId: {
            missingId = "IvAvatarBox";
            View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
            if (IvAvatarBox == null) {
                break missingId;
            }
            // The avatar box is wrapped in its own binding as soon as it is found, before any
            // later lookup runs.
            LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);

            // The recorded name is the Java field name, not the resource name. For example, with
            // R.id.chat_time absent the message reads "Missing required view with ID: chatTime".
            missingId = "chatTime";
            TextView chatTime = rootView.findViewById(R.id.chat_time);
            if (chatTime == null) {
                break missingId;
            }

            missingId = "clNickname";
            ConstraintLayout clNickname = rootView.findViewById(R.id.cl_nickname);
            if (clNickname == null) {
                break missingId;
            }

            missingId = "headLayout";
            FrameLayout headLayout = rootView.findViewById(R.id.head_layout);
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

            // Because checks run in this fixed order, if both tvTag and tvUserName are absent,
            // only tvTag is reported.
            missingId = "tvUserName";
            TextView tvUserName = rootView.findViewById(R.id.tvUserName);
            if (tvUserName == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups succeed, so no argument here is null.
            return new ItemSendShareGroupBinding((ConstraintLayout) rootView, binding_IvAvatarBox,
                    chatTime, clNickname, headLayout, iftvGroupNum, ivGroupPortrait,
                    rlShareGroupContent, sendFriendPortrait, tvGroupDescription, tvGroupName,
                    tvGroupNum, tvTag, tvUserName);
        }
        // Reached only through a break, so missingId holds the name set just before the lookup
        // that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
