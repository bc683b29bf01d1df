/*
 * Shows the list of accounts for the transfer flow and reports which account was tapped. onCreate
 * reads the subtitle, the account type (extra "state"), and the header image and description from
 * the intent. It then binds views, adds the header, and loads accounts through AccountTypeMapper
 * and AccountService only when ActivityCloser reports mode 1. A null or empty result shows an
 * alert whose accept button closes the activity. A tapped row passes its account number and type
 * to NavigationHelper. The back button, the back key and a selection all close the activity
 * through the shared ActivityCloser.
 */
package com.zalrelia.mobile.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.Account;
import unnamed.AccountAdapter;
import unnamed.AccountService;
import unnamed.AccountTypeMapper;
import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.NavigationHelper;

/**
 * Activity to select an account in transfers.
 *
 */
@SuppressWarnings("unused")
public class AccountActivityForBean extends BaseActivity implements DialogInterface.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView accountList;
	/**
	 * Comes from the "state" extra and stays 0 when there are no extras. It chooses the empty-list
	 * messages (1 or 2), feeds AccountTypeMapper and is sent with the selected account.
	 */
	private int accountType;
	
	@Override
	protected void onResume() {

		super.onResume();
		// Registers this activity in the shared singleton so that later close calls act on it.
		ActivityCloser aclo = ActivityCloser.getInstance();
		aclo.currentActivity = this;
		attach(this);

		if (needsReload) {
			showLoading();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.movementlayout);
		ActivityCloser.getInstance().setMode(22);

		String imagenDescripcion = "";
		Bundle extras = getIntent().getExtras();
		String subtitulo = null;
		int idImagen = 0;
		Account[] items = null;
		AccountAdapter accountAdapter = null;

		// Without extras the subtitle is null and falls back to the default title, the image id
		// stays 0 and the description stays empty. A missing "descripcion" key with other extras
		// present gives null instead.
		if (extras != null) {
			subtitulo = extras.getString("titulo");
			accountType = extras.getInt("state");
			// Es el id de la imagen que se va a mostra en el header
			idImagen = extras.getInt("imagenDescripcion");
			// Es la descripcion de la imagen que se va a mostra en el header
			imagenDescripcion = extras.getString("descripcion");
		}

		// Order matters: bindViews fills accountList and the buttons, which setupButtons and
		// addTitleHeader dereference. The header is also added before setAdapter, which older
		// ListView versions require.
		bindViews();
		setupButtons();
		addTitleHeader(idImagen, imagenDescripcion);

        setSubtitle(subtitulo);

        // Becomes true only when a non-empty array is loaded. With any other mode the list keeps
        // only its header.
        boolean isBinded = false;

		int mode = ActivityCloser.getInstance().getMode();

		if (1 == mode) {

			items = loadAccounts();

			if (items != null) {

				// A zero-length array and a null result both lead to showEmptyMessage.
				if (items.length == 0) {
                    // Mostrar mensaje indicando que no hay cuentas para mostrar
                    showEmptyMessage();

				} else {

					// Forma para iniciar el adapter
					accountAdapter = new AccountAdapter(this, items,
							R.layout.account_row);

					isBinded = true;
				}

			} else {

				// Mostrar mensaje indicando que no hay cuentas para mostrar
                showEmptyMessage();

			}
		}

		if (isBinded) {

			accountList.setAdapter(accountAdapter);
			accountList.setOnItemClickListener(this);
		}

	}
	
	private void setSubtitle(String subtitulo) {
		
		TextView textSubtitulo = (TextView) findViewById(R.id.textview_subtitulo);
		textSubtitulo.setTypeface(typeface);
		
		// For example, a missing "titulo" extra shows the titleAccounts resource instead.
		if (null != subtitulo) {
			textSubtitulo.setText(subtitulo);
		} else {
			String titleAccounts = getResources().getString(R.string.titleAccounts);
			textSubtitulo.setText(titleAccounts);
		}
	}
	
	/**
	 * Pone la imagen y la descripcion de la misma en el header
	 */
	public void addTitleHeader(int idImage, String imageDescription) {
		
		RelativeLayout view;
		ImageView image;
		TextView description;
		LayoutInflater inflater = getLayoutInflater();

		// Inflating with accountList as parent but attachToRoot false gives list-compatible layout
		// params without adding the view as a normal child.
		view = (RelativeLayout) inflater.inflate(R.layout.account_title,
				accountList, false);

		image = (ImageView) view.findViewById(R.id.imageview_pagos_origen_title);
		image.setBackgroundResource(idImage);

		description = (TextView) view.findViewById(R.id.textview_pagos_origen_title);
		description.setText(imageDescription);
		description.setTypeface(typeface);

		// Disabling click and focus keeps the header from reacting like an account row.
		view.setClickable(false);
		view.setFocusable(false);
		accountList.addHeaderView(view);
	}
	
	/**
	 * Muestra una alerta indicando que no hay cuentas
	 */
	public void showEmptyMessage() {
		
		// For an account type other than 1 or 2, or a transferType matching none of the three
		// tabs, no alert appears and the activity stays open with an empty list.
		if (accountType == 1) {
			
			// Reads the static transferType set by the transfer screens, so the message depends on
			// which tab started the flow.
			if (TransferirActivity.transferType == TransferenciasTabActivity.tabInversion) {
				showErrorMessage(getResources().getString(R.string.txtMessageEmpyAccountsTransCC1));
			} else if (TransferirActivity.transferType == TransferenciasTabActivity.tabOtros) {
				showErrorMessage(getResources().getString(R.string.txtMessageEmpyAccountsTransOB1));
			} else if (TransferirActivity.transferType == TransferenciasTabActivity.tabSameBank) {
				showErrorMessage(getResources().getString(R.string.txtMessageEmpyAccountsTransCB1));
			}
			
		} else if (accountType == 2) {
			
			if (TransferirActivity.transferType == TransferenciasTabActivity.tabInversion) {
				showErrorMessage(getResources().getString(R.string.txtMessageEmpyAccountsTransCC2));
			} else if (TransferirActivity.transferType == TransferenciasTabActivity.tabOtros) {
				showErrorMessage(getResources().getString(R.string.txtMessageEmpyAccountsTransOB2));
			} else if (TransferirActivity.transferType == TransferenciasTabActivity.tabSameBank) {
				showErrorMessage(getResources().getString(R.string.txtMessageEmpyAccountsTransCB2));
			}
			
		}
	}
	
	/**
	 * Muestra un alert con el mensaje
	 */
	public void showErrorMessage(String string) {
		
		showAlert(string);
		
	}
	
	/**
	 * Recoge las cuentas
	 */
	private Account[] loadAccounts() {
		
        // Both the mapped type and the raw accountType are passed to the loader.
        int type = AccountTypeMapper.map(accountType);
        return AccountService.load(type,accountType);

	}
	
	/**
	 * Busca los views, generalmente los enlaza con variables globales de la
	 * clase.
	 */
	public void bindViews() {
		
		this.accountList = (ListView) findViewById(R.id.listview_movement);
		// exitButton and backButton are inherited fields, so they are shared with the base
		// activity's button handling.
		this.exitButton = (Button) findViewById(R.id.btnSalir);
		this.backButton = (Button) findViewById(R.id.btnBack);
		accountList.setScrollbarFadingEnabled(false);
		
	}
	
	/**
	 * Agrega el listener del evento clic a los botones.
	 */
	public void setupButtons() {

		backButton.setOnClickListener(this);
		// The exit button gets no listener and is hidden below, so only the back button is active.
		exitButton.setOnClickListener(null);
		configureButton(1, backButton);
        /*
		 * Ocultamos el boton de salir
		 */
		exitButton.setVisibility(View.GONE);
		
	}

	@Override
	public void onClick(View view) {
		
		if (view == backButton) {
			this.goBack();
		}
		
	}

	@Override
	public boolean onKeyDown(int code, KeyEvent event) {
		
		// The back key closes through ActivityCloser, and the event is still passed to the
		// superclass handler afterwards.
		if (code == KeyEvent.KEYCODE_BACK) {
			this.goBack();
		}
		
		return super.onKeyDown(code, event);
		
	}

    private void goBack() {

        ActivityCloser ac = ActivityCloser.getInstance();
        ac.close(this);

	}
	
	public void showAlert(String message) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// With setCancelable false, the dialog can only be dismissed through the accept button,
		// whose click goes to onClick(DialogInterface, int) because this activity is the listener.
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.acceptButton), this);

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {

        // Only the positive button is handled, and accepting the empty-accounts alert closes this
        // screen.
        switch (which) {
		
        case DialogInterface.BUTTON_POSITIVE:
            ActivityCloser aclo = ActivityCloser.getInstance();
            aclo.close(this);
            break;

		}
	}

	/**
	 * Selecciona la cuenta pulsada y cierra la actividad.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

		// Clicks on views without an AccountRow tag are ignored, such as the header inflated in
		// addTitleHeader, which gets no tag here. The account comes from the row tag, not from
		// position, so the header offset does not matter.
		if (view.getTag() instanceof AccountAdapter.AccountRow) {
			AccountAdapter.AccountRow row = (AccountAdapter.AccountRow)view.getTag();
			NavigationHelper.getInstance().selectAccount(row.accountNumber, accountType);
			ActivityCloser ac = ActivityCloser.getInstance();
			ac.close(this);
		}

	}
}
