/*
 * Shows a list of label/value rows from the static confirmRows table, in one of two modes. In
 * verification mode a confirm button sends the transfer. In receipt mode there are options to
 * start another transfer or to send a receipt. loadConfirmData builds the receipt table from
 * AppState and SessionManager and then calls showConfirmation, while
 * TransferenciaP2PActivity.loadVerifyData fills the same table before opening verification.
 * setupAdapter reads that table during onCreate, so it must be filled before the activity is
 * created. Sends are guarded by the shared NavigationHelper.requestPending flag, and responses go
 * to the ConfirmHandler built in onCreate.
 */
package com.zalrelia.mobile.ui.transferenciasp2p;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountInfo;
import unnamed.ActivityCloser;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.ConfirmHandler;
import unnamed.ConfirmRow;
import unnamed.ConfirmRowAdapter;
import unnamed.ActionType;
import unnamed.Formatter;
import unnamed.NavigationHelper;
import unnamed.ServerRequest;
import unnamed.SessionManager;
import unnamed.TransactionResult;
import unnamed.TransferRequest;

public class InfoConfirmP2P extends BaseActivity implements View.OnClickListener {
	public Handler handler;
	public LinearLayout optionsContainer, transferLayout, receiptLayout;
	public ListView contentList;
	public TextView subtitleView, transferText, receiptText;
	public Button confirmButton;
	/**
	 * Defaults to true when no extras arrive, and goBack passes it to navigateBack.
	 */
	public boolean buttonActive = true;

