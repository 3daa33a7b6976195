/*
 * Runnable that fires one prebuilt request on the application's shared OkHttp client and closes
 * the response unread; network failures are printed and swallowed, so the calling thread carries
 * on.
 */
package com.velrivel.android.consumer.fragments.products;

import com.velrivel.android.consumer.VelrivelApplication;

import java.io.IOException;

import okhttp3.Request;

class RowTrackingTask implements Runnable {
    final ProductShowcaseFragment fragment;
    final Request request;

    RowTrackingTask(ProductShowcaseFragment fragment, Request request) {
        this.fragment = fragment;
        this.request = request;
    }

    // Fires the request synchronously; the response is closed unread, which frees its connection.
    public void run() {
        // execute is synchronous, so run this off Android's main thread, where network calls are
        // refused.
        try {
            VelrivelApplication.httpClient.newCall(request).execute().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
