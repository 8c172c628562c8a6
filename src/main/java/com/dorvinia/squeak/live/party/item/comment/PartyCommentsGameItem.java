/*
 * Binds one party chat row that shows a dice or rock-paper-scissors result. setData first resets
 * the optional views, then fills in the sender's avatar, role tag, name and gender badge. It then
 * parses the comment content as JSON that holds a game type and a result code. When the bean's
 * play flag is set, a Lottie animation runs first and the result picture is shown from its end
 * callback. That callback also clears the flag, so a later bind shows the picture at once;
 * otherwise setResult is called directly. The gameType and gameResult fields carry the parsed
 * values from setData to that callback.
 */
package com.dorvinia.squeak.live.party.item.comment;

import android.animation.Animator;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.wealth.WealthyLevelManager;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.models.bean.partyComments.CommentUser;
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean;
import com.dorvinia.squeak.live.party.views.EnableAlphaIconFontTextView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 派对中摇骰子、石头剪刀布游戏显示item
 */
public class PartyCommentsGameItem extends BaseItemModel<PartyCommentBean> {

    /**
     * Parsed game type and result code, -1 when absent. They are fields rather than locals because
     * the animation-end listener reads them when it fires, so it uses whatever the latest bind
     * stored.
     */
    private int gameType = -1;
    private int gameResult = -1;

    public PartyCommentsGameItem(ViewGroup parent, int viewType) {
        super(parent, viewType);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.party_comments_game_item;
    }

