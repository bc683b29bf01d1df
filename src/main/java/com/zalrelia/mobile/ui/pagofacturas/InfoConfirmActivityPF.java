/*
 * Shows an invoice payment summary as a header plus label/value rows taken from the static
 * confirmationRows, and sends the payment when the confirm button is tapped.
 * buildConfirmationRows, reached through showConfirmationFor, refills those rows from
 * NavigationHelper's payment and invoice. It also records the paid value for a receipt, sets
 * confirmed and shows a dialog. The option tiles open a transfer form, or a payment sheet for the
 * receipt chosen by the invoice's validation mode. Back and the back key finish the screen,
 * passing confirmed as the result.
 */
package com.zalrelia.mobile.ui.pagofacturas;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionType;
import unnamed.ActivityCloser;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.CallbackHandler;
import unnamed.ConfirmAdapter;
import unnamed.ConfirmRow;
import unnamed.Formatter;
import unnamed.NavigationHelper;
import unnamed.Payment;
import unnamed.ServerRequest;
import unnamed.TransferRequest;

public class InfoConfirmActivityPF extends BaseActivity implements DialogInterface.OnClickListener, View.OnClickListener {

	/**
	 * Set to true by buildConfirmationRows and handed to finishWithResult when the screen is left.
	 */
	public static boolean confirmed = false;
	public TextView subtitleView;
	public Button confirmButton;
	public ListView contentList;
	public LinearLayout optionsContainer;
	public LinearLayout transferLayout, receiptLayout;
	public TextView transferText, receiptText;
	/**
	 * Must hold at least one row before onCreate runs: row 0 becomes the list header and the rest
	 * become list rows.
	 */
	public static String[][] confirmationRows = null;
	/**
	 * Formatted paid amount kept for the receipt request; it is empty until buildConfirmationRows
	 * runs.
	 */
	private static String paidValue = "";

	public boolean buttonActive = true;
	/**
	 * Validation mode of the invoice's business type; only 0 and 2 are handled below.
	 */
	public int payType;

	public Handler callbackHandler;

	public static void showConfirmationFor(InfoConfirmActivityPF ci, String top) {
		ci.buildConfirmationRows(top);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityCloser.getInstance().activeScreen = this;
		registerActivity(this);
		// A loading indicator or a pending confirmation that was showing when the screen paused is
		// shown again.
		if (progressShown)
			showLoading();
		else if (pendingConfirm) {
			showConfirmDialog();
		}
	}

	public void bindViews() {
		subtitleView = (TextView) findViewById(R.id.textview_subtitulo);
		confirmButton = (Button) findViewById(R.id.info_confir_button);
		contentList = (ListView) findViewById(R.id.listview_contenido);
		exitButton = (Button) findViewById(R.id.btnSalir);
		backButton = (Button) findViewById(R.id.btnBack);
		optionsContainer = (LinearLayout) findViewById(R.id.containerOpciones);
		transferLayout = (LinearLayout) findViewById(R.id.linearTransferencia);
		receiptLayout = (LinearLayout) findViewById(R.id.linearComprobante);
		transferText = (TextView) findViewById(R.id.textviewTransferencia);
		receiptText = (TextView) findViewById(R.id.textviewComprobante);

		transferLayout.setBackgroundResource(R.drawable.otro_pago);
		receiptLayout.setBackgroundResource(R.drawable.send_conf_nt);
		transferText.setText(R.string.txtOtroPago);
		receiptText.setText(R.string.txtEnviarComprobante);

		confirmButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		receiptLayout.setOnClickListener(this);
		transferLayout.setOnClickListener(this);
		transferText.setTypeface(textTypeface);
		receiptText.setTypeface(textTypeface);

		contentList.setScrollbarFadingEnabled(false);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_confirm);
		bindViews();

		this.payType = NavigationHelper.getInstance().getInvoice()
				.getBusinessType().getValidationMode();

		ActivityCloser.getInstance().setScreenId(7);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			String top = extras.getString("top");
			String buttonTitle = extras.getString("button");
			buttonActive = extras.getBoolean("buttonActive");

			// With an active button, the confirm button shows and the option tiles are hidden.
			// Otherwise only the confirm button is hidden, and the tiles keep their layout
			// visibility.
			if (buttonActive) {
				confirmButton.setText(buttonTitle);
				styleButton(2, backButton);
				confirmButton.setVisibility(View.VISIBLE);
				optionsContainer.setVisibility(View.GONE);
				exitButton.setVisibility(View.GONE);
			} else {
				styleButton(3, backButton);
				confirmButton.setVisibility(View.GONE);
			}

