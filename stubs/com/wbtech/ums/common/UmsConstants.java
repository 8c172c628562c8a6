// Stand-in for part of the Cobub UMS analytics SDK (com.wbtech.ums), which no registry serves; the tree
// holds the rest of its common/ package.
package com.wbtech.ums.common;

public class UmsConstants {
    /** Guards writes to the agent's online-settings preferences. */
    public static final Object saveOnlineConfigMutex = new Object();
}
