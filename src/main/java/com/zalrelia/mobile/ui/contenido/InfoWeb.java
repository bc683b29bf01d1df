/*
 * Shows a web page in an embedded WebView, taking the URL and subtitle from the launching intent's
 * "url" and "title" extras. onCreate reads the extras and calls setupViews to bind the buttons and
 * subtitle. configureWebView has to come after setupViews because it uses the webView field that
 * setupViews assigns. The back key and the back button both leave through closeWeb, which hides
 * the loading indicator and hands the activity to NavigationManager; the exit button closes
 * through ActivityCloser instead.
 */
package com.zalrelia.mobile.ui.contenido;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.ActivityCloser;
import unnamed.NavigationManager;
import unnamed.WebPageClient;
import unnamed.BaseActivity;

public class InfoWeb extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private String url;
	private String title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_web);
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			url = extras.getString("url");
			title = extras.getString("title");
		}
		startScreen();
		setupViews();
		configureWebView();
	}

	@Override
    protected void onResume() {
        super.onResume();
		// Uses the inherited refreshOnResume flag to show the loading indicator again when the
		// screen comes back to the foreground.
		if(refreshOnResume) showLoading();
    }

	public void setupViews() {
		webView = (WebView) findViewById(R.id.webviewMsg);
		exitButton = (Button) findViewById(R.id.btnSalir);
		backButton = (Button) findViewById(R.id.btnBack);
		TextView tv = (TextView)findViewById(R.id.textview_subtitulo);
		exitButton.setOnClickListener(this);
		backButton.setVisibility(View.GONE);
		// The back button is only shown on layer 12
		if(NavigationManager.getInstance().getLayer() == 12) {
			tv.setTextSize(14);
			backButton.setOnClickListener(this);
			backButton.setVisibility(View.VISIBLE);
		}
		tv.setText(title);
		tv.setTypeface(typeface);
		styleButton(6,exitButton);
	}

	@SuppressLint("SetJavaScriptEnabled") 
	private void configureWebView() {
		// The client is attached before loadUrl so that it also receives the events of this first
		// page load.
		webView.setWebViewClient(new WebPageClient(this));
		webView.loadUrl(url);		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	public void closeWeb() {
		hideLoading();
		NavigationManager.getInstance().closeInfoWeb(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes through closeWeb, and the key event still reaches super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWeb();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if(v == backButton) {
			closeWeb();
		}else if(v == exitButton) {
			ActivityCloser.getInstance().close(this);
		}
	}
}
