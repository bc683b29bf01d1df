package com.zalrelia.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.notificaciones.Notificaciones;
import com.zalrelia.mobile.ui.qr.PaymentQRActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActivityCloser;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.NavigationHelper;
import unnamed.QrReaderActivity;
import unnamed.ReceiptHandler;
import unnamed.ServerRequest;
import unnamed.SessionManager;
import unnamed.TransactionResult;
import unnamed.TransferRequest;

/**
 * Verificacion y comprobante de todos los flujos. Quien la abre llena uno de los arreglos de filas
 * {etiqueta, valor} (valor "": titulo de seccion; "@*" o "NO_FEE": la etiqueta sola) y llama a un
 * abridor de ActivityCloser. Como verificacion su boton lleva a la segunda clave, tras la cual
 * SecondPassHandler hace la operacion del flujo; como comprobante el boton queda inactivo y ofrece
 * enviarlo por correo y otra operacion.
 */
public class InfoConfirmActivity extends BaseActivity {
	public static String[][] confirmationRows, confirmRows, rows, infoRows, confirmData;
	public static String amountPrefix;
	/** Filas y titulo de la ultima verificacion, y la pantalla del flujo que la abrio. */
	private static String[][] shownRows;
	private static String shownTitle;
	private static Class<?> flowScreen;
	private boolean receipt;
	private Button userButton, sendButton, againButton;

	/** Abre la verificacion (forward) o el comprobante, con las filas que el que abre dejo. */
	public static void open(Activity activity, String title, String button, boolean forward) {
		if (forward) {
			flowScreen = activity.getClass();
		}
		activity.startActivity(new Intent(activity, InfoConfirmActivity.class).putExtra("title", title).putExtra("button", button)
				.putExtra("forward", forward));
	}

	/**
	 * Comprobante de la operacion que acaba de hacerse: las filas verificadas, con el titulo de
	 * operacion realizada, mas el numero, la fecha y la hora que el servidor dio; again es el texto
	 * del boton que empieza otra operacion; con un tipo (ActionType.TransactionType) se puede
	 * enviar por correo.
	 */
	public static void showReceipt(Activity activity, String again, String type) {
		List<String[]> list = new ArrayList<String[]>(Arrays.asList(shownRows));
		list.set(0, new String[] { activity.getString(R.string.txtPagoRealizado), "" });
		TransactionResult result = SessionManager.getInstance().getTransactionResult();
		String dateTime = (String) result.getFields().get("DATETIME_TX");
		list.add(new String[] { activity.getString(R.string.txtNumCo), result.getConfirmationNumber() });
		list.add(new String[] { activity.getString(R.string.txtconfirmacionfecha), dateTime.substring(0, 10) });
		list.add(new String[] { activity.getString(R.string.txtconfirmacionhora), NavigationHelper.getInstance().formatTime(activity, dateTime) });
		confirmationRows = list.toArray(new String[list.size()][]);
		TransferRequest request = null;
		if (type != null) {
			request = new TransferRequest();
			request.type = type;
			request.reference = result.getConfirmationNumber();
		}
		AppState.getInstance().transferRequest = request;
		ActivityCloser.getInstance().showResult(shownTitle, again, activity, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoconfirm);
		String[][] data = confirmationRows != null ? confirmationRows : confirmRows != null ? confirmRows : rows != null ? rows
				: infoRows != null ? infoRows : confirmData;
		confirmationRows = confirmRows = rows = infoRows = confirmData = null;
		String title = getIntent().getStringExtra("title");
		String button = getIntent().getStringExtra("button");
		receipt = !getIntent().getBooleanExtra("forward", false);
		if (!receipt) {
			shownRows = data;
			shownTitle = title;
		}

		TextView subtitle = (TextView) findViewById(R.id.textview_subtitulo);
		subtitle.setText(title);
		subtitle.setTypeface(subtitleTypeface);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		findViewById(R.id.btnSalir).setVisibility(View.GONE);
		setupBackButton(receipt ? 3 : 1, backButton);

		LinearLayout list = (LinearLayout) findViewById(R.id.linear_rows);
		for (String[] row : data == null ? new String[0][] : data) {
			boolean heading = "".equals(row[1]);
			addText(list, row[0], heading);
			if (!heading && !"@*".equals(row[1]) && !"NO_FEE".equals(row[1]) && !"NO_VALUE".equals(row[1])) {
				addText(list, row[1], false);
			}
		}

		userButton = (Button) findViewById(R.id.button_btnusuario);
		sendButton = (Button) findViewById(R.id.button_enviar);
		againButton = (Button) findViewById(R.id.button_otra);
		userButton.setTypeface(buttonTypeface);
		if (receipt) {
			userButton.setText(R.string.acceptButton);
			userButton.setEnabled(false);
			if (AppState.getInstance().transferRequest != null) {
				sendButton.setVisibility(View.VISIBLE);
				sendButton.setOnClickListener(this);
			}
			if (button != null) {
				againButton.setText(button);
				againButton.setVisibility(View.VISIBLE);
				againButton.setOnClickListener(this);
			}
		} else {
			userButton.setText(button);
			userButton.setOnClickListener(this);
		}
	}

	private void addText(LinearLayout list, String text, boolean heading) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setTypeface(heading ? titleTypeface : textTypeface, heading ? Typeface.BOLD : Typeface.NORMAL);
		list.addView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerActivity(this);
	}

	@Override
	public void onClick(View v) {
		if (v == userButton) {
			if (flowScreen == PaymentQRActivity.class && NavigationHelper.accountPreselected) {
				// Pago rapido: lo autoriza su registro, sin ingreso ni segunda clave
				showLoading();
				ServerRequest.getInstance().payQr(new ReceiptHandler(this, R.string.txtFastPay));
				return;
			}
			// La segunda clave autoriza la operacion del flujo
			startActivity(new Intent(this, SecondPassActivity.class));
			finish();
		} else if (v == sendButton) {
			startActivity(new Intent(this, Notificaciones.class));
		} else if (v == againButton) {
			NavigationHelper.getInstance().resetFlow();
			if (flowScreen == PaymentQRActivity.class) {
				// Otro pago con QR: el lector pide una foto nueva, como en el menu QR
				startActivity(new Intent(this, QrReaderActivity.class).putExtra("fastPay", NavigationHelper.accountPreselected));
				ActivityCloser.getInstance().closeFlow(this);
			} else {
				startActivity(new Intent(this, flowScreen).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		} else if (v == backButton) {
			leave();
		}
	}

	/**
	 * Atras: la verificacion vuelve al flujo; el comprobante, al menu, salvo el de un pago rapido
	 * (sin ingreso), que termina como en PaymentQRActivity: sin su registro, donde empezo.
	 */
	private void leave() {
		if (receipt && flowScreen == PaymentQRActivity.class && NavigationHelper.accountPreselected) {
			NavigationHelper.getInstance().clearSelection();
			ActivityCloser.getInstance().closeFlow(this);
		} else {
			if (receipt) {
				ActivityCloser.getInstance().showMenu(this);
			}
			ActivityCloser.getInstance().close(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			leave();
		}
		return super.onKeyDown(keyCode, event);
	}
}
