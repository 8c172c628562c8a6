/*
 * Builds framework Fade and Slide transitions with a caller-set duration and returns them for the
 * caller to install.
 */
package com.dorvinia.squeak.common.base.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Fade;
import android.transition.Slide;

public class TransitionUtils {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Fade getAndSetFadeTransitions(long time,int mode){
        Fade mFade = new Fade(mode);
        mFade.setDuration(time);
        return mFade;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Slide getAndSetSlideTransitions(long time, int mode, boolean excludePart,boolean excludePart1){
        Slide mSlide = new Slide();
        //滑入的边缘
        mSlide.setSlideEdge(mode);
        mSlide.setDuration(time);
        //不执行动画的部分
        mSlide.excludeTarget(android.R.id.statusBarBackground, excludePart1);
        mSlide.excludeTarget(android.R.id.navigationBarBackground, excludePart);
        return mSlide;
    }
}
