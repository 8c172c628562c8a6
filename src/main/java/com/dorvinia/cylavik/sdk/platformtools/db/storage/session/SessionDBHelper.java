/*
 * Per-user key/value accessors over SessionStorage, where each numeric ID_ constant is the key
 * handed to setValue and getValue on session.getStorage(). setSessionUid, setSessionInfo and reset
 * change the current uid and notify the optional listener, and many accessors return a fixed
 * default when no uid is set. The account and active-user queries read the "session" table
 * directly through mDb, which only the SqliteDB constructor sets, so a file-backed instance
 * returns empty results there. The RongYun token is stored XOR-masked with a random byte and
 * Base64-encoded, with the mask in a second entry.
 */
package com.dorvinia.cylavik.sdk.platformtools.db.storage.session;

import android.database.Cursor;
import android.util.Base64;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.db.BuildTable;
import com.dorvinia.cylavik.sdk.platformtools.db.SqliteDB;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SessionDBHelper {

    public void setNewVersionFlag(boolean has) {
    }


    /**
     * Each ID_ number is the storage key for one value, so changing a number makes its accessors
     * read and write a different stored entry.
     */
    public static final int ID_AGE = 38;
    public static final int ID_ACCOUNT = 12;
    public static final int ID_SELECTOR = 17;
    public static final int ID_FAVOR_STATE = 19;
    public static final int ID_RADIO_STATE = 18;
    public static final int ID_MESSAGE_STATE = 20;
    public static final int ID_NETWORK = 22;    // 网络情况
    public static final int ID_WATCH_DOG_TIME = 23;
    public static final int ID_DEVICE_ID = 24;
    public static final int ID_ALERT_NEW_VERSION_TIME = 27;
    public static final int ID_FIRST_SYNY_FINISH = 53;

    public static final int ID_CUR_VERSION_CODE = 28;
    public static final int ID_UPDATE_NEW_VERSION_TYPE = 26;
    public static final int ID_UPDATE_PLAY_URLS = 30;
    public static final int ID_SNS_ID = 32;
    public static final int ID_SNS_STATE = 33;
    public static final int ID_MESSAGE_TOTAL_STATE = 34;
    public static final int ID_COLLECT_PROGRAM_TIMESTAMP = 35;
    public static final int ID_IS_PRIVATE_RADIO = 36;
    public static final int ID_BIRTHDAY = 37;
    public static final int ID_CONSTELLATION = 39;
    public static final int ID_COUNTRY = 40;
    public static final int ID_PROVINCE = 41;
    public static final int ID_CITY = 42;
    public static final int ID_SIGNATURE = 43;
    public static final int ID_OLD_NAME = 44;
    public static final int ID_YESTERDAY_LISTENER_COUNT = 45;
    public static final int ID_YESTERDAY_PLAY_COUNT = 46;
    public static final int ID_YESTERDAY_COMMENT_COUNT = 47;
    public static final int ID_PHONE_NUMBER = 48;//手机号
    public static final int ID_LABEL_STAMP = 49;
    public static final int ID_HAS_NEW_VERSION_FLAG = 50;//是否有新版本标示
    public static final int ID_HAS_CLICK_NEW_VERSION_FLAG = 51;//是否已经点击更新版本按钮
    public static final int ID_H5_PARAM_TOKEN = 52;
    public static final int ID_SIGN_TOTAL_DAYS = 54;//积分相关 签到总天数
    public static final int ID_SIGN_CONTINUE_DAYS = 55; //积分相关连续签到天数
    public static final int ID_SIGN_LAST_TIME = 56;       //积分相关最后一次签到时间
    public static final int ID_SIGN_TODAY_STATE = 57;     //积分相关今日签到状态

    public static final int ID_PORTRAIT_LOW_FILE = 4;
    public static final int ID_PORTRAIT_LOW_WIDTH = 5;
    public static final int ID_PORTRAIT_LOW_HEIGHT = 6;
    public static final int ID_PORTRAIT_HIGH_FILE = 7;
    public static final int ID_PORTRAIT_HIGH_WIDTH = 8;
    public static final int ID_PORTRAIT_HIGH_HEIGHT = 9;
    public static final int ID_RADIO = 10;
    public static final int ID_PASSWORD = 11;
    public static final int ID_SYNCKEY = 13;
    public static final int ID_SESSIONKEY = 14;
    public static final int ID_COOKIE = 15;
    public static final int ID_ACTIVE = 16;
    public static final int ID_NAME = 2;
    public static final int ID_GENDER = 3;
    public static final int ID_WALLET_COIN = 60;
    public static final int ID_WALLET_LITCHI_BALANCE = 61;
    public static final int ID_WALLET_LITCHI_YESTERDAY_DATA = 62;
    public static final int ID_WALLET_LITCHI_SWITCH = 63;//荔枝开付以及播放收费switch

    /**
     * The range runs from 100 to 150, and ID_WALLET_LICHI_ACTION shares the value 100 with its
     * start.
     */
    public static final int ID_WALLET_LICHI_BEGIN = 100;

    public static final int ID_WALLET_LICHI_ACTION = ID_WALLET_LICHI_BEGIN;

    public static final int ID_WALLET_LICHI_END = 150;

    public static final int ID_JOCKEY_LIVE_PERMISSION_STATE = 64;               // 主播上线权限

    public static final int ID_AUTH_STATE = 65;   //实名认证状态

    /*趋势动态*/
    public static final int ID_TREND_MSG_COUNT = 66;     //趋势动态未读数目
    public static final int ID_TREND_MSG_COVER = 67;     //趋势动态封面



    public static final int ID_FANS_COUNT = 68; //粉丝数目
    public static final int ID_FOLLOW_COUNT = 69; //关注数目
    public static final int ID_WAVEBAND = 70; //波段
    public static final int ID_VOICE_COUNT = 71; //声音总数目
    public static final int ID_PLAYLIST_COUNT = 72; //播放列表数目
    public static final int ID_LIKE_VOICE_COUNT = 73; //点赞的声音数目
    public static final int ID_BOUGHT_VOICE_COUNT = 74; //已购买的声音数目
    public static final int ID_AVAILABLE_INTEGRAL = 75; //可用的积分
    public static final int ID_CAN_TAKE_INTEGRAL = 76; //可以领取的积分

    public static final int JOCKEY_LIVE_PERMISSION_STATE_NOT_APPLY = 0;         // 尚未申请
    public static final int JOCKEY_LIVE_PERMISSION_STATE_NOT_APPROVE = 1;       // 申请审核中
    public static final int JOCKEY_LIVE_PERMISSION_STATE_PASSED = 2;            // 申请通过
    public static final int JOCKEY_LIVE_PERMISSION_STATE_DISABLED = 3;          // 禁用

    public static final int ID_STRANGER_CHAT_EXTENDED_FUNCTION_TIMESTAMP = 1004;
    public static final int ID_FRIEND_CHAT_EXTENDED_FUNCTION_TIMESTAMP = 1005;
    public static final int ID_QUN_CHAT_EXTENDED_FUNCTION_TIMESTAMP = 1006;

    /**
     * 筛选陌生人会话的时间
     */
    public static final int ID_STRANGER_CONVERSATION_CLICK_TIME = 10004;
    /**
     * 跟好友玩的开关
     */
    public static final int ID_SOCIAL_SETTINGS_PLAY_WITH_FRIENDS_SWITCH = 10005;


    /**
     * The SNS values skip 3, and RADIO_STATE_MASK (3) equals RADIO_STATE_AUDIT |
     * RADIO_STATE_UPDATE (1 | 2).
     */
    public static final int SNS_STATE_NONE = 0;
    public static final int SNS_STATE_AUDIT = 1;
    public static final int SNS_STATE_OPEN = 2;
    public static final int SNS_STATE_CLOSE = 4;
    public static final int RADIO_STATE_NONE = 0;
    public static final int RADIO_STATE_AUDIT = 1;
    public static final int RADIO_STATE_UPDATE = 2;
    public static final int RADIO_STATE_MASK = 3;
    public static final int VALUE_PLAY_WITH_FRIENDS_SWITCH_ON = 0;
    public static final int VALUE_PLAY_WITH_FRIENDS_SWITCH_OFF = 1;
    /**
     * 融云token
     */
    public static final int ID_RONGYUN_TOKEN_MASK = 10001;
    public static final int ID_RONGYUN_TOKEN = 10002;
    /**
     * 已加入的群的时间戳
     */
    public static final int ID_JOINED_QUNS_TIMESTAMP = 10003;
    private SessionStorage session;
    /**
     * Set only by the SqliteDB constructor; when it is null, getAccountList and getActiveUid
     * return empty results.
     */
    private SqliteDB mDb;
    private BuildTable userInfoBuildTable;
    private OnSessionUserChangedListener mOnSessionUserChangedListener;


    public interface OnSessionUserChangedListener {

        void onSessionUserLogin(long uid);

        void onSessionUserLogout(long uid);
    }

    /**
     * Package-private; LzSession builds instances with this file-backed constructor and with the
     * database-backed one below.
     */
    SessionDBHelper(String fileName) {
        session = new SessionStorage(fileName);
    }

    SessionDBHelper(SqliteDB db) {
        this.mDb = db;
        session = new SessionStorage(db);
    }

    public void setOnSessionUserChangedListener(OnSessionUserChangedListener listener) {
        mOnSessionUserChangedListener = listener;
    }

    public SessionStorage getSessionStorge() {
        return session;
    }

    /**
     * The uid is read before it is zeroed so the logout callback receives the user who was logged
     * in. For a ConfigDBStorage, its in-memory cache is cleared as well.
     */
    public synchronized void reset() {
        long uid = session.getUid();
        session.setUid(0);
        if (mOnSessionUserChangedListener != null) {
            mOnSessionUserChangedListener.onSessionUserLogout(uid);
        }
        if (session.getStorage() instanceof SessionStorage.ConfigDBStorage) {
            ((SessionStorage.ConfigDBStorage) session.getStorage()).cache.clear();
        }
        LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/storage/session/SessionDBHelper");
        LogzUtils.d("account storage reset");
    }

    public boolean hasSession() {
        return session.hasUid();
    }

    /**
     * Synchronized with reset and setSessionInfo, so a uid change and its callback are not
     * interleaved with another change.
     */
    public synchronized void setSessionUid(long uid) {
        session.setUid(uid);
        if (mOnSessionUserChangedListener != null) {
            mOnSessionUserChangedListener.onSessionUserLogin(uid);
        }
    }

    /**
     * Order is uid, then session key, then callback, so the listener runs after both are stored.
     */
    public synchronized void setSessionInfo(long uid, String key) {
        session.setUid(uid);
        setValue(ID_SESSIONKEY, key);
        if (mOnSessionUserChangedListener != null) {
            mOnSessionUserChangedListener.onSessionUserLogin(uid);
        }
    }

    public long getSessionUid() {
        return session.getUid();
    }

    public List<String> getAccountList() {
        List<String> list = new ArrayList<>();

        if (mDb == null) {
            return list;
        }
        // Rows with id ID_ACCOUNT are ordered by rowid DESC, so the most recently inserted account
        // comes first.
        Cursor cursor = mDb.query("session", null, "id=" + ID_ACCOUNT,
                null, "rowid DESC");

        final int size = cursor.getCount();
        try {
            // The pre-increment makes i run from 0 to size-1; with size 0 the body never runs.
            for (int i = -1; ++i < size; ) {
                if (cursor.moveToPosition(i)) {
                    list.add(cursor.getString(cursor.getColumnIndex("value")));
                }
            }
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/storage/session/SessionDBHelper");
            LogzUtils.e(e);
        } finally {
            // Closed in finally even when reading throws, in which case the exception is logged
            // and the partial list is returned.
            cursor.close();
        }
        return list;
    }

    public List<String> getAccountList(int state) {
        List<String> list = new ArrayList<>();

        if (mDb == null) {
            return list;
        }
        // Selects accounts whose uid has no ID_NETWORK row with a value other than state. Example
        // with state 1: a uid with network 1 or no network row is kept, while a uid with network 2
        // is dropped.
        String sql = String.format("SELECT value FROM %s WHERE id = %d " +
                        "AND uid NOT IN (SELECT uid FROM %s WHERE id = %d AND value != %d)",
                "session", ID_ACCOUNT, "session", ID_NETWORK, state);
        Cursor cursor = mDb.rawQuery(sql, null);
        final int size = cursor.getCount();
        try {
            for (int i = -1; ++i < size; ) {
                if (cursor.moveToPosition(i)) {
                    list.add(cursor.getString(cursor.getColumnIndex("value")));
                }
            }
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/storage/session/SessionDBHelper");
            LogzUtils.e(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public int getStrangerConversationClickTime() {
        // 0 means unset: the first read stores the current time in seconds (milliseconds / 1000,
        // cast to int), so later reads return that same value.
        int time = getValue(ID_STRANGER_CONVERSATION_CLICK_TIME, 0);
        if (time == 0) {
            time = (int) (System.currentTimeMillis() / 1000l);
            setStrangerConversationClickTime(time);
        }
        return time;
    }

    /**
     * 设置筛选陌生人会话的时间
     *
     * @param time
     */
    public void setStrangerConversationClickTime(int time) {
        setValue(ID_STRANGER_CONVERSATION_CLICK_TIME, time);
    }


    public long getActiveUid() {
        if (mDb == null) {
            return 0;
        }
        long uid = 0;
        // Takes the first row whose ID_ACTIVE value is 1 and returns its uid, or 0 when no row
        // matches.
        Cursor cursor = mDb.query("session", null,
                "id = " + ID_ACTIVE + " AND value = 1", null, null);
        try {
            if (cursor.moveToFirst()) {
                uid = cursor.getLong(cursor.getColumnIndex("uid"));
            }
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/storage/session/SessionDBHelper");
            LogzUtils.e(e);
        } finally {
            cursor.close();
        }
        return uid;
    }

    /**
     * 判断是否我的电台
     *
     * @param radioId
     * @return
     */
    public boolean isMyRadio(long radioId) {
        if (hasSession()) {
            try {
                // A stored value that is not a Long fails the unchecked cast at this comparison
                // and is reported as false.
                return radioId == getValue(ID_RADIO, 0L);
            } catch (RuntimeException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 是否拥有私密播友圈
     *
     * @return
     */
    public boolean isHasPirvatePodcast() {
        return getValue(ID_IS_PRIVATE_RADIO, false);
    }

    /**
     * 获取电台id
     *
     * @return
     */
    public long getRadioId() {
        return getValue(ID_RADIO, 0l);
    }


    /**
     * 存储数据导用户表
     *
     * @param id
     * @param value
     * @param <T>
     */
    public <T> void setValue(int id, T value) {
        session.getStorage().setValue(id, value);
    }

    /**
     * 从用户表获取数据
     *
     * @param id
     * @param <T>
     * @return
     */
    public <T> T getValue(int id) {
        // The cast is unchecked, so a type mismatch surfaces as a ClassCastException at the
        // caller.
        return (T) session.getStorage().getValue(id);
    }

    public <T> T getValue(int id, T defaultValue) {
        Object storeValue = session.getStorage().getValue(id);
        // The default replaces only a missing or null value, not a value of another type.
        return storeValue != null ? (T) storeValue : defaultValue;
    }

    /**
     * 从用户表获取数据
     *
     * @param id
     * @param <T>
     * @return
     */
    public <T> T getValueByUId(long uid, int id) {
        // Reads the entry for the given uid, independent of the current session uid.
        return (T) session.getStorage().getValueByUId(uid, id);
    }

    /**
     * 获取消息state
     *
     * @return
     */
    public int getMsgState() {
        if (!hasSession()) {
            return 0;
        }
        return getValue(ID_MESSAGE_STATE, 0);
    }

    public void setMsgState(int state) {
        if (!hasSession()) {
            return;
        }
        setValue(ID_MESSAGE_STATE, state);
    }


    /**
     * 签到的状态
     *
     * @return
     */
    public boolean getTodaySignStates() {
        if (!hasSession()) {
            return false;
        }
        return getValue(ID_SIGN_TODAY_STATE, false);
    }


    /**
     * 是否是第一次更新的标志
     *
     * @return
     */
    public boolean isFirstSycnFinish() {
        if (!hasSession()) {
            return false;
        }
        // Any stored value above 0 counts as finished; setFirstSycnFinish stores 1.
        return getValue(ID_FIRST_SYNY_FINISH, 0) > 0;
    }

    public void setFirstSycnFinish() {
        if (!hasSession()) {
            return;
        }
        setValue(ID_FIRST_SYNY_FINISH, 1);
    }

    /**
     * 有新版本的标志
     *
     * @return
     */
    public boolean hasNewVersion() {
        // Unlike the accessors around it, this reads without checking for a session.
        int hasVersion = getValue(ID_HAS_NEW_VERSION_FLAG, 0);
        return hasVersion > 0;
    }

    public void setH5ParamToken(String token) {
        if (!hasSession()) {
            return;
        }
        setValue(ID_H5_PARAM_TOKEN, token);
    }

    public String getH5ParamToken() {
        if (!hasSession()) {
            return null;
        }
        // Casting null to String fixes T as String for this generic call.
        return getValue(ID_H5_PARAM_TOKEN, (String) null);
    }

    public int getTrendMsgCount(long uid) {
        if (!hasSession()) {
            return 0;
        }
        // Reads the entry twice: null gives 0, otherwise the stored Integer is unboxed.
        return getValueByUId(uid, ID_TREND_MSG_COUNT) == null ? 0 : (Integer) getValueByUId(uid, ID_TREND_MSG_COUNT);
    }


    public String getTrendMsgCover(long uid) {
        if (!hasSession()) {
            // Returns "" without a session, but null when a session exists and nothing is stored.
            return "";
        }
        return getValueByUId(uid, ID_TREND_MSG_COVER);
    }

    public int getWalletCoin() {
        if (!hasSession()) {
            return 0;
        }
        return getValue(ID_WALLET_COIN, 0);
    }

    public void setWalletCoin(int coin) {
        if (!hasSession()) {
            return;
        }
        setValue(ID_WALLET_COIN, coin);
    }

    public int getWalletBalance() {
        if (!hasSession()) {
            return 0;
        }
        return getValue(ID_WALLET_LITCHI_BALANCE, 0);
    }

    public int getWalletYesterdaydData() {
        if (!hasSession()) {
            return 0;
        }
        return getValue(ID_WALLET_LITCHI_YESTERDAY_DATA, 0);
    }

    public boolean isWalletLizhiSwitchPodcastClose() {
        if (!hasSession()) {
            return true;
        }
        int wallet = getValue(ID_WALLET_LITCHI_SWITCH, 0);
        // Bit 0 marks podcast payment closed and bit 1 marks live closed. Example: stored 1 gives
        // podcast true, live false and isWalletLizhiSwitchClose false, while 3 makes all three
        // true.
        return (wallet & 1) == 1;
    }

    public boolean isWalletLizhiSwitchLiveClose() {
        if (!hasSession()) {
            return true;
        }
        int wallet = getValue(ID_WALLET_LITCHI_SWITCH, 0);
        return (wallet & 2) == 2;
    }

    public boolean isWalletLizhiSwitchClose() {
        if (!hasSession()) {
            return true;
        }
        int wallet = getValue(ID_WALLET_LITCHI_SWITCH, 0);
        return (wallet & 3) == 3;
    }


    /**
     * 设置融云token，同时设置随机异或因子,
     * 两个数据同时设置，读取的时候逆向取出。
     *
     * @param rongYunToken
     */
    public void setRongYunToken(String rongYunToken) {
        LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/storage/session/SessionDBHelper");
        LogzUtils.d("SessionStorage setRongYunToken");
        // nextInt(127) gives a mask from 0 to 126, stored before the encoded token. XOR with the
        // same byte reverses itself; for example 0x41 ^ 0x05 = 0x44, and 0x44 ^ 0x05 = 0x41 again.
        int mask = new Random().nextInt(127);
        setValue(ID_RONGYUN_TOKEN_MASK, mask);
        // Uses the default charset, as does new String in getRongYunToken, so the round trip
        // matches.
        byte[] b = rongYunToken.getBytes();
        for (int i = 0; i < b.length; i++) {
            b[i] ^= (byte) mask;
        }
        // Base64.DEFAULT may insert line breaks, which Base64.decode accepts on the way back.
        String xorToken = Base64.encodeToString(b, Base64.DEFAULT);
        setValue(ID_RONGYUN_TOKEN, xorToken);
    }

    public String getRongYunToken() {
        if (!hasSession()) {
            return null;
        }

        String token = getValue(ID_RONGYUN_TOKEN);
        String decodedToken = null;
        // A null or empty stored token yields null.
        if (!TextUtils.isEmpty(token)) {
            // If no mask is stored it defaults to 0, and XOR with 0 leaves the decoded bytes
            // unchanged.
            int mask = getValue(ID_RONGYUN_TOKEN_MASK, 0);

            byte[] b = Base64.decode(token, Base64.DEFAULT);
            for (int i = 0; i < b.length; i++) {
                b[i] ^= (byte) mask;
            }
            decodedToken = new String(b);
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/storage/session/SessionDBHelper");
            LogzUtils.d("SessionStorage getRongYunToken");
        }
        return decodedToken;
    }


}
