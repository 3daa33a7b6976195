package com.velrivel.android.consumer.model.serviceproviderconfigurations;

import java.util.List;

/**
 * A list of service provider configurations, as the API gives it: {"items": [...]}.
 */
public class ServiceProviderConfigurations {
    private List<ServiceProviderConfiguration> items;

    public List<ServiceProviderConfiguration> getItems() {
        return items;
    }
}
