/*
 * Turns any Throwable into a ResponseError for callers' error handling, and shows long toasts only
 * when a context exists.
 */
package com.velrivel.android.consumer.helper;

import android.content.Context;
import android.widget.Toast;

import com.velrivel.android.consumer.model.error.ResponseError;

import java.io.IOException;

public class AlertDialogs {
    /**
     * A ResponseError is returned as it is; a failed connection becomes
     * "app_no_internet_connection"; anything else keeps its message.
     */
    public static ResponseError throwableToResponseError(Throwable throwable) {
        if (throwable instanceof ResponseError) {
            return (ResponseError) throwable;
        }
        // Every IOException takes this branch, so a read timeout is also reported as no internet
        // connection.
        if (throwable instanceof IOException) {
            return new ResponseError("app_no_internet_connection", "No internet connection");
        }
        // A null throwable still yields an "app_error" whose message is null, instead of throwing.
        return new ResponseError("app_error", throwable != null ? throwable.getMessage() : null);
    }

    public static void showToast(Context context, String message) {
        // With no context, the message is dropped without notice.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
