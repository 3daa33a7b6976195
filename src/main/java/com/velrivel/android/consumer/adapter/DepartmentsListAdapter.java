/*
 * Shows one TextView row per department in a RecyclerView, over the list the caller passes in.
 * Binding sets the row's name and a click listener that hands the department and its position to
 * OnDepartmentClick.
 */
package com.velrivel.android.consumer.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.model.departments.Department;

import java.util.ArrayList;
import java.util.List;

/**
 * The department strip: one name per department; a tap hands the department and its position.
 */
public class DepartmentsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnDepartmentClick {
        void onClick(Department department, int position);
    }

    /**
     * Kept by reference, so the caller's later changes show here after a notify call.
     */
    private final List<Department> departments;
    private final OnDepartmentClick listener;

    public DepartmentsListAdapter() {
        this(new ArrayList<>(), null);
    }

    public DepartmentsListAdapter(List<Department> departments, OnDepartmentClick listener) {
        this.departments = departments;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty subclass; item_department's root must be a
        // TextView, because binding casts itemView to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_department, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(departments.get(position).getName());
        // The position is read at tap time, so a row that has moved since binding reports its
        // current index.
        holder.itemView.setOnClickListener(v -> listener.onClick(departments.get(holder.getAdapterPosition()), holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return departments.size();
    }
}
