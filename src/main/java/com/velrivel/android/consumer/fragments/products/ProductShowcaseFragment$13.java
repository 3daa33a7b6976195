package com.velrivel.android.consumer.fragments.products;

import com.velrivel.android.consumer.VelrivelApplication;

import java.io.IOException;

import okhttp3.Request;

/**
 * execute() blocks until the call completes, so this Runnable must run off the main thread.
 * Android rejects network calls on the main thread.
 */
class ProductShowcaseFragment$13 implements Runnable {
    final  ProductShowcaseFragment this$0;
    final  Request val$myGetRequest;

   ProductShowcaseFragment$13( ProductShowcaseFragment this$0,  Request request) {
        this.this$0 = this$0;
        this.val$myGetRequest = request;
    }

    // Fires the request synchronously; the response is closed unread, which frees its connection.
    public void run() {
        try {
            VelrivelApplication.httpClient.newCall(this.val$myGetRequest).execute().close();
        } catch (IOException e) {
            // A failed call is only logged. Nothing retries it or reports it.
            e.printStackTrace();
        }
    }
}
