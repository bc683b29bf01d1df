/*
 * Shows a web page in a WebView, taking the address and the screen title from the launching
 * intent's extras. onCreate reads the extras, shows progress, finds the views, sets the logo and
 * then configures and loads the WebView. That order matters because setupWebView uses the webView
 * field that initViews finds, and initViews uses the title read just before it. Back, by button or
 * key, goes through goBack, which picks the screen to return to from NavigationManager's origin
 * code, while the exit button calls ActivityCloser.exit.
 */
package com.zalrelia.mobile.ui.contenido.unclic;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.ActivityCloser;
import unnamed.AnalyticsTracker;
import unnamed.BaseActivity;
import unnamed.InfoWebViewClient;
import unnamed.NavigationManager;

public class DetalleWeb extends BaseActivity {

    private String url;
    private String title;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_web);
        NavigationManager.getInstance().setOption(36);

        Bundle extras = getIntent().getExtras();

        // Without extras, url and title stay null and are passed on as null to the title view and
        // to loadUrl.
        if (extras != null) {
            url = extras.getString("url");
            title = extras.getString("title");
        }

        showProgress();
        initViews();
        setLogo();
        setupWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showingProgress comes from BaseActivity, and when the screen resumes while it is still
        // set, the loading indicator is shown again.
        if (showingProgress) {
            showLoading();
        }
    }

    public void initViews() {
        webView = (WebView) findViewById(R.id.webviewMsg);
        exitButton = (Button) findViewById(R.id.btnSalir);
        backButton = (Button) findViewById(R.id.btnBack);
        TextView titleText = (TextView) findViewById(R.id.textview_subtitulo);

        exitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        titleText.setText(title);
        titleText.setTypeface(textTypeface);

        setButtonStyle(6, exitButton);

        new AnalyticsTracker().trackPage("/Android Informaci\u00f3n Web A un Clic", getApplicationContext());
    }

    private void setLogo() {
        ImageView logo = (ImageView) findViewById(R.id.logo);
        logo.setImageResource(R.drawable.logo_grupo_bc);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // The client is set before loadUrl so that it is in place for this load from its start.
        webView.setWebViewClient(new InfoWebViewClient(this));
        webView.loadUrl(url);
        // JavaScript is enabled, overview mode and wide viewport make the page fit the screen
        // width, and file and content URL access are turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        // setAcceptThirdPartyCookies exists only from API 21 (Lollipop), so older devices skip
        // this cookie setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
    }

    public void goBack() {
        // Every branch reads the origin code from NavigationManager. Origins 15, 16, 51, 2 and 39
        // set the option back to that same code and reopen it with a title; for example, origin 51
        // reopens option 51 with the first entry of arraySeguros. Origin 38 opens info titled
        // txtLineaEtica without setting an option, 18, 54 and 21 go to the menu, 3 only finishes
        // this activity, and any other code calls ActivityCloser.exit.
        if (NavigationManager.getInstance().getOrigin() == 15) {
            NavigationManager.getInstance().setOption(15);
            NavigationManager.getInstance().openOption(this, getResources().getStringArray(R.array.arraySolicitaProducto)[0]);
        } else if (NavigationManager.getInstance().getOrigin() == 38) {
            NavigationManager.getInstance().openInfo(this, getString(R.string.txtLineaEtica));
        } else if (NavigationManager.getInstance().getOrigin() == 16) {
            NavigationManager.getInstance().setOption(16);
            NavigationManager.getInstance().openOption(this, getResources().getStringArray(R.array.arrayCrediAgil)[0]);
        } else if (NavigationManager.getInstance().getOrigin() == 51) {
            NavigationManager.getInstance().setOption(51);
            NavigationManager.getInstance().openOption(this, getResources().getStringArray(R.array.arraySeguros)[0]);
        } else if (NavigationManager.getInstance().getOrigin() == 2) {
            NavigationManager.getInstance().setOption(2);
            NavigationManager.getInstance().openOption(this, getString(R.string.txtSolicitaDocumentos));
        } else if (NavigationManager.getInstance().getOrigin() == 39) {
            NavigationManager.getInstance().setOption(39);
            NavigationManager.getInstance().openOption(this, getString(R.string.txtSolicitaDocumentosEmp));
        } else if (NavigationManager.getInstance().getOrigin() == 18) {
            NavigationManager.getInstance().navigateToMenu(this);
        } else if (NavigationManager.getInstance().getOrigin() == 54) {
            NavigationManager.getInstance().navigateToMenu(this);
        } else if (NavigationManager.getInstance().getOrigin() == 21) {
            NavigationManager.getInstance().navigateToMenu(this);
        } else if (NavigationManager.getInstance().getOrigin() == 3) {
            finish();
        } else {
            ActivityCloser.getInstance().exit(this);
        }
        // Runs after every branch, including the finish and exit branches.
        finishNavigation();
    }

    // Cuando Detecta que se Presionó Atrás
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        // The key event still reaches the superclass after goBack.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            goBack();
        } else if (v == exitButton) {
            ActivityCloser.getInstance().exit(this);
        }
    }
}
