/*
 * Process-wide readiness state for the long-connection service, kept as a bitmask in one static
 * int. Bit 0 is the service, bit 1 the long-link address and bit 2 the short-link address. The
 * setters OR bits in, serviceUnready clears only the service bit, and only reset clears the
 * address bits. The queries compare the whole mask for exact equality, so a combined state matches
 * only when no other bit is set.
 */
package com.zentezo.im5.netadapter.base;

/**
 * 长连接服务状态机
 *
 */
public class IM5ServiceFSM {

    private static final int UNREADY = 0;
    private static final int SERVICE_READY = 1;
    private static final int LL_ADDR_READY = 1 << 1;
    private static final int SERVICE_AND_LL_ADDR_READY = SERVICE_READY | LL_ADDR_READY;
    private static final int SL_ADDR_READY = 1 << 2;
    private static final int SERVICE_AND_SL_ADDR_READY = SERVICE_READY | SL_ADDR_READY;
    private static final int LL_ADDR_AND_SL_ADDR_READY = LL_ADDR_READY | SL_ADDR_READY;
    /**
     * 1|2|4 = 7, all three bits set.
     */
    private static final int ALL_READY = SERVICE_AND_LL_ADDR_READY | SL_ADDR_READY;

    private static final int service_unReady = 0;
    private static final int service_ready = 1;
    private static final int longlink_addr_ready = 1 << 1;
    private static final int shortlink_addr_ready = 1 << 2;
    private static int mCurrentStatus = UNREADY;

    public static void longlinkAddrReady() {
        mCurrentStatus |= LL_ADDR_READY;
    }

    public static void serviceReady() {
        mCurrentStatus |= SERVICE_READY;
    }

    public static void serviceUnready() {
        mCurrentStatus &= ~SERVICE_READY;

    }

    public static void shortlinkAddrReady() {
        mCurrentStatus |= SL_ADDR_READY;
    }

    public static int currentStatus() {
        return mCurrentStatus;
    }

    /**
     * Example: after serviceReady then longlinkAddrReady the mask is 3. That satisfies
     * isServiceAndLLAddrReady but not isAllReady. After shortlinkAddrReady it becomes 7 and only
     * isAllReady holds.
     */
    public static boolean isAllReady() {
        return currentStatus() == ALL_READY;
    }

    public static boolean isServiceAndLLAddrReady() {
        return currentStatus() == SERVICE_AND_LL_ADDR_READY;
    }

    public static boolean isServiceAndSLAddrReady() {
        return currentStatus() == SERVICE_AND_SL_ADDR_READY;
    }

    /**
     * The four listed values are exactly the masks with bit 0 set, so this is true whenever the
     * service bit is on, whatever the address bits are.
     */
    public static boolean isServiceReady() {
        return currentStatus() == SERVICE_READY || currentStatus() == SERVICE_AND_LL_ADDR_READY
                || currentStatus() == SERVICE_AND_SL_ADDR_READY || currentStatus() == ALL_READY;
    }

    /**
     * True for mask 0 and for mask 1 (service on, no address). Any mask with an address bit set
     * returns false.
     */
    public static boolean isUnReady() {
        return currentStatus() == UNREADY || currentStatus() == SERVICE_READY;
    }

    public static void reset() {
        mCurrentStatus = UNREADY;
    }
}
