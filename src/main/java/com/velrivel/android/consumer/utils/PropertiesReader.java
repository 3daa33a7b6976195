package com.velrivel.android.consumer.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties file from the app's assets.
 */
public class PropertiesReader {
    private final Context context;

    public PropertiesReader(Context context) {
        this.context = context;
    }

    /**
     * An asset that can't be read gives empty properties.
     */
    public Properties getProperties(String fileName) {
        Properties properties = new Properties();
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            properties.load(inputStream);
        } catch (IOException e) {
            Log.e("PropertiesReader", "unable to read " + fileName, e);
        }
        return properties;
    }
}
