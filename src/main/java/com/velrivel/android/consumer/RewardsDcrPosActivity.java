package com.velrivel.android.consumer;

/**
 * The screen for the point-of-sale rewards, which this app starts; the screen itself is not part of this code.
 */
public class RewardsDcrPosActivity extends BaseActivity {
}
