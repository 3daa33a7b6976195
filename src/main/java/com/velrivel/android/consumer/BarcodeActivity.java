package com.velrivel.android.consumer;

/**
 * The screen for the store card, which the More menu starts; its content is not joined yet.
 */
public class BarcodeActivity extends BaseActivity {
}
