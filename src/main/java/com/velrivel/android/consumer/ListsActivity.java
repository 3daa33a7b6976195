package com.velrivel.android.consumer;

/**
 * The screen for the shopping lists, which this app starts; the screen itself is not part of this code.
 */
public class ListsActivity extends BaseActivity {
}
