package com.velrivel.android.consumer.fragments.products;

import com.velrivel.android.consumer.adapter.DepartmentsAdapter;
import com.velrivel.android.consumer.model.products.Product;

/**
 * Adds an empty product at val$position through the departments adapter. As a Runnable, the caller
 * can post it instead of running it inline.
 */
class ProductShowcaseFragment$7 implements Runnable {
    final  ProductShowcaseFragment this$0;
    final  int val$position;
    final  Product val$product;

   ProductShowcaseFragment$7( ProductShowcaseFragment this$0,  Product product,  int i) {
        this.this$0 = this$0;
        this.val$product = product;
        this.val$position = i;
    }

    public void run() {
        ((DepartmentsAdapter) this.this$0.adapter.get()).addEmptyProduct(this.val$product, this.val$position);
    }
}
