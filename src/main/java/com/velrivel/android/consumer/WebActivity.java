package com.velrivel.android.consumer;

/**
 * The screen for a web page, which this app starts; the screen itself is not part of this code.
 */
public class WebActivity extends BaseActivity {
}
