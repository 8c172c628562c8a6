package com.dorvinia.squeak.playermodule;

/**
 * Told when a call on the player service's binder failed (LZDispatcher), so that the client
 * (MediaPlayerServiceHelper) drops the dispatcher and binds again.
 */
public interface RemoteFail {

    void fail();
}
