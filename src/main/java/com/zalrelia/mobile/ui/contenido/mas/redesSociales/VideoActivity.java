/*
 * Plays a video full screen in landscape inside a WebView. onCreate locks the orientation and
 * enables full screen. initViews then builds an iframe embed from the "videoURL" extra, which also
 * stores the embed URL read by getVideoUrl. setupWebView attaches the chrome and web clients,
 * enables JavaScript and file access, and loads that HTML. The back key or back button leaves
 * through NavigationManager, and onDestroy clears and destroys the WebView.
 */
package com.zalrelia.mobile.ui.contenido.mas.redesSociales;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalrelia.mobile.R;

import unnamed.ActionType;
import unnamed.AnalyticsTracker;
import unnamed.BaseActivity;
import unnamed.Formatter;
import unnamed.NavigationManager;
import unnamed.VideoChromeClient;
import unnamed.VideoWebClient;

/**
 * Defines methods for video webview
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener {

    private String htmlContent;
    private String videoUrl;
    // Web view declaration
    private WebView webView;

    /**
     * This method returns  the video url
     */
    public static String getVideoUrl(VideoActivity activity) {
        // Static accessor for the embed URL, which is null until buildEmbedHtml has run.
        return activity.videoUrl;
    }

    // Created method
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.layout_video);
        NavigationManager.getInstance().setCurrentMenu(34);

        // Setting orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        enableFullScreen();
        // initViews must run before setupWebView, since it sets webView and htmlContent.
        initViews();
        setupWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // sessionCheckPending is inherited from BaseActivity.
        if (sessionCheckPending)
            checkSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception while tearing down the WebView is logged at ERROR level and not rethrown.
        try {
            webView.clearHistory();
            webView.destroy();
        } catch (Exception ex) {
            Formatter.log(ex.getMessage(), ActionType.LogLevel.ERROR);
        }
    }

    /**
     * This method finds the web view, builds the video embed and tracks the screen
     */
    private void initViews() {
        webView = (WebView) findViewById(R.id.webFullScreen);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, htmlContent is left unset.
            htmlContent = buildEmbedHtml(extras);
        }

        AnalyticsTracker trackerModel = new AnalyticsTracker();
        trackerModel.trackScreen("/Android Video FullScreen", getApplicationContext());
    }

    /**
     * This method sets webview clients and load with the youtube content
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView.setWebChromeClient(new VideoChromeClient(this));
        webView.setWebViewClient(new VideoWebClient(this));
        showProgress();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webView.loadData(htmlContent, "text/html", "UTF-8");
    }

    /**
     * This method goes to  the previous screen
     */
    private void closeVideo() {
        NavigationManager.getInstance().leaveVideo(this);
    }

    // This method handles clicks
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            closeVideo();
        }
    }

    // This method handles the physical back button
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // closeVideo runs, and the key still goes on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeVideo();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * This method builds the video embed
     */
    public String buildEmbedHtml(Bundle extras) {

        String embedHtml = "<iframe class=\"youtube-player\" type=\"text/html\" width=\"100%\" height=\"100%\" src=\"";

        String videoId = Uri.encode(extras.getString("videoURL").split("=")[1].split("&")[0]);
        // The id is appended to the webVideo string resource, with "?rel=0" added after it.
        String url = getString(R.string.webVideo) + videoId + "?rel=0";
        videoUrl = url;
        embedHtml += url;

        embedHtml += "\" frameborder=\"0\"></iframe>";

        return embedHtml;
    }

}
