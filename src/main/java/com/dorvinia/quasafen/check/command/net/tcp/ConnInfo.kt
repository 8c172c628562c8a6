package com.dorvinia.quasafen.check.command.net.tcp

data class ConnInfo(
    var conn_cost: Long = 0,
    var validate_cost: Long = 0,
    var first_byte_cost: Long = 0
) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore these.
     */
    var request_time = 0
    var response_time = 0

    var retry_count = 0
}
