package com.velrivel.android.consumer.model.products;

import com.google.gson.annotations.SerializedName;

/**
 * A product of the store, as the API gives it: its name and size, the labels its quantities take
 * (e.g. "dozens" and "dozen"), how many of it the active shopping list holds and, for a sponsored
 * product, the URLs to call when it is shown and when it is tapped. A product without an id is the
 * "loading" card at the end of a department row.
 */
public class Product {
    private String id;
    private String name;
    private String size;
    @SerializedName("quantity_label")
    private String quantityLabel;
    @SerializedName("quantity_label_singular")
    private String quantityLabelSingular;
    private double quantity;
    @SerializedName("impression_tracking_url")
    private String impressionTrackingUrl;
    @SerializedName("click_tracking_url")
    private String clickTrackingUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getQuantityLabel() {
        return quantityLabel;
    }

    public String getQuantityLabelSingular() {
        return quantityLabelSingular;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getImpressionTrackingUrl() {
        return impressionTrackingUrl;
    }

    public String getClickTrackingUrl() {
        return clickTrackingUrl;
    }
}
