/*
 * Declares two int failure-code constants on an annotation type: NO_MORE as 1 and Fail as 2.
 */
package com.dorvinia.squeak.common.base.manager.friendlist;

public @interface FailType {
    int NO_MORE = 1;
    int Fail = 2;
}
