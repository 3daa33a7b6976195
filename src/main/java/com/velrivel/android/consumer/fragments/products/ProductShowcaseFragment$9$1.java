package com.velrivel.android.consumer.fragments.products;

import android.view.View;

class ProductShowcaseFragment$9$1 implements View.OnClickListener {
    final  ProductShowcaseFragment$9 this$1;
    final int val$newVal;

   ProductShowcaseFragment$9$1( ProductShowcaseFragment$9 r1, int i) {
        this.this$1 = r1;
        this.val$newVal = i;
    }

    /**
     * Commits the value that was showing when the picker was tapped. Index 0 removes the item from
     * data at val$pos.
     */
    public void onClick(View view) {
        this.this$1.val$tooltip.dismiss();
        if (this.val$newVal == 0) {
            this.this$1.this$0.removeFromList(this.this$1.val$holder, this.this$1.val$product, this.this$1.val$data, this.this$1.val$pos);
        } else {
            // Other indices are parsed from displayValues. If the entry is "2", the quantity
            // becomes 2.0. A non-numeric entry throws NumberFormatException.
            this.this$1.this$0.changeQtyInList(this.this$1.val$holder, this.this$1.val$product, this.this$1.val$data, this.this$1.val$pos, Double.parseDouble((String) this.this$1.val$displayValues.get(this.val$newVal)));
        }
    }
}
