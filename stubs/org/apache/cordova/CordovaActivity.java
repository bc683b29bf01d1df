/*
 * Stand-in for Apache Cordova's CordovaActivity (the Cordova framework is not served here).
 * init() puts a WebView in the content view, loadUrl() loads into it, and launchUrl comes from
 * the <content src> of res/xml/config.xml, as Cordova reads it.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.webkit.WebView;

public class CordovaActivity extends Activity {

    protected String launchUrl;
    protected WebView appView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int config = getResources().getIdentifier("config", "xml", getPackageName());
        try (XmlResourceParser xml = getResources().getXml(config)) {
            for (int event = xml.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlResourceParser.START_TAG && "content".equals(xml.getName())) {
                    String src = xml.getAttributeValue(null, "src");
                    launchUrl = src.contains(":") ? src : "file:///android_asset/www/" + src;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("res/xml/config.xml", e);
        }
    }

    protected void init() {
        appView = new WebView(this);
        appView.getSettings().setJavaScriptEnabled(true);
        setContentView(appView);
    }

    public void loadUrl(String url) {
        appView.loadUrl(url);
    }
}