	/**
	 * Static, so values written by loadConfirmData on one instance are visible to whichever
	 * instance handles a receipt click.
	 */
	private static String amountText = "";
	private static String destinationNumber = "";
	/**
	 * Row 0 is a header whose two cells are joined into one title; each later row is a label/value
	 * pair. It must hold at least one row before setupAdapter runs.
	 */
	public static String[][] confirmRows;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_confirm);
		ActivityCloser.getInstance().setCurrentScreen(7);
		initViews();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String buttonText = extras.getString("button");
			// Bundle.getBoolean returns false for a missing key, so extras without "buttonActive"
			// select the receipt mode.
			buttonActive = extras.getBoolean("buttonActive");

			// Verification mode shows the confirm button with the passed text and hides the
			// options and exit button; receipt mode keeps the options container visible.
			if (buttonActive) {
				confirmButton.setText(buttonText);
				setupBackButton(2, backButton);
				confirmButton.setVisibility(View.VISIBLE);
				optionsContainer.setVisibility(View.GONE);
				exitButton.setVisibility(View.GONE);
			} else {
				setupBackButton(4, backButton);
				confirmButton.setVisibility(View.GONE);
			}
		} else
			confirmButton.setText(getResources().getString(R.string.acceptButton));

		handler = new ConfirmHandler(this);
		setupAdapter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerActivity(this);
		// progressPending is checked first, so a pending error shows only when no progress is pending.
		if (progressPending)
			showLoading();
		else if (pendingError)
			showError();
	}

	public void initViews() {
		optionsContainer = (LinearLayout) findViewById(R.id.containerOpciones);
		transferLayout = (LinearLayout) findViewById(R.id.linearTransferencia);
		receiptLayout = (LinearLayout) findViewById(R.id.linearComprobante);
		backButton = (Button) findViewById(R.id.btnBack);
		exitButton = (Button) findViewById(R.id.btnSalir);
		confirmButton = (Button) findViewById(R.id.info_confir_button);
		subtitleView = (TextView) findViewById(R.id.textview_subtitulo);
		contentList = (ListView) findViewById(R.id.listview_contenido);
		transferText = (TextView) findViewById(R.id.textviewTransferencia);
		receiptText = (TextView) findViewById(R.id.textviewComprobante);

		exitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		transferLayout.setOnClickListener(this);
		receiptLayout.setOnClickListener(this);

		transferText.setTypeface(regularFont);
		receiptText.setTypeface(regularFont);
		subtitleView.setTypeface(titleFont);
		transferText.setText(R.string.txtIrTransferencia);
		receiptText.setText(R.string.txtEnviarComprobante);
		subtitleView.setText(getResources().getString(R.string.titleTrans4));
		contentList.setScrollbarFadingEnabled(false);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			goBack();
		} else if (v == confirmButton) {
			registerActivity(this);
			showLoading();
			// The loading view is shown on every tap, but the send is skipped while the shared
			// flag is set, so repeated taps send only once.
			if (!NavigationHelper.requestPending) {
				NavigationHelper.requestPending = true;
				AccountInfo infoTransfer = AppState.getInstance().transferInfo;
				NavigationHelper.getInstance().setCallerActivity(this);
				ServerRequest.getInstance().sendTransfer(handler, infoTransfer.amount, "");
			}
		} else if (v == exitButton) {
			// The dialog's buttons come back through onClick(DialogInterface, int).
			cancelMessage = getString(R.string.txtclosesesion);
			buildConfirmDialog(cancelMessage, this);
			showError();
		} else if (v instanceof LinearLayout) {
			if (v.getId() == R.id.linearTransferencia) {
				ActivityCloser.getInstance().openTransfers(this);
			} else if (v.getId() == R.id.linearComprobante) {
				// The receipt request is built from the static amount and destination number saved
				// by loadConfirmData.
				TransferRequest info = new TransferRequest();
				info.amount = amountText;
				info.destinationNumber = destinationNumber;
				AppState.getInstance().transferRequest = info;
				ActivityCloser.getInstance().openAction(this, ActionType.Code.T_ACC_NO_INSC);
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both answers dismiss the dialog and reset state; only the positive one also closes the
		// session.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			dismissDialog();
			resetState();
			NavigationHelper.getInstance().closeSession(this);
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			dismissDialog();
			resetState();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back still reaches super after goBack, so the default back handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Go to previous screen */
	public void goBack() {
		ActivityCloser.getInstance().navigateBack(this, buttonActive, 4);
	}

	/** Setup the rows adapter */
	public void setupAdapter() {
		// Example: confirmRows {{"A","B"},{"C","D"}} gives a title row "A B" and a row ("", "C",
		// "D"). The loop starts at 1 because row 0 is the header.
		ConfirmRow[] rows = new ConfirmRow[confirmRows.length];
		rows[0] = new ConfirmRow(confirmRows[0][0] + " " + confirmRows[0][1], "", "");
		for (int i = 1; i < confirmRows.length; i++)
			rows[i] = new ConfirmRow("", confirmRows[i][0], confirmRows[i][1]);

		ConfirmRowAdapter adapter = new ConfirmRowAdapter(this, R.layout.confir_row, R.layout.titulo_style_1, rows);
		contentList.setAdapter(adapter);
	}

	/**
	 * Load the info to show on confirm activity
	 */
	public void loadConfirmData() {
		Resources res = getResources();
		AccountInfo infoTransfer = AppState.getInstance().transferInfo;
		List<String[]> confirmList = new ArrayList<String[]>();
		// Each later row uses a fresh array because the list keeps references, and reusing one
		// array would make every entry identical.
		String[] ans = { "", "" };
		String info, number;

		ans[0] = res.getString(R.string.txtConfirm);
		ans[1] = "";
		confirmList.add(ans);

		// When no fee applies, the value cell stays empty.
		if (SessionManager.getInstance().getFeeInfo().isApplicable()) {
			info = res.getString(R.string.txtFeeInq);
			number = Formatter.formatCurrency(getResources().getString(R.string.currencyCOP)) + Formatter.formatAmount(SessionManager.getInstance().getFeeInfo().getAmount());
		} else {
			info = res.getString(R.string.txtNoFeeConfir);
			number = "";
		}

		ans = new String[] { info, number };
		confirmList.add(ans);
		ans = new String[] { res.getString(R.string.txtProductoOrigen), "" };
		confirmList.add(ans);
		ans = new String[] { infoTransfer.sourceName, Formatter.formatAccountNumber(infoTransfer.sourceNumber) };
		confirmList.add(ans);
		ans = new String[] { res.getString(R.string.txtProductoDestino), infoTransfer.destination.getNumber() };
		// Saved for a later receipt click, which reads it back through the static field.
		destinationNumber = infoTransfer.destination.getNumber();
		confirmList.add(ans);
		ans = new String[] { res.getString(R.string.txtAccountType), infoTransfer.accountType };
		confirmList.add(ans);
		ans = new String[] { res.getString(R.string.txtMontoTranferido), Formatter.formatCurrency(getResources().getString(R.string.currencyCOP)) + Formatter.formatAmount(infoTransfer.amount) };
		// Unlike the displayed row, the saved amount has no currency prefix.
		amountText = Formatter.formatAmount(infoTransfer.amount);
		confirmList.add(ans);
		TransactionResult trans = SessionManager.getInstance().getTransactionResult();
		ans = new String[] { res.getString(R.string.txtconfirmacionnrocomprobante), trans.getReceiptNumber() };
		confirmList.add(ans);
		// The single DATETIME_TX field feeds both the date row and the time row.
		info = (String) SessionManager.getInstance().getTransactionResult().getFields().get("DATETIME_TX");
		ans = new String[] { res.getString(R.string.txtconfirmacionfecha), Formatter.formatDate(info) };
		confirmList.add(ans);
		ans = new String[] { res.getString(R.string.txtconfirmacionhora), NavigationHelper.getInstance().formatTime(this, info) };
		confirmList.add(ans);

		// The array is pre-sized to the list, so toArray fills it in place with the ten rows built
		// above.
		confirmRows = new String[confirmList.size()][2];
		confirmList.toArray(confirmRows);
		// Runs only after confirmRows is set, because the screen it shows builds its list from
		// that table.
		ActivityCloser.getInstance().showConfirmation(null, this);
	}
}
