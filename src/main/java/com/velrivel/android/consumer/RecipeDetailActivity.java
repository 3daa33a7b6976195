package com.velrivel.android.consumer;

/**
 * The screen for a recipe's details, which this app starts; the screen itself is not part of this code.
 */
public class RecipeDetailActivity extends BaseActivity {
}
