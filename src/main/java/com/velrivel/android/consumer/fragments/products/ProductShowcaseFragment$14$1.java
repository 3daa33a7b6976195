package com.velrivel.android.consumer.fragments.products;

import android.view.View;

class ProductShowcaseFragment$14$1 implements View.OnClickListener {
    final  ProductShowcaseFragment$14 this$1;
    final int val$newVal;

   ProductShowcaseFragment$14$1( ProductShowcaseFragment$14 r1, int i) {
        this.this$1 = r1;
        this.val$newVal = i;
    }

    /**
     * Commits the value that was showing when the picker was tapped. Index 0 removes the item.
     */
    public void onClick(View view) {
        this.this$1.val$tooltip.dismiss();
        if (this.val$newVal == 0) {
            this.this$1.this$0.removeFromListGrid(this.this$1.val$holder, this.this$1.val$product, this.this$1.val$position);
        } else {
            // Other indices are parsed from displayValues. If the entry at newVal is "1.5", the
            // quantity becomes 1.5. A non-numeric entry throws NumberFormatException.
            this.this$1.this$0.changeQtyInListGrid(this.this$1.val$holder, this.this$1.val$product, this.this$1.val$position, Double.parseDouble((String) this.this$1.val$displayValues.get(this.val$newVal)));
        }
    }
}