			subtitleView.setText(top);
		} else {
			confirmButton.setText("Aceptar");
			subtitleView.setText("Tipo");
		}

		// Example: 9 stored rows give a header from row 0, joined as "title value", and 8
		// ConfirmRows.
		int size = InfoConfirmActivityPF.confirmationRows.length - 1;
		ConfirmRow[] rows = new ConfirmRow[size];

		addTitleHeader(contentList, InfoConfirmActivityPF.confirmationRows[0][0]
				+ " "
				+ InfoConfirmActivityPF.confirmationRows[0][1]);

		for (int i = 1; i < InfoConfirmActivityPF.confirmationRows.length; i++)
			rows[i - 1] = new ConfirmRow(
					InfoConfirmActivityPF.confirmationRows[i][0],
					InfoConfirmActivityPF.confirmationRows[i][1]);

		ConfirmAdapter adapter = new ConfirmAdapter(this,
				R.layout.confir_row, rows);

		contentList.setAdapter(adapter);

		subtitleView.setTypeface(titleTypeface);
		// Replaces whichever subtitle was set above, so this string is the one shown.
		subtitleView.setText(R.string.subtitulo_pagofacturas);
		callbackHandler = new CallbackHandler(this);

	}

	public void addTitleHeader(ListView rows, String title) {

		LinearLayout titleLayout = null;

		LayoutInflater li = getLayoutInflater();
		titleLayout = (LinearLayout) li.inflate(R.layout.titulo_style_1, rows,
				false);

		TextView titleTextView = (TextView) titleLayout
				.findViewById(R.id.textview_title);
		titleTextView.setText(title);
		titleTextView.setTypeface(textTypeface);

		rows.addHeaderView(titleLayout);
	}

	@Override
	public void onClick(View item) {

		// The base class handles the click first.
		super.onClick(item);

		if (item == backButton) {

			this.requestCancel();

		} else if (item == confirmButton) {

			showLoading();

			// Loading shows on every tap, but the payment is sent only when no other request is in
			// flight; its reply goes to callbackHandler.
			if (!NavigationHelper.requestInFlight) {
				NavigationHelper.requestInFlight = true;
				Payment payment = NavigationHelper.getInstance().getPayment();
				ServerRequest.getInstance().sendPayment(
						callbackHandler,
						payment,
						NavigationHelper.getInstance().getInvoice(), false);
			}
		} else if (item == exitButton) {
			// Exit asks for confirmation; the answer is handled in onClick(DialogInterface, int).
			message = getString(R.string.txtclosesesion);
			buildConfirmDialog(message, this);
			showConfirmDialog();
		} else if (item instanceof LinearLayout) {

			if (item.getId() == R.id.linearTransferencia) {
				ActivityCloser.getInstance().openTransferForm(this);
			} else if (item.getId() == R.id.linearComprobante) {

				// The receipt request carries only the paid value saved by the last
				// buildConfirmationRows. For validation modes other than 0 and 2 it is stored, but
				// no sheet opens.
				TransferRequest transferRequest = new TransferRequest();
				transferRequest.amount = paidValue;

				AppState.getInstance().transferRequest = transferRequest;

				if(payType == 0){
					ActivityCloser.getInstance().showPaymentSheet(this, ActionType.Option.P_SIN_VALIDACION);
				} else if (payType == 2){
					ActivityCloser.getInstance().showPaymentSheet(this, ActionType.Option.P_CON_VALIDACION);
				}

			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {

			this.resetDialogState();
			clearPendingState();
			// A positive answer confirms the transaction id currently held by ActivityCloser.
			int trxId = ActivityCloser.getInstance().getTransactionId();
			ActivityCloser.getInstance().confirmTransaction(trxId);
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			this.resetDialogState();
			clearPendingState();
		}
	}

	private void requestCancel() {
		ActivityCloser.getInstance().finishWithResult(this, confirmed);
	}

	private void buildConfirmationRows(String top) {
		final Resources resources = getResources();
		String rawAmount = String.valueOf(NavigationHelper.getInstance()
				.getPayment().getAmount());
		String amountLabel = Formatter.currencySymbol("COP")
				+ Formatter.formatAmount(Formatter.parseAmount(rawAmount).doubleValue());

		List<String[]> rowsList = new ArrayList<>();

		rowsList.add(new String[] {
				resources.getString(R.string.pago_realizado), "" });
		String first = resources.getString(R.string.txtconfirmacionfactura);
		rowsList.add(new String[] { first, NavigationHelper.getInstance()
				.getInvoice().getNumber() });

		// The payer row label is the business type label for mode 0 and fixed text for mode 2; any
		// other mode keeps the invoice-number label from above.
		if (payType == 0) {
			first = NavigationHelper.getInstance().getInvoice().getBusinessType()
					.getLabel() + ":";
		} else if (payType == 2) {
			first = resources.getString(R.string.txtreferentepago2);
		}

		rowsList.add(new String[] { first, "\n"
				+ NavigationHelper.getInstance().getInvoice().getPayer() });

		first = resources.getString(R.string.txtconfirmacionvalorpagado);

		// The paid value is parsed back from the formatted label, currency symbol included, and
		// formatted again for the receipt.
		paidValue = Formatter.formatAmount(Formatter.parseAmount(amountLabel)
				.doubleValue());

		rowsList.add(new String[] { first, amountLabel });
		rowsList.add(new String[] {
				resources
						.getString(R.string.txtconfirmacionproductodebitado),
				"" });
		rowsList.add(new String[] {
				Formatter.formatProductCode(NavigationHelper.getInstance()
						.getPayment().getDebitAccount().getCode())
						+ "  "
						+ Formatter.formatProductName(NavigationHelper
								.getInstance().getPayment().getDebitAccount()
								.getName()), "" });

		// The payment date string is rendered twice: once as a date and once as a time.
		first = NavigationHelper.getInstance().getPayment().getDate();
		rowsList.add(new String[] {
				resources.getString(R.string.txtconfirmacionfecha),
				NavigationHelper.getInstance().formatDate(this, first) });
		rowsList.add(new String[] {
				resources.getString(R.string.txtconfirmacionhora),
				NavigationHelper.getInstance().formatTime(this, first) });
		rowsList.add(new String[] {
				resources.getString(R.string.txtconfirmacionnrocomprobante),
				NavigationHelper.getInstance().getPayment().getReference() });

		// Replaces the static rows with the nine built here, which the next onCreate reads.
		confirmationRows = rowsList.toArray(new String[rowsList.size()][2]);

		confirmed = true;

		ActivityCloser.getInstance().showSimpleDialog(top, null, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes with the current result and then still passes the key to the base
			// class.
			this.requestCancel();
		}
		return super.onKeyDown(keyCode, event);
	}
}
