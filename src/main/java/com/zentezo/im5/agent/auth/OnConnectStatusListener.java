package com.zentezo.im5.agent.auth;

/**
 * Connection state changes, in one form for every provider. The codes of the states that the other
 * provider also has are its codes, so setValue can carry its state over by number.
 */
public interface OnConnectStatusListener {

    enum ConnectionStatus {
        NETWORK_UNAVAILABLE(-1),
        CONNECTED(0),
        CONNECTING(1),
        UNCONNECTED(2),
        KICKED_OFFLINE_BY_OTHER_CLIENT(3),
        TOKEN_INCORRECT(4),
        SERVER_INVALID(5),
        USER_BLOCKED(6),
        CONNECTION_ERROR(30001),
        IM5_SYSTEM_UPDATE(30002),
        IM5_SESSION_INVALID(30003),
        UNKNOWN_ERR(30004);

        private final int value;

        ConnectionStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The status's name, for logs. */
        public String getMessage() {
            return name();
        }

        /**
         * Unknown codes give UNKNOWN_ERR.
         */
        public static ConnectionStatus setValue(int value) {
            for (ConnectionStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return UNKNOWN_ERR;
        }
    }

    void onChanged(ConnectionStatus status);
}
