/*
 * Hands out rebound Springs from one shared SpringSystem held softly, so it is reused until the
 * collector clears it and then recreated.
 */
package com.dorvinia.squeak.live.party.utils;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

import java.lang.ref.SoftReference;

/**
 * 用软引用缓存 SpringSystem，避免每次创建弹簧动画都新建
 */
public final class PartyGiftItemSelectUtils {

    private static SoftReference<SpringSystem> mSpringCache;

    public static Spring createSpring() {
        SpringSystem springSystem = mSpringCache != null ? mSpringCache.get() : null;
        // Also covers the first call, when no reference exists yet.
        if (springSystem == null) {
            springSystem = SpringSystem.create();
            mSpringCache = new SoftReference<>(springSystem);
        }
        Spring spring = springSystem.createSpring();
        return spring;
    }
}
