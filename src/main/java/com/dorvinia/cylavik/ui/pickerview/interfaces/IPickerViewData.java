package com.dorvinia.cylavik.ui.pickerview.interfaces;

/**
 * An item that gives the wheel its own text; other items show their toString().
 */
public interface IPickerViewData {

    String getPickerViewText();
}
