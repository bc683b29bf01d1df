/*
 * Starts the Cordova host activity. It initialises the Cordova web view, allows remote WebView
 * debugging only in debuggable builds, then loads the configured launch URL.
 */
package com.obderix.bancolombia;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import org.apache.cordova.CordovaActivity;

@SuppressWarnings("unused")
public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }

        // WebView debugging needs API 19, and the debuggable flag check keeps it off in release
        // builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        loadUrl(launchUrl);
    }


}
