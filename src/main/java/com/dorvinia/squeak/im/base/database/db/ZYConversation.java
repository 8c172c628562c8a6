/*
 * Maps one row of the local conversation table through the liteorm annotations. The string
 * constants are the column names, @Column fields are stored, and the two @Ignore flags live only
 * in memory. getItemType picks the list row kind from messageType and the shape of content.
 * compareTo defines the list order, so sorting these objects yields the list as shown.
 */
package com.dorvinia.squeak.im.base.database.db;

import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Column;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Ignore;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.PrimaryKey;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.enums.AssignType;

/**
 * 会话列表的一行：对方（或群）的id，最后一条消息的摘要、时间、方向和发送状态，未读数，
 * 以及拉黑、置顶、删除、免打扰标记。session_id 是当前登录用户的uid，ConversationDao 的每次读写都按它过滤。
 * 会话列表按置顶优先、再按时间从新到旧排序；列表行的类型：群聊 3，引导账号的公共入口 2，其余 1。
 */
@Table("ZYConversation")
public class ZYConversation implements MultiItemEntity, Comparable<ZYConversation> {
    public static final int ITEM_TYPE_CHAT = 1;
    public static final int ITEM_TYPE_PUBLIC_ENTRANCE = 2;
    public static final int ITEM_TYPE_GROUP = 3;

    public final static String ID = "_id";
    public final static String SESSION_ID = "session_id";
    public final static String USER_ID = "user_id";
    public final static String TITLE = "title";
    public final static String PORTRAIT = "portrait";
    public final static String CONTENT = "content";
    public final static String TIME = "time";
    public final static String MESSAGE_TYPE = "message_type";
    public final static String DIRECTION = "direction";
    public final static String SEND_STATE = "send_state";
    public final static String UNREAD_COUNT = "unread_count";
    public final static String IS_BLACK = "is_black";
    public final static String IS_TOPPED = "is_topped";
    public final static String IS_DELETED = "is_deleted";
    public final static String IS_MESSAGE_FREE = "is_message_free";

    /**
     * BY_MYSELF means the key is not generated, so every insert must already carry id.
     */
    @Column(ID)
    @PrimaryKey(AssignType.BY_MYSELF)
    public long id;//对方uid或群id

    @Column(SESSION_ID)
    public long sessionId;//当前登录用户uid

    @Column(USER_ID)
    public long userId;//最后一条消息的发送者

    @Column(TITLE)
    public String title;

    @Column(PORTRAIT)
    public String portrait;

    @Column(CONTENT)
    public String content;

    /**
     * The list rows multiply this by 1000L to get milliseconds.
     */
    @Column(TIME)
    public int time;//秒

    @Column(MESSAGE_TYPE)
    public int messageType;//3：私聊，4：群聊

    @Column(DIRECTION)
    public int direction;//1：发出，2：收到

    @Column(SEND_STATE)
    public int sendState;

    @Column(UNREAD_COUNT)
    public int unreadCount;

    @Column(IS_BLACK)
    public boolean isBlack;

    @Column(IS_TOPPED)
    public boolean isTopped;

    @Column(IS_DELETED)
    public boolean isDelete;

    @Column(IS_MESSAGE_FREE)
    public boolean isMessageFree;

    /**
     * 群是否有正在进行的群空间（列表页按活跃群列表计算，不入库）
     */
    @Ignore
    public boolean isGroupSpaceActive;

    /**
     * 列表行的删除区已点过一次，正等确认（只在列表页用，不入库）
     */
    @Ignore
    public boolean isSureDelete;

    public ZYConversation() {
    }

    @Override
    public int getItemType() {
        // The group test runs first, so a group whose content looks like entrance JSON is still a
        // group row.
        if (messageType == 4) {
            return ITEM_TYPE_GROUP;
        }
        // 公共入口会话的内容是 ChatListSessionUserMessage 编码后的 JSON
        if (content != null && content.startsWith("{") && content.contains("\"sessionUserType\"")) {
            // This is a text check, not a parse. Content such as {"sessionUserType":1} matches,
            // while null or plain text falls through to a chat row.
            return ITEM_TYPE_PUBLIC_ENTRANCE;
        }
        return ITEM_TYPE_CHAT;
    }

    @Override
    public int compareTo(ZYConversation other) {
        // A topped row sorts before an untopped one whatever the times: topped against untopped
        // returns -1.
        if (isTopped != other.isTopped) {
            return isTopped ? -1 : 1;
        }
        // The arguments are swapped so that newer rows come first. With time 200 and other.time
        // 100, compare(100, 200) gives -1, so this row sorts ahead.
        return Integer.compare(other.time, time);
    }
}
