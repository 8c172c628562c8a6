// Stand-in for the long-link network engine's Java face (com.zentezo.im5.netcore.stn.StnLogic), a native
// engine that the tree does not hold: only the response-handling results that tasks return.
package com.zentezo.im5.netcore.stn;

public class StnLogic {
    public static final int RESP_FAIL_HANDLE_NORMAL = 0;
    public static final int RESP_FAIL_HANDLE_DEFAULT = -1;
    public static final int RESP_FAIL_HANDLE_SESSION_TIMEOUT = -13;
    public static final int RESP_FAIL_HANDLE_TASK_END = -14;
}
