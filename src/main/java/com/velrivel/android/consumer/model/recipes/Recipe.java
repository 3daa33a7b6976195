/*
 * A recipe as the API sends it, readable by Gson and passable in a Parcel. The Parcel constructor
 * must read the fields in exactly the order writeToParcel writes them: id, name, category ids,
 * then the favourite flag.
 */
package com.velrivel.android.consumer.model.recipes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A recipe, as the API gives it: its departments (category_ids) and whether it is one of the
 * user's favourites.
 */
public class Recipe implements Parcelable {
    private String id;
    private String name;
    @SerializedName("category_ids")
    private List<String> categoryIds;
    @SerializedName("is_favorite")
    private boolean isFavorite;

    protected Recipe(Parcel in) {
        id = in.readString();
        name = in.readString();
        // Pairs with writeStringList: a null list is written as a length of -1 and is read back as
        // null.
        categoryIds = in.createStringArrayList();
        // The boolean travels as an int, 1 for true and 0 for false, matching writeToParcel.
        isFavorite = in.readInt() == 1;
    }

    /**
     * Android finds this through the static field named CREATOR when it rebuilds recipes from a
     * Parcel.
     */
    public static final Creator<Recipe> CREATOR = new Creator<Recipe>() {
        @Override
        public Recipe createFromParcel(Parcel in) {
            return new Recipe(in);
        }

        @Override
        public Recipe[] newArray(int size) {
            return new Recipe[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeStringList(categoryIds);
        dest.writeInt(isFavorite ? 1 : 0);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getCategoryIds() {
        return categoryIds;
    }

    public boolean getIs_Favorite() {
        return isFavorite;
    }

    public void setIs_Favorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
}
