// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: the members the app calls.
package com.scwang.smartrefresh.layout.constant;

/** How a header or footer moves while the content is pulled. */
public class SpinnerStyle {
    public static final SpinnerStyle Translate = new SpinnerStyle(0);
    public static final SpinnerStyle Scale = new SpinnerStyle(1);
    public static final SpinnerStyle FixedBehind = new SpinnerStyle(2);
    public static final SpinnerStyle FixedFront = new SpinnerStyle(3);
    public static final SpinnerStyle MatchLayout = new SpinnerStyle(4);

    public static final SpinnerStyle[] values = {Translate, Scale, FixedBehind, FixedFront, MatchLayout};

    public final int ordinal;

    protected SpinnerStyle(int ordinal) {
        this.ordinal = ordinal;
    }
}
