// Stand-in for the SVGA player (com.opensource.svgaplayer), which no registry serves: the members the app calls.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
