/*
 * Wraps the header layout so callers reach its thirteen child views through typed final fields
 * instead of repeated lookups. Either inflate overload builds the view tree from
 * R.layout.layout_invite_members_header and passes it to bind. bind looks up every child by ID,
 * stops at the first one that is absent, and otherwise creates the instance through the private
 * constructor. The binding holds only these view references and keeps no other state.
 */
package com.dorvinia.squeak.usermodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.usermodule.R;

public final class LayoutInviteMembersHeaderBinding implements ViewBinding {
    /**
     * The view that bind received, cast to ConstraintLayout; it is private and reached only
     * through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Each public field below holds the child found under the matching R.id in bind. None is ever
     * null, because bind throws before construction if any lookup fails.
     */
    @NonNull
    public final ConstraintLayout clContacts;
    @NonNull
    public final ConstraintLayout clShare;
    /**
     * Typed as plain View, so any view class under R.id.space_view satisfies the lookup.
     */
    @NonNull
    public final View spaceView;
    @NonNull
    public final TextView tvHeadTip;
    @NonNull
    public final TextView tvHeadTip1;
    @NonNull
    public final TextView tvHeadTitle;
    @NonNull
    public final TextView tvHeadTitle1;
    /**
     * For the IconFontTextView fields, the element under the ID must be that class or a subclass.
     * Any other type fails with a ClassCastException at the assignment in bind, not with the
     * missing-ID exception.
     */
    @NonNull
    public final IconFontTextView tvIconShare;
    @NonNull
    public final IconFontTextView tvIconShare1;
    @NonNull
    public final TextView tvListHeaderTitle;
    @NonNull
    public final IconFontTextView tvShareMore;
    @NonNull
    public final IconFontTextView tvShareMore1;
    @NonNull
    public final TextView tvTips;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * present.
     */
    private LayoutInviteMembersHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clContacts,
                                             @NonNull ConstraintLayout clShare, @NonNull View spaceView, @NonNull TextView tvHeadTip, @NonNull TextView tvHeadTip1, @NonNull TextView tvHeadTitle, @NonNull TextView tvHeadTitle1, @NonNull IconFontTextView tvIconShare, @NonNull IconFontTextView tvIconShare1, @NonNull TextView tvListHeaderTitle, @NonNull IconFontTextView tvShareMore, @NonNull IconFontTextView tvShareMore1, @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.clContacts = clContacts;
        this.clShare = clShare;
        this.spaceView = spaceView;
        this.tvHeadTip = tvHeadTip;
        this.tvHeadTip1 = tvHeadTip1;
        this.tvHeadTitle = tvHeadTitle;
        this.tvHeadTitle1 = tvHeadTitle1;
        this.tvIconShare = tvIconShare;
        this.tvIconShare1 = tvIconShare1;
        this.tvListHeaderTitle = tvListHeaderTitle;
        this.tvShareMore = tvShareMore;
        this.tvShareMore1 = tvShareMore1;
        this.tvTips = tvTips;
    }

    /**
     * Returns the same ConstraintLayout passed to bind. When inflate ran without attaching, this
     * is the view to add to a container.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach, so the root's layout_* attributes get no container to
     * produce LayoutParams. The caller must attach the root and supply params.
     */
    @NonNull
    public static LayoutInviteMembersHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutInviteMembersHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the root's layout parameters are built for that container.
        // attachToRoot is always false so that the returned view is the layout root itself rather
        // than parent; attaching happens separately below.
        View root = inflater.inflate(R.layout.layout_invite_members_header, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it
        // directly. The one-argument overload never takes this branch.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the children in a fixed order and builds the binding only when all thirteen are
     * found. rootView must itself be a ConstraintLayout, or the cast at construction throws
     * ClassCastException.
     */
    @NonNull
    public static LayoutInviteMembersHeaderBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // The labelled block gives failures a single exit: each missing view records its field
        // name in missingId and breaks out, skipping the return and reaching the throw. For
        // example, if tv_head_tip1 is absent, the lookups for clContacts through tvHeadTip
        // succeed, missingId becomes "tvHeadTip1", and the later IDs are never searched.
        missingId:
        {
            id = R.id.clContacts;
            ConstraintLayout clContacts = rootView.findViewById(id);
            if (clContacts == null) {
                missingId = "clContacts";
                break missingId;
            }

            id = R.id.clShare;
            ConstraintLayout clShare = rootView.findViewById(id);
            if (clShare == null) {
                missingId = "clShare";
                break missingId;
            }

            id = R.id.space_view;
            View spaceView = rootView.findViewById(id);
            if (spaceView == null) {
                missingId = "spaceView";
                break missingId;
            }

            id = R.id.tv_head_tip;
            TextView tvHeadTip = rootView.findViewById(id);
            if (tvHeadTip == null) {
                missingId = "tvHeadTip";
                break missingId;
            }

            id = R.id.tv_head_tip1;
            TextView tvHeadTip1 = rootView.findViewById(id);
            if (tvHeadTip1 == null) {
                missingId = "tvHeadTip1";
                break missingId;
            }

            id = R.id.tv_head_title;
            TextView tvHeadTitle = rootView.findViewById(id);
            if (tvHeadTitle == null) {
                missingId = "tvHeadTitle";
                break missingId;
            }

            id = R.id.tv_head_title1;
            TextView tvHeadTitle1 = rootView.findViewById(id);
            if (tvHeadTitle1 == null) {
                missingId = "tvHeadTitle1";
                break missingId;
            }

            id = R.id.tv_icon_share;
            IconFontTextView tvIconShare = rootView.findViewById(id);
            if (tvIconShare == null) {
                missingId = "tvIconShare";
                break missingId;
            }

            id = R.id.tv_icon_share1;
            IconFontTextView tvIconShare1 = rootView.findViewById(id);
            if (tvIconShare1 == null) {
                missingId = "tvIconShare1";
                break missingId;
            }

            id = R.id.tvListHeaderTitle;
            TextView tvListHeaderTitle = rootView.findViewById(id);
            if (tvListHeaderTitle == null) {
                missingId = "tvListHeaderTitle";
                break missingId;
            }

            id = R.id.tv_share_more;
            IconFontTextView tvShareMore = rootView.findViewById(id);
            if (tvShareMore == null) {
                missingId = "tvShareMore";
                break missingId;
            }

            id = R.id.tv_share_more1;
            IconFontTextView tvShareMore1 = rootView.findViewById(id);
            if (tvShareMore1 == null) {
                missingId = "tvShareMore1";
                break missingId;
            }

            id = R.id.tvTips;
            TextView tvTips = rootView.findViewById(id);
            if (tvTips == null) {
                missingId = "tvTips";
                break missingId;
            }

            return new LayoutInviteMembersHeaderBinding((ConstraintLayout) rootView, clContacts, clShare, spaceView, tvHeadTip, tvHeadTip1, tvHeadTitle, tvHeadTitle1, tvIconShare, tvIconShare1, tvListHeaderTitle, tvShareMore, tvShareMore1, tvTips);
        }
        // Reached only through a break, so missingId is always assigned here. The message names
        // the Java field rather than the resource ID, e.g. "spaceView" for R.id.space_view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