    @Override
    public void setData(PartyCommentBean bean) {
        // Hide every optional view first, so a reused row keeps nothing from an earlier bean; each
        // branch below turns back on only what it fills. A null bean or null user returns with
        // everything still hidden.
        setGone(R.id.tvIdentity, false);
        setGone(R.id.tvAge, false);
        setGone(R.id.tvContent, false);
        setGone(R.id.rlNameLayout, false);
        setGone(R.id.tvUserName, false);
        setGone(R.id.llInfo, false);
        setGone(R.id.lottieAnim, false);
        setGone(R.id.ivResult, false);
        if (bean == null) {
            return;
        }
        LogzTagUtils.d("PartyCommentsGameItem setData content = %s , isPlayAnim = %s", bean.content, bean.isPlayGameAnim);
        CommentUser commentUser = bean.commentUser;
        if (commentUser == null) {
            return;
        }
        // Header taps and long presses are passed on through the adapter base's child-click hooks
        // rather than handled here.
        addOnClickListener(R.id.rlHeaderLayout);
        addOnLongClickListener(R.id.rlHeaderLayout);

        ImageView ivHeader = (ImageView) getView(R.id.ivHeader);
        // The portrait is requested as a 200 by 200 thumbnail with circle-crop options; an empty
        // URL falls back to the bundled default cover.
        if (!TextUtils.isNullOrEmpty(commentUser.portrait)) {
            LZImageLoader.getInstance().displayImage(
                    PictureUtil.getImageThumbUrl(commentUser.portrait, 200, 200),
                    ivHeader,
                    ImageOptionsModel.mCircleImageOptions);
        } else {
            ivHeader.setImageResource(R.mipmap.party_default_user_cover);
        }
        // Only role codes 4, 2 and 3 show the identity tag, each with its own text, color and
        // background; any other role leaves the tag hidden from the reset above.
        if (commentUser.getRole() == 4) {//房主
            setGone(R.id.tvIdentity, true);
            setText(R.id.tvIdentity, ResUtil.getString(R.string.live_party_comments_normal_item_house_owner));
            setTextColor(R.id.tvIdentity, getContext().getResources().getColor(R.color.tag_room_owner_text_color));
            setBackgroundRes(R.id.tvIdentity, R.drawable.shape_identity_room_owner_tag);
        } else if (commentUser.getRole() == 2) {//管理员
            setGone(R.id.tvIdentity, true);
            setText(R.id.tvIdentity, getContext().getString(R.string.live_party_comments_normal_item_administrators));
            setTextColor(R.id.tvIdentity, getContext().getResources().getColor(R.color.tag_manager_text_color));
            setBackgroundRes(R.id.tvIdentity, R.drawable.shape_identity_manager_tag);
        } else if (commentUser.getRole() == 3) {//助手
            setGone(R.id.tvIdentity, true);
            setText(R.id.tvIdentity, ResUtil.getString(R.string.live_party_comments_normal_item_host));
            setTextColor(R.id.tvIdentity, getContext().getResources().getColor(R.color.tag_hostess_text_color));
            setBackgroundRes(R.id.tvIdentity, R.drawable.shape_identity_hostess_tag);
        }
        if (!TextUtils.isNullOrEmpty(commentUser.name)) {
            setText(R.id.tvUserName, commentUser.name);
            setGone(R.id.rlNameLayout, true);
            setGone(R.id.tvUserName, true);
        }
        TextView iftSex = (EnableAlphaIconFontTextView) getView(R.id.iftSex);
        // Anything that is not a man, including an unset gender, gets the girl glyph and
        // background; the badge is shown in both cases.
        if (commentUser.isMan()) {
            iftSex.setText(ResUtil.getString(R.string.ic_user_sex_boy));
            setBackgroundRes(R.id.llInfo, R.drawable.shape_chat_list_tag_man_bg);
        } else {
            iftSex.setText(getContext().getString(R.string.ic_user_sex_girl));
            setBackgroundRes(R.id.llInfo, R.drawable.shape_chat_list_tag_woman_bg);
        }
        setGone(R.id.llInfo, true);
        if (!TextUtils.isNullOrEmpty(bean.content)) {//评论内容们
            // 播放动画， typeString如果为1为骰子，2为石头剪刀布，结果查看他们的result内容。
            gameType = -1;
            gameResult = -1;
            try {
                // Content that is not valid JSON throws here and lands in the catch, which skips
                // the game views but still lets the wealth and avatar rendering below run.
                JSONObject jsonObject = new JSONObject(bean.content);
                if (jsonObject.has("type")) {
                    gameType = jsonObject.getInt("type");
                }
                if (jsonObject.has("result")) {
                    gameResult = jsonObject.getInt("result");
                }
                // This return also leaves setData before the wealth level and avatar frame are
                // rendered.
                if (gameType == -1) {
                    //有可能返回是普通的评论文字，此时没有type类型就应该跳过。
                    return ;
                }
                if (bean.isPlayGameAnim) {
                    setGone(R.id.lottieAnim, true);
                    LottieAnimationView lottieAnimationView = (LottieAnimationView) getView(R.id.lottieAnim);
                    // Types 1 and 2 each pick a bundled Lottie asset; for any other type no asset
                    // is set here before playAnimation.
                    if (gameType == 1) {
                        lottieAnimationView.setAnimation("game_of_throwing.json");
                    } else if (gameType == 2) {
                        lottieAnimationView.setAnimation("game_of_rock.json");
                    }
                    lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Clearing the flag on the bean means a later bind of the same comment
                            // skips the animation and shows the result picture immediately.
                            bean.isPlayGameAnim = false;
                            setResult(gameType, gameResult);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    lottieAnimationView.playAnimation();
                } else {
                    setResult(gameType, gameResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 渲染用户等级
        WealthyLevelManager.INSTANCE.renderWealthUI((ViewGroup) getView(R.id.flWealthLevel), commentUser.id);
        // 渲染头像挂件
        {
            // Held weakly so the singleton manager does not by itself keep the row view reachable.
            WeakReference<ViewGroup> root = new WeakReference<ViewGroup>(getView(R.id.item));
            AvatarBoxManager.INSTANCE.renderAvatarBox(commentUser.id, root, commentUser.wearItems);
        }
    }

    //显示骰子或者石头剪刀布的内容
    private void setResult(int typeString, int result) {
        // Shows the result image, hides the animation view, then maps the code by game type. For
        // type 1, codes 101 to 106 pick the one- to six-pip dice pictures; for example, 104 gives
        // ic_throwing_four. For type 2, codes 201, 202 and 203 pick scissors, rock and paper. An
        // unmatched code leaves the image view visible with whatever picture it already had.
        setGone(R.id.ivResult, true);
        setGone(R.id.lottieAnim, false);
        if (typeString == 1) {
            switch (result) {
                case 101:
                    setImageResource(R.id.ivResult, R.drawable.ic_throwing_one);
                    break;
                case 102:
                    setImageResource(R.id.ivResult, R.drawable.ic_throwing_two);
                    break;
                case 103:
                    setImageResource(R.id.ivResult, R.drawable.ic_throwing_three);
                    break;
                case 104:
                    setImageResource(R.id.ivResult, R.drawable.ic_throwing_four);
                    break;
                case 105:
                    setImageResource(R.id.ivResult, R.drawable.ic_throwing_five);
                    break;
                case 106:
                    setImageResource(R.id.ivResult, R.drawable.ic_throwing_six);
                    break;
            }
        } else if (typeString == 2) {
            switch (result) {
                case 201:
                    setImageResource(R.id.ivResult, R.drawable.ic_scissors);
                    break;
                case 202:
                    setImageResource(R.id.ivResult, R.drawable.ic_rock);
                    break;
                case 203:
                    setImageResource(R.id.ivResult, R.drawable.ic_paper);
                    break;
            }
        }
    }
}
