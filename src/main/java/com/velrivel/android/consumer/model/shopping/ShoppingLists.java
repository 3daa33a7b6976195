package com.velrivel.android.consumer.model.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * The user's shopping lists, as the API gives them; screens hand them back in their results, so
 * they travel in a Parcel as their JSON.
 */
public class ShoppingLists implements Parcelable {
    private static final Gson gson = new Gson();
    private List<ShoppingList> items;

    public List<ShoppingList> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gson.toJson(this));
    }

    public static final Creator<ShoppingLists> CREATOR = new Creator<ShoppingLists>() {
        @Override
        public ShoppingLists createFromParcel(Parcel in) {
            return gson.fromJson(in.readString(), ShoppingLists.class);
        }

        @Override
        public ShoppingLists[] newArray(int size) {
            return new ShoppingLists[size];
        }
    };
}
