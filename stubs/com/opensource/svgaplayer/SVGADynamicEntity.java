// Stand-in for the SVGA player (com.opensource.svgaplayer), which no registry serves: the members the app calls.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/** Images that replace the animation's own images, by key. */
public class SVGADynamicEntity {
    private final Map<String, Bitmap> dynamicImage = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImage.put(forKey, bitmap);
    }

    public Map<String, Bitmap> getDynamicImage() {
        return dynamicImage;
    }

    public void clearDynamicObjects() {
        dynamicImage.clear();
    }
}
