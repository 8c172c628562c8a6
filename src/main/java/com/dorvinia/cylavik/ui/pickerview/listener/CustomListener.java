package com.dorvinia.cylavik.ui.pickerview.listener;

/**
 * Called with the picker's custom layout once it is inflated, to bind its buttons.
 */
public interface CustomListener {

    void customLayout(android.view.View v);
}
