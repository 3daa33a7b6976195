package com.velrivel.android.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrivel.android.consumer.R;
import com.velrivel.android.consumer.model.recipes.Recipe;
import com.velrivel.android.consumer.model.store.ImageConfig;
import com.velrivel.android.consumer.utils.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * Recipe cards with their favourite hearts, for the recipe grid and for each department's row. A
 * null item is the "loading" cell shown while the grid's next page comes.
 */
public class RecipesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** A tap on a card: action "description" (the card) or "favorite" (its heart). */
    public interface OnRecipeAction {
        void onAction(List<Recipe> items, Recipe recipe, RecyclerView.ViewHolder holder, String action, int position);
    }

    private static final int CARD = 0;
    private static final int LOADING = 1;
    private final List<Recipe> items;
    private final OnRecipeAction listener;

    public RecipesGridAdapter() {
        this(null, null, new ArrayList<>(), null);
    }

    /**
     * Shows items, the list itself (addItems and addRemoveEmpty change it). The cards have no
     * pictures yet, so context and imageConfig go unused.
     */
    public RecipesGridAdapter(Context context, ImageConfig imageConfig, List<Recipe> items, OnRecipeAction listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? LOADING : CARD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == LOADING ? new ProgressBar(parent.getContext())
            : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recipe, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Recipe recipe = items.get(position);
        if (recipe == null) {
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.recipe_name)).setText(recipe.getName());
        ImageView favorite = holder.itemView.findViewById(R.id.favorite);
        if (recipe.getIs_Favorite()) {
            favorite.setImageResource(R.mipmap.icon_heart_filled);
            favorite.setColorFilter(Theme.favoriteColor);
        } else {
            favorite.setImageResource(R.mipmap.icon_heart_outline_white);
            favorite.clearColorFilter();
        }
        holder.itemView.setOnClickListener(v -> tapped(holder, "description"));
        favorite.setOnClickListener(v -> tapped(holder, "favorite"));
    }

    private void tapped(RecyclerView.ViewHolder holder, String action) {
        int position = holder.getAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onAction(items, items.get(position), holder, action, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Adds the "loading" cell at the end, or takes it away. */
    public void addRemoveEmpty(boolean add) {
        if (add) {
            items.add(null);
            notifyItemInserted(items.size() - 1);
        } else if (!items.isEmpty() && items.get(items.size() - 1) == null) {
            items.remove(items.size() - 1);
            notifyItemRemoved(items.size());
        }
    }

    public void addItems(List<Recipe> recipes) {
        int start = items.size();
        items.addAll(recipes);
        notifyItemRangeInserted(start, recipes.size());
    }

    public void updateItemAtPosition(int position, Recipe recipe) {
        items.set(position, recipe);
        notifyItemChanged(position);
    }

    /** Redraws every card from its recipe. */
    public void updateDataSet() {
        notifyDataSetChanged();
    }
}
