package com.velrivel.android.consumer;

/**
 * The screen for the product catalog, which the More menu starts; its content is not joined yet.
 */
public class ProductsShowcaseActivity extends BaseActivity {
}
