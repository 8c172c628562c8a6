// Stand-in for the SVGA player (com.opensource.svgaplayer), which no registry serves: the members the app calls.
package com.opensource.svgaplayer;

public class SVGARect {
    private final double width;
    private final double height;

    public SVGARect(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
