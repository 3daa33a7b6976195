package com.velrivel.android.consumer;

/**
 * The screen for the store locator, which this app starts; the screen itself is not part of this code.
 */
public class LocationsActivity extends BaseActivity {
}
