/*
 * Drives a three-step obligation payment: choose the product to pay, the amount, and the product
 * to debit. Each step is shown as a row whose icon, enabled state and label depend on paymentMode,
 * a copy of NavigationHelper.paymentState. Tapping a step sends either a server request or a local
 * "ok" message to that step's handler, and the NavigationHelper.isBusy flag blocks further taps
 * until it is cleared. In mode 4 the continue button starts the transaction and sends a payment
 * request, chosen from the target and source product types, to confirmHandler. showConfirmation,
 * reached through openConfirmation, fills InfoConfirmActivity's rows before the confirm screen is
 * shown.
 */
package com.zalrelia.mobile.ui;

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

import unnamed.AccountsHandler;
import unnamed.ActionStepRow;
import unnamed.ActivityCloser;
import unnamed.AmountHandler;
import unnamed.BaseActivity;
import unnamed.ConfirmHandler;
import unnamed.DebitHandler;
import unnamed.Formatter;
import unnamed.NavigationHelper;
import unnamed.ServerRequest;
import unnamed.SessionManager;
import unnamed.StepRow;
import unnamed.StepsAdapter;

public class PagosObligaciones extends BaseActivity implements
		DialogInterface.OnClickListener {

	/**
	 * Each step answers through its own handler: accountsHandler serves step 1, amountHandler step
	 * 2, debitHandler step 3, and confirmHandler the payment request sent by the continue button.
	 */
	public ListView listView;
	public Button continueButton;
	public Handler amountHandler;
	public Handler accountsHandler;
	public Handler debitHandler;
	public Handler confirmHandler;

	/**
	 * These flags decide whether taps on steps 2 and 3 are acted on. setStep sets them from the
	 * payment mode.
	 */
	public boolean amountEnabled, debitEnabled;

	/**
	 * These are the texts shown under each step row. Being static, they are shared across
	 * instances, and setStep resets some of them to default strings in early states.
	 */
	public static String productLabel = "", amountLabel = "", debitLabel = "";
	/**
	 * Selects which steps are enabled and how the step rows look. It is copied from
	 * NavigationHelper.paymentState in onResume.
	 */
	public volatile int paymentMode = 0;
	public static int statusCode = 0, paymentType = 0;
	/**
	 * This is set after the first amount request so later taps on step 2 do not query the server
	 * again. A new payment flow (resetAndRefresh, NavigationHelper.resetFlow), a new product to pay
	 * (NavigationHelper.choosePayment) and confirmAction clear it.
	 */
	public static boolean amountRequested = false;

	/**
	 * Static entry point to the private showConfirmation for code that holds only a reference to
	 * the activity.
	 */
	public static void openConfirmation(PagosObligaciones act, String title) {
		act.showConfirmation(title);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pagostab);
		Resources res = getResources();
		listView = (ListView) findViewById(R.id.listview_lista_pagos);
		continueButton = (Button) findViewById(R.id.button_btnusuario);
		continueButton.setOnClickListener(this);
		continueButton.setText(res.getString(R.string.btnContinue));
		continueButton.setTypeface(buttonFont);
		exitButton = (Button) findViewById(R.id.btnSalir);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		// The exit button is hidden and loses its listener, so this screen is left only through
		// back or cancel.
		exitButton.setOnClickListener(null);
		exitButton.setVisibility(View.GONE);
		listView.setScrollbarFadingEnabled(false);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Bundle.getInt returns 0 when "tipoPago" is missing. With no extras at all, the
			// previous static value is kept.
			paymentType = extras.getInt("tipoPago");
		}
		
		accountsHandler = new AccountsHandler(this);
		debitHandler = new DebitHandler(this);
		amountHandler = new AmountHandler(this);
		confirmHandler = new ConfirmHandler(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		this.registerActivity(this);
		ActivityCloser.getInstance().currentActivity = this;
		if (isLoading)
			showProgress();
		else if (hasWarning)
			showConfirmDialog();
		// Step handling is skipped while a request is loading, so a pending response is not
		// overwritten by a redraw.
		if (!isLoading) {
			int step = ActivityCloser.getInstance().getStep();
			// If ActivityCloser's step is already 2, this payment screen is being resumed, so the
			// rows are redrawn from the current paymentState without resetting anything.
			if (step == 2) {
				paymentMode = NavigationHelper.paymentState;
				this.setStep(paymentMode);
			} else {
				ActivityCloser.getInstance().setStep(2);
				// On arrival from another step, flow states 0, 1, 3, 4, 12 and 14 start a fresh
				// payment in mode 0. Any other state, for example 5, keeps the existing
				// paymentState and only redraws.
				switch (ActivityCloser.getInstance().getFlowState()) {
				case 0:
					NavigationHelper.paymentState = 0;
					paymentMode = NavigationHelper.paymentState;
					resetAndRefresh();
					break;
				case 1:
					NavigationHelper.paymentState = 0;
					paymentMode = NavigationHelper.paymentState;
					resetAndRefresh();
					break;
				case 3:
					NavigationHelper.paymentState = 0;
					paymentMode = NavigationHelper.paymentState;
					resetAndRefresh();
					break;
				case 4:
					NavigationHelper.paymentState = 0;
					paymentMode = NavigationHelper.paymentState;
					resetAndRefresh();
					break;
				case 12:
				case 14:
					NavigationHelper.paymentState = 0;
					paymentMode = NavigationHelper.paymentState;
					resetAndRefresh();
					break;
				default:
					paymentMode = NavigationHelper.paymentState;
					this.setStep(paymentMode);
					break;
				}
			}

		}

	}

	/**
	 * Clears the cached amount request and the NavigationHelper flow before redrawing, so no
	 * earlier selection carries over.
	 */
	public void resetAndRefresh() {
		amountRequested = false;
		NavigationHelper.getInstance().reset();
		setStep(paymentMode);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void setStep(int state) {
		int icoNum = 0, icoAmount = 0, icoDebit = 0;
		int icoNumID = 0, icoAmountID = 0, icoDebitID = 0;
		continueButton
				.setEnabled(state == 4);
		// Outside mode 0 the back button becomes a cancel button, matching handleCancel, which
		// asks for confirmation whenever paymentMode is non-zero.
		if (state != 0) {
			backButton.setText(getResources().getString(R.string.button_cancel));
			setButtonState(2, backButton);
		} else
			setButtonState(1, backButton);

		// Mode 0 resets all three labels. Mode 1 keeps the product label but resets the other two,
		// and neither mode enables steps 2 or 3.
		if (state == 0) {
			this.amountEnabled = false;
			this.debitEnabled = false;
			setDebitLabel();
			setAmountLabel();
			setProductLabel();
			icoNumID = icoAmountID = icoDebitID = R.drawable.btn_link;
			icoNum = R.drawable.uno_amarillo;
			icoAmount = R.drawable.dos_gris;
			icoDebit = R.drawable.tres_gris;
		} else if (state == 1) {
			this.amountEnabled = false;
			this.debitEnabled = false;
			setDebitLabel();
			setAmountLabel();
			icoNumID = icoAmountID = icoDebitID = R.drawable.btn_link;
			icoNum = R.drawable.uno_amarillo;
			icoAmount = R.drawable.dos_gris;
			icoDebit = R.drawable.tres_gris;

		} else if (state == 2) {
			icoNumID = R.drawable.chulo;
			this.amountEnabled = true;
			this.debitEnabled = false;
			setAmountLabel();
			setDebitLabel();
	
			icoNum = R.drawable.uno_azul;
			icoAmount = R.drawable.dos_amarillo;
			icoDebit = R.drawable.tres_gris;
			icoAmountID = icoDebitID = R.drawable.btn_link;

		} else if (state == 3) {
			icoNumID = icoAmountID = R.drawable.chulo;
			icoDebitID = R.drawable.btn_link;
			this.amountEnabled = true;
			this.debitEnabled = true;
			setDebitLabel();
			icoNum = R.drawable.uno_azul;
			icoAmount = R.drawable.dos_azul;
			icoDebit = R.drawable.tres_amarillo;
		} else {
			this.amountEnabled = true;
			this.debitEnabled = true;
			icoNumID = icoAmountID = icoDebitID = R.drawable.chulo;
			icoNum = R.drawable.uno_azul;
			icoAmount = R.drawable.dos_azul;
			icoDebit = R.drawable.tres_azul;
		}

		Resources res = getResources();
	
		// The step 1 row is always built as enabled, while rows 2 and 3 follow amountEnabled and
		// debitEnabled.
		StepRow[] rows = {
				new ActionStepRow(icoNum, res
						.getString(R.string.producto_pagar_title),
						productLabel, 1, true,
						1, icoNumID),
				new ActionStepRow(icoAmount,
						res.getString(R.string.txtProMontPay), amountLabel,
						2, amountEnabled, 2, icoAmountID),
				new ActionStepRow(icoDebit,
						res.getString(R.string.txtProductoDebitar), debitLabel,
						3, debitEnabled, 3,
						icoDebitID) };
	
		// The adapter and the title are rebuilt on every setStep call, which is how label and icon
		// changes reach the screen.
		StepsAdapter adapter = new StepsAdapter(this, R.layout.stepsrow, rows);
		TextView title = (TextView)findViewById(R.id.textview_subtitulo);
		title.setText(this.getResources().getString(R.string.titlePay));
		title.setTypeface(appFont);
		listView.setAdapter(adapter);
	}

	public void showMessage(int mode, String body, int icon) {
		ActivityCloser
				.getInstance()
				.showMessage(getResources().getString(R.string.titlePay), body,
						icon, mode, this);

	}

	@Override
	public void onClick(View v) {
		
		// Step rows are RelativeLayouts tagged with their ActionStepRow, and stepId identifies
		// which step was tapped.
		if (v instanceof RelativeLayout) {
			
			if (v.getTag() instanceof ActionStepRow) {
				ActionStepRow row = (ActionStepRow) v.getTag();

				if (row.stepId == 1) {
					// isBusy is set before any request or message, so a second tap during
					// processing does nothing.
					if (!NavigationHelper.isBusy) {
						NavigationHelper.isBusy = true;
						showProgress();
					
						// Only mode 0 fetches accounts from the server. In any other mode a local
						// "ok" message goes straight to accountsHandler instead.
						if (paymentMode == 0) {
							ServerRequest.getInstance().requestAccounts(
									accountsHandler, "ALLACCOUNTS", "ALL",
									"ALL");
						} else {
							Message msg = Message.obtain(accountsHandler,
									0, "ok");
							accountsHandler.sendMessage(msg);
						}
					}
				} else if (row.stepId == 2) {
					if (amountEnabled && !NavigationHelper.isBusy) {
						NavigationHelper.isBusy = true;
						showProgress();
						// In mode 2 the first tap requests the amount from the server. Later taps
						// send an empty message 0 instead, whose obj is null, unlike the "ok"
						// messages.
						if (paymentMode == 2) {
							if (amountRequested)
								amountHandler.sendEmptyMessage(0);
							else {
								ServerRequest.getInstance().requestAmount(
										amountHandler);
								amountRequested = true;
							}
						} else {
							Message msg = Message.obtain(amountHandler,
									0, "ok");
							amountHandler.sendMessage(msg);
						}

					}
				
				} else if (row.stepId == 3) {
					if (debitEnabled && !NavigationHelper.isBusy) {
						NavigationHelper.isBusy = true;
						showProgress();
						Message msg = Message.obtain(debitHandler, 0,
								"ok");
						debitHandler.sendMessage(msg);
					}
				}
			}
		} else if (v == continueButton) {

			if (!NavigationHelper.isBusy) {

				NavigationHelper.isBusy = true;
				// startTransaction runs before the source and target are read from
				// SessionManager's transaction.
				NavigationHelper.getInstance().startTransaction();
				
				int sourceType = NavigationHelper.getProductType(SessionManager.getInstance().getTransaction().getSource().getNumber());
				int targetType = NavigationHelper.getProductType(SessionManager.getInstance().getTransaction().getTarget().getNumber());
				
				// A card target paid from a savings source sends CARDPMTAHO and one paid from a
				// checking source sends CARDPMTCTE. A loan target sends LOANPMT regardless of the
				// source. Other combinations send no request.
				if(targetType == NavigationHelper.TYPE_CARD){
					if(sourceType==NavigationHelper.CARD_SAVINGS){
						showProgress();
						ServerRequest
						.getInstance()
						.requestPayment(
								confirmHandler,
								"CARDPMTAHO",SessionManager.getInstance().getTransaction().getSource());
					}else if(sourceType==NavigationHelper.CARD_CHECKING){
						showProgress();
						ServerRequest
						.getInstance()
						.requestPayment(
								confirmHandler,
								"CARDPMTCTE",SessionManager.getInstance().getTransaction().getSource());
					}
					
				}else if(targetType == NavigationHelper.TYPE_LOAN){
					
					showProgress();
					ServerRequest
					.getInstance()
					.requestPayment(
							confirmHandler,
							"LOANPMT",SessionManager.getInstance().getTransaction().getSource());
					
				}
		
			}
		} else if (v == backButton) {
			handleBack();
		}

	}
	

	private void handleBack() {
		handleCancel(); 
	}

	public void setProductLabel() {
		productLabel = getResources()
				.getString(R.string.txtProductoAPagar);
	}

	public void setAmountLabel() {
		amountLabel = getResources().getString(R.string.monto_pagar);
	}

	public void setDebitLabel() {
		debitLabel = getResources().getString(R.string.producto_debitar);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both buttons reset pending state and finish the payment flow. Only the positive button
		// also closes the activity through confirmAction.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			confirmAction();
			resetPending();
			finishPaymentFlow();
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			dialog.dismiss();
			resetPending();
			finishPaymentFlow();
		}
	}

	/**
	 * In mode 0 nothing has been chosen yet, so the screen closes at once. Otherwise the user must
	 * confirm the cancellation through this activity's dialog listener.
	 */
	public void handleCancel() {
		if (paymentMode != 0) {
			errorMessage = getResources().getString(R.string.lbl_cancel);
			buildConfirmDialog(errorMessage, this);
			showConfirmDialog();
		} else {
			confirmAction();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void showOption(int idService) {
		ActivityCloser
				.getInstance()
				.showOption(this, idService,
						getResources().getString(R.string.titlePay));
	}

	private void showConfirmation(String header) {

		Resources res = getResources();
		// Builds seven label and value pairs in a fixed order: verify header, fee, target header,
		// target account, amount, debit header, source account.
		ArrayList<String[]> confirmValues = new ArrayList<String[]>();
		confirmValues.add(new String[] {
				res.getString(R.string.txtVerifyInfo), "" });

		String[] feeObject = new String[2];
		// When fees are disabled, a fixed text appears in the fee row and its value stays empty.
		if (SessionManager.getInstance().getFeeInfo().isFeeEnabled()) {
			feeObject[0] = res.getString(R.string.txtFeeInq);
			feeObject[1] = Formatter.getCurrencySymbol(SessionManager.getInstance().getTransaction().getSource().getCode())
					+ Formatter.formatAmount(SessionManager.getInstance().getFeeInfo().getFee());
		} else {
			feeObject[0] = this.getResources().getString(
					R.string.txtCantTransaction);
			feeObject[1] = "";
		}
		confirmValues.add(feeObject);
		String[] targetObject = new String[2];
		targetObject[0] = res.getString(
				R.string.producto_pagar_title)
				+ ":";
		targetObject[1] = "";
		confirmValues.add(targetObject);
		//get target label/value
		String[] targetAccountObject = new String[2];
		targetAccountObject[0]= SessionManager.getInstance().getTransaction().getTarget().getName();
		// A card target's balance goes through formatNumber, a loan target's balance is shown as
		// stored, and any other target type shows an empty value.
		int productType =NavigationHelper.getProductType(SessionManager.getInstance().getTransaction().getTarget().getNumber());
		if(productType==NavigationHelper.TYPE_CARD)
			targetAccountObject[1]= Formatter.formatNumber(SessionManager.getInstance().getTransaction().getTarget().getBalance());
		else if(productType==NavigationHelper.TYPE_LOAN)
			targetAccountObject[1]= SessionManager.getInstance().getTransaction().getTarget().getBalance();
		else
			targetAccountObject[1]="";
		confirmValues.add(targetAccountObject);

		//get amount label/value
		String[] amountObject = new String[2];
		// If building the amount text throws, the row falls back to the current amountLabel.
		try {
			InfoConfirmActivity.amountPrefix = Formatter.getCurrencySymbol(SessionManager.getInstance()
					.getTransaction().getCurrencyCode());
			amountObject[0] = res.getString(R.string.txtProMontPay) + ":";
			amountObject[1] = InfoConfirmActivity.amountPrefix + Formatter.formatAmount(SessionManager.getInstance()
					.getTransaction().getAmount());
		
		} catch(Exception e){
			amountObject[0] = res.getString(R.string.txtProMontPay) + ":";
			amountObject[1] = amountLabel;
		}
		confirmValues.add(amountObject);
		
		//get debit label/value
		String[] debitObject = new String[2];
		debitObject[0] = getString(R.string.txtProductoDebitar)
				+ ":";
		debitObject[1] = "";
		confirmValues.add(debitObject);
		//get source label/value
		String[] sourceAccountObject = new String[2];
		sourceAccountObject[0]= SessionManager.getInstance().getTransaction().getSource().getName();
		sourceAccountObject[1]= SessionManager.getInstance().getTransaction().getSource().getBalance();
		confirmValues.add(sourceAccountObject);
		// The rows are handed to InfoConfirmActivity through its static field before showConfirm
		// is called.
		InfoConfirmActivity.confirmRows = confirmValues.toArray(new String[confirmValues.size()][2]);
		ActivityCloser.getInstance().showConfirm(header,
				res.getString(R.string.acceptButton), this, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean hasHandled = false;
		// Back is consumed here and runs handleCancel instead of the default handling. Every other
		// key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleCancel();
			hasHandled = true;
		} else {
			hasHandled = super.onKeyDown(keyCode, event);
		}
		return hasHandled;
	}

	@Override
	public void confirmAction() {
		// Clears the cached amount request so a later payment fetches the amount again, then
		// closes the activity through ActivityCloser.
		amountRequested = false;
		ActivityCloser.getInstance().close(this);
	}

}
