package com.velrivel.android.consumer.model.error;

/**
 * A failed request: the server's error code and message, or the app's own code for a request
 * that never reached it.
 */
public class ResponseError extends RuntimeException {
    private final String errorCode;
    private final String errorMessage;

    public ResponseError(String errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
