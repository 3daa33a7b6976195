package com.velrivel.android.consumer;

/**
 * The screen for a carousel group, which this app starts; the screen itself is not part of this code.
 */
public class FragmentHolderActivity extends BaseActivity {
}
