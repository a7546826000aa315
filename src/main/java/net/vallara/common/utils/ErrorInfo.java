/*
 * The error result of an ad load is an int code, such as one of the two constants, plus a text
 * message.
 */
package net.vallara.common.utils;

/**
 * Why an ad load gave no ad.
 */
public final class ErrorInfo {
    public static final int CODE_NO_FILL = 1;
    public static final int CODE_NO_CONFIG = 2;

    public final int code;
    public final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
