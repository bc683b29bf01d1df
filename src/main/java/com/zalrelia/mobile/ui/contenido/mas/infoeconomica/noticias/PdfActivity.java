package com.zalrelia.mobile.ui.contenido.mas.infoeconomica.noticias;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrelia.mobile.R;

import unnamed.ActivityCloser;
import unnamed.NavigationManager;
import unnamed.PdfWebViewClient;
import unnamed.BaseActivity;
import unnamed.AnalyticsTracker;

/**
 * Clase que encapsula la logica para visualizar los archivos PDF con el contenido de una noticia
 */
public class PdfActivity extends BaseActivity implements
		View.OnClickListener 
{
	// ATRIBUTOS
	
	/**
	 * Control WebView para la visualizacion del pdf
	 */
	private WebView webView;
	
	/**
	 * Localizacion del documento a cargar en el WebView
	 */
	private String pdfLocation;
	
	/**
	 * Barra amarilla
	 */
	private LinearLayout yellowBar;
	
	// METODOS
	
	/**
	 * Cierra la pantalla del PDF
	 * @param pdfActivity Instancia de la actividad de visualizacion del PDF
	 */
	public static void closeActivity(PdfActivity pdfActivity)
	{
		// This is static so code holding only a reference to this activity can close it with the
		// same slide-out transition.
		pdfActivity.finishWithAnimation();
	}
	
	/* (non-Javadoc)
	 * @see unnamed.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_web);
		// Se establece el id de la ventana...
        NavigationManager.getInstance().setCurrentWindow(33);
		
        // The timer is paused before the page starts loading. onResume resumes it only if
        // sessionPaused is set.
        pauseSessionTimer();
        
		// Se inicializan e instancian los controles
		initViews();
		
		// initViews must run first, because it assigns webView and reads pdfLocation, and both are
		// used here.
		setupWebView();
	}

	/* (non-Javadoc)
	 * @see unnamed.BaseActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(sessionPaused)
		{
			resumeSessionTimer();
		}
	}

	/**
	 * Inicializa los controles de la clase.
	 */
	private void initViews()
	{
		webView = (WebView) findViewById(R.id.webviewMsg);
		backButton = (Button) findViewById(R.id.btnBack);
		exitButton = (Button) findViewById(R.id.btnSalir);
		yellowBar = (LinearLayout) findViewById(R.id.dialog_yellowbar);
		
		backButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		
		yellowBar.setVisibility(View.GONE);
		
        // Se crea la animacion
        setupButton(6, exitButton);

        ImageView logo = (ImageView) findViewById(R.id.logo);
        // Se establece la imagen del menu
        logo.setImageResource(R.drawable.logo_grupo_bc);
        
        // Se obtiene el path donde se encuentra el documento a cargar
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) 
		{
			// Without a "location" extra, pdfLocation stays null, and string concatenation in
			// buildPdfUrl then puts the text "null" into the path.
			pdfLocation = extras.getString("location");
		}
        
        // Se configura la etiqueta para la sesion
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.trackPage("/Android PDF Detalle Noticias", getApplicationContext());
	}

	
	/**
	 * Configura el navegador web de la actividad
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView()
	{
		// Se establecen los controladores requeridos para el link
		webView.setWebViewClient(new PdfWebViewClient(this));
		
        // Se carga el documento
        webView.loadUrl(buildPdfUrl());
        
        // Se habilita JavaScript en el WebView
        webView.getSettings().setJavaScriptEnabled(true);
        
        // Se establece la escala inicial que reconoce el WebView
        webView.setInitialScale(1);
        
        // Se activan las opciones del WebView para que funcionen mejor en diferentes dispositivos
        webView.getSettings().setLoadWithOverviewMode(true);
        // setInitialScale(1) above asks for a 1% scale. Together with overview mode and a wide
        // viewport, the page starts zoomed out to fit the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
	}
	
	/**
	 * Adjunta el path del archivo PDF al link global de Google Docs
	 * @return String con el URL para obtener la informacion del PDF
	 */
	private String buildPdfUrl()
	{
		// El link global consiste en "https://docs.google.com/viewer?url=http://path_pdf_noticia"
		return getString(R.string.webVisorPdf) + 
				pdfLocation +
				"&embedded=true";
	}
	
	/**
	 * Realiza la animaci&oacute;n para regresar a la actividad anterior
	 */
	private void finishWithAnimation() 
	{
        finish();
		// overridePendingTransition must be called right after finish() to replace the default
		// exit animation.
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
	}
	
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) 
	{
		// SI se pulsa el boton de regresar
		if(view == backButton)
		{
			finishWithAnimation();	
		}
		else if(view == exitButton)
		{
			ActivityCloser.getInstance().closeApplication(this);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back finishes with the same slide transition as the back button.
			finishWithAnimation();
        }
		
		return super.onKeyDown(keyCode, event);
	}
}
