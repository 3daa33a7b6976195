/*
 * Sends one prebuilt request through the application's shared OkHttp client and discards the
 * reply; an IOException is printed and swallowed, so a failed send never escapes run.
 */
package com.velrivel.android.consumer.fragments.products;

import com.velrivel.android.consumer.VelrivelApplication;

import java.io.IOException;

import okhttp3.Request;

class GridTrackingTask implements Runnable {
    final ProductShowcaseFragment fragment;
    final Request request;

    GridTrackingTask(ProductShowcaseFragment fragment, Request request) {
        this.fragment = fragment;
        this.request = request;
    }

    // Fires the request synchronously; the response is closed unread, which frees its connection.
    public void run() {
        // execute blocks until the response arrives, so this Runnable belongs on a background
        // thread, where Android permits network calls.
        try {
            VelrivelApplication.httpClient.newCall(request).execute().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
