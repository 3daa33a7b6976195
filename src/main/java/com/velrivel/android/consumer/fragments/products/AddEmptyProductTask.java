package com.velrivel.android.consumer.fragments.products;

import com.velrivel.android.consumer.model.products.Product;

/**
 * Adds an empty product at position through the departments adapter. As a Runnable, the caller
 * can post it instead of running it inline.
 */
class AddEmptyProductTask implements Runnable {
    final ProductShowcaseFragment fragment;
    final int position;
    final Product product;

    AddEmptyProductTask(ProductShowcaseFragment fragment, Product product, int position) {
        this.fragment = fragment;
        this.product = product;
        this.position = position;
    }

    public void run() {
        fragment.adapter.get().addEmptyProduct(product, position);
    }
}
