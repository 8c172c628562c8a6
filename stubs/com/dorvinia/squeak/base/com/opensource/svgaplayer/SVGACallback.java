// Stand-in for the app's fork of the SVGA animation player (com.dorvinia.squeak.base.com.opensource.svgaplayer), whose
// sources the tree does not hold: the members the app calls; frames are timed but not rendered.
package com.dorvinia.squeak.base.com.opensource.svgaplayer;

/** Playback events of an SVGAImageView. */
public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
