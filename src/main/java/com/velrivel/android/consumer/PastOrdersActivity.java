package com.velrivel.android.consumer;

/**
 * The screen for the past orders, which this app starts; the screen itself is not part of this code.
 */
public class PastOrdersActivity extends BaseActivity {
}
