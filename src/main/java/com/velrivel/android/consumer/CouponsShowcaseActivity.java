package com.velrivel.android.consumer;

/**
 * The screen for the coupons showcase, which this app starts; the screen itself is not part of this code.
 */
public class CouponsShowcaseActivity extends BaseActivity {
}
