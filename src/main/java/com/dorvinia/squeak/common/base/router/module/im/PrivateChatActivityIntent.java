/*
 * Packs the arguments for opening the im module's private chat screen into the inherited params.
 * Each constructor covers one calling case and puts only its own keys. The KEY_ constants are the
 * param names, and the SOURCE_ and COME_FROM_ strings are values for the source. putJsonExtra
 * fills the same keys from a JSON object, and it can run on an intent built by any constructor,
 * including the empty one.
 */
package com.dorvinia.squeak.common.base.router.module.im;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceShareBean;

import org.json.JSONObject;

public class PrivateChatActivityIntent extends AbsModuleIntent {

	/**
	 * These key strings are the names the values are stored under, so changing one changes what
	 * any reader of that key finds.
	 */
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_NICK_NAME = "nick_name";
	public static final String KEY_CARD_IMAGE = "card_image";

	/**
	 * 区分 来源 听神秘
	 */
	public static final String KEY_MAGIC_SHARE = "magic_share";

	public static final String KEY_SOURCE = "source";

	/**
	 * 列表加标签
	 */
	public static final String KEY_ADD_TAG = "add_Tag";

	public static final String KEY_ENJOY_STATUS = "KEY_ENJOY_STATUS";
	/**
	 * 当前位置
	 */
	public static final String KEY_PAIR_POSITION = "KEY_PAIR_POSITION";

	/**
	 * 1:只Enjoy 2:互相开启Enjoy
	 */
	public static int ONLY_ENJOY = 1;
	public static int EACH_ENJOY = 2;

	/**
	 * Possible values for KEY_SOURCE, given in the source argument of the constructors below.
	 */
	public static String SOURCE_CHAT_LIST = "private_chat_list_share";
	public static String SOURCE_PAIR_1V1 = "source_pair_1v1";
	public static final String SOURCE_LIKE_ME = "SOURCE_LIKE_ME";
	public static final String SOURCE_MATCH_SUCCESS = "SOURCE_MATCH_SUCCESS";

	//扔瓶子
	public static final String KEY_BOTTLE_ID = "bottle_id";
	public static final String KEY_TRACK_URL = "track_url";
	public static final String KEY_TRACK_TIME = "track_time";
	public static final String KEY_SCENE_NAME = "scene_name";

	public static final String COME_FROM_CONVERSATION_LIST = "chatlist";//会话列表
	public static final String COME_FROM_CONTACT_HOME = "contacthome";//通讯录
	public static final String COME_FROM_FRIEND_CENTER = "friendhome";//用户中心
	public static final String COME_FROM_FRIEND_FEELING_DIALOG = "COME_FROM_FRIEND_FEELING_DIALOG";//好友心情弹窗
	public static final String COME_FROM_PUSH_FRIEND_ONLINE = "COME_FROM_PUSH_FRIEND_ONLINE";//好友上线推送
	public static final String COME_FROM_PARTY_ROOM_DATA_AVATAR = "COME_FROM_PARTY_ROOM_DATA_AVATAR";
	public static final String COME_FROM_PAIR_1V1 = "COME_FROM_PAIR_1V1";// 双人匹配
	public static final String COME_FROM_PAIR_VOICE_CARD_REPLY = "matchup_reply";//声音卡片回复

	/**
	 * Puts no params; putJsonExtra is the only method in this class that fills them afterwards.
	 */
	public PrivateChatActivityIntent() {
	}

	@Override
	protected String getModuleName() {
		return "im";
	}

	@Override
	protected String getActivityName() {
		return "PrivateChatActivity";
	}


	/**
	 * Minimal case: only user id, nickname and card image, so source and every other key stays
	 * absent.
	 */
	public PrivateChatActivityIntent(Context context, long userId, String nickName, String cardImage) {
		super(context);
		params.put(KEY_USER_ID, userId);
		params.put(KEY_NICK_NAME, nickName);
		params.put(KEY_CARD_IMAGE, cardImage);
	}

	/**
	 * Fullest chat case: the strings, the position and magicVoiceShareBean are put as given, with
	 * no null or range checks here.
	 */
	public PrivateChatActivityIntent(Context context, long userId, String nickName, String cardImage, String source,
									 int position, String sceneName, String trackUrl, MagicVoiceShareBean magicVoiceShareBean) {
		super(context);
		params.put(KEY_USER_ID, userId);
		params.put(KEY_SOURCE, source);
		params.put(KEY_NICK_NAME, nickName);
		params.put(KEY_CARD_IMAGE, cardImage);
		params.put(KEY_MAGIC_SHARE, magicVoiceShareBean);
		params.put(KEY_PAIR_POSITION, position);
		params.put(KEY_SCENE_NAME, sceneName);
		params.put(KEY_TRACK_URL, trackUrl);
	}

