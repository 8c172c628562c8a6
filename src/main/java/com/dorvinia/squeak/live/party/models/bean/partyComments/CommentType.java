package com.dorvinia.squeak.live.party.models.bean.partyComments;

/**
 * <p>
 * 评论类型
 */
public class CommentType {

    public static final int NORMAL = 0; // 正常文本评论
    public static final int EMOTIONS = 1; // 系统表情
    public static final int SYSTEM = 2; // 系统消息
    public static final int GIFT = 3; // 礼物
    public static final int IMAGE = 4; // 图片
    public static final int USER = 5; // 用户进入评论
    public static final int GAME = 6; // 游戏
    public static final int SETTINGS = 7; // 派对设置通知
    public static final int ADD_FRIEND = 8; // 加好友评论
    public static final int NORMAL_BUBBLE = 9;// 评论气泡
    public static final int GROUP_SHARE = 10;// 群聊分享
    public static final int GAME_SHARE = 11;// 游戏分享
    public static final int GAME_RESET_CODE = 12;//游戏重置码
    public static final int SYS_MSG = 17;//系统消息
    public static final int INVITE_FRIENDS = 255;//邀请好友消息
    public static final int UNKNOW = 256;// UnKnow留在ItemType最后

    /**
     * 屏蔽特殊 type 类型的贴子
     * 在指定直播间，只保留聊天、系统消息、评论气泡以及 GROUP_SHARE 及之后的类型（SYS_MSG 除外）
     */
    public static boolean isFilterInMatchRoom(int curType) {
        // This returns true when the type should be hidden. For example, GAME (6) and SYS_MSG (17)
        // are hidden, while GROUP_SHARE (10), INVITE_FRIENDS (255) and UNKNOW (256) are kept. Any
        // new type of 10 or more is kept automatically unless it is excluded here.
        return !(curType == CommentType.NORMAL
                || curType == CommentType.SYSTEM
                || curType == CommentType.NORMAL_BUBBLE
                || (curType >= CommentType.GROUP_SHARE && curType != CommentType.SYS_MSG));
    }
}
