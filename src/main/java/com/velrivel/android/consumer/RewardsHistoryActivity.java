package com.velrivel.android.consumer;

/**
 * The screen for the rewards history, which this app starts; the screen itself is not part of this code.
 */
public class RewardsHistoryActivity extends BaseActivity {
}
