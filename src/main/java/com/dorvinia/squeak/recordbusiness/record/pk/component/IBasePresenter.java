/*
 * Lifecycle pair every presenter implements: initial() sets up, release() tears down.
 */
package com.dorvinia.squeak.recordbusiness.record.pk.component;

public interface IBasePresenter {
    void initial();
    void release();
}
