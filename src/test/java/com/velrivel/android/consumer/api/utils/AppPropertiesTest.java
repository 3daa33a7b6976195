/*
 * Checks how AppProperties builds API URIs, keys and flags from the pathmark.properties asset, the
 * api.env shared preference and the saved store configuration. The default test application
 * supplies the app's own properties, while withProperties gives a context whose assets hold one
 * given file, so fallbacks for missing or empty values can be checked. AppProperties reads the
 * same velrivel preferences that setEnv writes, so an environment set in one step stays in force
 * for the later calls in that test.
 */
package com.velrivel.android.consumer.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.velrivel.android.consumer.api.utils.AppProperties.VelrivelURIType;
import com.velrivel.android.consumer.model.store.configuration.Configuration;
import com.velrivel.android.consumer.utils.Preferences;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPropertiesTest {
    /**
     * Used both as the context under test and for writing the preferences that AppProperties
     * reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** A context whose assets hold only the given pathmark.properties. */
    private Context withProperties(String properties) throws Exception {
        // The text is packed as a one-entry zip under assets/, which is the layout an asset path
        // expects.
        File apk = File.createTempFile("assets", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/pathmark.properties"));
            zip.write(properties.getBytes(StandardCharsets.UTF_8));
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // Only getAssets is overridden; preferences and everything else still come from the shared
        // application.
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    private void setEnv(String env) {
        // commit writes synchronously, so the next apiUri call already sees the new value.
        app.getSharedPreferences("velrivel", Context.MODE_PRIVATE).edit().putString("api.env", env).commit();
    }

    @Test
    public void urisFollowTheEnvironmentAndVersion() throws Exception {
        // With no api.env set, the default environment applies: API uses version 1, API_2 version
        // 2, and ASSET adds an assets/ segment before its version.
        assertEquals("http://localhost:8089/1/", AppProperties.apiUri(app, VelrivelURIType.API));
        assertEquals("http://localhost:8089/2/", AppProperties.apiUri(app, VelrivelURIType.API_2));
        assertEquals("http://localhost:8089/assets/1/", AppProperties.apiUri(app, VelrivelURIType.ASSET));

        // The pre-production environment adds its name as a path segment before the version.
        setEnv("pre-production");
        assertEquals("http://localhost:8089/pre-production/1/", AppProperties.apiUri(app, VelrivelURIType.API));
        assertEquals("http://localhost:8089/pre-production/2/", AppProperties.apiUri(app, VelrivelURIType.API_2));
        // Only the exact name switches.
        setEnv("Pre-Production");
        assertEquals("http://localhost:8089/1/", AppProperties.apiUri(app, VelrivelURIType.API));

        // With no version keys in the file, API returns the bare environment URL, and ASSET,
        // having no base of its own, gives an empty string.
        Context noVersion = withProperties("api_environment=http://api.test\npre_prod_api=http://pre.test\n");
        assertEquals("http://api.test", AppProperties.apiUri(noVersion, VelrivelURIType.API));
        assertEquals("", AppProperties.apiUri(noVersion, VelrivelURIType.ASSET));
        // In pre-production, API_2 takes pre_prod_api as it stands.
        setEnv("pre-production");
        assertEquals("http://pre.test", AppProperties.apiUri(noVersion, VelrivelURIType.API_2));
    }

    @Test
    public void wordpressUriComesFromTheStoreConfiguration() {
        // With no store configuration saved there is no WordPress base, so the result is null
        // rather than empty.
        assertNull(AppProperties.apiUri(app, VelrivelURIType.WORDPRESS));
        Preferences.setStoreConfiguration(app, new Configuration(
            JsonParser.parseString("{\"wordpress\":{\"url\":\"http://blog.test\"}}").getAsJsonObject()));
        // The configured url gets wp-json/velrivel/v1/ appended.
        assertEquals("http://blog.test/wp-json/velrivel/v1/", AppProperties.apiUri(app, VelrivelURIType.WORDPRESS));
    }

    @Test
    public void keysAndValues() throws Exception {
        // Each URI type has its own key: API and ASSET have one, API_2 has none and gives null.
        assertEquals("velrivel-consumer-android", AppProperties.appKey(app, VelrivelURIType.API));
        assertEquals("velrivel", AppProperties.appKey(app, VelrivelURIType.ASSET));
        assertNull(AppProperties.appKey(app, VelrivelURIType.API_2));
        assertEquals("2774", AppProperties.getValue(app, "store_id"));
        assertNull(AppProperties.getValue(app, "no_such_key"));

        // An asset_key that is present but empty still falls back to velrivel, while the missing
        // API key comes back as an empty string.
        Context bare = withProperties("use_firebase=yes\nasset_key=\n");
        assertEquals("", AppProperties.appKey(bare, VelrivelURIType.API));
        assertEquals("velrivel", AppProperties.assetKey(bare));
    }

    @Test
    public void flagsAndTheirDefaults() throws Exception {
        // With the app's own properties use_firebase is false; storeSelectorRequired also accepts
        // a null context and gives false.
        assertFalse(AppProperties.useFirebase(app));
        assertFalse(AppProperties.storeSelectorRequired(null));
        assertFalse(AppProperties.hideStoreTitle(app));

        Context bare = withProperties("use_firebase=yes\nstore_selector=TRUE\n");
        // The value yes does not count as true for use_firebase, while TRUE in capitals does for
        // store_selector. With the key absent, useFirebase defaults to true and
        // splashColorBackground to false.
        assertFalse(AppProperties.useFirebase(bare));
        assertTrue(AppProperties.storeSelectorRequired(bare));
        assertTrue(AppProperties.useFirebase(withProperties("")));
        assertFalse(AppProperties.splashColorBackground(withProperties("")));
    }
}
