/*
 * Hands out one shared XRDSAgent. It is created lazily with double-checked locking, and volatile
 * makes the finished instance visible to every thread.
 */
package com.dorvinia.cylavik.rds;

import com.dorvinia.cylavik.rds.impl.XRDSAgent;

public class RdsAgentFactory {

    private static volatile RdsAgent sAgent;

    public static RdsAgent getRdsAgent() {
        if (sAgent == null) {
            synchronized (RdsAgentFactory.class) {
                if (sAgent == null) {
                    sAgent = new XRDSAgent();
                }
            }
        }
        return sAgent;
    }
}
