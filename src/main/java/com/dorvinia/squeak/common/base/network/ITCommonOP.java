/*
 * Holds the numeric operation codes that name each request type sent to the server. They are
 * grouped as an account block offset from BASE, a room block offset from PARTY, and a few absolute
 * values. Members of an annotation type are implicitly public static final, so each code is a
 * compile-time constant usable in switch labels. Several names share one value, so a code alone
 * does not tell those requests apart.
 */
package com.dorvinia.squeak.common.base.network;

public @interface ITCommonOP {
    int REQUEST_ASYNC_UPLOAD = 0x140;               // 上传图片

    /**
     * Account-block offsets: BASE is 0x5000 (20480), so REQUEST_BIND_PHONE is 20483.
     * REQUEST_UPDATE_PUSH_TOKEN, at BASE + 0x400, is 0x5400 (21504).
     */
    int BASE = 0x5000;
    int REQUEST_LOGIN = BASE;                       // 登录
    int REQUEST_REGISTER = BASE + 1;                // 注册
    int REQUEST_SEND_SMS_CODE = BASE + 2;           // 获得验证码
    int REQUEST_BIND_PHONE = BASE + 3;              // 绑定手机号
    /**
     * Out of numeric order: it sits between the BASE + 3 and BASE + 4 entries in the source, but
     * its value is 20487.
     */
    int REQUEST_RESULT_PARSE = BASE + 7;            // 解析结果
    int REQUEST_LOGOUT = BASE + 4;                  // 退出登录
    int REQUEST_RESOURCE = BASE + 5;                // 获取资源
    int REQUEST_APP_CONFIG = BASE + 6;              // 调用服务器配置
    int REQUEST_H5_PARAM = BASE + 9;                // H5接口协议
    int REQUEST_CHECKVERSION = BASE + 10;           // 检查升级
    int REQUEST_H5VERIFY_SIGN = BASE + 11;          // H5内查询签名签到
    /**
     * Same value as REQUEST_SEND_SMS_CODE, BASE + 2, so both names yield 20482.
     */
    int REQUEST_SEND_PHONE_SMS_CODE = BASE + 2;     // 获取手机验证码
    int REQUEST_PHONE_LOGIN = BASE + 19;            // 手机号登录
    int REQUEST_BIND_AND_PHONE_LOGIN = BASE + 20;   // 绑定手机号并登录
    int REQUEST_UPDATE_PUSH_TOKEN = BASE + 0x400;            // 更新友盟token

    /**
     * These are absolute codes, not offsets from BASE or PARTY; REQUEST_USER_INFO is simply 1.
     */
    int REQUEST_USER_INFO = 1;                      // 获取用户信息
    int REQUEST_BASE_USER_INFO = 21264;             // 获取用户基本信息
    int REQUEST_INIT_TRENDID = 21014;                //初始化trendID(犹如自己的朋友圈，只不过没有动态体，属个人专属标识)
    int REQUEST_UPLOAD_USER_TREND_BG_AND_BOTTLE = 21015; //上传用户的的tend背景图片和瓶子
    int REQUEST_SAVE_TREND = 21016;                  //发表新的一条动态
    int REQUEST_Upload_User_Portrait = 21257;        //上传用户头像
    int REQUEST_Report_User = 21250;                 //举报用户
    int REQUEST_TriggerTRIGGER_CHATLIST_SESSION_MSG = 21297;    // 触发聊天列表会话消息

