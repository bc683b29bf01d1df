package com.zalrelia.mobile.ui.contenido.mas.productos;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.ActivityCloser;
import unnamed.NavigationManager;
import unnamed.AccountType;
import unnamed.BaseActivity;
import unnamed.AccountTypeBase;
import unnamed.TipsAdapter;
import unnamed.AnalyticsTracker;

/**
 * Clase que despliega el detalle de los Tips de productos
 */
public class TipsList extends BaseActivity implements View.OnClickListener
{
	// ATRIBUTOS
	
	/**
	 * Vista que contiene la lista de detalles para los tips
	 */
	private ListView tipsListView;
	
	/**
	 * String con el titulo asociado al tipo de tips consultado
	 */
	private String title;
	
	/**
	 * Arreglo de cadenas con el nombre de cada tip almacenado.
	 */
	private String[] tipNames;

	// METODOS
	
	/* (non-Javadoc)
	 * @see unnamed.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homelayout);
			
		// initViews must run before setupAdapter, because it reads tipNames from the extras and
		// finds tipsListView.
		initViews();
		setupAdapter();
	}
	
	/**
	 * Inicializa los componentes de la clase
	 */
	public void initViews()
	{
        Bundle extras = getIntent().getExtras();
        if (extras != null) 
        {
        	// Both extras are required. A missing title makes the compareTo calls below throw, and
        	// a missing info array makes buildTipItems throw.
        	title = extras.getString("title");
        	tipNames = extras.getStringArray("info");
        }
		
		tipsListView = (ListView) findViewById(R.id.listviewData);
		exitButton = (Button) findViewById(R.id.btnSalir);
		backButton = (Button) findViewById(R.id.btnBack);
		TextView subtitle = (TextView) findViewById(R.id.textview_subtitulo);
		
		backButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		
		subtitle.setText(title);
		subtitle.setTypeface(regularTypeface);
		
        // Se crea la animacion
        setupButton(6, exitButton);		
        
        // Only the seven known titles are tracked, and any other title records no page view. The
        // title is compared with the string resources as they resolve at this moment.
        AnalyticsTracker tracker = new AnalyticsTracker();
        // Se agregan los distintos tipos...
        if(title.compareTo(getResources().getString(R.string.titleTipsCV)) == 0)
        {
            tracker.trackPage("/Android Tips Vivienda", getApplicationContext());
        }
        else if(title.compareTo(getResources().getString(R.string.titleTipsTC)) == 0)
        {
            tracker.trackPage("/Android Tips Tarjetas", getApplicationContext());
        }
        else if(title.compareTo(getResources().getString(R.string.titleTipsGenerales)) == 0)
        {
            tracker.trackPage("/Android Tips Generales", getApplicationContext());
        }
        else if(title.compareTo(getResources().getString(R.string.titleTipsCompras)) == 0)
        {
            tracker.trackPage("/Android Tips Compras", getApplicationContext());
        }
        else if(title.compareTo(getResources().getString(R.string.titleTipsSecureSites)) == 0)
        {
            tracker.trackPage("/Android Tips Caracter\u00edsticas sitios seguros", getApplicationContext());
        }
        else if(title.compareTo(getResources().getString(R.string.titleTipsCashiers)) == 0)
        {
            tracker.trackPage("/Android Tips Cajeros Electr\u00f3nicos", getApplicationContext());
        }
        else if(title.compareTo(getResources().getString(R.string.titleTipsPayments)) == 0)
        {
            tracker.trackPage("/Android Tips Pagos en almacenes y restaurantes", getApplicationContext());
        }
	}
	
	/**
	 * Configura el adaptador de la lista
	 */
	public void setupAdapter()
	{
        // Adaptador de la lista de tips
        TipsAdapter adapter = new TipsAdapter(this, R.layout.row_home2, buildTipItems(tipNames));
        
        tipsListView.setAdapter(adapter);
	}
	
	/**
	 * Genera el arreglo de items que conforman el adaptador de la lista de tips
	 * @param tipNames Arreglo de cadenas con el nombre de cada campo a cargar
	 * @return Arreglo de items con el nombre de cada tip
	 */
	private AccountTypeBase[] buildTipItems(String[] tipNames)
	{
		// Se agrega la informacion al array de items
        this.tipNames = tipNames;
        // This assigns the argument back to the field, and the argument is the same array that
        // setupAdapter passes in.
        AccountTypeBase[] items = new AccountTypeBase[this.tipNames.length];
        
        for(int i = 0; i < items.length; i++)
        {
            // The third argument gets the 1-based position, so the third tip gets 3.
            items[i] = new AccountType(this.tipNames[i], "", i + 1, "");            
        }
        
        return items;
	}
	
	@Override
	public void onClick(View view) 
	{
		// Si se va a volver a la anterior
		if(view == backButton)
		{
			returnToPrevious();	
		}
		else if(view == exitButton)
		{
			ActivityCloser.getInstance().closeApplication(this);
		}
	}
	
	/**
	 * Regresa a la pantalla anterior
	 */
	public void returnToPrevious()
	{
		// Si es seguridad
		if(NavigationManager.getInstance().getCurrentWindow() == 53)
		{
			// This screen never sets a window id itself, so the id tested here is whatever the
			// opening screen left. A value of 53 returns to the menu titled by titleTipsSeguridad,
			// and any other value returns to the products menu.
			NavigationManager.getInstance().openContentMenu(this, getString(R.string.titleTipsSeguridad));
		}
		// Si no...
		else
		{
			NavigationManager.getInstance().openContentMenu(this, getString(R.string.txtTitleProductos));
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
			// Back follows the same route as the back button.
			returnToPrevious();
        }
		
		return super.onKeyDown(keyCode, event);
	}
	
}
