/*
 * Keeps one shared partial CPU wake lock, one screen-bright wake lock and one Wi-Fi lock for the
 * whole process, each created lazily from the application context on first use. All three are set
 * non-reference-counted, so a single release drops a lock no matter how many acquires came before.
 * Acquire and release run inside the shared LOCK monitor and log any exception instead of throwing
 * it. The isActivated flag turns the plain power and Wi-Fi acquires into no-ops, while the forced
 * and timed overloads still take the lock.
 */
package com.dorvinia.cylavik.sdk.platformtools;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class LockUtils {

    /**
     * Public switch read only by acquirePowerLock(boolean) and acquireWifiLock(boolean); when
     * true, their non-forced calls return without acquiring.
     */
    public static boolean isActivated = false;

    private static PowerManager.WakeLock staticPowerLock = null;
    private static WifiManager.WifiLock staticWifiLock = null;
    private static PowerManager.WakeLock staticScreenLock  = null ;

    /**
     * One monitor for all three locks, so acquiring the Wi-Fi lock waits on a release of the
     * screen lock.
     */
    private static Object LOCK = new Object();

    private static void initPowerLock() {
        if (staticPowerLock == null) {
            PowerManager pMgr = (PowerManager) ApplicationContext.getContext().getSystemService(Context.POWER_SERVICE);
            staticPowerLock = pMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LockUtils.class.getName());
            // Without reference counting, three acquires followed by one release leave the lock
            // free.
            staticPowerLock.setReferenceCounted(false);
        }
    }

    private static void initScreenLock() {
        if (staticScreenLock == null) {
            PowerManager pMgr = (PowerManager) ApplicationContext.getContext().getSystemService(Context.POWER_SERVICE);
            // ON_AFTER_RELEASE pokes the user-activity timer when the lock is released, so the
            // screen stays on for the normal timeout afterwards instead of turning off at once.
            staticScreenLock = pMgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, LockUtils.class.getName());
            staticScreenLock.setReferenceCounted(false);
        }
    }

    private static void initWifiLock() {
        if (staticWifiLock == null) {
            WifiManager pWifiMgr = (WifiManager) ApplicationContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            staticWifiLock = pWifiMgr.createWifiLock(LockUtils.class.getName());
            staticWifiLock.setReferenceCounted(false);
        }
    }

    public static void acquirePowerLock() {
        acquirePowerLock(false);
    }

    public static void acquireWifiLock() {
        acquireWifiLock(false);
    }

    public static void acquireScreenLock() {
        initScreenLock();
        synchronized (LOCK) {
            try {
                if (staticScreenLock != null) {
                    staticScreenLock.acquire();
                }
            } catch (Exception e) {
                LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/LockUtils");
                LogzUtils.e(e);
            }
        }
    }

    public static void releaseScreenLock() {
        initWifiLock();
        synchronized (LOCK) {
            try {
                // The screen lock exists only once acquireScreenLock has created it, hence the
                // null check; isHeld keeps a release with nothing held from reaching the wake
                // lock.
                if (staticScreenLock != null && staticScreenLock.isHeld()) {
                    staticScreenLock.release();
                }
            } catch (Exception e) {
                LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/LockUtils");
                LogzUtils.e(e);
            }
        }
    }

    public static void acquirePowerLock(boolean force) {
        // Example: with isActivated true, acquirePowerLock() passes force false and returns here,
        // while acquirePowerLock(true) goes on to take the lock.
        if (isActivated && !force) {
            return;
        }
        initPowerLock();
        LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/LockUtils");
        LogzUtils.v("acquire power wake lock");
        synchronized (LOCK) {
            try {
                // No timeout, so the CPU stays awake until releasePowerLock runs; initPowerLock
                // above makes sure the lock is non-null here.
                staticPowerLock.acquire();
            } catch (Exception e) {
                LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/LockUtils");
                LogzUtils.e(e);
            }
        }
    }

    public static void releasePowerLock() {
        initPowerLock();
        LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/LockUtils");
        LogzUtils.v("release power wake lock");
        synchronized (LOCK) {
            try {
                // Checking isHeld first makes releasePowerLock do nothing when the lock isn't
                // held, so it can be called without a matching acquire.
                if (staticPowerLock.isHeld()) {
                    staticPowerLock.release();
                }
            } catch (Exception e) {
                LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/LockUtils");
                LogzUtils.e(e);
            }
        }
    }

    public static void acquireWifiLock(boolean force) {
        if (isActivated && !force) {
            return;
        }
        initWifiLock();
        LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/LockUtils");
        LogzUtils.v("acquire Wifi wake lock - ");
        synchronized (LOCK) {
            try {
                staticWifiLock.acquire();
            } catch (Exception e) {
                LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/LockUtils");
                LogzUtils.e(e);
            }
        }
    }

    public static void releaseWifiLock() {
        initWifiLock();
        LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/LockUtils");
        LogzUtils.v("release Wifi wake lock - ");
        synchronized (LOCK) {
            try {
                if (staticWifiLock.isHeld()) {
                    staticWifiLock.release();
                }
            } catch (Exception e) {
                LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/LockUtils");
                LogzUtils.e(e);
            }
        }
    }

    public static void acquirePowerLock(long msTimeout) {
        initPowerLock();
        LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/LockUtils");
        // Skips the isActivated check, so a timed acquire reaches the lock even when the plain
        // acquires are switched off; the system releases it after msTimeout milliseconds unless
        // releasePowerLock runs first.
        LogzUtils.v("acquire power wake lock - %d", msTimeout);
        synchronized (LOCK) {
            try {
                staticPowerLock.acquire(msTimeout);
            } catch (Exception e) {
                LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/LockUtils");
                LogzUtils.e(e);
            }
        }
    }

}
