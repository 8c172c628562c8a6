// Stand-in for the RenderScript support library (androidx.renderscript), which no registry serves: the members BlurKit calls, computed in Java.
package androidx.renderscript;

/** Width and height of an allocation. */
public class Type {
    final int x;
    final int y;

    Type(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
