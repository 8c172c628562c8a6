package com.dorvinia.cylavik.plugin.imagepicker;

/**
 * A screen's view model: the screen calls destroy when it closes, to let go of dialogs and lists.
 */
public interface ViewModel {
    void destroy();
}
