package com.velrivel.android.consumer.model.departments;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrivel.android.consumer.model.products.Product;
import com.velrivel.android.consumer.model.recipes.Recipe;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A department of the store's catalogue, as the API gives it: its place in the tree (parent_id,
 * sequence), how many items its row shows (limit), how many items it holds (count) and, for a
 * special department, the filter flag that selects its items.
 */
public class Department implements Parcelable {
    private String id;
    private String name;
    @SerializedName("parent_id")
    private String parentId;
    private int sequence;
    private String limit;
    private boolean special;
    private String filter;
    private int count;
    /** The recipes of the department's row, which the app fetches apart. */
    private transient List<Recipe> departmentRecipes;
    /** The products of the department's row, which the app fetches apart. */
    private transient List<Product> departmentProducts;

    protected Department(Parcel in) {
        id = in.readString();
        name = in.readString();
        parentId = in.readString();
        sequence = in.readInt();
        limit = in.readString();
        special = in.readInt() == 1;
        filter = in.readString();
        count = in.readInt();
    }

    public static final Creator<Department> CREATOR = new Creator<Department>() {
        @Override
        public Department createFromParcel(Parcel in) {
            return new Department(in);
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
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
        dest.writeString(parentId);
        dest.writeInt(sequence);
        dest.writeString(limit);
        dest.writeInt(special ? 1 : 0);
        dest.writeString(filter);
        dest.writeInt(count);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public int getSequence() {
        return sequence;
    }

    public String getLimit() {
        return limit;
    }

    public boolean isSpecialDept() {
        return special;
    }

    public String getFilter() {
        return filter;
    }

    public int getCount() {
        return count;
    }

    public List<Recipe> getDepartmentRecipes() {
        return departmentRecipes;
    }

    public void setDepartmentRecipes(List<Recipe> departmentRecipes) {
        this.departmentRecipes = departmentRecipes;
    }

    public List<Product> getDepartmentProducts() {
        return departmentProducts;
    }

    public void setDepartmentProducts(List<Product> departmentProducts) {
        this.departmentProducts = departmentProducts;
    }
}
