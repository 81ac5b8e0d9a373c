package com.google.android.exoplayer2;

/**
 * An error of the Bluetooth OTA and command flow: a category (3 command, 4 OTA, 5 scan), a code
 * within it and a readable message. command carries the command the error belongs to, when known.
 */
public final class OtaError {

    // Category used when only a code is given
    private static final int CATEGORY_DEFAULT = 1;

    private final int category;

    // Error code within the category
    public final int code;

    private final String message;

    // The command the error belongs to, set by the sender when known
    public Object command;

    public OtaError(int code, String message) {
        this(CATEGORY_DEFAULT, code, message);
    }

    public OtaError(int category, int code, String message) {
        this.category = category;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "OtaError{category=" + category + ", code=" + code + ", message='" + message
                + "', command=" + command + "}";
    }
}