    /**
     * Room-block offsets: PARTY is 0x5700 (22272), so REQUEST_ROOM_LIST is 22420, and
     * REQUEST_ROOM_PREVIEW, defined relative to it, is 22421.
     */
    int PARTY = 0x5700;                             // 核心接口协议
    int REQUEST_ROOM_LIST = PARTY + 148;            // 获得房间列表
    int REQUEST_ROOM_PREVIEW = REQUEST_ROOM_LIST + 1; // 获得房间预览信息,验证密码
    int REQUEST_PARTY_BASE_INFO = PARTY + 1;        // 获得房间基础信息
    int REQUEST_PARTY_MAIN_DATA_POLLING = PARTY + 2;        // 获取房间主要数据轮询
    int REQUEST_PARTY_SEATINFO_POLLING = PARTY + 3;             // 获取麦位轮询
    int REQUEST_LEAVE_PARTY = PARTY + 4;            // 离开房间
    int REQUEST_ENTER_PARTY = PARTY + 15;           // 加入房间
    int REQUEST_PARTY_WAITING_USERS_POLLING = PARTY + 8;        // 围观用户轮询
    int REQUEST_PARTY_LATEST_COMMENTS_POLLING = PARTY + 6;        // 最新评论轮询
    int REQUEST_SEND_PARTY_COMMENT = PARTY + 7;     // 发送留言
    int REQUEST_GROUP_SPACE_MIC = PARTY + 9;        // 主持麦位申请后等情况 1[申请麦位]2.[取消申请]3.[邀请\踢人]5.[主动下麦]6.[私麦]
    /**
     * Shares PARTY + 9 (22281) with REQUEST_GROUP_SPACE_MIC.
     */
    int REQUEST_PARTY_FUN_MODE_GUEST_OPERATION = PARTY + 9;     // 1房间成员管理(禁言，踢人)
    int REQUEST_PART_GIFT = PARTY + 5;              // 一般扣礼物
    int REQUEST_UPDATE_PARTY_MODE = PARTY + 90;             // 切换房间模式
    int REQUEST_PARTY_GIVE_GIFT = PARTY + 18;       // 礼物接口
    /**
     * Same value as REQUEST_LEAVE_PARTY, PARTY + 4 (22276).
     */
    int REQUEST_LEAVE_GROUP_SPACE_PARTY = PARTY + 4;// 退出群空间房间
    int REQUEST_ENTRY_GROUP_SPACE_PARTY = PARTY + 158; // 加入群空间房间
    int REQUEST_GET_USER_STATUS = PARTY + 36;       // 获取用户状态
    int REQUEST_PARTY_ADMIN_LIST = PARTY + 23;      // 获取房间管理员列表
    int REQUEST_PARTY_COMMENT_BAN_LIST = PARTY + 25; // 获取房间禁言列表
    int REQUEST_OPERATION_PARTY_ADMIN = PARTY + 24; // 房间操作 1.设置 2.取消房间管理员
    int REQUEST_OPERATION_PARTY_COMMENT = PARTY + 32;//房间操作 禁言和解除禁言 1[房间禁言]2.[解除禁言]
    int REQUEST_MANAGE_GUEST = PARTY + 33;          //房间操作 踢人 黑名单(游客)
    int REQUEST_MANAGER_HOST = PARTY + 34;           //房间主操作(普通用户，踢人)
    int REQUEST_MANAGER_SEAT = PARTY + 35;           // 房间麦位操作
    int REQUEST_UPDATE_TOKEN = PARTY + 19;          // 房间更新token
    /**
     * These two are absolute values rather than PARTY offsets.
     */
    int REQUEST_GROUP_SPACE_INFO = 25344;              // 获取群内房间详细信息
    int REQUEST_SPACE_SEAT = 25348;              // 获取群内房间座位信息
    /**
     * PARTY + 20 gives 22292.
     */
    int REQUEST_MY_WALLET = PARTY + 20;            // 获取钱包详情
    int REQUEST_REPORT_PARTY = PARTY + 21;            // 房间举报
    int REQUEST_PARTY_GIFT_GROUP = PARTY + 16;      // 获取房间礼物分组
    int REQUEST_PARTY_GIVE_BATCH_GIFT = PARTY + 82;  // 打赏批量送礼接口
    int REQUEST_PARTY_ANIMEFFECTPAKS = PARTY + 17;  // 获取礼物动画效果资源包
    int REQUEST_PARTY_RECEIVE_WEALTH_LEVEL_AWARD = PARTY + 85; // 领取财富等级有礼奖品
    int REQUEST_PARTY_GAME_POLLING = PARTY + 83; // 游戏数据轮询

    /**
     * Absolute code, not derived from BASE or PARTY.
     */
    int REQUEST_GET_GLOBAL_CONFIG = 24078;          // 获取全局配置
}
