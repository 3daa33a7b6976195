package com.velrivel.android.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.model.departments.Department;
import com.velrivel.android.consumer.model.recipes.Recipe;
import com.velrivel.android.consumer.model.store.ImageConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The recipe showcase's department rows: each department's name, a "See all" link and a row of
 * its recipe cards.
 */
public class RecipesDepartmentsAdapter extends RecyclerView.Adapter<RecipesDepartmentsAdapter.RowHolder> {
    /**
     * A tap in a row: action "moreproducts" (See all; no recipe), or a card's "description" or
     * "favorite", with the card's holder, the row's recipes and both positions.
     */
    public interface OnRecipeAction {
        void onAction(Recipe recipe, Department department, String action, RecyclerView.ViewHolder holder,
                      List<Recipe> items, int position, int recipePosition);
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final RecyclerView recipes;

        RowHolder(View view) {
            super(view);
            name = view.findViewById(R.id.department_name);
            recipes = view.findViewById(R.id.recipes);
            recipes.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        }
    }

    private final Context context;
    private final ImageConfig imageConfig;
    private final List<Department> departments;
    private final OnRecipeAction listener;

    public RecipesDepartmentsAdapter() {
        this(null, null, null, new ArrayList<>(), null);
    }

    /**
     * The adapter shows the departments list given here, which updateDataSet(List) refills; the
     * rows need no storeId.
     */
    public RecipesDepartmentsAdapter(Context context, ImageConfig imageConfig, String storeId,
                                     List<Department> departments, OnRecipeAction listener) {
        this.context = context;
        this.imageConfig = imageConfig;
        this.departments = departments;
        this.listener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recipe_department, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Department department = departments.get(position);
        List<Recipe> recipes = department.getDepartmentRecipes() != null ? department.getDepartmentRecipes() : new ArrayList<>();
        holder.name.setText(department.getName());
        holder.itemView.findViewById(R.id.more).setOnClickListener(v ->
            listener.onAction(null, department, "moreproducts", holder, recipes, holder.getAdapterPosition(), -1));
        holder.recipes.setAdapter(new RecipesGridAdapter(context, imageConfig, recipes, (items, recipe, card, action, recipePosition) ->
            listener.onAction(recipe, department, action, card, items, holder.getAdapterPosition(), recipePosition)));
    }

    @Override
    public int getItemCount() {
        return departments.size();
    }

    public void updateDataSet(List<Department> list) {
        departments.clear();
        departments.addAll(list);
        notifyDataSetChanged();
    }

    /** Puts the recipe the detail screen gave back in its place in its department's row. */
    public void updateDataSet(int departmentPosition, int recipePosition, Recipe recipe) {
        departments.get(departmentPosition).getDepartmentRecipes().set(recipePosition, recipe);
        notifyItemChanged(departmentPosition);
    }

    /** Keeps the server's favourite state on the row's recipe; its heart is drawn by the caller. */
    public void updateItemAtPositionForFavorite(List<Recipe> items, int position, boolean favorite) {
        items.get(position).setIs_Favorite(favorite);
    }
}
