// Stand-in for MiPush (com.xiaomi.mipush.sdk), which no registry serves: a plain stand-in for a device without the MiPush service.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

/**
 * This is only a holder here. With no MiPush service, nothing in these stubs fills one in, and the
 * PushMessageReceiver callbacks that take it are empty.
 */
public class MiPushCommandMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    private String command;
    private List<String> commandArguments;
    private long resultCode;
    private String reason;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public void setCommandArguments(List<String> commandArguments) {
        this.commandArguments = commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + command + ", resultCode=" + resultCode + ", reason=" + reason + ", commandArguments=" + commandArguments + '}';
    }
}
