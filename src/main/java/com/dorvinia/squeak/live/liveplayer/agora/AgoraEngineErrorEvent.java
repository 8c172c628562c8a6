/*
 * Event-bus message carrying the raw error code from engine onError.
 */
package com.dorvinia.squeak.live.liveplayer.agora;

public class AgoraEngineErrorEvent {

    public int error;

    public AgoraEngineErrorEvent(int error) {
        this.error = error;
    }
}
