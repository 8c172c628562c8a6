// Stand-in for the RenderScript support library (androidx.renderscript), which no registry serves: the members BlurKit calls, computed in Java.
package androidx.renderscript;

import android.content.Context;

/** The context of the scripts; here only a handle. */
public class RenderScript {
    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
