package com.velrivel.android.consumer;

import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.android.consumer.adapter.CartItemAdapter;
import com.velrivel.android.consumer.api.services.VelrivelService;
import com.velrivel.android.consumer.api.services.VelrivelServiceShoppingLists;
import com.velrivel.android.consumer.helper.DataHelper;
import com.velrivel.android.consumer.helper.QuantityPicker;
import com.velrivel.android.consumer.model.products.Product;
import com.velrivel.android.consumer.model.shopping.listitems.ShoppingListItem;
import com.velrivel.android.consumer.model.shopping.listitems.ShoppingListItems;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The active shopping list's items, as the server has them. A tap on an item's quantity opens the
 * quantity picker; its listener, PickerValueListener, makes a tap on the picker set the item's
 * quantity, or take it off the list at 0. It uses the main screen's frame, a toolbar with its
 * back icon over the content, without the tabs.
 */
public class ListDetailsActivity extends BaseActivity {
    private final List<ShoppingListItem> items = new ArrayList<>();
    private RecyclerView list;
    /** Shows while a request runs. */
    private ProgressBar overlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarFrame().setText(R.string.title_shopping_list);
        getBackButtonIcon().setOnClickListener(v -> finish());
        getLayoutInflater().inflate(R.layout.content_list_details, findViewById(R.id.main_container));
        overlay = findViewById(R.id.overlay);
        list = findViewById(R.id.list_items);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new CartItemAdapter(items, this::showPicker));
        load(VelrivelServiceShoppingLists.getListItems(this));
    }

    /**
     * The quantity picker over an item's quantity; it opens at the item's quantity, labelled, and
     * a tap confirms it.
     */
    private void showPicker(ShoppingListItem item, CartItemAdapter.CustomViewHolder holder) {
        QuantityPicker quantityPicker = new QuantityPicker(this, holder.quantity, item.getQuantity());
        NumberPicker picker = quantityPicker.picker;
        NumberPicker.OnValueChangeListener listener = new PickerValueListener(this, quantityPicker.label,
            item.getProduct(), quantityPicker.tooltip, overlay, item, holder, quantityPicker.displayValues);
        picker.setOnValueChangedListener(listener);
        listener.onValueChange(picker, picker.getValue(), picker.getValue());
        quantityPicker.tooltip.show();
    }

    void removeFromList(ShoppingListItem item) {
        load(VelrivelServiceShoppingLists.removeListItem(this, item.getProduct().getId())
            .flatMap(changed -> VelrivelServiceShoppingLists.getListItems(this)));
    }

    void changeQtyInList(ShoppingListItem item, double quantity) {
        load(VelrivelServiceShoppingLists.updateListItem(this, item.getProduct().getId(), quantity)
            .flatMap(changed -> VelrivelServiceShoppingLists.getListItems(this)));
    }

    /** Shows the items the server answers; the overlay hides once it has answered. */
    private void load(Observable<ShoppingListItems> request) {
        VelrivelService.service(request, answer -> {
            overlay.setVisibility(View.GONE);
            items.clear();
            items.addAll(answer.getItems());
            list.getAdapter().notifyDataSetChanged();
        }, error -> {
            overlay.setVisibility(View.GONE);
            handleAlertDialog(error);
        });
    }

    /**
     * Quantity picker listener that updates the unit label beside the picker and rebinds its click
     * handler to the new value.
     */
    static class PickerValueListener implements NumberPicker.OnValueChangeListener {
        final ListDetailsActivity activity;

        final TextView pickerSize;
        final Product product;
        final SimpleTooltip tooltip;
        final ProgressBar overlay;

        final ShoppingListItem shoppingListItem;
        final CartItemAdapter.CustomViewHolder holder;

        final List<String> displayValues;

        PickerValueListener(ListDetailsActivity activity,
                            TextView pickerSize, Product product, SimpleTooltip tooltip, ProgressBar overlay,
                            ShoppingListItem shoppingListItem, CartItemAdapter.CustomViewHolder holder,
                            List<String> displayValues) {
            this.activity = activity;

            this.pickerSize = pickerSize;
            this.product = product;
            this.tooltip = tooltip;
            this.overlay = overlay;
            this.shoppingListItem = shoppingListItem;
            this.holder = holder;
            this.displayValues = displayValues;
        }

        @Override
        public void onValueChange(final NumberPicker numberPicker, int oldValue, int newValue) {
            // Label order is the plural label above 1, the singular label at exactly 1, hidden at 0,
            // and otherwise the product size. For example, 3 with no quantity label shows the size.
            if (pickerSize != null && product != null) {
                if (newValue > 1 && !DataHelper.isNullOrEmpty(product.getQuantityLabel())) {
                    pickerSize.setText(product.getQuantityLabel());
                    pickerSize.setVisibility(View.VISIBLE);
                } else if (newValue == 1 && !DataHelper.isNullOrEmpty(product.getQuantityLabelSingular())) {
                    pickerSize.setText(product.getQuantityLabelSingular());
                    pickerSize.setVisibility(View.VISIBLE);
                } else if (newValue == 0) {
                    pickerSize.setText("");
                    pickerSize.setVisibility(View.GONE);
                } else if (product != null && !DataHelper.isNullOrEmpty(product.getSize())) {
                    pickerSize.setText(product.getSize());
                    pickerSize.setVisibility(View.VISIBLE);
                } else {
                    pickerSize.setText("");
                    pickerSize.setVisibility(View.GONE);
                }
            }
            // Replaced on every change so that a click acts on the latest picked value.
            numberPicker.setOnClickListener(new PickerClickListener(this, newValue));

        }
    }

    /**
     * The picker tap that PickerValueListener sets for the value picked: it commits that value.
     */
    static class PickerClickListener implements View.OnClickListener {
        final PickerValueListener listener;
        final int newValue;

        PickerClickListener(PickerValueListener listener, int newValue) {
            this.listener = listener;
            this.newValue = newValue;
        }

        /**
         * 0 takes the item off the list; any other index sets the quantity to its display value ("2"
         * is 2.0). The overlay shows until the list shows the server's answer.
         */
        public void onClick(View view) {
            listener.tooltip.dismiss();
            listener.overlay.setVisibility(View.VISIBLE);
            if (newValue == 0) {
                listener.activity.removeFromList(listener.shoppingListItem);
            } else {
                listener.activity.changeQtyInList(listener.shoppingListItem, Double.parseDouble(listener.displayValues.get(newValue)));
            }
        }
    }
}
