// Stand-in for the app's fork of the SVGA animation player (com.dorvinia.squeak.base.com.opensource.svgaplayer), whose
// sources the tree does not hold: the members the app calls; frames are timed but not rendered.
package com.dorvinia.squeak.base.com.opensource.svgaplayer;

/** A parsed animation: its view box, frame rate and frame count (from movie.spec). */
public class SVGAVideoEntity {
    private final double width;
    private final double height;
    private final int fps;
    private final int frames;

    public SVGAVideoEntity(double width, double height, int fps, int frames) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.frames = frames;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }
}
