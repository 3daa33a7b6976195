package com.velrivel.android.consumer;

/**
 * The screen for the rewards, which this app starts; the screen itself is not part of this code.
 */
public class RewardsTabActivity extends BaseActivity {
}
