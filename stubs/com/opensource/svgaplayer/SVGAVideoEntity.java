// Stand-in for the SVGA player (com.opensource.svgaplayer), which no registry serves: the members the app calls.
package com.opensource.svgaplayer;

import org.json.JSONObject;

/** Size, frame rate and frame count of an animation, read from its movie.spec. */
public class SVGAVideoEntity {
    private final SVGARect videoSize;
    private final int fps;
    private final int frames;

    public SVGAVideoEntity(JSONObject movie) {
        JSONObject viewBox = movie.optJSONObject("viewBox");
        videoSize = new SVGARect(viewBox != null ? viewBox.optDouble("width", 0) : 0,
                viewBox != null ? viewBox.optDouble("height", 0) : 0);
        fps = movie.optInt("fps", 20);
        frames = movie.optInt("frames", 0);
    }

    public SVGARect getVideoSize() {
        return videoSize;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }
}
