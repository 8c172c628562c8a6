// Stand-in for the RenderScript support library (androidx.renderscript), which no registry serves: the members BlurKit calls, computed in Java.
package androidx.renderscript;

/** The kind of a pixel; only 4 unsigned bytes (ARGB_8888) are used. */
public class Element {
    private static final Element U8_4 = new Element();

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return U8_4;
    }
}
