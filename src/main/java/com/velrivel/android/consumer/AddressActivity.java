package com.velrivel.android.consumer;

/**
 * The screen for the user's address book, which this app starts; the screen itself is not part of this code.
 */
public class AddressActivity extends BaseActivity {
}
