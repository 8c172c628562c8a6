/*
 * Binds one User into an online-user row: a 200x200 circular thumbnail or the default cover, the
 * nickname, a colored gender glyph, an age block hidden when the age is not positive, and the
 * wealth level. The constructor fixes the viewer's first role and the party owner's id. setData
 * compares both with the bound user and the session uid to decide whether the invite button shows.
 * Portrait and invite clicks go to the callback with the bound user.
 */
package com.dorvinia.squeak.live.myroom.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.wealth.WealthyLevelManager;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.bean.partyComments.CommentUser;

/**
 * One row of a room's online users: portrait, nickname, gender and age, wealth level. The room's
 * owner, hostess and managers see an invite button on the other users' rows (not the owner's nor
 * their own).
 */
public class OnlineUserItem extends BaseItemModel<User> {
    /**
     * Gender codes compared with User.getGender; any other value leaves the glyph empty.
     */
    private static final int MALE = 1;
    private static final int FEMALE = 2;

    private final OnClickCallBack mCallBack;
    /**
     * The viewer's role; only the owner, hostess and manager constants of CommentUser enable
     * invite in setData.
     */
    private final int mUserFirstRole;
    /**
     * Rows for this user id never show invite, whatever the viewer's role.
     */
    private final long mPartyOwnerId;

    public OnlineUserItem(ViewGroup viewGroup, int res, OnClickCallBack clickCallBack, int userFirstRole, long partyOwnerId) {
        super(viewGroup, res);
        this.mCallBack = clickCallBack;
        this.mUserFirstRole = userFirstRole;
        this.mPartyOwnerId = partyOwnerId;
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.view_online_user_item;
    }

    @Override
    public void setData(final User user) {
        ImageView ivPortrait = (ImageView) getView(R.id.iv_portrait);
        if (!TextUtils.isNullOrEmpty(user.getPortrait())) {
            // Requests a 200x200 thumbnail of the portrait, drawn with the circle options.
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(user.getPortrait(), 200, 200),
                    ivPortrait, ImageOptionsModel.mCircleImageOptions);
        } else {
            ivPortrait.setImageResource(R.mipmap.app_default_user_cover);
        }
        // Listeners are set again on every bind with the user captured, so a recycled row reports
        // its current user; a null callback makes the click do nothing.
        ivPortrait.setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onClickPortrait(user);
            }
        });
        setText(R.id.tv_nick_name, user.getNickname());

        TextView gender = (TextView) getView(R.id.iftvGender);
        if (user.getGender() == MALE) {
            gender.setTextColor(ResUtil.getColor(R.color.color_76d6ff));
            gender.setText(ResUtil.getString(R.string.ic_gender_male));
        } else if (user.getGender() == FEMALE) {
            gender.setTextColor(ResUtil.getColor(R.color.color_ff8ad8));
            gender.setText(ResUtil.getString(R.string.ic_gender_female));
        } else {
            // Only the text is cleared; the color from an earlier bind stays but has nothing to
            // show.
            gender.setText("");
        }
        // An age of 0 or less hides the block, though the number is still written into tvAge.
        getView(R.id.llAge).setVisibility(user.getAge() > 0 ? View.VISIBLE : View.GONE);
        setText(R.id.tvAge, String.valueOf(user.getAge()));

        ViewGroup wealthyLayout = getView(R.id.flWealthLevel);
        WealthyLevelManager.INSTANCE.renderWealthUI(wealthyLayout, user.getUserId());

        // With no session the own uid is 0, so the self check then matches only a user id of 0.
        long mine = ZySessionDbHelper.getSession() == null ? 0 : ZySessionDbHelper.getSession().getSessionUid();
        boolean canInvite = mUserFirstRole == CommentUser.COMMENT_ROLE_ROOMER_OWNER
                || mUserFirstRole == CommentUser.COMMENT_ROLE_HOSTESS
                || mUserFirstRole == CommentUser.COMMENT_ROLE_MANAGER;
        View invite = getView(R.id.tvInvite);
        // Example: a manager with own uid 9, in a party owned by 7, sees invite on the row of user
        // 42 but not on rows 9 or 7; a viewer with any other role sees it on no row.
        invite.setVisibility(canInvite && user.getUserId() != mine && user.getUserId() != mPartyOwnerId ? View.VISIBLE : View.GONE);
        invite.setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onClickInvite(user);
            }
        });
    }

    public interface OnClickCallBack {
        void onClickInvite(User user);

        void onClickPortrait(User user);
    }
}
