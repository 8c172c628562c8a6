// Stand-in for CardStackView (com.yuyakaido.android.cardstackview, the app's variant), which no registry serves: the members the app calls.
package com.yuyakaido.android.cardstackview;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum Direction {
    Left, Right, Top, Bottom;

    public static final List<Direction> HORIZONTAL = Arrays.asList(Left, Right);
    public static final List<Direction> VERTICAL = Arrays.asList(Top, Bottom);
    public static final List<Direction> FREEDOM = Arrays.asList(values());
    public static final List<Direction> LEFT = Collections.singletonList(Left);
}
