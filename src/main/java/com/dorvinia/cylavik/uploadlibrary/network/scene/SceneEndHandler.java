package com.dorvinia.cylavik.uploadlibrary.network.scene;

import com.dorvinia.cylavik.network.LZNetCore;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;

/**
 * Ends an upload scene in the scene queue, which tells the end listeners of its op.
 */
class SceneEndHandler {

    static void end(int errType, int errCode, String errMsg, QuasaFenSceneBase scene) {
        LZNetCore.getNetSceneQueue().end(errType, errCode, errMsg, scene);
    }
}
