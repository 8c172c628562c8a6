package com.dorvinia.socket.network.task;

import com.dorvinia.cylavik.quasafen2.service.stn.Task;

import java.io.OutputStream;
import java.nio.ByteBuffer;

import kotlin.Pair;

/**
 * Callbacks of the long and short link task managers into the service that owns them
 * (QuasaFenSvcStub): encoding and decoding of task bodies, task ends, pushes and network state.
 */
public interface INetHook {

    /** Network type of the device; -1 when there is no network. */
    int getNetInfo();

    void wakeLock(long time);

    ByteBuffer heartReqBody();

    int heartCmdId();

    boolean isPushCmdId(int taskId, int cmdId, byte[] body);

    int onTaskEndLong(int taskId, int cmdId, Object userContext, int errType, int errCode);

    int onTaskEndShort(int taskId, int cmdId, Object userContext, int errType, int errCode);

    /** Writes the request body of the task into reqBuffer; 0 on success. */
    int req2Buf(int taskId, int cmdId, Object userContext, OutputStream reqBuffer, String tag);

    /** Hands the response body to the task; 0 on success. */
    int buf2Resp(int taskId, int cmdId, Object userContext, byte[] respBuffer, String tag);

    void onPush(int taskId, int cmdId, byte[] data);

    void onResponse(int errorType, int errorCode, int taskId, int cmdId, ByteBuffer body);

    /** Authentication status before and after the check. */
    Pair<Integer, Integer> checkAuthed(boolean refresh);

    Pair<Integer, String> getCurrNetLabel();

    void onNetState(int state, String msg);

    void onRecv(int taskId, int cmdId, int cachedSize, int packageSize);

    void reportSmartHeart(int type, Object info, boolean ext);

    boolean avalancheCheck(Task task, int size);

    void writeFile(String fileName, String data);

    String readFile(String fileName);

    /** Sends a task that failed on every short link host over the long link. */
    void changeToLongChannel(TaskProfile profile);
}
