/*
 * Declares a router contract that supplies a pairing Fragment and a boolean check on the top of
 * the activity stack.
 */
package com.dorvinia.squeak.common.base.router.provider.pair;

import androidx.fragment.app.Fragment;

import com.dorvinia.squeak.base.base.router.provider.IBaseService;

public interface IPairService extends IBaseService {

    Fragment getPairFragment();

    boolean isPair1v1ActivityInTopStack();
}
