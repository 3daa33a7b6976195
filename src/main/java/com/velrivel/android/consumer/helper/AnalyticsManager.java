package com.velrivel.android.consumer.helper;

import android.content.Context;
import android.util.Log;

/**
 * Analytics is an outside service that is not rebuilt here: each event is written to the log.
 */
public class AnalyticsManager {
    public static final AnalyticsManager shared = new AnalyticsManager();

    public void trackSearchEvent(Context context, String query) {
        Log.i("AnalyticsManager", "search: " + query);
    }
}
