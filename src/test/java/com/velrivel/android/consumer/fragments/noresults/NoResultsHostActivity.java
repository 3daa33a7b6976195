package com.velrivel.android.consumer.fragments.noresults;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velrivel.android.consumer.utils.Theme;

/**
 * Example host of NoResultsFragment: shows the panel made from the intent's extras, named as
 * newInstance's parameters.
 */
public class NoResultsHostActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The panel takes the store's colours; no store is loaded here, so these are the app's.
        Theme.load(this, null);
        Intent i = getIntent();
        NoResultsFragment panel = NoResultsFragment.newInstance(i.getStringExtra("button1txt"),
            i.getStringExtra("txt1"), i.getStringExtra("txt2"), i.getIntExtra("resId", -1),
            (Class) i.getSerializableExtra("classname"), i.getBooleanExtra("hassettings", false));
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
    }
}
