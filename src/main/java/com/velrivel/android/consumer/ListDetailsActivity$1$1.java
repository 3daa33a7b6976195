package com.velrivel.android.consumer;

import android.view.View;

/**
 * The picker tap that ListDetailsActivity$1 sets for the value picked: it commits that value.
 */
class ListDetailsActivity$1$1 implements View.OnClickListener {
    final ListDetailsActivity$1 this$1;
    final int val$newValue;

    ListDetailsActivity$1$1(ListDetailsActivity$1 r1, int i) {
        this.this$1 = r1;
        this.val$newValue = i;
    }

    /**
     * 0 takes the item off the list; any other index sets the quantity to its display value ("2"
     * is 2.0). The overlay shows until the list shows the server's answer.
     */
    public void onClick(View view) {
        this.this$1.tooltip.dismiss();
        this.this$1.finalOverlay.setVisibility(View.VISIBLE);
        if (this.val$newValue == 0) {
            this.this$1.activity.removeFromList(this.this$1.shoppingListItem);
        } else {
            this.this$1.activity.changeQtyInList(this.this$1.shoppingListItem, Double.parseDouble((String) this.this$1.displayValues.get(this.val$newValue)));
        }
    }
}
