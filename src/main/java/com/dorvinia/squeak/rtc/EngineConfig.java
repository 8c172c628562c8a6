/*
 * Holds the client role and channel; reset clears only the channel.
 */
package com.dorvinia.squeak.rtc;

public class EngineConfig {
    public int mClientRole;
    public String mChannel;


    EngineConfig() {
    }

    public void reset() {
        mChannel = null;
    }
}
