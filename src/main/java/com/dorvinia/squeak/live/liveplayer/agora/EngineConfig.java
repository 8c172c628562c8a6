/*
 * Engine settings: client role, channel, and the uid written after a join succeeds.
 */
package com.dorvinia.squeak.live.liveplayer.agora;

public class EngineConfig {

    public int      mClientRole;        // 用户角色
    public String   mChannel;
    public int      mUid;

EngineConfig() {
}

    public void reset() {
        mChannel = null;
    }
}
