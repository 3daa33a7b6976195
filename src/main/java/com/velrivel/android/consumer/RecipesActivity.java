package com.velrivel.android.consumer;

/**
 * The screen for the recipes, which the More menu starts; its content is not joined yet.
 */
public class RecipesActivity extends BaseActivity {
}
