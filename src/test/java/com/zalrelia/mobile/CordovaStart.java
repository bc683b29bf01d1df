/*
 * Launches MainActivity, takes the WebView that is the content view's first child and prints the
 * URL it loaded. It then prints the readable text of that page from the app's assets. It asserts
 * nothing, so it fails only if the launch or the asset read throws.
 */
package com.zalrelia.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.obderix.bancolombia.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

/** Start of the Cordova activity: launches it and prints the page its WebView loads. */
@RunWith(RobolectricTestRunner.class)
public class CordovaStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(webView).getLastLoadedUrl();
        System.out.println("WebView: " + url);
        // Cutting the asset URL prefix leaves the relative path that the AssetManager opens.
        try (InputStream page = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            String html = new String(page.readAllBytes(), "UTF-8");
            // The head is dropped first, then every tag, then whitespace around each newline
            // collapses to a single newline.
            System.out.println(html.replaceAll("(?s)<head>.*</head>", "").replaceAll("<[^>]+>", "").replaceAll("\\s*\n\\s*", "\n").trim());
        }
    }
}
