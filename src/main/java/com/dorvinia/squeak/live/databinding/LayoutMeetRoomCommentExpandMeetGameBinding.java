/*
 * Binds an expanded comment panel for the meet-game screen. The panel holds a comment list, an
 * editor and keyboard area, a face pager with its index strip, and several plain marker views, all
 * under a LinearLayout root. The inflate overloads create the root and pass it to bind. bind looks
 * up the nine children in field order and throws a NullPointerException naming the first one it
 * cannot find. When bind returns, every field is non-null.
 */
package com.dorvinia.squeak.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.common.base.views.rtlviewpager.RtlViewPager;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.views.PartyComments.PartyCommentsRecyclerView;

public final class LayoutMeetRoomCommentExpandMeetGameBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout editorKeyboardLayout;

    /**
     * emptyView, split and vMask are held as plain View, so callers can use only View methods on
     * them without a cast.
     */
    @NonNull
    public final View emptyView;

    /**
     * Project-specific PartyCommentsRecyclerView; the lookup assigns it without a cast, so the
     * view found under this ID must be of that type.
     */
    @NonNull
    public final PartyCommentsRecyclerView expandRecyclerViewComment;

    /**
     * RtlViewPager from the common module, found under the resource ID face_viewpager.
     */
    @NonNull
    public final RtlViewPager faceViewpager;

    @NonNull
    public final LinearLayout groupPanel;

    @NonNull
    public final LinearLayout llCommentExpand;

    /**
     * Found under the resource ID msg_face_index_view.
     */
    @NonNull
    public final LinearLayout msgFaceIndexView;

    @NonNull
    public final View split;

    @NonNull
    public final View vMask;

    /**
     * Private, so a binding exists only after bind has found all nine children.
     */
    private LayoutMeetRoomCommentExpandMeetGameBinding(@NonNull LinearLayout rootView,
                                                      @NonNull RelativeLayout editorKeyboardLayout,
                                                      @NonNull View emptyView,
                                                      @NonNull PartyCommentsRecyclerView expandRecyclerViewComment,
                                                      @NonNull RtlViewPager faceViewpager,
                                                      @NonNull LinearLayout groupPanel,
                                                      @NonNull LinearLayout llCommentExpand,
                                                      @NonNull LinearLayout msgFaceIndexView,
                                                      @NonNull View split, @NonNull View vMask) {
        this.rootView = rootView;
        this.editorKeyboardLayout = editorKeyboardLayout;
        this.emptyView = emptyView;
        this.expandRecyclerViewComment = expandRecyclerViewComment;
        this.faceViewpager = faceViewpager;
        this.groupPanel = groupPanel;
        this.llCommentExpand = llCommentExpand;
        this.msgFaceIndexView = msgFaceIndexView;
        this.split = split;
        this.vMask = vMask;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMeetRoomCommentExpandMeetGameBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is neither given parent layout params nor attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMeetRoomCommentExpandMeetGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the view is attached only by the addView below. That call
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_meet_room_comment_expand_meet_game, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMeetRoomCommentExpandMeetGameBinding bind(@NonNull View rootView) {
        // Holds the field-style name, not the resource name. For example, a missing
        // editor_keyboard_layout is reported as "editorKeyboardLayout".
        String missingView;
        // Each null lookup breaks to the throw at the end; only a full run reaches the return.
        missingId: {
            missingView = "editorKeyboardLayout";
            // Several lookups use snake_case resource IDs (editor_keyboard_layout, face_viewpager,
            // group_panel, msg_face_index_view), while the fields and messages use camelCase.
            RelativeLayout editorKeyboardLayout = rootView.findViewById(R.id.editor_keyboard_layout);
            if (editorKeyboardLayout == null) {
                break missingId;
            }

            missingView = "emptyView";
            View emptyView = rootView.findViewById(R.id.emptyView);
            if (emptyView == null) {
                break missingId;
            }

            missingView = "expandRecyclerViewComment";
            PartyCommentsRecyclerView expandRecyclerViewComment = rootView.findViewById(R.id.expandRecyclerViewComment);
            if (expandRecyclerViewComment == null) {
                break missingId;
            }

            missingView = "faceViewpager";
            RtlViewPager faceViewpager = rootView.findViewById(R.id.face_viewpager);
            if (faceViewpager == null) {
                break missingId;
            }

            missingView = "groupPanel";
            LinearLayout groupPanel = rootView.findViewById(R.id.group_panel);
            if (groupPanel == null) {
                break missingId;
            }

            missingView = "llCommentExpand";
            LinearLayout llCommentExpand = rootView.findViewById(R.id.llCommentExpand);
            if (llCommentExpand == null) {
                break missingId;
            }

            missingView = "msgFaceIndexView";
            LinearLayout msgFaceIndexView = rootView.findViewById(R.id.msg_face_index_view);
            if (msgFaceIndexView == null) {
                break missingId;
            }

            missingView = "split";
            View split = rootView.findViewById(R.id.split);
            if (split == null) {
                break missingId;
            }

            missingView = "vMask";
            View vMask = rootView.findViewById(R.id.vMask);
            if (vMask == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all nine children are found. A root of
            // another type throws ClassCastException here.
            return new LayoutMeetRoomCommentExpandMeetGameBinding((LinearLayout) rootView,
                    editorKeyboardLayout, emptyView, expandRecyclerViewComment, faceViewpager,
                    groupPanel, llCommentExpand, msgFaceIndexView, split, vMask);
        }
        // Reached only by a break.
        throw new NullPointerException("Missing required view with ID: ".concat(missingView));
    }
}
