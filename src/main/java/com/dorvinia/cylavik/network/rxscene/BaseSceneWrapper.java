/*
 * Wraps a protobuf-backed scene in a SceneHelper and defines the exception that carries a scene
 * failure: an error type, an error code, a message and optionally the scene itself. Callers test
 * the code with the is-prefixed predicates to tell account, token, version and not-found failures
 * apart.
 */
package com.dorvinia.cylavik.network.rxscene;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.sdk.platformtools.Ln;

@Deprecated
public class BaseSceneWrapper {

    /**
     * Each call builds a fresh helper bound to the given scene, so lifecycle bindings set on one
     * helper do not carry over to another.
     */
    protected <T extends GeneratedMessageLite> SceneHelper<T> createSceneHelper(QuasaFenSceneBase<T> netSceneBase) {
        return new SceneHelper<>(netSceneBase);
    }

    public static class SceneException extends Exception {

        public static final int OK = 0;

        public static final int NETWORK_ERROR_STATUS = -100;

        public static final int SERVER_ERROR_STATUS = -200;

        public static final int SOCKET_TIMEOUT = -300;

        public static final int ERR_SCENE_UNKNOWN = -400;

        public static final int TOKEN_EXPIRED_CODE = 105;

        public static final int TOKEN_FAILURE_CODE = 102;

        private static final int ACCOUNT_ERROR_CODE = 40202;

        private static final int VERSION_LOW = 455;

        private static final int NOT_FOUND = 404;

        public int errCode;

        public int errType;

        public String errMsg;

        public QuasaFenSceneBase scene;

        /**
         * Uses OK as the error type, so only the code and message distinguish this failure.
         */
        public SceneException(int errCode, String errMsg) {
            this(OK, errCode, errMsg);
        }

        /**
         * Logs the exception after the four-argument constructor has filled every field; building
         * through the four-argument form directly, as SceneHelper does, skips this log.
         */
        public SceneException(int errType, int errCode, String errMsg) {

            this(errType, errCode, errMsg, null);
            Ln.d(" SceneError = %s ", this);
        }

        public SceneException(int errType, int errCode, String errMsg, QuasaFenSceneBase netSceneBase) {
            super(errMsg);
            this.errCode = errCode;
            this.errType = errType;
            this.errMsg = errMsg;
            this.scene = netSceneBase;
        }

        public boolean isAccountError() {
            return this.errCode == ACCOUNT_ERROR_CODE;
        }

        public boolean isNotFoundException() {
            return this.errCode == NOT_FOUND;
        }

        /**
         * 账号相关错误
         */
        public boolean isTokenExpired() {
            // Both the expired and the failure codes count, so 105 and 102 each return true.
            return this.errCode == TOKEN_EXPIRED_CODE || this.errCode == TOKEN_FAILURE_CODE;
        }

        public boolean isVersionLow() {
            return this.errCode == VERSION_LOW;
        }

        @Override
        public String toString() {
            return "SceneException{" +
                    "errCode=" + errCode +
                    ", errType=" + errType +
                    ", errMsg='" + errMsg + '\'' +
                    ", scene=" + scene +
                    '}';
        }
    }


}
