package com.dorvinia.cylavik.network.basecore;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Told once when a scene ends: its error type and code (both 0 on success), message and the scene.
 */
public interface QuasaFenSceneEnd<T extends GeneratedMessageLite> {

    void end(int errType, int errCode, String errMsg, QuasaFenSceneBase<T> scene);
}
