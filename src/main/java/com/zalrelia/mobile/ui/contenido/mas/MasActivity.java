package com.zalrelia.mobile.ui.contenido.mas;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.util.ArrayList;

import unnamed.NavigationHelper;
import unnamed.ActivityCloser;
import unnamed.NavigationManager;
import unnamed.AnimationFactory;
import unnamed.AccountType;
import unnamed.BaseActivity;
import unnamed.MenuAdapter;
import unnamed.ActionType;
import unnamed.AnalyticsTracker;

/**
 * Clase que implementa la funcionalidad de la opcion "Mas" del menu principal de la aplicacion.
 */
public class MasActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	// ATRIBUTOS
	
	/**
	 * Vista que contiene el listado de items de menu de la opcion "Mas"
	 */
	private ListView itemList;

	/**
	 * Etiquetas del menu de la opcion "Mas"
	 */
	private String[] menuLabels;

	/**
	 * Contenedor de las redes sociales
	 */
	private RelativeLayout networksContainer;
	
	/**
	 * Contenedor principal de la parte inferior de la pantalla donde se encuentran los botones para compartir
	 */
	private RelativeLayout socialNetworksBar;
	
	/**
	 * Control para compartir por Facebook
	 */
	private Button facebookButton;
	
	/**
	 * Control para compartir por Twitter
	 */
	private Button twitterButton;
	
	/**
	 * Control para compartir por correo electronico
	 */
	private Button emailButton;
	
	/**
	 * Control para compartir por SMS
	 */
	private Button smsButton;
	
	/**
	 * Control para cancelar la accion actual
	 */
	private Button cancelButton;
	
	/**
	 * Indica si se esta esperando despues de realizar alguna accion
	 */
	private boolean awaitingReturn;

	// METODOS
	
	/* (non-Javadoc)
	 * @see unnamed.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homelayout);
		// Se establece el id de la ventana...
		NavigationManager.getInstance().setCurrentWindow(7);
		
		// initViews must run first, because initMenuList sets the adapter on itemList and
		// initViews is where itemList is looked up.
		initViews();
		initMenuList();
	}
	
	/* (non-Javadoc)
	 * @see unnamed.BaseActivity#onResume()
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		// The timer is resumed only when sessionPaused is set. The paths here that pause it are
		// sharing by Facebook or Twitter, social networks, and rating the app.
		if(sessionPaused)
		{
			resumeSessionTimer();
		}
	}
	
    @Override
    protected void onPause() 
    {
        super.onPause();
        // Only the rate-app path sets awaitingReturn. Leaving for any other screen does not pause
        // the timer here, and opening the recommend panel clears the flag again.
        if(awaitingReturn)
        { 
        	pauseSessionTimer();
        }
    }
	
	/* (non-Javadoc)
	 * @see unnamed.BaseActivity#onStop()
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		// The timer is stopped on every stop, whatever paused it before.
		stopSessionTimer();
	}
	
	/**
	 * Inicializa los controles de la clase
	 */
	private void initViews()
	{
		itemList = (ListView) findViewById(R.id.listviewData);
		exitButton = (Button) findViewById(R.id.btnSalir);
		backButton = (Button) findViewById(R.id.btnBack);
		facebookButton = (Button) findViewById(R.id.btnFacebook);
		twitterButton = (Button) findViewById(R.id.btnTwitter);
		emailButton = (Button) findViewById(R.id.btnEmail);
		smsButton = (Button) findViewById(R.id.btnSms);
		cancelButton = (Button) findViewById(R.id.btnCancelar);
		socialNetworksBar = (RelativeLayout) findViewById(R.id.socialNetworks);
		networksContainer = (RelativeLayout) findViewById(R.id.containerRedes);
		ImageView logo = (ImageView) findViewById(R.id.logo);
		TextView subtitle = (TextView) findViewById(R.id.textview_subtitulo);
		
		// Se oculta el panel de redes sociales...
		networksContainer.setVisibility(View.GONE);
		
		// Se oculta el boton de salir
		exitButton.setVisibility(View.GONE);
		
		// Se agregan los listeners
		backButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		twitterButton.setOnClickListener(this);
		emailButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		itemList.setOnItemClickListener(this);
		
		// Factor de 0 -> transparente hasta  255 -> opaco
		socialNetworksBar.getBackground().setAlpha(170);
		
		subtitle.setTypeface(regularTypeface);
		subtitle.setText(getString(R.string.txtMas));
		
		// Se establece la imagen del menu
		logo.setImageResource(R.drawable.logo_bc);
		
        // Se configura la etiqueta para la sesion
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.trackPage("/Android Lista Mas", getApplicationContext());
	}
	
	/**
	 * Configura la lista de items del menu y sus elementos
	 */
	private void initMenuList()
	{
		// Se establecen las etiquetas del menu
		menuLabels = getResources().getStringArray(R.array.arrayMas);
		
		// Se definen las imagenes que van a aparecer en cada uno de los items del menu
		ArrayList<Integer> icons = new ArrayList<Integer>();
		// Icon order must match the order of R.array.arrayMas. Ten icons are listed, so the array
		// may hold at most ten labels, or icons.get throws IndexOutOfBoundsException.
		icons.add(R.drawable.ic_qr);
		icons.add(R.drawable.centro_mensajes_n);
		icons.add(R.drawable.ic_inveco);
		icons.add(R.drawable.ic_fondos);
		icons.add(R.drawable.ic_productos);
		icons.add(R.drawable.ic_simuladores);
		icons.add(R.drawable.ic_redes);
		icons.add(R.drawable.ic_demo);
		icons.add(R.drawable.ic_califica);
		icons.add(R.drawable.ic_recomienda);
		
	    ArrayList<AccountType> menuItems = new ArrayList<AccountType>();
	    
	    // Each row gets the label at the same index, so row i always shows menuLabels[i], and
	    // onItemClick depends on this.
	    for (int i = 0; i < menuLabels.length; i++)
	    {
	      menuItems.add(new AccountType(menuLabels[i],"",icons.get(i), ""));
	    }
	    MenuAdapter adapter = new MenuAdapter(this, R.layout.row_mas, menuItems);
	    
	    itemList.setAdapter(adapter);
	    
	}
	
	/**
	 * Cierra la aplicacion.
	 */
	private void closeActivity()
	{
		ActivityCloser.getInstance().closeApplication(this);
	}
	
	/**
	 * Cierra el panel de redes sociales.
	 */
	private void hideSocialPanel()
	{
		// Se oculta el panel de redes
		networksContainer.setVisibility(View.GONE);
		// The panel is hidden first and then given the closing animation.
		networksContainer.startAnimation(AnimationFactory.getInstance().createAnimation(2, this));
		// This undoes the setEnabled(false) done when the panel is opened, so the rows can be
		// tapped again.
		itemList.setEnabled(true);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// SI se pulsa el boton de regresar
        if(v == backButton)
        {
        	// Back closes the whole application through ActivityCloser, not just this screen.
        	closeActivity();
        }
        // SI se envia la via facebook
        else if(v == facebookButton)
        {
            pauseSessionTimer();
        	// Facebook and Twitter pause the session timer before leaving, but email and SMS below
        	// do not. Facebook joins the message and the store link with a space, and Twitter
        	// joins them with a newline.
        	NavigationManager.getInstance().shareOnFacebook(this, getString(R.string.msgRecomiendo) + " " + getString(R.string.appStoreBancolombia));
        }
        // SI se envia la via twitter
        else if(v == twitterButton)
        {
            pauseSessionTimer();
        	NavigationManager.getInstance().shareOnTwitter(this, getString(R.string.msgRecomiendo) + "\n" + getString(R.string.appStoreBancolombia));
        }
        // SI se envia la via correo electronico
        else if(v == emailButton)
        {
        	// Email and SMS send only the recommendation message, without the store link.
        	NavigationManager.getInstance().shareByEmail(this, getString(R.string.msgRecomiendo));
        }
        // SI se envia la via SMS
        else if(v == smsButton)
        {
        	NavigationManager.getInstance().shareBySms(this, getString(R.string.msgRecomiendo));
        }
        // SI se cancela la recomendacion
        else if(v == cancelButton)
        {
        	hideSocialPanel();	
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
            // While the share panel is showing, back only hides it. Otherwise back closes the
            // application.
            if(networksContainer.getVisibility() != View.GONE)
            {
            	hideSocialPanel();
            }
            else
            {
            	// Se cierra la aplicacion
            	closeActivity();
            }
        }
		
		return super.onKeyDown(keyCode, event);
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id)
	{
		
		AccountType info = (AccountType)itemList.getItemAtPosition(position);
		
		// Items are matched by label text, not by position. compareTo == 0 means exact,
		// case-sensitive equality, and if two labels were equal the first matching branch would
		// win.
		if(info.name.compareTo(menuLabels[0]) == 0)
		{
			NavigationHelper.getInstance().resetState();
			NavigationManager.getInstance().openQrMenu(this);
		}
		// Centro de mensajes
		else if(info.name.compareTo(menuLabels[1]) == 0)
		{
			NavigationManager.getInstance().openMessageCenter(this);
		}
		// Informacion economica
		else if(info.name.compareTo(menuLabels[2]) == 0)
		{
            // Se establece el id de la ventana
        	NavigationManager.getInstance().setCurrentWindow(18);
			NavigationManager.getInstance().openWebContent(this, getString(R.string.webInfoEconomica), getString(R.string.titleInfoEconomica));
		}
		// Rentabilidad de fondos
		else if(info.name.compareTo(menuLabels[3]) == 0)
		{
            // Se establece el id de la ventana
        	NavigationManager.getInstance().setCurrentWindow(21);
			NavigationManager.getInstance().openWebContent(this, getString(R.string.webFondos), getString(R.string.titleFondos));
		}
		// Productos
		else if(info.name.compareTo(menuLabels[4]) == 0)
		{
            // Se establece el id de la ventana
        	NavigationManager.getInstance().setCurrentWindow(27);
			NavigationManager.getInstance().openContentMenu(this, getString(R.string.txtTitleProductos));
		}
		else if(info.name.compareTo(menuLabels[5]) == 0)
		{
			NavigationManager.getInstance().openSimulators(this);
		}
		else if(info.name.compareTo(menuLabels[6]) == 0)
		{
            pauseSessionTimer();
			NavigationManager.getInstance().openSocialNetworks(this);
		}
		// Demo
		else if(info.name.compareTo(menuLabels[7]) == 0)
		{
			NavigationManager.getInstance().openDemo(this, ActionType.DemoOrigin.DEMO_MAS);
		}
		// Califica esta app
		else if(info.name.compareTo(menuLabels[8]) == 0)
		{
			// This marks the rating screen as pending, so onPause also pauses the timer.
			awaitingReturn = true;
            pauseSessionTimer();
			NavigationManager.getInstance().openRateApp(this);
		}
		// Recomienda esta app
		else if(info.name.compareTo(menuLabels[9]) == 0)
		{
        	// Opening the panel disables the list so rows cannot be tapped behind it. It also
        	// clears awaitingReturn, so a later pause does not pause the timer.
        	networksContainer.setVisibility(View.VISIBLE);
            networksContainer.startAnimation(AnimationFactory.getInstance().createAnimation(1, this));
            itemList.setEnabled(false);
            awaitingReturn = false;
		}
	}

}
