package com.velrivel.android.consumer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.model.products.Product;

import java.util.List;

/**
 * Product cards, for the product grid and for each department's row. A tap on a card's quantity
 * hands the card to the listener.
 */
public class ProductGridAdapter extends RecyclerView.Adapter<ProductGridAdapter.CustomViewHolder> {
    /** A tap on the quantity of the card at position, which shows product. */
    public interface OnQuantityClick {
        void onClick(List<Product> items, Product product, CustomViewHolder holder, int position);
    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView size;
        final TextView quantity;

        CustomViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.product_name);
            size = view.findViewById(R.id.product_size);
            quantity = view.findViewById(R.id.quantity);
        }

        /** Shows the product and its quantity on the list; a product without id as the loading card. */
        public void bind(Product product) {
            boolean loading = product.getId() == null;
            itemView.findViewById(R.id.product_card).setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
            itemView.findViewById(R.id.loading).setVisibility(loading ? View.VISIBLE : View.GONE);
            name.setText(product.getName());
            size.setText(product.getSize());
            double count = product.getQuantity();
            quantity.setText(count == 0 ? itemView.getContext().getString(R.string.lbl_add)
                : itemView.getContext().getString(R.string.fmt_on_list, count % 1 == 0 ? String.valueOf((long) count) : String.valueOf(count)));
        }
    }

    private final List<Product> items;
    private final OnQuantityClick listener;

    /** Shows items, the list itself, which DepartmentsAdapter changes for a row's next products. */
    public ProductGridAdapter(List<Product> items, OnQuantityClick listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        holder.bind(items.get(position));
        holder.quantity.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION) {
                listener.onClick(items, items.get(at), holder, at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
