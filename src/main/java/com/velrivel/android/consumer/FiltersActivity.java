package com.velrivel.android.consumer;

/**
 * The screen for the sort and filter choices, which this app starts; the screen itself is not part of this code.
 */
public class FiltersActivity extends BaseActivity {
}
