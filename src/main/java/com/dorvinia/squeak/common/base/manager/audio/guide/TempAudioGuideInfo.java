/*
 * Mutable session counters for dislike clicks, chats and shown dialogs, plus a lazily created set
 * of chatted user ids.
 */
package com.dorvinia.squeak.common.base.manager.audio.guide;

import java.util.HashSet;
import java.util.Set;

public class TempAudioGuideInfo {
    Set<Long> chatTargetList;//沟通过的用户Id Set
    int clickDisLikeTimes = 0;
    int showDisLikeDialogTimes = 0;

    int chatTimes = 0;
    int showChatDialogTimes = 0;


    /**
     * Creates the set on first use, so callers get a non-null set they can add to directly.
     */
    public Set getChatTargetList() {
        if (chatTargetList == null) {
            chatTargetList = new HashSet<>();
        }
        return chatTargetList;
    }
}
