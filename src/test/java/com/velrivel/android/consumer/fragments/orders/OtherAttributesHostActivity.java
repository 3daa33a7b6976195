package com.velrivel.android.consumer.fragments.orders;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velrivel.android.consumer.model.serviceproviderconfigurations.ServiceProviderConfigurations;
import com.google.gson.Gson;

/**
 * Example host of OtherAttributesFragment: shows the form for the configurations in the intent's
 * "configurations" ({"items": [...]} as JSON) and counts the form's changes.
 */
public class OtherAttributesHostActivity extends AppCompatActivity implements OtherAttributesFragment.OtherAttributesListener {
    OtherAttributesFragment form;
    int updates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceProviderConfigurations configurations = new Gson().fromJson(
            getIntent().getStringExtra("configurations"), ServiceProviderConfigurations.class);
        form = OtherAttributesFragment.newInstance(configurations, this);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
    }

    @Override
    public void onOtherAttributesFieldUpdated() {
        updates++;
    }
}
