package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the Mi Push SDK's command result message (the SDK is a vendor push service and
 * cannot run here): the command, its arguments, the result code and reason, and the category,
 * handed to the push receiver in an intent extra.
 */
public class MiPushCommandMessage implements Serializable {
    private String command;
    private List<String> commandArguments;
    private long resultCode;
    private String reason;
    private String category;
    private List<String> autoMarkPkgs;

    public void setCommand(String command) {
        this.command = command;
    }

    public void setCommandArguments(List<String> commandArguments) {
        this.commandArguments = commandArguments;
    }

    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAutoMarkPkgs(List<String> autoMarkPkgs) {
        this.autoMarkPkgs = autoMarkPkgs;
    }

    @Override
    public String toString() {
        return "command={" + command + "}, resultCode={" + resultCode + "}, reason={" + reason
                + "}, category={" + category + "}, commandArguments={" + commandArguments
                + "}, autoMarkPkgs={" + autoMarkPkgs + "}";
    }
}
