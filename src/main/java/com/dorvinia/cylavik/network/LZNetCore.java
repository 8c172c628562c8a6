/*
 * Static access points for shared network pieces: the scene queue singleton, the device id, the
 * session database, and one process-wide flag. SceneTaskWrapper.buf2Resp reads that flag to decide
 * whether to return raw read results.
 */
package com.dorvinia.cylavik.network;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneQueue;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.cylavik.sdk.platformtools.db.SqliteDB;
import com.dorvinia.cylavik.sdk.platformtools.db.storage.session.LzSession;

@Deprecated
public class LZNetCore {

    public static void init() {
    }

    public static void clearSceneBufferPool() {
    }

    /**
     * When true, buf2Resp returns the response reader's value unchanged instead of folding it to 0
     * or -1.
     */
    private static boolean sRCodeErr = false;

    public SqliteDB getSQLDB() { return LzSession.getSqliteDB();
    }

    public static boolean rcodeAsErr(){
        return sRCodeErr;
    }

    public static void rcodeAsErr(boolean set){
        sRCodeErr = set;
    }

    public static String getDeviceId(){
        return MobileUtils.getDeviceId();
    }

    public static QuasaFenSceneQueue getNetSceneQueue(){
        return QuasaFenSceneQueue.instance();
    }
}
