package com.velrivel.android.consumer;

/**
 * The product search results screen, which the search opens; its content is not joined yet.
 */
public class ProductSearchResultsActivity extends BaseActivity {
}
