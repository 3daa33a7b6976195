package com.velrivel.android.consumer;

/**
 * The screen for the user's account, which this app starts; the screen itself is not part of this code.
 */
public class AccountActivity extends BaseActivity {
}
