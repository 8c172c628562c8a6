/*
 * Represents one party comment as a list row. The protocol constructor fills the core fields, and
 * getItemType chooses the row type the adapter uses. Game comments carry JSON content with a game
 * type and a result: getRandomGameContent creates it, getGameType reads it back, and getItemType
 * turns any game comment whose content is missing, unparsable or out of range into
 * CommentType.UNKNOW. For plain text comments, getItemType also switches between NORMAL and
 * NORMAL_BUBBLE depending on whether the author wears a comment bubble.
 */
package com.dorvinia.squeak.live.party.models.bean.partyComments;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity;
import com.dorvinia.squeak.common.base.bean.im.commentBubble.CommentBubbleManager;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PartyCommentBean implements MultiItemEntity {
    public long id; // 评论ID
    public int type; // 评论类型
    public String content; // 评论内容
    public long createTime; // 评论时间
    public CommentUser commentUser; // 评论用户
    public boolean isRead = false; // 是否已读
    public String extra; // 扩展字段
    public User enterUser;// 扩展字段
    public boolean isFromLocal = false;//自己在软件派对房内发送的消息
    public boolean isPlayGameAnim = false; // 是否已经播放游戏动画
    public boolean isResend = false; // 是否需要重发
    public boolean isMeetRoom = false;
    public String clickActionString;
    public boolean isAddFriend;
    public String hightlightContent;//高亮字符串
    public long addFriendTargetId;
    public int systemSettingType;//系统类圈子消息类型
    public long partyId; // 派对ID
    public static final int GAME_TYPE_THROWING = 1;
    public static final int GAME_TYPE_ROCK = 2;
    public static final int SEND_STATUS_SENDING = 1;
    public static final int SEND_STATUS_SUCCESS = 2;
    public static final int SEND_STATUS_FAIL = 3;
    /**
     * 0 means no send status has been set yet. The SEND_STATUS constants use 1 to 3.
     */
    public int sendStatus = 0;


    /**
     * Returns a JSON text with the keys type and result, or an empty string if building the JSON
     * throws.
     */
    private static String getGameContent(int type, int result) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("result", result);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns -1 unless bean is a GAME comment whose content parses as JSON with a type key. For
     * example, content holding type 2 and result 202 gives 2, while unparsable content gives -1.
     */
    public static int getGameType(PartyCommentBean bean) {
        int type = -1;
        if (bean != null && bean.type == CommentType.GAME) {
            if (!TextUtils.isNullOrEmpty(bean.content)) {
                try {
                    JSONObject config = new JSONObject(bean.content);
                    type = config.has("type") ? config.getInt("type") : -1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return type;
    }

    /**
     * Throwing results are 101 to 106 (nextInt(6) gives 0 to 5, plus 101) and rock results are 201
     * to 203, matching the ranges isValidGameType accepts. Any other type gives an empty string.
     */
    public static String getRandomGameContent(int type) {
        if (type == GAME_TYPE_THROWING) {
            int result = new Random().nextInt(6) + 101;
            return getGameContent(type, result);
        } else if (type == GAME_TYPE_ROCK) {
            int result = new Random().nextInt(3) + 201;
            return getGameContent(type, result);
        }
        return "";
    }

    /**
     * 对于游戏消息，如果遇到了未定义的游戏类型字段或result字段，应该过滤掉消息。
     */
    private boolean isHandleUnKnowGameType(int type, String content) {
        // Returns true only for GAME comments whose content is empty, fails to parse, or holds a
        // type/result pair that isValidGameType rejects. A missing key becomes -1, which is never
        // valid.
        boolean res = false;
        if (type == CommentType.GAME) {
            int gameType = -1;
            int result = -1;
            if (TextUtils.isNullOrEmpty(content)) {
                res = true;
            } else {
                try {
                    JSONObject resultJson = new JSONObject(content);
                    gameType = resultJson.has("type") ? resultJson.getInt("type") : -1;
                    result = resultJson.has("result") ? resultJson.getInt("result") : -1;
                } catch (JSONException e) {
                    e.printStackTrace();
                    res = true;
                }
                if (!isValidGameType(gameType, result)) {
                    res = true;
                }
            }
        }
        return res;
    }

    /**
     * The bounds exclude the lower value and include the upper one, so throwing accepts 101 to 106
     * and rock accepts 201 to 203. A result of 100 or 204 is rejected, as is any unknown type.
     */
    private boolean isValidGameType(int type, int result) {
        boolean res = false;
        if (type == GAME_TYPE_THROWING) {
            res = 100 < result && result <= 106;
        } else if (type == GAME_TYPE_ROCK) {
            res = 200 < result && result <= 203;
        }
        return res;
    }

    /**
     * The chosen type is also written back into the type field. A NORMAL comment can therefore
     * become NORMAL_BUBBLE, and back again, as the author's bubble state changes between calls.
     */
    @Override
    public int getItemType() {
        // This check comes first, so a malformed game comment is reported as UNKNOW before any
        // other type handling runs.
        if (isHandleUnKnowGameType(type, content)) {
            return CommentType.UNKNOW;
        }
        if (type == CommentType.NORMAL || type == CommentType.NORMAL_BUBBLE) {
            if (commentUser != null && CommentBubbleManager.INSTANCE.isWearCommentBubble(commentUser.id)) {
                // 佩戴了评论气泡，使用气泡类型
                type = CommentType.NORMAL_BUBBLE;
            } else {
                // 未佩戴评论气泡，使用普通类型
                type = CommentType.NORMAL;
            }
        }
        return type;
    }

    public PartyCommentBean() {

    }

    /**
     * Fields absent from the message keep their defaults, and commentUser stays null when the
     * comment has no user. partyId is not set here; ResponsePartCommentsDataBean fills it
     * afterwards.
     */
    public PartyCommentBean(ZYPartyModelPtlbuf.PartyComment comment) {
        if (comment.hasContent()) {
            this.content = comment.getContent();
        }
        if (comment.hasCreateTime()) {
            this.createTime = comment.getCreateTime();
        }
        if (comment.hasId()) {
            this.id = comment.getId();
        }
        if (comment.hasType()) {
            this.type = comment.getType();
        }
        if (comment.hasUser()) {
            this.commentUser = new CommentUser(comment.getUser());
        }
        if (comment.hasExtra()) {
            this.extra = comment.getExtra();
        }
    }
}
