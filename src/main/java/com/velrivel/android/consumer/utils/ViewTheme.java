package com.velrivel.android.consumer.utils;

/**
 * A screen that applies the store's colours to its views.
 */
public interface ViewTheme {
    void prepareViewTheme();
}
