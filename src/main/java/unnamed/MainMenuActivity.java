/*
 * Menu shown after login. Each of the four buttons opens the tab activity at the same index in
 * TABS. Salir and the back key both call requestExit. The positive button of the dialog callback
 * cancels the operation through ActivityCloser. The demo screen opens on top whenever the stored
 * flag is set.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.CuentasTabActivity;
import com.zalrelia.mobile.ui.PagosTabMenuActivity;
import com.zalrelia.mobile.ui.SeguridadTabActivity;
import com.zalrelia.mobile.ui.TransferenciasTabActivity;
import com.zalrelia.mobile.ui.contenido.demo.DemoTransActivity;

/**
 * Menu posterior al ingreso: Saldos, Transferencias, Pagos y Seguridad; Salir cierra la sesion.
 */
public class MainMenuActivity extends BaseActivity {
	/**
	 * BUTTONS and TABS are parallel arrays, so they must change together. A button without a
	 * matching tab would throw ArrayIndexOutOfBoundsException in onClick.
	 */
	private static final int[] BUTTONS = { R.id.button_menu_saldos, R.id.button_menu_transferencias, R.id.button_menu_pagos, R.id.button_menu_seguridad };
	private static final Class<?>[] TABS = { CuentasTabActivity.class, TransferenciasTabActivity.class, PagosTabMenuActivity.class,
			SeguridadTabActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_principal);
		// The back button is hidden on this screen. Leaving goes through Salir or the back key.
		findViewById(R.id.btnBack).setVisibility(View.GONE);
		((TextView) findViewById(R.id.textview_subtitulo)).setText(R.string.titleMenu);
		// Kept so onClick can recognise the exit button by identity.
		exitButton = (Button) findViewById(R.id.btnSalir);
		exitButton.setOnClickListener(this);
		for (int id : BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
		// La demo de las transacciones hasta que se sale de ella
		if (Formatter.getInstance(this).getBoolean("activeDemoGen")) {
			// Checked on every onCreate, so the demo opens each time the menu is created while the
			// flag stays true.
			startActivity(new Intent(this, DemoTransActivity.class));
		}
	}

	@Override
	public void onClick(View v) {
		// The loop has no break, so it relies on the four ids being distinct, each opening one
		// tab.
		for (int i = 0; i < BUTTONS.length; i++) {
			if (v.getId() == BUTTONS[i]) {
				startActivity(new Intent(this, TABS[i]));
			}
		}
		// btnSalir is not in BUTTONS, so a click runs at most one of the two branches.
		if (v == exitButton) {
			requestExit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			requestExit();
		}
		// The back event still reaches the superclass after requestExit, which may apply its
		// default back handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button acts; any other choice leaves the menu open.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			ActivityCloser.getInstance().cancelOperation(this);
		}
	}
}
