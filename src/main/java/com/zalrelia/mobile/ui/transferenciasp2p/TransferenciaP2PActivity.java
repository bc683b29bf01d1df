/*
 * Runs a three-step wizard for a P2P transfer: origin product, beneficiary data (account type and
 * destination number), and amount. NavigationHelper.currentStep, from 0 to 4, drives updateSteps,
 * which picks icons, summary texts and enabled rows, then rebuilds the list. The "state" extra can
 * override the step on each resume. Row clicks, identified by the RelativeLayout tag, open
 * sub-screens or fetch accounts. The user button is enabled at step 4 and sends a query whose
 * operation code depends on the source product. loadVerifyData fills InfoConfirmP2P.confirmRows
 * before opening verification.
 */
package com.zalrelia.mobile.ui.transferenciasp2p;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountHandler;
import unnamed.AccountInfo;
import unnamed.ActionStepRow;
import unnamed.ActivityCloser;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.BeneficiaryStepRow;
import unnamed.Formatter;
import unnamed.NavigationHelper;
import unnamed.P2PRequest;
import unnamed.ServerRequest;
import unnamed.SessionManager;
import unnamed.StepRow;
import unnamed.StepsAdapter;
import unnamed.TransferHandler;

public class TransferenciaP2PActivity extends BaseActivity {
	public ListView stepsList;
	public Button userButton;
	/**
	 * Set by updateSteps and checked in onClick before the destination-number and amount screens
	 * open.
	 */
	public boolean secondStepEnabled, thirdStepEnabled;
	/**
	 * Drawable ids chosen in updateSteps and passed to the step rows.
	 */
	public int stepOneIcon, stepTwoIcon, stepThreeIcon, rowOneIcon, rowTwoIcon, rowThreeIcon, rowFourIcon;
	public Handler accountHandler, transferHandler;
	/**
	 * Taken from AppState in onCreate; updateSteps and onClick read the same object.
	 */
	private AccountInfo transfer;

	/** Returns the transfer data of the given activity */
	public static AccountInfo getTransfer(TransferenciaP2PActivity activity) {
		return activity.transfer;
	}

	public void initViews() {
		stepsList = (ListView) findViewById(R.id.listData);
		backButton = (Button) findViewById(R.id.btnBack);
		exitButton = (Button) findViewById(R.id.btnSalir);
		userButton = (Button) findViewById(R.id.btnUser);

		// exitButton gets no listener here and is hidden.
		backButton.setOnClickListener(this);
		userButton.setOnClickListener(this);
		exitButton.setVisibility(View.GONE);
		// Only the step-4 branch of updateSteps enables this button; the other branches leave its
		// state unchanged.
		userButton.setEnabled(false);

		TextView title = (TextView) findViewById(R.id.textview_subtitulo);
		title.setText(getResources().getString(R.string.titleTrans4));
		title.setTypeface(regularFont);
		userButton.setTypeface(buttonFont);
		stepsList.setScrollbarFadingEnabled(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_generic_wizard);
		ActivityCloser.getInstance().setCurrentScreen(33);
		initViews();

		transfer = AppState.getInstance().transferInfo;
		accountHandler = new AccountHandler(this);
		transferHandler = new TransferHandler(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerActivity(this);
		if (progressPending)
			showLoading();
		else if (pendingError)
			showError();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Bundle.getInt returns 0 for a missing key, so extras without "state" reset the
			// wizard to step 0. A value of -1 keeps the current step.
			int state = extras.getInt("state");
			if (state != -1) {
				NavigationHelper.currentStep = state;
			}
		}
		// Rebuilt on every resume, so data entered on the sub-screens shows when the user comes
		// back.
		updateSteps();
	}

