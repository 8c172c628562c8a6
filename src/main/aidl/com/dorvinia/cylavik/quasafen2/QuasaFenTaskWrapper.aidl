// quasafen2's task wrapper: the client-side task that the service asks for its request bytes
// and hands the answer and the end to. Written from its callers.
package com.dorvinia.cylavik.quasafen2;

import android.os.Bundle;

interface QuasaFenTaskWrapper {
    Bundle getProperties();
    byte[] req2Buf(int taskId);
    int buf2Resp(int taskId, in byte[] buf, int offset, int length);
    void onTaskEnd(int taskId, int errType, int errCode);
}
