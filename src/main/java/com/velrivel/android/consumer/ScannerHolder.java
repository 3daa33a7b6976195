package com.velrivel.android.consumer;

/**
 * The screen for the product barcode scanner, which this app starts; the screen itself is not part of this code.
 */
public class ScannerHolder extends BaseActivity {
}
