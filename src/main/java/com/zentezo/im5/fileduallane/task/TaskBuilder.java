/*
 * Wraps a pair of protobuf message builders as a network task: the request builder is serialized
 * into bytes for sending, and response bytes are merged into the response builder. The decoding
 * result, or an end reported by the network layer, is forwarded to the onTaskEnd listener and the
 * mDispatch dispatcher whenever each is set. The task id sent with it is read from the task_id
 * property. The setter overrides call the parent setter and return this typed as TaskBuilder<T,
 * R>, so configuration calls can be chained without losing the generic types.
 */
package com.zentezo.im5.fileduallane.task;

import android.os.RemoteException;

import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OPDispatch;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;
import com.zentezo.im5.netadapter.utils.print.MemoryDump;
import com.zentezo.im5.netcore.stn.StnLogic;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;

public class TaskBuilder<T extends MessageLite.Builder, R extends MessageLite.Builder> extends AbstractTaskWrapper {

    private static final String TAG = "fileDualLane.TaskBuilder";
    /**
     * 请求参数
     */
    private T mRequest;

    /**
     * 响应参数
     */
    private R mResponse;

    public TaskBuilder(T request, R response) {
        mRequest = request;
        mResponse = response;
    }

    @Override
    public int buf2resp(byte[] buf) {
        try {
            Logs.d(TAG, "decode response buffer," + MemoryDump.dumpHex(buf));
            mResponse.mergeFrom(buf);
            return StnLogic.RESP_FAIL_HANDLE_NORMAL;
        } catch (Exception e) {
            Logs.e(TAG, "%s", e);
            return StnLogic.RESP_FAIL_HANDLE_TASK_END;
        }
    }


    /**
     * Returns the same builder instance that the constructor received, so a caller can keep
     * editing the request until it is serialized.
     */
    public T buildReq() {
        return mRequest;
    }

    @Override
    public MessageLite.Builder getReq() {
        return mRequest;
    }

    @Override
    public byte[] getReqBuf() {
        // Builds and serializes the request again on every call, so later edits to the builder are
        // included.
        return req2buf();

    }

    @Override
    public MessageLite.Builder getResp() {
        return mResponse;
    }

    @Override
    public int getTaskId() {
        // The stored property is unboxed to an int, and an absent property gives -1.
        Object taskId = getProperties().get("task_id");
        int id = -1;
        if (taskId != null) {
            id = (int) taskId;
        }
        return id;
    }

    @Override
    public void handleQuasaFenData(byte[] resp) {
        // Decodes first, then reports to the listener and the dispatcher. Success reports zero
        // type and code with an empty message, while a decode failure reports type 7, code 1 and
        // the handle code in the message.
        int handleType = buf2resp(resp);
        if (onTaskEnd != null) {
            if (handleType == StnLogic.RESP_FAIL_HANDLE_NORMAL) {
                onTaskEnd.end(getTaskId(), 0, 0, "", this);
            } else {
                onTaskEnd.end(getTaskId(), 7, 1, "handleType:" + handleType, this);
            }
        }
        if (mDispatch != null) {
            if (handleType == StnLogic.RESP_FAIL_HANDLE_NORMAL) {
                mDispatch.dispatch(getOP(), getTaskId(), 0, 0, "");
            } else {
                mDispatch.dispatch(getOP(), getTaskId(), 7, 1, "handleType:" + handleType);
            }
        }
    }

    @Override
    public void onTaskEnd(int errType, int errCode)
            throws RemoteException {
        // Passes the network layer's error type and code unchanged to both receivers, with an
        // empty message.
        Logs.i(TAG, "errType = %s ; errCode = %s", errType, errCode);
        if (onTaskEnd != null) {
            onTaskEnd.end(getTaskId(), errType, errCode, "", this);
        }
        if (mDispatch != null) {
            mDispatch.dispatch(getOP(), getTaskId(), errType, errCode, "");
        }
    }

    @Override
    public byte[] req2buf() {
        try {
            // build() throws when required fields are unset; that failure and any write failure
            // return an empty array instead of an exception.
            MessageLite messageLite = mRequest.build();
            // The array is sized to exactly the serialized size, so writing the message fills it
            // with no spare bytes.
            byte[] buffer = new byte[messageLite.getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(buffer);
            messageLite.writeTo(output);
            Logs.d(TAG, "encoded request to buffer," + MemoryDump.dumpHex(buffer));
            return buffer;
        } catch (Exception e) {
            Logs.e(TAG, "req2buf() Exception: " + e.getMessage());
            return new byte[0];
        }
    }

    @Override
    public TaskBuilder<T, R> channeSelect(IM5ChanneType ct) {
        // Each override from here on delegates to the parent and returns this with the generic
        // types kept, so setters can be chained.
        super.channeSelect(ct);
        return this;
    }

    @Override
    public TaskBuilder<T, R> channelStrategy(int strategy) {
        super.channelStrategy(strategy);
        return this;
    }

    @Override
    public TaskBuilder<T, R> isLimitFlow(boolean isLimitFlow) {
        super.isLimitFlow(isLimitFlow);
        return this;
    }

    @Override
    public TaskBuilder<T, R> isLimitFrequency(boolean isLimitFrequency) {
        super.isLimitFrequency(isLimitFrequency);
        return this;
    }

    @Override
    public TaskBuilder<T, R> isNeedAuthed(boolean isNeed) {
        super.isNeedAuthed(isNeed);
        return this;
    }

    @Override
    public TaskBuilder<T, R> isSendOnly(boolean isSendOnly) {
        super.isSendOnly(isSendOnly);
        return this;
    }

    @Override
    public TaskBuilder<T, R> networkStatusSensitive(boolean isSensitive) {
        super.networkStatusSensitive(isSensitive);
        return this;
    }

    @Override
    public TaskBuilder<T, R> protoType(int protoType) {
        super.protoType(protoType);
        return this;
    }

    @Override
    public TaskBuilder<T, R> setCgiURI(String cgiURI) {
        super.setCgiURI(cgiURI);
        return this;
    }

    @Override
    public TaskBuilder<T, R> setHttpRequest(String cgiURI, String host) {
        super.setHttpRequest(cgiURI, host);
        return this;
    }

    @Override
    public TaskBuilder<T, R> setOP(int op) {
        super.setOP(op);
        return this;
    }

    @Override
    public TaskBuilder<T, R> setRetryCount(int max) {
        super.setRetryCount(max);
        return this;
    }

    @Override
    public TaskBuilder<T, R> setTimeout(int timeout) {
        super.setTimeout(timeout);
        return this;
    }

    @Override
    public TaskBuilder<T, R> specTaskId(int specId) {
        super.specTaskId(specId);
        return this;
    }
}
