package com.velrivel.android.consumer;

import android.content.Intent;
import android.widget.TextView;

import com.velrivel.android.consumer.fragments.products.ProductShowcaseFragment;
import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.model.departments.Department;

/**
 * Product search results, as the searches send them: a department suggestion (its id) opens that
 * department; any other name is searched for, in the "department" sent (everywhere without one).
 */
public class ProductSearchResultsActivity extends ProductsShowcaseActivity {
    @Override
    protected ProductShowcaseFragment showcase(Intent intent, TextView title) {
        String name = intent.getStringExtra("search.products.suggestion.item.name");
        String id = intent.getStringExtra("search.products.suggestion.item.id");
        Department department = intent.getParcelableExtra("department");
        title.setText(name);
        if (!DataHelper.isNullOrEmpty(id)) {
            return ProductShowcaseFragment.newInstance(null, id, null);
        }
        return ProductShowcaseFragment.newInstance(name, department != null ? department.getId() : null, null);
    }
}
