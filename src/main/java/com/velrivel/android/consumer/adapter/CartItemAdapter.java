/*
 * Fills item_cart rows from a list it keeps by reference: each bind writes an item's name, size
 * and quantity and routes the quantity tap through OnQuantityClick, so after changing that list
 * its owner must notify the adapter.
 */
package com.velrivel.android.consumer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.model.shopping.listitems.ShoppingListItem;

import java.util.List;

/**
 * The items of a shopping list, one row each. A tap on a row's quantity hands the item and its row
 * to the listener.
 */
public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.CustomViewHolder> {
    public interface OnQuantityClick {
        void onClick(ShoppingListItem item, CustomViewHolder holder);
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        public final TextView quantity;

        CustomViewHolder(View view) {
            super(view);
            // Only the quantity view is kept in the holder; the name and size views are looked up
            // again on every bind.
            quantity = view.findViewById(R.id.quantity);
        }
    }

    private final List<ShoppingListItem> items;
    private final OnQuantityClick listener;

    /** Shows items, the list itself, which its owner refills. */
    public CartItemAdapter(List<ShoppingListItem> items, OnQuantityClick listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent gives the row its layout params, while false leaves attaching the row to
        // RecyclerView.
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        ShoppingListItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.product_name)).setText(item.getProduct().getName());
        ((TextView) holder.itemView.findViewById(R.id.product_size)).setText(item.getProduct().getSize());
        double count = item.getQuantity();
        // Whole quantities drop the decimal: 2.0 % 1 is 0, so it shows "2", while 1.5 shows "1.5".
        holder.quantity.setText(count % 1 == 0 ? String.valueOf((long) count) : String.valueOf(count));
        // Set on every bind, replacing a recycled row's old listener, so a tap reports the item
        // bound now.
        holder.quantity.setOnClickListener(v -> listener.onClick(item, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
