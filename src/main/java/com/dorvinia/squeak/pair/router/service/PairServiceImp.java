/*
 * Exposes pair-module UI to other modules through IPairService: it supplies a new PairCardFragment
 * and reports whether the topmost activity tracked by ActivityTaskManager is Pair1v1Activity.
 */
package com.dorvinia.squeak.pair.router.service;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.common.base.router.provider.pair.IPairService;
import com.dorvinia.squeak.pair.base.paircard.PairCardFragment;
import com.dorvinia.squeak.pair.base.views.activities.Pair1v1Activity;

public class PairServiceImp implements IPairService {
    @Override
    public Fragment getPairFragment() {
        return PairCardFragment.Companion.newInstance();
    }

    @Override
    public boolean isPair1v1ActivityInTopStack() {
        Activity activity = ActivityTaskManager.getInstance().getTopActivity();
        // Compares simple class names rather than Class objects, so a subclass of Pair1v1Activity
        // does not match.
        if (Pair1v1Activity.class.getSimpleName().equals(activity.getClass().getSimpleName())) {
            return true;
        }
        return false;
    }
}
