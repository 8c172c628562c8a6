/*
 * Receives each finished HTTP round with its status; the result is null when the URL was empty.
 */
package com.dorvinia.quasafen.check.command.net.http;

import com.dorvinia.quasafen.check.command.bean.CommandStatus;

public interface HttpCallback {
    void onHttpFinish(HttpResult httpResult, CommandStatus status);
}
