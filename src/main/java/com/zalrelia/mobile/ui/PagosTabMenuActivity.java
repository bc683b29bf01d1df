/*
 * Presents a payments menu of three options in a ListView, reusing the security tab layout. A tap
 * on a primary ButtonList opens an info dialog for that row. Other ButtonList taps send a "P"
 * option request, and PagosHandler processes the reply. Each resume registers the activity, makes
 * it ActivityCloser's current activity and sets flow id 14, one of the ids SecondPassActivity
 * checks. Overlapping requests are avoided through the static NavigationHelper.requestInProgress
 * flag, which this class sets but never clears.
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
import unnamed.PagosHandler;
import unnamed.ServerRequest;

public class PagosTabMenuActivity extends BaseActivity implements DialogInterface.OnClickListener, View.OnClickListener
{
	public static boolean menuInitialized = true;
	/**
	 * Static, so it outlives this instance; holds the MenuOption code (0 to 2), not the option
	 * number sent to the server.
	 */
	public static int selectedOption = 0;

	public ListView optionsList;
	public ButtonList leftButton;
	public ButtonList rightButton;

	private Handler responseHandler;

	@Override protected void onResume()
	{
		super.onResume();
		registerActivity(this);
		ActivityCloser.getInstance().currentActivity	= this;
		// pendingLoading comes from BaseActivity; the loading view is shown again when the
		// activity resumes with it still pending.
		if(pendingLoading)
		{
			showLoading();
		}

		NavigationHelper.getInstance().onTabResumed();
		ActivityCloser.getInstance().setFlowId(14);
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.seguridadtab);

		responseHandler = new PagosHandler(this);

		optionsList = (ListView)findViewById(R.id.listView_lista_seguridad);
		leftButton = (ButtonList)findViewById(R.id.button_lista_seguridad_left);
		rightButton = (ButtonList)findViewById(R.id.button_lista_seguridad_right);
		optionsList.setScrollbarFadingEnabled(false);

		final Resources res = getResources();
		// The second MenuOption argument is the option code 0, 1 or 2. onClick reads it back as
		// menuOption.code and sends code + 1, so the third row goes out as option 3.
		final MenuOption[] options = { new MenuOption(R.drawable.btn_info_help, 0, res.getString(R.string.txtPayMenuObligaciones)),
							   new MenuOption(R.drawable.btn_info_help, 1,res.getString(R.string.txtPayMenuFacturas)),
							   new MenuOption(R.drawable.btn_info_help, 2,res.getString(R.string.txtPagoTarjetaNoPropiaTab))
								};
		final MenuAdapter adapter = new MenuAdapter(this, R.layout.seguridadrow, options);

		final TextView subtitle = (TextView)findViewById(R.id.textview_subtitulo);
		subtitle.setText(res.getString(R.string.titlePayMenu));
		subtitle.setTypeface(textTypeface);

		optionsList.setAdapter(adapter);
	}

	@Override public void onClick(final DialogInterface dialog, final int which)
	{
		switch (which)
		{
			// Only the positive button cancels the operation; every button, the negative one
			// included, still reaches the dismiss and release below.
			case DialogInterface.BUTTON_POSITIVE: // Canceled
				cancelOperation();
			break;
		}
		
		dismissDialog();
		releaseDialog();
	}

	@Override
	public void cancelOperation()
	{
		 ActivityCloser.getInstance().cancelOperation(this);
	}
	
	@Override public void onClick(View v)
	{
		//Event de boton 'exit' (menu top)
		if(v == topExitButton) requestExit();
		else if(v instanceof ButtonList)
		{
			final ButtonList btn = (ButtonList)v;
			
			final Resources res = getResources();
			String mostrarTitulo = res.getString(R.string.noDisp);
			String mostrarMsg = res.getString(R.string.noDisp);
			final String alertTitle = res.getString(R.string.subtitulo);		// Alert Dialog's Title
			final int alertType = DialogActivity.messageTypeShown;
			final MenuOption menuOption = (MenuOption)btn.getTag();

			// Primary buttons only inform: the row position picks the title and message, and a
			// position other than 0 to 2 keeps the noDisp text for both.
			if(btn.type == ButtonList.TYPE_PRIMARY)
			{
				//Informacion por: pagar otros productos.
				if(btn.position == 0)
				{
					mostrarTitulo = res.getString(R.string.pago_obligaciones_tittle);
					mostrarMsg = res.getString(R.string.pago_obligaciones_txt);
				}
				else if(btn.position == 1)
				{
					mostrarTitulo = res.getString(R.string.pago_facturas_tittle);
					mostrarMsg = res.getString(R.string.pago_facturas_txt);
				}
				else if(btn.position == 2)
				{
					mostrarTitulo = res.getString(R.string.txtPagoTarjetaNoPropiaTab);
					mostrarMsg = res.getString(R.string.infoPagoTarjetaNoPropia);
				}

				ActivityCloser.getInstance().showInfoDialog(this, alertTitle, mostrarTitulo, mostrarMsg, alertType);
			}
			else
			{
				// Loading is shown before the in-progress check, so a tap while another request is
				// running shows loading and sends nothing.
				showLoading();

				// Stored even when no request is sent. Code 1 (invoices), for example, becomes
				// option 2 in the request.
				selectedOption	= menuOption.code;

				//Solo si no hay otro server request pendiente
				if(!NavigationHelper.requestInProgress)
				{
					//Indicar que esta ocupado
					NavigationHelper.requestInProgress	= true;
					
					//Se inicia la comunicacion con el servidor
					ServerRequest.getInstance().requestOption(responseHandler, "P",selectedOption+1);
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handledEvent	= false;
		
		// Back is consumed here: requestExit runs and true is returned without calling super;
		// other keys go to BaseActivity.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			requestExit();
			handledEvent	= true;
		}
		else
		{
			handledEvent	= super.onKeyDown(keyCode, event);
		}
		
 		return handledEvent;
	}

}
