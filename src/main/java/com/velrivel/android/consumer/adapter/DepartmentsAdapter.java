package com.velrivel.android.consumer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.model.departments.Department;
import com.velrivel.android.consumer.model.products.Product;

import java.util.List;

/**
 * The product showcase's department rows: each department's name, a "See all" link and a row of
 * its product cards, which asks for more when it is scrolled to its end.
 */
public class DepartmentsAdapter extends RecyclerView.Adapter<DepartmentsAdapter.RowHolder> {
    /**
     * A tap or a scroll in a row: action "moreproducts" (See all), "nextpage" (the row shows its
     * end) or "quantity" (a card's quantity, with the card's holder and position in items).
     */
    public interface OnProductAction {
        void onAction(Product product, Department department, String action, RecyclerView.ViewHolder holder,
                      List<Product> items, int position, int productPosition);
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final RecyclerView products;

        RowHolder(View view) {
            super(view);
            name = view.findViewById(R.id.department_name);
            products = view.findViewById(R.id.products);
            products.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        }
    }

    private final List<Department> departments;
    private final OnProductAction listener;

    public DepartmentsAdapter(List<Department> departments, OnProductAction listener) {
        this.departments = departments;
        this.listener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_department, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Department department = departments.get(position);
        List<Product> products = department.getDepartmentProducts();
        holder.name.setText(department.getName());
        holder.itemView.findViewById(R.id.more).setOnClickListener(v ->
            listener.onAction(null, department, "moreproducts", holder, products, holder.getAdapterPosition(), -1));
        holder.products.setAdapter(new ProductGridAdapter(products, (items, product, card, productPosition) ->
            listener.onAction(product, department, "quantity", card, items, holder.getAdapterPosition(), productPosition)));
        holder.products.clearOnScrollListeners();
        holder.products.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView row, int dx, int dy) {
                if (!row.canScrollHorizontally(1)) {
                    listener.onAction(null, department, "nextpage", holder, products, holder.getAdapterPosition(), -1);
                }
            }
        });
    }

    /** A change of a row's products redraws its cards only, so the row keeps its scroll. */
    @Override
    public void onBindViewHolder(RowHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.products.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return departments.size();
    }

    /** Adds the product (the loading card) at the end of the row at position. */
    public void addEmptyProduct(Product product, int position) {
        departments.get(position).getDepartmentProducts().add(product);
        notifyItemChanged(position, product);
    }

    /** Puts the products at the end of the row at position, in place of its loading card. */
    public void addProducts(int position, List<Product> products) {
        List<Product> row = departments.get(position).getDepartmentProducts();
        while (!row.isEmpty() && row.get(row.size() - 1).getId() == null) {
            row.remove(row.size() - 1);
        }
        row.addAll(products);
        notifyItemChanged(position, products);
    }
}
