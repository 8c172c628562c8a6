package com.dorvinia.squeak.common.base.event;

/**
 * A picture of the picks animation is ready: {@code key} names the Lottie image (image_0 to image_3)
 * whose bitmap PicksAnimHelper now holds.
 */
public class GetPicksRandomImageEvent {
    public String key;

    public GetPicksRandomImageEvent(String key) {
        this.key = key;
    }
}
