package com.dorvinia.squeak.common.base.event;

/**
 * The random connect animation's portrait for this key is loaded (RandomConnectAnimHelper holds
 * the bitmap under the key).
 */
public class GetRandomConnectImageEvent {

    public final String key;

    public GetRandomConnectImageEvent(String key) {
        this.key = key;
    }
}
