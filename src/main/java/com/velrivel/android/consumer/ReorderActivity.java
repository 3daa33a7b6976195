package com.velrivel.android.consumer;

/**
 * The screen for reordering, which this app starts; the screen itself is not part of this code.
 */
public class ReorderActivity extends BaseActivity {
}
