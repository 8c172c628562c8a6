/*
 * Holds three distinct int codes, 1 to 3, as annotation-type constants.
 */
package com.dorvinia.squeak.common.base.bean;

public @interface FreshType {
    int REFRESH = 1;
    int LOAD_MORE = 2;
    int LOCAL_FETCH = 3;
}
