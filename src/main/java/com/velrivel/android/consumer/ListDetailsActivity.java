package com.velrivel.android.consumer;

import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.android.consumer.adapter.CartItemAdapter;
import com.velrivel.android.consumer.api.services.VelrivelService;
import com.velrivel.android.consumer.api.services.VelrivelServiceShoppingLists;
import com.velrivel.android.consumer.helper.QuantityPicker;
import com.velrivel.android.consumer.model.shopping.listitems.ShoppingListItem;
import com.velrivel.android.consumer.model.shopping.listitems.ShoppingListItems;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The active shopping list's items, as the server has them. A tap on an item's quantity opens the
 * quantity picker; its listener, ListDetailsActivity$1 (a top-level class beside this one), makes
 * a tap on the picker set the item's quantity, or take it off the list at 0. It uses the main
 * screen's frame, a toolbar with its back icon over the content, without the tabs.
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
        NumberPicker.OnValueChangeListener listener = new ListDetailsActivity$1(this, quantityPicker.label,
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
}
