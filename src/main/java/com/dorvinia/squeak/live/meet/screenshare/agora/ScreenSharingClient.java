/*
 * Keeps one process-wide client for the screen-share service. start binds with an explicit intent;
 * when the connection arrives, the client links to the binder's death, registers its INotification
 * stub, starts sharing and reports to the listener. stop reverses these steps and unbinds.
 * mScreenShare and mBound are shared by the connection, the death recipient and the public
 * methods: calls are forwarded only while mScreenShare is set, and unbinding happens only while
 * mBound is true.
 */
package com.dorvinia.squeak.live.meet.screenshare.agora;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;

/**
 * The app's side of screen sharing: binds the screen-share service (impl.ScreenSharingService, named
 * by class name; it runs in its own process) with the
 * channel, token and media projection grant, starts the share once bound, and hands the service's
 * callbacks (its process id, errors, token expiry, a crash, the binder's death) to the one
 * listener set.
 */
public class ScreenSharingClient {
    private static final String TAG = "ScreenSharingClient";
    private static final String SERVICE_CLASS = "com.dorvinia.squeak.live.meet.screenshare.agora.impl.ScreenSharingService";

    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the lock.
     */
    private static volatile ScreenSharingClient sInstance;

    public static ScreenSharingClient getInstance() {
        if (sInstance == null) {
            synchronized (ScreenSharingClient.class) {
                if (sInstance == null) {
                    sInstance = new ScreenSharingClient();
                }
            }
        }
        return sInstance;
    }

    public interface IStateListener {
        /** Whether the service is bound and sharing (true) or the bind was refused (false). */
        void onGrand(boolean isGrand);

        void binderDied();

        void toast(String msg);

        void onTokenWillExpire();

        void onGetProcessId(int pid);

        void onError(int error);
    }

    private IStateListener mListener;
    private IScreenSharing mScreenShare;
    private boolean mBound;

    /**
     * The service calls these methods; each copies mListener once, so a concurrent
     * setListener(null) cannot clear it between the check and the call.
     */
    private final INotification.Stub mNotification = new INotification.Stub() {
        @Override
        public void onGetProcessId(int pid) {
            IStateListener listener = mListener;
            if (listener != null) {
                listener.onGetProcessId(pid);
            }
        }

        @Override
        public int getClientPid() {
            // Gives the service this app's process id.
            return Process.myPid();
        }

        @Override
        public String getUserId() {
            return String.valueOf(ZySessionDbHelper.getSession().getSessionUid());
        }

        // A crash reported by the service reaches the listener the same way as the binder's death.
        @Override
        public void onCrash() {
            IStateListener listener = mListener;
            if (listener != null) {
                listener.binderDied();
            }
        }

        @Override
        public void onError(int error) {
            IStateListener listener = mListener;
            if (listener != null) {
                listener.onError(error);
            }
        }

        @Override
        public void onTokenWillExpire() {
            IStateListener listener = mListener;
            if (listener != null) {
                listener.onTokenWillExpire();
            }
        }
    };

    /**
     * Runs when the service process dies. Clearing mScreenShare and mBound turns later calls into
     * no-ops and keeps stop from unbinding again.
     */
    private final IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Logz.tag(TAG).d("screen share service died");
            mScreenShare = null;
            mBound = false;
            IStateListener listener = mListener;
            if (listener != null) {
                listener.binderDied();
            }
        }
    };

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mScreenShare = IScreenSharing.Stub.asInterface(service);
            try {
                // The death link is made before registering and starting, so a death during setup
                // still reaches the listener.
                service.linkToDeath(mDeathRecipient, 0);
                mScreenShare.registerCallback(mNotification);
                mScreenShare.startShare();
            } catch (RemoteException e) {
                Logz.tag(TAG).e(e);
            }
            // This sits after the catch, so onGrand(true) is reported even when a remote call
            // above threw.
            IStateListener listener = mListener;
            if (listener != null) {
                listener.onGrand(true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // mBound stays true here, so a later stop still unbinds the connection.
            mScreenShare = null;
        }
    };

    private ScreenSharingClient() {
    }

    public void setListener(IStateListener listener) {
        mListener = listener;
    }

    public void start(Context context, String appId, String token, String channelName, int uid,
                      int resultCode, Intent data) {
        start(context, appId, token, channelName, uid, resultCode, data, false);
    }

    /** fromGroupSpace: the group space starts it with the application context (only logged). */
    public void start(Context context, String appId, String token, String channelName, int uid,
                      int resultCode, Intent data, boolean fromGroupSpace) {
        Logz.tag(TAG).d("start channel %s uid %d fromGroupSpace %b", channelName, uid, fromGroupSpace);
        // Naming the class by string gives an explicit intent aimed at the service without a
        // compile-time reference to it.
        Intent intent = new Intent().setClassName(context, SERVICE_CLASS);
        intent.putExtra("app_id", appId);
        intent.putExtra("access_token", token);
        intent.putExtra("channel", channelName);
        intent.putExtra("uid", uid);
        intent.putExtra("resultCode", resultCode);
        intent.putExtra("data", data);
        // Binding through the application context ties the connection to the app rather than to
        // the caller; stop unbinds through the same context, as unbindService requires.
        mBound = context.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        if (!mBound) {
            IStateListener listener = mListener;
            if (listener != null) {
                listener.onGrand(false);
            }
        }
    }

    public void stop(Context context) {
        stop(context, false);
    }

    public void stop(Context context, boolean fromGroupSpace) {
        Logz.tag(TAG).d("stop fromGroupSpace %b", fromGroupSpace);
        IScreenSharing screenShare = mScreenShare;
        if (screenShare != null) {
            try {
                // The order is: stop sharing, then stop the callbacks, then drop the death link.
                // RuntimeException is caught too, because unlinkToDeath throws one when no link
                // exists.
                screenShare.stopShare();
                screenShare.unregisterCallback(mNotification);
                screenShare.asBinder().unlinkToDeath(mDeathRecipient, 0);
            } catch (RemoteException | RuntimeException e) {
                Logz.tag(TAG).e(e);
            }
        }
        // Cleared even when the remote calls failed, so no further call goes to this service.
        mScreenShare = null;
        // The guard means a second stop, or one after a refused bind or after the death recipient
        // ran, does not unbind a connection that is not bound.
        if (mBound) {
            mBound = false;
            context.getApplicationContext().unbindService(mConnection);
        }
    }

    /** The screen turned: the service sizes the encoder to the new orientation. */
    public void changeSize() {
        // Does nothing until connected, and nothing after stop or the service's death.
        IScreenSharing screenShare = mScreenShare;
        if (screenShare != null) {
            try {
                screenShare.onConfiguration();
            } catch (RemoteException e) {
                Logz.tag(TAG).e(e);
            }
        }
    }

    public void renewToken(String token) {
        IScreenSharing screenShare = mScreenShare;
        if (screenShare != null) {
            try {
                screenShare.renewToken(token);
            } catch (RemoteException e) {
                Logz.tag(TAG).e(e);
            }
        }
    }
}
