package com.dorvinia.cylavik.plugin.imagepicker;

/**
 * Ids of the picker's bindable properties and layout variables (what the data-binding compiler
 * writes as BR); 0 stands for all of them.
 */
public class BR {
    public static final int _all = 0;
    public static final int isMax = 1;
    public static final int isSelect = 2;
    public static final int item = 3;
    public static final int mode = 4;
    public static final int selectPosition = 5;
    public static final int viewModel = 6;
}
