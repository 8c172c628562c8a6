/*
 * Shared tuning values for live rooms: background playback time, polling intervals, retry counts,
 * chat, notice and danmu cache caps, and a byte limit on sent messages.
 */
package com.dorvinia.squeak.live.common.cdn;

/**
 * All fields except the three final caps are non-final, so any code can reassign them at runtime;
 * the background stay duration works out to 30 × 60 × 1000 = 1,800,000 ms.
 */
public class LiveConfig {
    //退到后台也可不断播放持续时间 - 半小时
    public static int LIVE_STATUS_DID_BECOME_END_STAY_DURATION = 30 * 60 * 1000;

    //退到后台也可不断播放时显示在状态栏提醒的频率 - 5秒一次
    public static int LIVE_REPORT_DURATION_INTERVAL = 5;
    //网络质量评分的间隔时间
    public static int LIVE_NET_SCORE_INTERVAL = 2;
    //网络质量评分的分界线
    public static int LIVE_NET_SCORE_SPLIT_LINE = 10;
    //推流失败快速重试次数
    public static int LIVE_MAX_NET_ERROR_TIMES = 5;
    //播放重试时间
    public static int LIVE_STREAM_PLAYER_RETRY_TIME = 2000;

    //请求评论列表的间隔时间
    public static int LIVE_REQUEST_COMMENTS_INTERVAL = 2;
    //聊天区的消息数量上限
    public static int LIVE_COMMENTS_CACHE_MAX = 40;
    //降级后聊天区的消息数量上限
    public static int LIVE_COMMENTS_DEMOTION_CACHE_MAX = 20;
    //请求拉取消息列表的数量上限
    public static int LIVE_REQUEST_COMMENTS_COUNT = 20;
    //聊天生成消息流间隔时间
    public static int TALKING_REQUEST_COMMENTS_INTERVAL = 30;

    //消息列表的缓存数量上限
    public static final int LIVE_NOTICE_CACHE_MAX = 100;
    //弹幕列表缓存的数量上限
    public static final int LIVE_DANMU_CACHE_MAX = 100;
    //弹幕列表拉取每次的数量上限
    public static final int LIVE_DANMU_REQUEST_MAX = 20;
    //发送消息的数字上限 - 单位bytes
    public static int LIVE_MSG_LIMIT_BYTES = 1500;
}
