package com.velrivel.android.consumer.model.serviceproviderconfigurations;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

/**
 * One service provider configuration, kept as its whole JSON object (e.g. its "config" with the
 * "fields" of an order's extra attributes), since each provider shapes it its own way.
 */
@JsonAdapter(ServiceProviderConfiguration.Reader.class)
public class ServiceProviderConfiguration {
    private final JsonObject json;

    public ServiceProviderConfiguration(JsonObject json) {
        this.json = json;
    }

    public JsonObject getJson() {
        return json;
    }

    /** Lets Gson keep the object as it is. */
    static class Reader implements JsonDeserializer<ServiceProviderConfiguration> {
        @Override
        public ServiceProviderConfiguration deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            return new ServiceProviderConfiguration(json.getAsJsonObject());
        }
    }
}
