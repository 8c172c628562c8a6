/*
 * Shows the chat partner's portrait and a voice play or stop icon on the chat page. The
 * constructor stores the target id and creates the presenter with that id and the newIntent flag.
 * The render methods load the portrait as a 200 by 200 circular thumbnail, or fall back to the
 * default cover. renderUserMessage also records the voice url, which setPlayStatus compares
 * against to choose the play or stop icon. setBarAlpha fades the portrait and icon and turns off
 * taps when nearly transparent.
 */
package com.dorvinia.squeak.im.im.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.contract.IChatUserInfoComponent;
import com.dorvinia.squeak.im.im.presenter.ChatUserInfoPresenterImpl;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;

public class ChatUserInfoViewImpl extends BaseMvpComponent implements IChatUserInfoComponent.IView, View.OnClickListener {
    private ImageView ivPortrait;
    private IconFontTextView iftPlay;
    private RelativeLayout rlPlayVoiceLayout;
    private IChatUserInfoComponent.IPresenter mPresenter = null;
    /**
     * Notified only for portrait taps, and never for official helper accounts.
     */
    private ChatUserInfoViewImpl.OnUserInfoViewListener onUserInfoViewListener;
    private long mTargetId;
    /**
     * Voice url from the latest renderUserMessage; null until then, which keeps the icon in its
     * play state.
     */
    private String mPlayUrl;

    public ChatUserInfoViewImpl(View parentView, long targetId, boolean newIntent) {
        mTargetId = targetId;
        initView(parentView);
        mPresenter = new ChatUserInfoPresenterImpl(this, targetId, newIntent);
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public IBasePresenter getPresenter() {
        return mPresenter;
    }

    private void initView(View parentView) {
    }

    /**
     * True shows the stop icon, false shows the play icon.
     */
    private void setPlayVoiceIcon(boolean isPlaying) {
        if (isPlaying) {
            iftPlay.setText(ResUtil.getString(R.string.ic_chat_stop_voice));
        } else {
            iftPlay.setText(ResUtil.getString(R.string.ic_chat_play_voice));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.iv_portrait) {
            if (onUserInfoViewListener != null && !OfficialHelperUtil.isOfficialHelperAccount(mTargetId))
                onUserInfoViewListener.onClickPortrait();
        }
        // The click is reported to the analytics helper whether or not the listener ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void renderUserInfo(ZYComuserModelPtlbuf.user user) {
        String gender = user.getGender() == 1 ? ResUtil.getString(R.string.im_chat_user_info_view_impl_male) : ResUtil.getString(R.string.im_chat_user_info_view_impl_female);
        String age = user.getAge() != 0 ? user.getAge() + "" : ResUtil.getString(R.string.im_chat_user_info_view_impl_unknown);
        String constellation = user.hasConstellation()
                ? user.getConstellation() : ResUtil.getString(R.string.im_chat_user_info_view_impl_unknown);

        // A null or empty portrait shows the default cover; otherwise its 200 by 200 thumbnail url
        // is loaded with circle image options.
        if (!TextUtils.isNullOrEmpty(user.getPortrait())) {
            String cover = user.getPortrait();
            LZImageLoader.getInstance().displayImage(
                    PictureUtil.getImageThumbUrl(cover, 200, 200), ivPortrait, ImageOptionsModel.mCircleImageOptions);
        } else {
            ivPortrait.setImageResource(R.mipmap.app_default_user_cover);
        }
    }

    @Override
    public void renderUserInfo(String nickname, String portrait) {
        // Same portrait logic as above, taking the portrait string directly instead of the user
        // object.
        if (!TextUtils.isNullOrEmpty(portrait)) {
            LZImageLoader.getInstance().displayImage(
                    PictureUtil.getImageThumbUrl(portrait, 200, 200), ivPortrait, ImageOptionsModel.mCircleImageOptions);
        } else {
            ivPortrait.setImageResource(R.mipmap.app_default_user_cover);
        }
    }

    @Override
    public void renderUserMessage(ZYComuserModelPtlbuf.user user, String url, String playDuration, String userSign) {
        // Stored first so later setPlayStatus calls compare against this message's voice url.
        mPlayUrl = url;
        String city = user.hasCity() ? user.getCity() : ResUtil.getString(R.string.im_chat_user_info_view_impl_unknown);
        String gender = user.getGender() == 1 ? ResUtil.getString(R.string.im_chat_user_info_view_impl_male) : ResUtil.getString(R.string.im_chat_user_info_view_impl_female);
        String age = user.getAge() != 0 ? user.getAge() + "" : ResUtil.getString(R.string.im_chat_user_info_view_impl_unknown);
        String constellation = user.hasConstellation()
                ? user.getConstellation() : ResUtil.getString(R.string.im_chat_user_info_view_impl_unknown);

        if (!TextUtils.isNullOrEmpty(user.getPortrait())) {
            String cover = user.getPortrait();
            LZImageLoader.getInstance().displayImage(
                    PictureUtil.getImageThumbUrl(cover, 200, 200), ivPortrait, ImageOptionsModel.mCircleImageOptions);
        } else {
            ivPortrait.setImageResource(R.mipmap.app_default_user_cover);
        }
        String desc = userSign;
        if (TextUtils.isNullOrEmpty(desc)) {
            desc = ResUtil.getString(R.string.im_chat_user_info_view_impl_unknown);
        }
    }

    @Override
    public void setBarAlpha(float alpha) {
        ivPortrait.setAlpha(alpha);
        // Below 0.3 the voice layout and portrait stop taking taps; an alpha of 0.2 fades and
        // disables them, while 0.5 keeps them enabled.
        if (alpha < 0.3) {
            rlPlayVoiceLayout.setEnabled(false);
            ivPortrait.setEnabled(false);
        } else {
            rlPlayVoiceLayout.setEnabled(true);
            ivPortrait.setEnabled(true);
        }
        // The play icon fades together with the portrait.
        iftPlay.setAlpha(alpha);
    }

    @Override
    public void setOnUserInfoViewListener(ChatUserInfoViewImpl.OnUserInfoViewListener listener) {
        onUserInfoViewListener = listener;
    }

    @Override
    public void setPlayStatus(String playUrl, boolean isPlaying) {
        // The stop icon shows only when both urls are non-null and have equal content; if a
        // different url is playing, or either is null, the play icon shows.
        if (playUrl != null && mPlayUrl != null) {
            if (mPlayUrl.contentEquals(playUrl)) {
                setPlayVoiceIcon(isPlaying);
            } else {
                setPlayVoiceIcon(false);
            }
        } else {
            setPlayVoiceIcon(false);
        }
    }

    /**
     * Callback the host sets to learn about portrait taps.
     */
    public interface OnUserInfoViewListener {
        void onClickPortrait();
    }
}
