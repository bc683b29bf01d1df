/*
 * Ethics-line screen: it sets layer 38, takes its subtitle from the "title" extra and renders an
 * HTML string resource in a WebView. It offers two tappable areas: one opens the ethics-line form
 * page through NavigationManager.showWebPage, and the other dials a fixed tel: URI. The back
 * button, the exit button and the back key all return through NavigationManager.navigateBack.
 */
package com.zalrelia.mobile.ui.contenido.contacto;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.NavigationManager;
import unnamed.BaseActivity;
import unnamed.AnalyticsTracker;

public class LineActivity extends BaseActivity {
	
	private WebView webView;
	private String title;
	private RelativeLayout formLayout;
	private RelativeLayout callLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lineaetica_layout);
		NavigationManager.getInstance().setLayer(38);
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			title = extras.getString("title");
		}
		setupViews();
	}

	public void setupViews(){
		exitButton = (Button) findViewById(R.id.btnSalir);
		backButton = (Button)findViewById(R.id.btnBack);
		TextView tv = (TextView)findViewById(R.id.textview_subtitulo);
		webView = (WebView)findViewById(R.id.txtLine);
		callLayout = (RelativeLayout)findViewById(R.id.LayoutCall);
		formLayout = (RelativeLayout)findViewById(R.id.LayoutForm);
		// The class does not declare View.OnClickListener itself, so passing this as a listener
		// relies on BaseActivity implementing it; onClick below overrides that method.
		exitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		formLayout.setOnClickListener(this);
		callLayout.setOnClickListener(this);
		// loadData takes the resource text as the whole document, with no base URL.
		webView.loadData(getString(R.string.txtLayarLine), "text/html", "utf-8");
		tv.setTypeface(typeface);
		tv.setText(title);
		AnalyticsTracker tracker = new AnalyticsTracker();
		tracker.trackScreen("/Android Contacto Linea Ética", this);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton || v == exitButton) {
			closeActivity();
		}else if(v == formLayout){
			NavigationManager.getInstance().showWebPage(this, getString(R.string.webLineaEtica), getString(R.string.txtLineaEtica));
		}else if (v == callLayout) {
			Uri uri = Uri.parse("tel:018000000000");
			NavigationManager.getInstance().dial(this,uri);
		}
	}
	/** Cierra la actividad */
	private void closeActivity(){
		NavigationManager.getInstance().navigateBack(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves through navigateBack, and the key event is then still passed to super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			closeActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

}
