/*
 * Shows the security menu of four blocking options in a ListView, using the same layout as the
 * payments tab. A tap on a primary ButtonList opens an info dialog chosen by row position. Other
 * taps send an "S" option request numbered position + 1, and SeguridadHandler handles the reply.
 * Each resume sets flow id 12, one of the ids SecondPassActivity checks. The static
 * NavigationHelper.requestInProgress flag is checked and set before each send.
 */
package com.zalrelia.mobile.ui;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.helpers.ButtonList;

import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.MenuAdapter;
import unnamed.MenuOption;
import unnamed.NavigationHelper;
import unnamed.SeguridadHandler;
import unnamed.ServerRequest;

public class SeguridadTabActivity extends BaseActivity implements DialogInterface.OnClickListener, View.OnClickListener
{
	public ListView optionsList;
	public ButtonList leftButton;
	public ButtonList rightButton;
	/**
	 * Static row position of the last option sent, 0 to 3; unlike the payments tab, it changes
	 * only when a request actually goes out.
	 */
	public static int selectedOption = 0;

	private Handler responseHandler;	// Un Handler para procesar la respuesta del servidor

	@Override protected void onResume()
	{
		super.onResume();
		registerActivity(this);
		// Set on each resume rather than in onCreate, so flow 12 is restored whenever this tab
		// returns, for instance after SecondPassActivity's onCreate has set 5.
		ActivityCloser.getInstance().setFlowId(12);
		ActivityCloser.getInstance().currentActivity	= this;
		
		// Mostrar el loading si esta pendiente
		if(pendingLoading)
		{
			showLoading();
		}

		NavigationHelper.getInstance().onTabResumed();
	}

	@Override public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seguridadtab);
		
		optionsList = (ListView)findViewById(R.id.listView_lista_seguridad);
		leftButton = (ButtonList)findViewById(R.id.button_lista_seguridad_left);
		rightButton = (ButtonList)findViewById(R.id.button_lista_seguridad_right);
		optionsList.setScrollbarFadingEnabled(false);
		
		final Resources res = getResources();
		// Both MenuOption int arguments are the same drawable; onClick reads no code from them and
		// uses btn.position instead.
		final MenuOption[] options = { new MenuOption(R.drawable.btn_info_help, R.drawable.btn_info_help, res.getString(R.string.menuBloqueoTarjeta)),
							 new MenuOption(R.drawable.btn_info_help, R.drawable.btn_info_help, res.getString(R.string.menuBloqueoClave)),
							 new MenuOption(R.drawable.btn_info_help, R.drawable.btn_info_help, res.getString(R.string.menuBloqueoClaveTarjeta)),
							 new MenuOption(R.drawable.btn_info_help, R.drawable.btn_info_help, res.getString(R.string.menuBloqueoCheques))};
		final MenuAdapter adapter = new MenuAdapter(this, R.layout.seguridadrow, options);
		
		final TextView subtitle = (TextView)findViewById(R.id.textview_subtitulo);
		subtitle.setText(this.getString(R.string.txtSeguridad));
		subtitle.setTypeface(textTypeface);

		optionsList.setAdapter(adapter);

		//Handler para procesar la respueta de la solicitud al servidor
		responseHandler	= new SeguridadHandler(this);
	  }

	/**
	 * Evento de click
	 */
	@Override
	public void onClick(View v)
	{
		//Event de seleccionar una opcion del sub-menu
		if(v instanceof ButtonList)
		{
			final ButtonList btn = (ButtonList)v;
			// Positions 0 to 3 pick the matching title and message; any other position keeps the
			// noDisp text for both.
			if(btn.type == ButtonList.TYPE_PRIMARY)
			{
				final Resources res = getResources();
				final String alertTitle = res.getString(R.string.subtitulo);		// Alert Dialog's Title
				String mostrarTitulo = res.getString(R.string.noDisp);
				String mostrarMsg = res.getString(R.string.noDisp);
				final int alertType = DialogActivity.messageTypeShown;

				//Informacion por: bloquear tarjeta.
				if(btn.position == 0)
				{
					mostrarTitulo = res.getString(R.string.menuBloqueoTarjeta);
					mostrarMsg = res.getString(R.string.infoBlockTarget);
				}
				else if(btn.position == 1)
				{
					mostrarTitulo = res.getString(R.string.menuBloqueoClave);
					mostrarMsg = res.getString(R.string.infoBlockClave);
				}
				else if(btn.position == 2)
				{
					mostrarTitulo = res.getString(R.string.menuBloqueoClaveTarjeta);
					mostrarMsg = res.getString(R.string.infoBlockClaveAndTarget);
				}
				else if(btn.position == 3)
				{
					mostrarTitulo = res.getString(R.string.menuBloqueoCheques);
					mostrarMsg = res.getString(R.string.infoContraCheques);
				}
									
				ActivityCloser.getInstance().showInfoDialog(this, alertTitle, mostrarTitulo, mostrarMsg, alertType);
			}
			else
			{
				showLoading();
				//Solo si no hay otro server request pendiente
				if(! NavigationHelper.requestInProgress)
				{
					// Row 2 (card and key block), for example, is stored as 2 and requested as
					// option 3.
					selectedOption	= btn.position;

					//Indicar que esta ocupado
					NavigationHelper.requestInProgress	= true;
					
					//Se inicia la comunicacion con el servidor
					ServerRequest.getInstance().requestOption(responseHandler,"S",btn.position+1);
				}
			}
		}
		//Event de boton 'exit' (menu top)
		else if(v == topExitButton) // exit
		{
			requestExit();
		}
	}

	/**
	 * Un evento de teclado
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handledEvent 	= false;
		// Back calls requestExit and still lets super handle the key; the method returns super's
		// result.
		if(keyCode == KeyEvent.KEYCODE_BACK) // back
		{
			 requestExit();
		}
		handledEvent	= super.onKeyDown(keyCode, event) || handledEvent;

	 	return handledEvent;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		// Positive dismisses and cancels through ActivityCloser, and negative only dismisses. Any
		// other button, such as neutral, leaves the dialog open.
		if(which == DialogInterface.BUTTON_POSITIVE)
		{
			dismissDialog();
			releaseDialog();
			cancelOperation();
		}
		else if(which == DialogInterface.BUTTON_NEGATIVE)
		{
			dismissDialog();
			releaseDialog();
			// After BaseActivity's dismissDialog and releaseDialog, the dialog passed in is also
			// dismissed directly.
			dialog.dismiss();
		}
	}

	@Override
	public void cancelOperation()
	{
		// Reached from the positive dialog button above; ActivityCloser receives this activity as
		// the one cancelling.
		ActivityCloser.getInstance().cancelOperation(this);
	}

}
