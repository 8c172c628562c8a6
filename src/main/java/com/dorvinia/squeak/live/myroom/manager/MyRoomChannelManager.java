/*
 * Holds a JSON string describing the room's call channel for the whole process and turns it into a
 * CallChannel when asked. setRoomChannelContent stores the raw text, getCallChannelInfo parses it
 * again on every call, and resetValue clears it.
 */
package com.dorvinia.squeak.live.myroom.manager;

import com.dorvinia.squeak.live.party.models.bean.CallChannel;

import org.json.JSONObject;

public class MyRoomChannelManager {

    private String roomChannelContent;

    public static MyRoomChannelManager getInstance() {
        // Holder is loaded on the first getInstance call, and the JVM's class initialisation makes
        // that single creation thread-safe.
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static MyRoomChannelManager INSTANCE = new MyRoomChannelManager();
    }

    public void setRoomChannelContent(String roomChannelContent) {
        this.roomChannelContent = roomChannelContent;
    }

    /**
     * Returns null when no content is set, when the top level has no CallChannel key, or when
     * parsing throws. Keys missing inside CallChannel leave those fields at their defaults.
     */
    public CallChannel getCallChannelInfo(){
        CallChannel callChannel = null;
        if(roomChannelContent != null) {
            try {
                JSONObject jsonObject = new JSONObject(roomChannelContent);
                if(jsonObject.has("CallChannel")) {
                    JSONObject callChannelObj = jsonObject.getJSONObject("CallChannel");
                    callChannel = new CallChannel();
                    if(callChannelObj.has("channelId")) {
                        callChannel.setChannelId(callChannelObj.getString("channelId"));
                    }

                    if(callChannelObj.has("appKey")) {
                        callChannel.setAppKey(callChannelObj.getString("appKey"));
                    }

                    if(callChannelObj.has("callToken")) {
                        callChannel.setCallToken(callChannelObj.getString("callToken"));
                    }

                    if(callChannelObj.has("uniqueId")) {
                        // getInt throws JSONException for a non-numeric uniqueId, and the catch
                        // below then makes the whole result null.
                        callChannel.setUniqueId(callChannelObj.getInt("uniqueId"));
                    }
                    return callChannel;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void resetValue(){
        roomChannelContent = null;
    }
}
