/*
 * Owns the process-wide WebSocket client for the user service together with a background Handler
 * that is used for request timeouts and connection retries. getInstance builds the client once,
 * sets the WebSocket transport and a header provider, and starts the handler thread. The
 * connection helpers read the library's switch and connection status for APPID: preConnectWS
 * connects only while the switch is on and the status is IDL or DISCONNECT, and on each DISCONNECT
 * it schedules itself again on the handler five seconds later.
 */
package com.dorvinia.cylavik.liveinteractive.idl;

import android.os.Handler;
import android.os.HandlerThread;

import com.zentezo.fm.rtcdorime.UserServiceProtoClient;
import com.zentezo.quasafen.lthrift.ITClient;
import com.zentezo.quasafen.lthrift.TransferProtocol;
import com.zentezo.quasafen.lthrift.service.Dispatcher;
import com.zentezo.quasafen.lthrift.service.IHeader;
import com.zentezo.quasafen.lthrift.transport.LTransport;
import com.zentezo.quasafen.lthrift.websocket.ConnectStatus;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IDLClientCenter {


    private static final String TAG = "IDLClientCenter";
    public static final String APPID = "YOUR_APP_ID";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully configured client to
     * other threads.
     */
    private static volatile UserServiceProtoClient client;
    private static Handler mHandler;

    /**
     * Creates the handler thread on first use when no client has yet been built, for example when
     * a timeout is posted first.
     */
    public static Handler getHandler() {
        if (mHandler == null) {
            initHandler();
        }
        return mHandler;
    }

    /**
     * The uid given on the first call is captured by the header provider; later calls return the
     * same client, so their uid is not applied to headers.
     */
    public static UserServiceProtoClient getInstance(final long uid) {
        if (client == null) {
            synchronized (IDLClientCenter.class) {
                if (client == null) {
                    client = new UserServiceProtoClient();
                    client.transferProtocol(TransferProtocol.WEBSOCKET);
                    client.headerProvider(new IHeader() {
                        @Override
                        public String getAppId() {
                            return APPID;
                        }

                        @Override
                        public String getDeviceId() {
                            return MobileUtils.getDeviceId();
                        }

                        @Override
                        public long getUid() {
                            return uid;
                        }

                        @Override
                        public String getChannel() {
                            return "";
                        }

                        @Override
                        public String getLang() {
                            return "";
                        }

                        @Override
                        public int getStage() {
                            return 0;
                        }

                        @Override
                        public String getSessionKey() {
                            return "";
                        }

                        @Override
                        public Map<String, String> getExtra() {
                            return new HashMap<>();
                        }
                    });
                    // Starts a new handler thread and replaces mHandler, even if getHandler had
                    // already created one.
                    initHandler();
                }
            }
        }
        // Runs on every call, including calls that reuse the existing client, setting
        // Dispatcher.IO as the dispatcher for callbacks.
        client.observerOn(Dispatcher.IO);
        return client;
    }

    /**
     * Every call starts another HandlerThread, and mHandler points to the newest looper.
     */
    private static void initHandler() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mHandler = new Handler(thread.getLooper());

    }

    /**
     * 开关打开并且是IDL或断开状态才需要预连接
     */
    public static boolean isNeedConnect() {
        // The status check returns true only for IDL or DISCONNECT, so pre-connecting is skipped
        // while a connection is connected or in progress.
        ConnectStatus status = ITClient.getConnectStatus(APPID);
        return ITClient.isWebSocketEnable()
                && (status == ConnectStatus.IDL || status == ConnectStatus.DISCONNECT);
    }

    public static boolean isWebSocketEnable() {
        return ITClient.isWebSocketEnable();
    }
    /**
     * 开关&&状态 同为已连接才允许走WS
     */
    public static boolean isWebSocketReady() {
        return ITClient.isWebSocketEnable() && (ITClient.getConnectStatus(APPID) == ConnectStatus.CONNECTED);
    }

    /**
     * 预连接，断开后5秒重试
     */
    public static void preConnectWS() {
        if (isNeedConnect()) {
            LogzTagUtils.setTag("com/dorvinia/cylavik/liveinteractive/idl/IDLClientCenter");
            LogzTagUtils.i("LTHRIFTY IDL 开始WS预连接");
            // On DISCONNECT the retry calls preConnectWS again, which re-checks isNeedConnect, so
            // the 5000 ms retries stop once the switch is off or the status has moved away from
            // IDL and DISCONNECT.
            ITClient.preConnect(IDLClientCenter.APPID, new LTransport.ConnectCallback() {
                @Override
                public void onConnectStatusChanged(ConnectStatus connectStatus) {
                    Logz.tag(TAG).i("preconnect onConnectStatusChanged : "+connectStatus.toString());
                    if (connectStatus == ConnectStatus.DISCONNECT) {
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                preConnectWS();
                            }
                        }, 5000);
                    }

                }
            });
        }
    }

    /**
     * Replaces the server URL list the library uses for APPID.
     */
    public static void setHost(List<String> urls) {
        ITClient.setURls(APPID, urls);
    }
}
