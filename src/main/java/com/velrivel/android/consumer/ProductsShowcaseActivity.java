package com.velrivel.android.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velrivel.android.consumer.fragments.products.ProductShowcaseFragment;

/**
 * The product catalog: ProductShowcaseFragment for the store "selectedstoreid" names (the user's
 * store without it), opened at the department "velrivel.department.id" names, when it names one.
 * It uses the main screen's frame, a toolbar with its back icon over the content, without the tabs.
 */
public class ProductsShowcaseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always a new fragment: one the system recreates would lose what it was given.
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.main_container, showcase(getIntent(), setToolbarFrame()))
            .commit();
    }

    /** The showcase the intent asks for, and its title. */
    protected ProductShowcaseFragment showcase(Intent intent, TextView title) {
        title.setText(R.string.browse);
        return ProductShowcaseFragment.newInstance(null, intent.getStringExtra("velrivel.department.id"),
            intent.getStringExtra("selectedstoreid"));
    }
}
