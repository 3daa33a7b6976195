package com.velrivel.android.consumer;

/**
 * The screen for the payment methods, which this app starts; the screen itself is not part of this code.
 */
public class PaymentMethodsActivity extends BaseActivity {
}
