package com.dorvinia.squeak.common.base.event;

/**
 * The home page (content) fragment became visible or hidden to the user.
 */
public class HomePageFragmentLifeEvent {
    public boolean isVisibleHint;

    public HomePageFragmentLifeEvent(boolean isVisibleHint) {
        this.isVisibleHint = isVisibleHint;
    }
}
