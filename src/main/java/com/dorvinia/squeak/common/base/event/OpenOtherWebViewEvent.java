package com.dorvinia.squeak.common.base.event;

import com.dorvinia.squeak.common.base.js.functions.JSFunction;

/**
 * A page asks the game layout to open a local web source in another web view: the game type, the
 * path, the title bar, the background, and the JS function that asked (it answers the page).
 */
public class OpenOtherWebViewEvent {
    public int type;
    public String path;
    public String title;
    public boolean hideNavigation;
    public boolean isTransparentBg;
    public JSFunction localWebSourceFunction;

    public OpenOtherWebViewEvent(int type, String path, String title, boolean hideNavigation,
                                 boolean isTransparentBg, JSFunction localWebSourceFunction) {
        this.type = type;
        this.path = path;
        this.title = title;
        this.hideNavigation = hideNavigation;
        this.isTransparentBg = isTransparentBg;
        this.localWebSourceFunction = localWebSourceFunction;
    }
}
