package com.zalrelia.mobile.ui;

import unnamed.BaseActivity;

/**
 * Pantalla de verificacion y comprobante. Las filas {etiqueta, valor} llegan en los campos
 * estaticos; la pantalla llega con el issue de las transacciones.
 */
public class InfoConfirmActivity extends BaseActivity {
	public static String[][] confirmationRows, infoRows, confirmData, confirmRows;
}
