// Stand-in for CardStackView (com.yuyakaido.android.cardstackview, the app's variant), which no registry serves: the members the app calls.
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    None, Top, Bottom, Left, Right
}