	/** Build the wizard steps for the current state */
	public void updateSteps() {
		Resources res = getResources();
		String infoOne = res.getString(R.string.txtProductOrigen);
		String infoTwo = res.getString(R.string.txtAccType);
		String infoThree = res.getString(R.string.txtProductoDestinoNew);
		String infoFour = res.getString(R.string.monto_trans);
		// Example: at step 2 the first two rows get a tick, infoTwo shows the account type and the
		// amount step stays disabled. A step outside 0 to 4 takes no branch and keeps the previous
		// icon values.
		if (NavigationHelper.currentStep == 0) {
			stepOneIcon = R.drawable.uno_amarillo;
			stepTwoIcon = R.drawable.dos_gris;
			stepThreeIcon = R.drawable.tres_gris;
			rowOneIcon = R.drawable.btn_link;
			rowTwoIcon = R.drawable.btn_link;
			rowThreeIcon = R.drawable.btn_link;
			rowFourIcon = R.drawable.btn_link;
			secondStepEnabled = false;
			thirdStepEnabled = false;
			setupBackButton(1, backButton);
		} else if (NavigationHelper.currentStep == 1) {
			stepOneIcon = R.drawable.uno_azul;
			stepTwoIcon = R.drawable.dos_amarillo;
			stepThreeIcon = R.drawable.tres_gris;
			rowOneIcon = R.drawable.chulo;
			rowTwoIcon = R.drawable.btn_link;
			rowThreeIcon = R.drawable.btn_link;
			rowFourIcon = R.drawable.btn_link;
			// From step 1 on, the transfer's source fields are read, so they must be filled by
			// then.
			infoOne = transfer.sourceName + " " + transfer.sourceNumber;
			secondStepEnabled = true;
			thirdStepEnabled = false;
			setupBackButton(2, backButton);
		} else if (NavigationHelper.currentStep == 2) {
			stepOneIcon = R.drawable.uno_azul;
			stepTwoIcon = R.drawable.dos_amarillo;
			stepThreeIcon = R.drawable.tres_gris;
			rowOneIcon = R.drawable.chulo;
			rowTwoIcon = R.drawable.chulo;
			rowThreeIcon = R.drawable.btn_link;
			rowFourIcon = R.drawable.btn_link;
			infoOne = transfer.sourceName + " " + transfer.sourceNumber;
			infoTwo = res.getString(R.string.txtTipoCuenta) + ": " + transfer.accountType;
			secondStepEnabled = true;
			thirdStepEnabled = false;
			setupBackButton(2, backButton);
		} else if (NavigationHelper.currentStep == 3) {
			stepOneIcon = R.drawable.uno_azul;
			stepTwoIcon = R.drawable.dos_azul;
			stepThreeIcon = R.drawable.tres_amarillo;
			rowOneIcon = R.drawable.chulo;
			rowTwoIcon = R.drawable.chulo;
			rowThreeIcon = R.drawable.chulo;
			rowFourIcon = R.drawable.btn_link;
			infoOne = transfer.sourceName + " " + transfer.sourceNumber;
			infoTwo = res.getString(R.string.txtTipoCuenta) + ": " + transfer.accountType;
			infoThree = res.getString(R.string.numero) + ": " + transfer.destination.getNumber();
			secondStepEnabled = true;
			thirdStepEnabled = true;
			setupBackButton(2, backButton);
		} else if (NavigationHelper.currentStep == 4) {
			stepOneIcon = R.drawable.uno_azul;
			stepTwoIcon = R.drawable.dos_azul;
			stepThreeIcon = R.drawable.tres_azul;
			rowOneIcon = R.drawable.chulo;
			rowTwoIcon = R.drawable.chulo;
			rowThreeIcon = R.drawable.chulo;
			rowFourIcon = R.drawable.chulo;
			infoOne = transfer.sourceName + " " + transfer.sourceNumber;
			infoTwo = res.getString(R.string.txtTipoCuenta) + ": " + transfer.accountType;
			infoThree = res.getString(R.string.numero) + ": " + transfer.destination.getNumber();
			// The amount text is only built once the wizard reaches step 4.
			infoFour = Formatter.formatCurrency(getResources().getString(R.string.currencyCOP)) + Formatter.formatAmount(transfer.amount);
			secondStepEnabled = true;
			thirdStepEnabled = true;
			userButton.setEnabled(true);
			setupBackButton(2, backButton);
		}

		// The middle BeneficiaryStepRow carries both the account-type and destination-number texts
		// and icons, so four row icons map onto three list rows.
		StepRow[] rows = {
				(new ActionStepRow(stepOneIcon, res.getString(R.string.txtProOrgn), infoOne, 0, true, NavigationHelper.currentStep, rowOneIcon, true)),
				(new BeneficiaryStepRow(stepTwoIcon, rowTwoIcon, rowThreeIcon, secondStepEnabled, NavigationHelper.currentStep, res.getString(R.string.txtDatosBeneficiario), infoTwo, infoThree)),
				(new ActionStepRow(stepThreeIcon, res.getString(R.string.trans_monto), infoFour, 3, thirdStepEnabled, NavigationHelper.currentStep, rowFourIcon, true)), };

		StepsAdapter adapter = new StepsAdapter(this, R.layout.stepsrow3, rows);
		stepsList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			goBack();
		} else if (v == userButton) {
			showLoading();
			// As on the confirm screen, loading shows on every tap, but the shared flag blocks a
			// second send.
			if (!NavigationHelper.requestPending) {
				NavigationHelper.requestPending = true;
				P2PRequest reqData = new P2PRequest();
				boolean isBankAccount = false;
				String operationType = "";
				// Only the two NavigationHelper account types mark the request as a bank account.
				// Any other product code sends the third operation code with setBankAccount(false).
				if (NavigationHelper.getAccountType(transfer.sourceAccount.getProductCode()) == NavigationHelper.accountTypeHao) {
					operationType = "XFEROAHO";
					isBankAccount = true;
				} else if (NavigationHelper.getAccountType(transfer.sourceAccount.getProductCode()) == NavigationHelper.accountTypeCte) {
					operationType = "XFEROCTE";
					isBankAccount = true;
				} else {
					operationType = "XFERO_CARTERAS_COLECTIVAS";
				}
				// The shared P2PRequest is stored in SessionManager before the query goes out, and
				// transferHandler receives the response.
				reqData.setBankAccount(isBankAccount);
				reqData.setEnabled(true);
				SessionManager.getInstance().setP2PRequest(reqData);
				ServerRequest.getInstance().sendQuery(transferHandler, operationType, transfer.sourceAccount);
			}
		} else if (v instanceof RelativeLayout) {
			// The tag must be an Integer; ids 0 to 3 are handled and any other value is ignored.
			int id = (Integer) v.getTag();
			if (id == 0) {
				showLoading();
				// A non-empty source name makes the click post "ok" straight to accountHandler
				// instead of requesting ALLACCOUNTS from the server.
				if (transfer.sourceName.compareTo("") != 0) {
					Message msg = Message.obtain(accountHandler, 0, "ok");
					accountHandler.sendMessage(msg);
				} else {
					if (!NavigationHelper.requestPending) {
						NavigationHelper.requestPending = true;
						ServerRequest.getInstance().requestAccounts(accountHandler, "ALLACCOUNTS", "ALL", "ALL");
					}
				}
				// Set on both branches, whether or not a request was sent.
				transfer.accountFilter = NavigationHelper.getInstance().getAccountFilter(1);
			} else if (id == 1) {
				openDestination();
			} else if (id == 2) {
				// Ignored until updateSteps has enabled the beneficiary step.
				if (secondStepEnabled)
					ActivityCloser.getInstance().openDestinationNumber(this);
			} else if (id == 3) {
				if (thirdStepEnabled)
					ActivityCloser.getInstance().openAmount(this);
			}
		}
	}

	public void openOrigin() {
		ActivityCloser.getInstance().openOrigin(this);
	}

	public void openDestination() {
		ActivityCloser.getInstance().openDestination(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Go to previous screen */
	public void goBack() {
		// At step 0 it goes straight to the transfers screen; otherwise it shows a confirm dialog
		// whose answer arrives in onClick(DialogInterface, int).
		if (NavigationHelper.currentStep != 0) {
			cancelMessage = getResources().getString(R.string.lbl_cancel);
			buildConfirmDialog(cancelMessage, this);
			showError();
		} else {
			ActivityCloser.getInstance().openTransfers(this);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Positive leaves for the transfers screen; negative cancels the dialog and stays.
			// Both reset state.
			ActivityCloser.getInstance().openTransfers(this);
			dismissDialog();
			resetState();
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			dialog.cancel();
			dismissDialog();
			resetState();
		}
	}

	/**
	 * Load the info to show on verify activity
	 */
	public void loadVerifyData() {
		Resources res = getResources();
		List<String[]> verifyList = new ArrayList<String[]>();
		String[] ans = { "", "" };
		String info, number;

		ans[0] = res.getString(R.string.txtVerifyInfo);
		ans[1] = "";
		verifyList.add(ans);

		// In the no-fee case the second assignment wins, so info ends as txtCantTransaction and
		// the value cell holds the literal "NO_FEE" instead of an empty string.
		if (SessionManager.getInstance().getFeeInfo().isApplicable()) {
			info = res.getString(R.string.txtFeeInq);
			number = Formatter.formatCurrency(getResources().getString(R.string.currencyCOP)) + Formatter.formatAmount(SessionManager.getInstance().getFeeInfo().getAmount());
		} else {
			info = res.getString(R.string.txtNoFeeConfir);
			info = res.getString(R.string.txtCantTransaction);
			number = "NO_FEE";
		}

		ans = new String[] { info, number };
		verifyList.add(ans);
		ans = new String[] { res.getString(R.string.txtProductoOrigen), "" };
		verifyList.add(ans);
		// The source number is shown raw here, while the confirm screen formats it with
		// formatAccountNumber.
		ans = new String[] { transfer.sourceName, transfer.sourceNumber };
		verifyList.add(ans);
		ans = new String[] { res.getString(R.string.txtProductoDestino), transfer.destination.getNumber() };
		verifyList.add(ans);
		ans = new String[] { res.getString(R.string.txtAccountType), transfer.accountType };
		verifyList.add(ans);
		ans = new String[] { res.getString(R.string.txtMontoTransferir), Formatter.formatCurrency(getResources().getString(R.string.currencyCOP)) + Formatter.formatAmount(transfer.amount) };
		verifyList.add(ans);

		// Writes the static table that InfoConfirmP2P.setupAdapter reads: seven rows, with row 0
		// as the header.
		InfoConfirmP2P.confirmRows = new String[verifyList.size()][2];
		verifyList.toArray(InfoConfirmP2P.confirmRows);
		// Opened only after the table is filled, since the verification screen reads it during
		// creation.
		ActivityCloser.getInstance().openVerification(res.getString(R.string.titleTrans4), res.getString(R.string.acceptButton), this, true);
	}
}
