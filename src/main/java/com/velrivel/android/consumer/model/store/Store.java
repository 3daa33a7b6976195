package com.velrivel.android.consumer.model.store;

import com.google.gson.annotations.SerializedName;

/**
 * A store of the chain, as the API gives it.
 */
public class Store {
    private String id;
    private String name;
    @SerializedName("image_config")
    private ImageConfig imageConfig;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ImageConfig getImageConfig() {
        return imageConfig;
    }
}
