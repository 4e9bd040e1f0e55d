/*
 * Stand-in for the billing helper's result type (see BillingHelper).
 */
package com.melriria.photostamper.util;

public class ErrorInfo {
    /**
     * These match Play billing's codes 0 and 1, but Play defines further failure codes.
     */
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    private final int response;
    private final String message;

    public ErrorInfo(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrorInfo: " + message;
    }
}
