/*
 * Decodes the "wearItemList" array in a message sender's profile extra JSON, and normalises
 * private-message target ids. handleMessage keeps the items that have an effect image and writes
 * them to both ChatBubbleManager and AvatarBoxManager under the sender's numeric id, or clears
 * both through removeCacheData. hasAvatarBox and hasCommentBubble decode the array again on each
 * call and pick one item by wearType without touching those managers. changeTargetId makes
 * received messages point at their sender.
 */
package com.dorvinia.squeak.im.im.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.profile.UserInfo;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.WearItem;
import com.dorvinia.squeak.common.base.bean.im.commentBubble.ChatBubbleManager;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageUtils {

    /**
     * 私信消息设置targetId为自己即为对方发的消息
     * @param userId
     * @param message
     */
    public static void changeTargetId(long userId, IMessage message) {
        if(message == null){
            return;
        }
        // Only received messages whose target is the local user change. With userId 100, a
        // received message with targetId "100" and fromId "200" ends up with targetId "200"; sent
        // messages and other targets are left alone.
        if (message.getMessageDirection() == MsgDirection.RECEIVE && String.valueOf(userId).equals(message.getTargetId())) {
            message.setTargetId(message.getFromId());
        }
    }

    /**
     * A null list is ignored, and null elements are skipped by the single-message overload.
     */
    public static void changeTargetId(long userId, List<IMessage> messages) {
        if(messages == null){
            return;
        }
        for(IMessage message : messages) {
            changeTargetId(userId, message);
        }
    }


    /**
     * 解析保存本地广场气泡和头像框
     * @param message
     */
    public static void handleMessage(IMessage message) {
        UserInfo userInfo = message.getUserInfo();
        if (userInfo == null) {
            return;
        }
        JSONObject ext = null;
        String extra = userInfo.getExtra();
        try {
            ext = new JSONObject(extra);
            // A missing key makes get throw, and a non-array value fails the cast; both reach the
            // catch below and leave the managers unchanged.
            JSONArray wearJsonArray = (JSONArray) ext.get("wearItemList");
            Gson gson = new Gson();
            String wearItemStr = wearJsonArray.toString();
            if (TextUtils.isEmpty(wearItemStr)) {
                removeCacheData(Long.parseLong(userInfo.getUserId()));
                return;
            }
            List<WearItem> wearItems = gson.fromJson(wearItemStr, new TypeToken<List<WearItem>>() {}.getType());
            // A null or empty decode clears this user's cached items rather than leaving earlier
            // ones in place.
            if (wearItems == null || wearItems.size() <= 0) {
                removeCacheData(Long.parseLong(userInfo.getUserId()));
                return;
            }
            List<WearItem> newItems = new ArrayList<>();
            // Items without an effect image are dropped, and the rest are copied with only
            // effectImg, itemId and wearType. For example, three items with one blank image yield
            // a two-item list.
            for (WearItem wearItem : wearItems) {
                if (TextUtils.isEmpty(wearItem.getEffectImg())) {
                    continue;
                }
                WearItem item = new WearItem();
                item.setEffectImg(wearItem.getEffectImg());
                item.setItemId(wearItem.getItemId());
                item.setWearType(wearItem.getWearType());
                newItems.add(item);
            }
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/utils/MessageUtils");
            LogzTagUtils.d("xiaowen", "存储数据成功，数据大小为:" + newItems.size());
            // The same list goes to both managers, keyed by the sender id as a long. A non-numeric
            // id throws before either put and ends in the catch.
            if (newItems.size() > 0) {
                ChatBubbleManager.INSTANCE.put(Long.parseLong(userInfo.getUserId()), newItems);
                AvatarBoxManager.INSTANCE.put(Long.parseLong(userInfo.getUserId()), newItems);
            } else {
                removeCacheData(Long.parseLong(userInfo.getUserId()));
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断列表是否有头像框
     * @param message
     * @return
     */
    public static WearItem hasAvatarBox(IMessage message) {
        // Later matches overwrite earlier ones, so this returns the last item with wearType 3 and
        // an effect image. A missing profile or extra, no match, or any decoding error gives null,
        // and the error is discarded.
        UserInfo userInfo = message.getUserInfo();
        WearItem avatarBox = null;
        boolean hasBubble = false;
        if (userInfo == null) {
            return null;
        }
        try {
            Long.parseLong(userInfo.getUserId());
        } catch (Throwable e) {

        }
        String extra = userInfo.getExtra();
        if (TextUtils.isEmpty(extra)) {
            return null;
        }
        JSONObject ext = null;
        try {
            ext = new JSONObject(extra);
            JSONArray wearJsonArray = (JSONArray) ext.get("wearItemList");
            Gson gson = new Gson();
            String wearItemStr = wearJsonArray.toString();
            List<WearItem> wearItems = gson.fromJson(wearItemStr, new TypeToken<List<WearItem>>() {}.getType());
            if (wearItems != null && wearItems.size() > 0) {
                for (WearItem wearItem : wearItems) {
                    if (wearItem.getWearType() == 3 && !TextUtils.isEmpty(wearItem.getEffectImg())) {
                        avatarBox = wearItem;
                        hasBubble = true;
                    }
                }
                if (hasBubble) {
                    return avatarBox;
                }
            }

        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * 判断列表是否有评论气泡
     * @param message
     * @return
     */
    public static WearItem hasCommentBubble(IMessage message) {
        // Same scan as hasAvatarBox, but for wearType 2. Here the id is parsed inside the try, so
        // a non-numeric user id returns null, and errors are printed.
        UserInfo userInfo = message.getUserInfo();
        WearItem commmentBubble = null;
        boolean hasBubble = false;

        if (userInfo == null) {
            return null;
        }
        String extra = userInfo.getExtra();
        if (TextUtils.isEmpty(extra)) {
            return null;
        }
        JSONObject ext = null;
        try {
            Long.parseLong(userInfo.getUserId());
            ext = new JSONObject(extra);
            JSONArray wearJsonArray = (JSONArray) ext.get("wearItemList");
            Gson gson = new Gson();
            String wearItemStr = wearJsonArray.toString();
            List<WearItem> wearItems = gson.fromJson(wearItemStr, new TypeToken<List<WearItem>>() {}.getType());
            if (wearItems != null && wearItems.size() > 0) {
                for (WearItem wearItem : wearItems) {
                    if (wearItem.getWearType() == 2 && !TextUtils.isEmpty(wearItem.getEffectImg())) {
                        commmentBubble = wearItem;
                        hasBubble = true;
                    }
                }
                if (hasBubble) {
                    return commmentBubble;
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears the user in both managers, matching the paired put in handleMessage.
     */
    private static void removeCacheData(Long userId) {
        ChatBubbleManager.INSTANCE.remove(userId);
        AvatarBoxManager.INSTANCE.remove(userId);
    }
}
