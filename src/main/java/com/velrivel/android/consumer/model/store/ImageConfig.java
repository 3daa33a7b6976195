package com.velrivel.android.consumer.model.store;

/**
 * How the store's images are served.
 */
public class ImageConfig {
}
