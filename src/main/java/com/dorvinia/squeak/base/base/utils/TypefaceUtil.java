/*
 * Lazily creates the medium sans-serif typeface on the first call and caches it in a static field;
 * if creation throws, null is returned and the next call tries again.
 */
package com.dorvinia.squeak.base.base.utils;

import android.graphics.Typeface;

public class TypefaceUtil {

    private static Typeface mSansSerifMediumType;

    public static Typeface getSansSerifMedium() {
        if (mSansSerifMediumType == null) {
            try {
                mSansSerifMediumType = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            } catch (Exception e) {
            }
        }
        return mSansSerifMediumType;
    }
}
