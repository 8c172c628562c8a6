/*
 * Holds the currently selected channel name; the constructor calls reset().
 */
package com.dorvinia.squeak.live.liveplayer.agora;

public class CurrentUserSettings {

// 当前选择的频道
    public String mChannelName;

    public CurrentUserSettings() {

        reset();
    }

    public void reset() {
    }
}
