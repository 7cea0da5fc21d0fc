package com.ralleno.herbier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import androidx.core.content.FileProvider;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchServesTheBundledPage() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.android.webview";
        installed.versionName = "120.0";
        // Registered before the activity is built, because setup runs the lifecycle that creates
        // the WebView.
        ShadowWebView.setCurrentWebViewPackage(installed);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.getBridge().getWebView();
        assertEquals("https://localhost", shadowOf(webView).getLastLoadedUrl());
        // The response bytes are decoded with the platform default charset.
        String page = new String(request(webView, "/").getData().readAllBytes());
        assertTrue(page.contains("<h1>Herbier</h1>") && page.contains("var nativeBridge"));
        assertEquals(404, request(webView, "/missing.png").getStatusCode());
        assertEquals("Herbier", activity.getString(R.string.app_name));
    }

    @Test
    public void fileProviderSharesCacheFilesOnly() {
        var context = RuntimeEnvironment.getApplication();
        String authority = "com.ralleno.herbier.fileprovider";
        assertEquals("content://" + authority + "/cache/a", FileProvider.getUriForFile(context, authority, new File(context.getCacheDir(), "a")).toString());
        // The files directory lies outside every configured path, so getUriForFile throws.
        assertThrows(IllegalArgumentException.class, () -> FileProvider.getUriForFile(context, authority, context.getFilesDir()));
    }

    private static WebResourceResponse request(WebView webView, String path) {
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(
            WebResourceRequest.class.getClassLoader(),
            new Class<?>[] { WebResourceRequest.class },
            (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse("https://localhost" + path) : Map.of()
        );
        return shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, request);
    }
}
