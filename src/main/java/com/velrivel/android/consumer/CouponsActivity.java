package com.velrivel.android.consumer;

/**
 * The screen for the coupons and special offers, which this app starts; the screen itself is not part of this code.
 */
public class CouponsActivity extends BaseActivity {
}