	public PrivateChatActivityIntent(Context context, long userId, String nickName, String cardImage, String source, MagicVoiceShareBean magicVoiceShareBean) {
		super(context);
		params.put(KEY_USER_ID, userId);
		params.put(KEY_SOURCE, source);
		params.put(KEY_NICK_NAME, nickName);
		params.put(KEY_CARD_IMAGE, cardImage);
		params.put(KEY_MAGIC_SHARE, magicVoiceShareBean);
	}

	/**
	 * Differs from the enjoyStatus overload below only by lacking the position int, so (ctx, id,
	 * name, img, 3, "src") lands here and stores 3 under KEY_ADD_TAG.
	 */
	public PrivateChatActivityIntent(Context context, long userId, String nickName, String cardImage, int addTag, String source) {
		super(context);
		params.put(KEY_USER_ID, userId);
		params.put(KEY_NICK_NAME, nickName);
		params.put(KEY_CARD_IMAGE, cardImage);
		params.put(KEY_ADD_TAG, addTag);
		params.put(KEY_SOURCE, source);
	}

	/**
	 * enjoyStatus takes ONLY_ENJOY (1) or EACH_ENJOY (2) per the constants above, but any int is
	 * stored unchecked.
	 */
	public PrivateChatActivityIntent(Context context, long userId, String nickName, String cardImage, int enjoyStatus, int position, String source) {
		super(context);
		params.put(KEY_USER_ID, userId);
		params.put(KEY_NICK_NAME, nickName);
		params.put(KEY_CARD_IMAGE, cardImage);
		params.put(KEY_ENJOY_STATUS, enjoyStatus);
		params.put(KEY_PAIR_POSITION, position);
		params.put(KEY_SOURCE, source);
	}

	public PrivateChatActivityIntent(Context context, long userId, String nickName, String cardImage, String source) {
		super(context);
		params.put(KEY_USER_ID, userId);
		params.put(KEY_NICK_NAME, nickName);
		params.put(KEY_CARD_IMAGE, cardImage);
		params.put(KEY_SOURCE, source);
	}

	/**
	 * Bottle case: position, sceneName and bottleId come before userId, unlike every other
	 * overload. bottleId, userId and trackTime are all long, so swapped arguments such as (ctx, 0,
	 * "s", userId, bottleId, ...) still compile and store each id under the other's key.
	 */
	public PrivateChatActivityIntent(Context context, int position, String sceneName, long bottleId, long userId, String nickName, String cardImage, String trackUrl, long trackTime, String source) {
		super(context);
		params.put(KEY_USER_ID, userId);
		params.put(KEY_NICK_NAME, nickName);
		params.put(KEY_CARD_IMAGE, cardImage);
		params.put(KEY_TRACK_URL, trackUrl);
		params.put(KEY_SOURCE, source);
		params.put(KEY_BOTTLE_ID, bottleId);
		params.put(KEY_TRACK_TIME, trackTime);
		params.put(KEY_PAIR_POSITION, position);
		params.put(KEY_SCENE_NAME, sceneName);

	}

	@Override
	public int getRequestCode() {
		return 0;
	}

	/**
	 * Reads userId, source, nickName and portrait from the JSON. Missing string keys become empty
	 * strings through optString and overwrite any value a constructor put, while userId is
	 * replaced only when its key exists. A null JSON object leaves params unchanged. Returns this
	 * intent in every case.
	 */
	@Override
	public AbsModuleIntent putJsonExtra(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				if (jsonObject.has("userId")) {
					// userId is read as a string and parsed, so {"userId":12} gives 12L. For
					// {"userId":"abc"}, Long.parseLong throws and the catch below swallows it, so
					// source, nickname and card image are never put because they follow this line.
					params.put(KEY_USER_ID, Long.parseLong(jsonObject.optString("userId")));
				}
				// JSON names differ from the param keys: source keeps its name, while nickName and
				// portrait are stored under nick_name and card_image.
				params.put(KEY_SOURCE, jsonObject.optString(KEY_SOURCE));
				params.put(KEY_NICK_NAME, jsonObject.optString("nickName"));
				params.put(KEY_CARD_IMAGE, jsonObject.optString("portrait"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
}
