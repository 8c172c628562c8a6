/*
 * Binds the children of the share-group message item layout to typed fields, so callers reach each
 * child without looking it up themselves. Callers either inflate the layout through one of the two
 * inflate methods, which hand the new root to bind, or call bind on a view that already holds this
 * layout. bind looks up each child by ID in a fixed order and wraps the avatar box in its own
 * LayoutAvatarBoxBinding. It builds the instance only when every lookup succeeds, and otherwise
 * throws a NullPointerException naming the first view it could not find. Every field is final, so
 * an instance never changes after construction.
 */
package com.dorvinia.squeak.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class ItemReceiveShareGroupBinding implements ViewBinding {
    /**
     * The view given to bind, held as a RelativeLayout; getRoot hands it back so callers can place
     * the item in a container or list.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A nested binding over the avatar box subtree rather than a single view, so the avatar's own
     * children are reached through this object.
     */
    @NonNull
    public final LayoutAvatarBoxBinding IvAvatarBox;

    @NonNull
    public final TextView chatTime;

    @NonNull
    public final RelativeLayout clContent;

    @NonNull
    public final ImageView friendPortrait;

    @NonNull
    public final IconFontTextView iftvGroupNum;

    @NonNull
    public final RoundedImageView ivGroupPortrait;

    @NonNull
    public final CardView rlShareGroupContent;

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
     * Private, so instances come only from bind, which has already found every argument; callers
     * can rely on each field being set.
     */
    private ItemReceiveShareGroupBinding(@NonNull RelativeLayout rootView,
            @NonNull LayoutAvatarBoxBinding IvAvatarBox, @NonNull TextView chatTime,
            @NonNull RelativeLayout clContent, @NonNull ImageView friendPortrait,
            @NonNull IconFontTextView iftvGroupNum, @NonNull RoundedImageView ivGroupPortrait,
            @NonNull CardView rlShareGroupContent,
            @NonNull AppCompatTextView tvGroupDescription, @NonNull TextView tvGroupName,
            @NonNull TextView tvGroupNum, @NonNull TextView tvTag,
            @NonNull TextView tvUserName) {
        this.rootView = rootView;
        this.IvAvatarBox = IvAvatarBox;
        this.chatTime = chatTime;
        this.clContent = clContent;
        this.friendPortrait = friendPortrait;
        this.iftvGroupNum = iftvGroupNum;
        this.ivGroupPortrait = ivGroupPortrait;
        this.rlShareGroupContent = rlShareGroupContent;
        this.tvGroupDescription = tvGroupDescription;
        this.tvGroupName = tvGroupName;
        this.tvGroupNum = tvGroupNum;
        this.tvTag = tvTag;
        this.tvUserName = tvUserName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemReceiveShareGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build the root's layout parameters
        // from, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReceiveShareGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater only uses parent to create layout
        // parameters; attaching, if asked for, is done as a separate step below.
        View root = inflater.inflate(R.layout.item_receive_share_group, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReceiveShareGroupBinding bind(@NonNull View rootView) {
        // Holds the name of the view being looked up, reported if it is missing.
        String missingName;
        // Every failed lookup breaks out of this labeled block to the throw below, while the
        // all-found path returns from inside it, so the throw runs only on failure.
        missingId:
        {
            missingName = "IvAvatarBox";
            View IvAvatarBox = rootView.findViewById(R.id.IvAvatarBox);
            // If the avatar box is absent, the if body is skipped, control leaves the block and
            // the message names IvAvatarBox.
            if (IvAvatarBox != null) {
                // The nested binding is built here, before any of this layout's remaining lookups
                // run.
                LayoutAvatarBoxBinding binding_IvAvatarBox = LayoutAvatarBoxBinding.bind(IvAvatarBox);
                // missingName is set before each lookup so the message names the one that failed;
                // it carries the field name, so chatTime is reported even though the resource ID
                // is chat_time.
                missingName = "chatTime";
                // Each cast assumes the view under that ID has the declared class; a view of
                // another class fails with a ClassCastException instead of the missing-view
                // message.
                TextView chatTime = (TextView) rootView.findViewById(R.id.chat_time);
                if (chatTime == null) {
                    break missingId;
                }

                missingName = "clContent";
                RelativeLayout clContent = (RelativeLayout) rootView.findViewById(R.id.clContent);
                if (clContent == null) {
                    break missingId;
                }

                missingName = "friendPortrait";
                ImageView friendPortrait = (ImageView) rootView.findViewById(R.id.friend_portrait);
                if (friendPortrait == null) {
                    break missingId;
                }

                missingName = "iftvGroupNum";
                IconFontTextView iftvGroupNum = (IconFontTextView) rootView.findViewById(R.id.iftvGroupNum);
                if (iftvGroupNum == null) {
                    break missingId;
                }

                missingName = "ivGroupPortrait";
                RoundedImageView ivGroupPortrait = (RoundedImageView) rootView.findViewById(R.id.ivGroupPortrait);
                if (ivGroupPortrait == null) {
                    break missingId;
                }

                missingName = "rlShareGroupContent";
                CardView rlShareGroupContent = (CardView) rootView.findViewById(R.id.rlShareGroupContent);
                if (rlShareGroupContent == null) {
                    break missingId;
                }

                missingName = "tvGroupDescription";
                AppCompatTextView tvGroupDescription = (AppCompatTextView) rootView.findViewById(R.id.tvGroupDescription);
                if (tvGroupDescription == null) {
                    break missingId;
                }

                missingName = "tvGroupName";
                TextView tvGroupName = (TextView) rootView.findViewById(R.id.tvGroupName);
                if (tvGroupName == null) {
                    break missingId;
                }

                missingName = "tvGroupNum";
                TextView tvGroupNum = (TextView) rootView.findViewById(R.id.tvGroupNum);
                if (tvGroupNum == null) {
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

                // The root itself is cast to RelativeLayout, so bind accepts only a view of that
                // class.
                return new ItemReceiveShareGroupBinding((RelativeLayout) rootView,
                                                        binding_IvAvatarBox,
                                                        chatTime,
                                                        clContent,
                                                        friendPortrait,
                                                        iftvGroupNum,
                                                        ivGroupPortrait,
                                                        rlShareGroupContent,
                                                        tvGroupDescription,
                                                        tvGroupName,
                                                        tvGroupNum,
                                                        tvTag,
                                                        tvUserName);
            }
        }
        // Example: with every view present except tvTag, missingName holds "tvTag" when control
        // reaches here, so the message ends in tvTag; tvUserName, which comes later, is never
        // looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
