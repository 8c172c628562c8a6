/*
 * Lazily created singleton that keeps a running average of reported costs over a short window.
 * getCores supplies the window size, which is derived from the processor count and the network
 * class. setCost updates the average, and getCost reads and logs it.
 */
package com.dorvinia.cylavik.library.glide.loader;

import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class SpeedUtil {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SpeedUtil mInstance;
    private long cost = 0l;
    private long costSum = 0l;
    private int times = 0;

    public static SpeedUtil getInstance() {
        if (mInstance == null) {
            synchronized (SpeedUtil.class) {
                if (mInstance == null) {
                    mInstance = new SpeedUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Network class 1 or 2 forces 3; otherwise the result is the processor count, but never less
     * than 3, so 8 processors give 8 and 2 give 3.
     */
    public int getCores() {
        int cores = Runtime.getRuntime().availableProcessors();
        int netWorkType = ConnectivityUtils.getNetworkClass();
        if (netWorkType == 1 || netWorkType == 2) cores = 3;
        else cores = Math.max(3, cores);
        return cores;
    }


    public long getCost() {
        LogzUtils.setTag("com/dorvinia/cylavik/library/glide/loader/SpeedUtil");
        LogzUtils.d("getCost costAvg=%s", cost);
        return cost;
    }

    public void setCost(long cost) {
        // The window resets only once times exceeds the core count; with 4 cores, five samples
        // accumulate, and the sixth call starts a fresh sum with times back to 1.
        if(times > getCores()){
            times=0;
            costSum=0;
        }
        costSum += cost;
        times++;
        // Integer division truncates, so costs of 10 and 15 average to 12.
        this.cost = costSum/times;
        LogzUtils.setTag("com/dorvinia/cylavik/library/glide/loader/SpeedUtil");
        LogzUtils.d("setSpeedAndCost costAvg=%s,cost=%s,times=%s", costSum/times,cost,times);
    }
}
