/*
 * Makes short device vibrations through one Vibrator service, fetched lazily from the application
 * context and cached in a static field. Each public method vibrates for a fixed or given number of
 * milliseconds and swallows any Throwable, so a null service or a failing call has no visible
 * effect.
 */
package com.dorvinia.squeak.common.base.utils;

import android.content.Context;
import android.os.Vibrator;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

// 手机震动工具类
public class VibratorUtils {
    private static final long DEFAULT_MS = 30L;
    public static final long GAME_TIME = 5L;
    private static Vibrator mVibrator;
    private static Vibrator getInstance(){
        if(mVibrator == null){
            mVibrator = (Vibrator)ApplicationContext.getContext().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        return mVibrator;
    }

    public static void vibrator(Context context){
        try{
            getInstance().vibrate(DEFAULT_MS);
        }catch (Throwable e){
        }
    }

    public static void vibratorGameTime(Context context){
        try{
            getInstance().vibrate(GAME_TIME);
        }catch (Throwable e){
        }
    }

    public static void vibrator(Context context, long ms){
        try{
            getInstance().vibrate(ms);
        }catch (Throwable e){
        }
    }
}
