/*
 * Keeps one shared copy of the latest party-mode JSON text and a map of SeatInfo keyed by id, and
 * parses the call channel out of that text on demand. Callers store the text with
 * setPartyModeContent before reading getCallChannelInfo, and resetValue clears both the text and
 * the seat map.
 */
package com.dorvinia.squeak.live.party.manager;

import com.dorvinia.squeak.live.common.manager.PartyFeedbackInfoManager;
import com.dorvinia.squeak.live.party.models.bean.CallChannel;
import com.dorvinia.squeak.live.party.models.bean.SeatInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PartyModeManager {
    private String partyModeContent;
    private Map<Long, SeatInfo> mPartyDatas = new HashMap<>();

    private static class Holder {
        private static PartyModeManager INSTANCE = new PartyModeManager();
    }

    public static PartyModeManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Parses the stored text again on every call, so the result follows the latest
     * setPartyModeContent. Returns null when no text is stored, when it has no CallChannel object,
     * or when parsing or a typed read throws. A missing channelId, appKey or SDKVersion key just
     * leaves that field unset.
     */
    public CallChannel getCallChannelInfo() {
        if (partyModeContent != null) {
            try {
                JSONObject jsonObject1 = new JSONObject(partyModeContent);
                if (jsonObject1.has("CallChannel")) {
                    JSONObject jsonObject = jsonObject1.getJSONObject("CallChannel");
                    CallChannel callChannel = new CallChannel();
                    if (jsonObject.has("channelId")) {
                        callChannel.setChannelId(jsonObject.getString("channelId"));
                        // Side effect: each read that finds a channelId also pushes that id to
                        // PartyFeedbackInfoManager.
                        PartyFeedbackInfoManager.getInstance().setVoiceChannelId(callChannel.getChannelId());
                    }
                    if (jsonObject.has("appKey")) {
                        callChannel.setAppKey(jsonObject.getString("appKey"));
                    }
                    if (jsonObject.has("SDKVersion")) {
                        callChannel.setSdkVersion(jsonObject.getInt("SDKVersion"));
                    }
                    return callChannel;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public SeatInfo getLiveFunData(long liveFunId) {
        // Non-positive ids never match, so 0 works as "none" and yields null.
        if (liveFunId > 0 && mPartyDatas.containsKey(liveFunId)) {
            return mPartyDatas.get(liveFunId);
        }
        return null;
    }

    public String getPartyModeContent() {
        return partyModeContent;
    }

    public void resetValue() {
        partyModeContent = null;
        mPartyDatas.clear();
    }

    public void setPartyModeContent(String partyModeContent) {
        this.partyModeContent = partyModeContent;
    }
}
