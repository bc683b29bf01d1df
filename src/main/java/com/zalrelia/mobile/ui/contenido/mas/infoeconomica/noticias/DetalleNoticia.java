package com.zalrelia.mobile.ui.contenido.mas.infoeconomica.noticias;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.ActivityCloser;
import unnamed.NavigationManager;
import unnamed.BaseActivity;
import unnamed.NewsItem;
import unnamed.AnalyticsTracker;

/**
 * Clase que encapsula la logica para la visualizacion del detalle de una noticia
 */
public class DetalleNoticia extends BaseActivity
{
	// ATRIBUTOS
	
	/**
	 * Control para acceder al PDF con el contenido de la noticia
	 */
	private ImageButton pdfButton;
	
	/**
	 * Imagen de la noticia
	 */
	private ImageView titleImage;

	/**
	 * Texto del titulo de la noticia
	 */
	private TextView titleText;
	
	/**
	 * Texto correspondiente al subtitulo de la noticia
	 */
	private TextView subtitleLeft;
	
	/**
	 * Texto correspondiente al subtitulo de la noticia
	 */
	private TextView subtitleRight;
	
	/**
	 * Contenido informativo de la noticia
	 */
	private TextView messageText;
	
	/**
	 * Informacion correspondiente al objeto que contiene el detalle de la noticia seleccionada
	 */
	private NewsItem notice;

	// METODOS
	
	/* (non-Javadoc)
	 * @see unnamed.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.layout_detalle_noticias);
	      
        // Se establece el id de la ventana
        NavigationManager.getInstance().setCurrentWindow(32);

		Bundle extras = getIntent().getExtras();
		if (extras != null) 
		{
			// The "info" extra must hold a NewsItem. Without extras, notice stays null and
			// initViews fails when it reads notice.title.
			notice = (NewsItem) extras.get("info");
		}
		
		initViews();
	}
	
	/**
	 * Inicializa e instancia los componentes de la clase
	 */
	private void initViews()
	{
		backButton = (Button)findViewById(R.id.btnBack);
		exitButton = (Button)findViewById(R.id.btnSalir);
		pdfButton = (ImageButton)findViewById(R.id.imbPdf);
		titleImage = (ImageView)findViewById(R.id.imbTitle);
		titleText = (TextView)findViewById(R.id.txtTitle);
		subtitleLeft = (TextView)findViewById(R.id.txtSubTitleLeft);
		subtitleRight = (TextView)findViewById(R.id.txtSubTitleRight);
		messageText = (TextView)findViewById(R.id.txtMsg);
		
		// Se establecen las fuentes de los componentes
		titleText.setTypeface(boldTypeface);
		subtitleRight.setTypeface(boldTypeface);
		messageText.setTypeface(regularTypeface);
		
		// This requires notice to be set in onCreate before initViews runs.
		titleText.setText(notice.title);
		subtitleRight.setText(notice.subtitle);
		messageText.setText(notice.content);
		
		// The image and the left subtitle are never filled for a news item, so they are hidden.
		titleImage.setVisibility(View.GONE);
		subtitleLeft.setVisibility(View.GONE);
		
		pdfButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		
		// Se crea la animacion
        setupButton(6, exitButton);	
        
        // Se configura la etiqueta para la sesion
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.trackPage("/Android Detalle Noticias", getApplicationContext());
	}
	
	/**
	 * Cierra el detalle de la noticia
	 */
	private void closeScreen()
	{
		// Leaving the detail stops the session timer and opens the news list again, instead of
		// only finishing this screen.
		stopSessionTimer();
		NavigationManager.getInstance().openNewsList(this);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) 
	{
		// SI se trata de consultar el PDF
		if(v == pdfButton)
		{
			// The timer is paused before the PDF opens, because the PDF is shown in a separate
			// screen.
			pauseSessionTimer();
			NavigationManager.getInstance().openPdf(this, notice.pdfLocation);
		}
		// SI se debe cerrar la ventana
		else if(v == backButton)
		{
			closeScreen();
		}
		else if(v == exitButton)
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
            // Back takes the same path as the back button, so the timer is stopped here too.
            closeScreen();
        }
		
		return super.onKeyDown(keyCode, event);
	}

}
