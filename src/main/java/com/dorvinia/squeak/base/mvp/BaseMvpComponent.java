package com.dorvinia.squeak.base.mvp;

/**
 * View component of a screen; the screen calls onLifeCycleDestroy when it is destroyed.
 */
public abstract class BaseMvpComponent {

    public void onLifeCycleDestroy() {
    }
}
