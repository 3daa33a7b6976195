package com.velrivel.android.consumer;

import android.content.Intent;
import android.os.Bundle;

import com.velrivel.android.consumer.fragments.recipes.RecipesShowcaseFragment;

/**
 * Recipe search: RecipesShowcaseFragment in search mode for the query and department that its
 * intent names (the extras the fragment sends). It uses the main screen's frame, a toolbar with
 * its back icon over the content, without the tabs.
 */
public class RecipesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarFrame().setText(R.string.lbl_recipes);
        // Always a new fragment: one the system recreates would lose the query it was given.
        Intent intent = getIntent();
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.main_container, RecipesShowcaseFragment.newInstance(
                intent.getStringExtra("search.products.suggestion.item.name"),
                intent.getStringExtra("velrivel.department.id"), true, intent, true))
            .commit();
    }
}
