/*
 * Drives a three-step payment to another person's card: card number, then amount, then the product
 * to debit. The three values live in static fields shared with the input screens. Each one holds a
 * placeholder resource string while unset, and the current step is worked out from which values
 * are still placeholders. refreshSteps rebuilds the three list rows on every resume. Tapping a row
 * opens an input screen or queries accounts through accountsHandler, and the continue button sends
 * the transaction through cardPaymentHandler. Confirmation rows are built in
 * showConfirmationDialog, and dialog answers come back to onClick(DialogInterface, int).
 */
package com.zalrelia.mobile.ui.nopropia;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.InfoConfirmActivity;

import java.util.ArrayList;

import unnamed.AccountsHandler;
import unnamed.ActionStepRow;
import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.CardPaymentHandler;
import unnamed.Formatter;
import unnamed.NavigationHelper;
import unnamed.ServerRequest;
import unnamed.SessionManager;
import unnamed.StepRow;
import unnamed.StepsAdapter;

public class PagoTarjetaNoPropia extends BaseActivity implements
		DialogInterface.OnClickListener {

	/** Activity Components **/
	public ListView listView;
	public Button continueButton;

	/** Current Step to be shown **/
	public volatile int step = 0;
	
	/**
	 * Messages Handlers
	 **/
	public Handler cardPaymentHandler;
	public Handler accountsHandler;

	/**
	 * Payment Data
	 **/
	public static String cardNumber = "";
	/**
	 * clearData sets these to "", while the reset methods set them to their placeholder strings;
	 * the is...Missing checks only recognise the placeholders.
	 */
	public static String amount = "";
	public static String product = "";
	/**
	 * Set in refreshSteps; they gate taps on rows 2 and 3 and set whether those rows are enabled.
	 */
	public boolean cardEntered;
	public boolean debitEnabled;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pagostab);
		ActivityCloser.getInstance().setCurrentScreen(36);
		Resources res = getResources();

		listView = (ListView) findViewById(R.id.listview_lista_pagos);
		continueButton = (Button) findViewById(R.id.button_btnusuario);

		continueButton.setOnClickListener(this);
		continueButton.setText(res.getString(R.string.btnContinue));
		continueButton.setTypeface(boldFont);

		exitButton = (Button) findViewById(R.id.btnSalir);
		backButton = (Button) findViewById(R.id.btnBack);

		backButton.setOnClickListener(this);
		exitButton.setOnClickListener(null);
		exitButton.setVisibility(View.GONE);

		listView.setScrollbarFadingEnabled(false);

		// These handlers receive the replies to the account query and the payment transaction sent
		// from onClick.
		accountsHandler = new AccountsHandler(this);
		cardPaymentHandler = new CardPaymentHandler(this);
		

	}

	@Override
	protected void onResume() {

		super.onResume();
		registerActivity(this);
		ActivityCloser.getInstance().activeActivity = this;
		// A pending loading state takes precedence over a pending confirm dialog.
		if(isLoading)
			showLoading();
		else if(isPending)
			showConfirmDialog();
		if (!isLoading) {

			// Resume action 1 forces flowStep to 0, which makes refreshSteps wipe all three
			// values; otherwise the step is taken from flowStep, and after either branch the step
			// is re-read and the rows are rebuilt again.
			switch (ActivityCloser.getInstance().getResumeAction()) {

				// Start the payment over from the first step
				case 1:
	
					NavigationHelper.flowStep = 0;
					step = NavigationHelper.flowStep;
					restartFlow();
					break;
	
				default:
	
					step = NavigationHelper.flowStep;
					refreshSteps();
	
			}

			step = NavigationHelper.flowStep;
			refreshSteps();

		}

	}

	public void restartFlow() {
		NavigationHelper.getInstance().resetFlow();
		refreshSteps();
	}

	public void refreshSteps() {

		// updateStep runs first so the continue button reflects a step that has been lowered
		// because a value is missing.
		updateStep();
		// Continue is enabled only at exactly step 3.
		continueButton.setEnabled(step == 3);

		// Values
		String card = cardNumber;
		String valor = amount;
		String product = PagoTarjetaNoPropia.product;

		// Preparing the layout
		if (step != 0) {

			// After the first step the header shows a cancel button; at step 0 it shows the back
			// button instead.
			exitButton.setText(getResources().getString(R.string.button_cancel));
			setupButton(2, exitButton);

		} else
			setupButton(1, backButton);

		int primerPaso;
		int segundoPaso;
		int tercerPaso;

		int primerStep;
		int segundoStep;
		int tercerStep;

		// Building the steps
		if (step == 0) {

			// Entering step 0 resets all three values to their placeholders, so a resumed flowStep
			// of 0 discards a card number that was already typed.
			primerPaso = R.drawable.uno_amarillo;
			segundoPaso = R.drawable.dos_gris;
			tercerPaso = R.drawable.tres_gris;

			primerStep = R.drawable.btn_link;
			segundoStep = R.drawable.btn_link;
			tercerStep = R.drawable.btn_link;

			cardEntered = false;
			debitEnabled = false;
			resetCardNumber();
			resetAmount();
			resetProduct();

		} else if (step == 1) {

			// Step 1 means the card is done, so its label is shown while the amount and product go
			// back to placeholders.
			primerPaso = R.drawable.uno_azul;
			segundoPaso = R.drawable.dos_amarillo;
			tercerPaso = R.drawable.tres_gris;

			primerStep = R.drawable.chulo;
			segundoStep = R.drawable.btn_link;
			tercerStep = R.drawable.btn_link;

			cardEntered = true;
			debitEnabled = false;
			card = buildCardLabel();
			resetAmount();
			resetProduct();

		} else if (step == 2) {

			primerPaso = R.drawable.uno_azul;
			segundoPaso = R.drawable.dos_azul;
			tercerPaso = R.drawable.tres_amarillo;

			primerStep = R.drawable.chulo;
			segundoStep = R.drawable.chulo;
			tercerStep = R.drawable.btn_link;

			cardEntered = true;
			debitEnabled = true;
			card = buildCardLabel();
			valor = buildAmountLabel();
			resetProduct();

		} else {

			// Any step other than 0, 1 or 2, including 3, shows all three values with check icons.
			primerPaso = R.drawable.uno_azul;
			segundoPaso = R.drawable.dos_azul;
			tercerPaso = R.drawable.tres_azul;

			primerStep = R.drawable.chulo;
			segundoStep = R.drawable.chulo;
			tercerStep = R.drawable.chulo;

			cardEntered = true;
			debitEnabled = true;
			card = buildCardLabel();
			valor = buildAmountLabel();
			product = buildProductLabel();

		}

		// Building the Data

		Resources res = getResources();

		// Row 1 is always enabled; rows 2 and 3 depend on the cardEntered and debitEnabled values
		// just set for this step.
		ActionStepRow cardPaymentRow = new ActionStepRow(primerPaso, res
				.getString(R.string.producto_pagar_title), card, 1, true, 1,
				primerStep);
		ActionStepRow valorRow = new ActionStepRow(segundoPaso, res
				.getString(R.string.txtProMontPay), valor, 2, cardEntered, 2,
				segundoStep);
		ActionStepRow productRow = new ActionStepRow(tercerPaso, res
				.getString(R.string.txtProductoDebitar), product, 3,
				debitEnabled, 3, tercerStep);

		StepRow[] rows = { cardPaymentRow, valorRow, productRow };

		StepsAdapter adapter = new StepsAdapter(this, R.layout.stepsrow, rows);

		TextView subTitulo = (TextView) findViewById(R.id.textview_subtitulo);
		subTitulo.setText(getResources()
				.getString(R.string.txtTituloNoPropia));
		subTitulo.setTypeface(titleFont);
		listView.setAdapter(adapter);

	}
	
	public void showDialog(int type, String msj, int status) {
		
        ActivityCloser.getInstance().showMessageDialog(getResources().getString(R.string.txtTituloNoPropia), msj, status, type, this);
        
    }

	/**
	 * The checks run in order and the first missing value wins; the step is only ever lowered. For
	 * example, with the card set and the amount still a placeholder, the step becomes 1 whatever
	 * flowStep was; with all values set, the step is left unchanged.
	 */
	private void updateStep() {

		if (isCardMissing())
			step = 0;
		else if (isAmountMissing())
			step = 1;
		else if (isProductMissing())
			step = 2;

	}

	/**
	 * A value is missing only when it equals the placeholder string, so "" left by clearData does
	 * not count as missing.
	 */
	public boolean isCardMissing() {

		Resources res = getResources();
		return cardNumber.compareTo(res
				.getString(R.string.txtNumeroTarjeta)) == 0;

	}

	public boolean isAmountMissing() {

		Resources res = getResources();
		return amount.compareTo(res.getString(R.string.monto_pagar)) == 0;

	}

	public boolean isProductMissing() {

		Resources res = getResources();
		return product
				.compareTo(res.getString(R.string.producto_debitar)) == 0;

	}
	
	@Override
	public void onClick(View view) {

		// A step row is recognised by its ActionStepRow tag; stepId 1, 2 and 3 match the rows
		// built in refreshSteps.
		if (view instanceof RelativeLayout) {

			final Object tagHolder = view.getTag();

			if (tagHolder instanceof ActionStepRow) {

				final ActionStepRow holder = (ActionStepRow) tagHolder;

				if (holder.stepId == 1) {

					ActivityCloser.getInstance().openCardNumberInput(this);

				} else if (holder.stepId == 2) {

					if (cardEntered)
						ActivityCloser.getInstance().openAmountInput(this, step, getResources().getString(R.string.txtTituloNoPropia));

				} else if (holder.stepId == 3) {

					// The shared requestInProgress flag is set before sending, so repeated taps do
					// not send a second account query while one is running.
					if (debitEnabled && !NavigationHelper.requestInProgress) {

						NavigationHelper.requestInProgress = true;
						showLoading();
						ServerRequest.getInstance().sendQuery(accountsHandler, "ALLACCOUNTS", "ALL",
								"ALL");

					}

				}

			}
		} else if (view == continueButton) {
			
				// The same flag guards the payment; startTransaction is called before the
				// transaction is sent with the debit account from the session payment data.
				if (!NavigationHelper.requestInProgress) {
	
					NavigationHelper.requestInProgress = true;
					NavigationHelper.getInstance().startTransaction();
					showLoading();
					ServerRequest.getInstance().sendTransaction(cardPaymentHandler, "CARDPMTAHO", SessionManager
							.getInstance().getPaymentData().getDebitAccount());
	
				}
				
			} else if (view == backButton) {
			handleBack();
		}

	}
	
	private void handleBack() {
		onCancel();
	}
	
	/**
	 * Static entry point that passes the pin on to the private showConfirmationDialog of the given
	 * instance.
	 */
	public static void showConfirmationFor(PagoTarjetaNoPropia activity,
			String pin) {
		activity.showConfirmationDialog(pin);
	}
	
	private void resetCardNumber() {
		cardNumber = getResources()
				.getString(R.string.txtNumeroTarjeta);
	}

	private void resetAmount() {
		amount = getResources().getString(R.string.monto_pagar);
	}

	private void resetProduct() {
		product = getResources().getString(R.string.producto_debitar);
	}

	private String buildCardLabel() {

		// For example, a cardNumber of "4111111111111111" gives "No. de tarjeta 4111111111111111".
		return "No. de tarjeta " + cardNumber;

	}

	private String buildAmountLabel() {

		String moneda = "";
		String value = "";

		// Preset choices such as total or minimum payment are shown as they are. Any other amount
		// is parsed as a double, so non-numeric text throws NumberFormatException, and it is
		// prefixed with "Otro valor: " and the currency symbol, using COP when the session
		// currency is "".
		if (amount.compareTo(getResources().getString(R.string.pagoTotal)) == 0
				|| amount.compareTo(getResources().getString(
						R.string.pagoMinimo)) == 0
				|| amount.compareTo(getResources().getString(
						R.string.pagoMinimoUSD)) == 0
				|| amount.compareTo(getResources().getString(
						R.string.pagoTotalUSD)) == 0)
			value = amount;
		else {

			moneda = SessionManager.getInstance().getPaymentData().getCurrency();
			moneda = "".equals(moneda) ? "COP" : moneda;
			moneda = Formatter.getCurrencySymbol(moneda);
			value = Formatter.formatAmount(Double.valueOf(amount));
			value = "Otro valor: " + moneda + value;

		}

		return value;

	}

	private String buildProductLabel() {

		return product;

	}

	private void clearData() {

		cardNumber = "";
		amount = "";
		product = "";

	}
	
	/**
	 * Builds label/value pairs for the confirmation screen; section headers carry an empty value.
	 */
	private void showConfirmationDialog (String pin) {
		
		final Resources res = getResources();
		final NavigationHelper navigation = NavigationHelper.getInstance();
		navigation.setCardNumber(cardNumber);
		
		final ArrayList<String[]> params = new ArrayList<String[]>();
		params.add(new String[]{res.getString(R.string.txtVerifyInfo), ""}); 
		
		String label;
		String value;

		// With a fee, the row shows the fee in COP; without one, the value is the "@*" marker
		// under the transaction-count label.
		if(SessionManager.getInstance().getFeeInfo().hasFee()) {
			
			label = res.getString(R.string.txtFeeInq);
			value = Formatter.getCurrencySymbol("COP") +  Formatter.formatAmount(SessionManager.getInstance().getFeeInfo().getFee());
			
		} else {
			
			label = getResources().getString(R.string.txtCantTransaction);
			value = "@*";
			
		}
		
		params.add(new String[]{label, value});
		params.add(new String[]{res.getString(R.string.producto_pagar_title) + ":", ""}); 
		params.add(new String[]{res.getString(R.string.txtPayMenuTarjeta), cardNumber});
		
		label = res.getString(R.string.txtProMontPay) + ":";
		value = amount;
		
		if(amount.compareTo(getResources().getString(R.string.pagoTotal)) == 0 || 
				amount.compareTo(getResources().getString(R.string.pagoMinimo)) == 0 ||
				amount.compareTo(getResources().getString(R.string.pagoMinimoUSD)) == 0 ||
				amount.compareTo(getResources().getString(R.string.pagoTotalUSD)) == 0) {
			
	    } else {
	    	
	    	// Unlike buildAmountLabel, an empty session currency is not replaced with COP here.
	    	value = Formatter.getCurrencySymbol(SessionManager.getInstance().getPaymentData().getCurrency()) + Formatter.formatAmount(Double.valueOf(amount));
	    	
	    }
		
		params.add(new String[]{label, value});
		params.add(new String[]{res.getString(R.string.txtProductoDebitar) + ":", ""}); 
		params.add(new String[]{SessionManager.getInstance().getPaymentData().getDebitAccount().getDescription(), SessionManager.getInstance().getPaymentData().getDebitAccount().getNumber()});
		
		// The rows are stored in the static field before showConfirmation is called with this
		// activity.
		InfoConfirmActivity.confirmationRows = params.toArray
				(new String[params.size()][2]);
    	 
    	ActivityCloser.getInstance().showConfirmation(pin, res.getString(R.string.acceptButton), this, true);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retorno;
		switch (keyCode) {
		
			// The back key always goes through onCancel and is consumed, so the superclass never
			// receives it.
			case KeyEvent.KEYCODE_BACK:
				onCancel();
				retorno = true;
				break;
	
			default:
				retorno = super.onKeyDown(keyCode, event);
				break;
	
		}
	
		return retorno;
	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// Accepting closes the whole flow and sets the values to "". Declining dismisses the
		// dialog. Both answers call resetDebit and resetCard.
		if (which == DialogInterface.BUTTON_POSITIVE) {
            
            finishFlow();
			clearData();
			resetDebit();
			resetCard();
               
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            
        	dialog.dismiss();
        	resetDebit();
        	resetCard();
            
        }

	}

	@Override
	public void finishFlow() {
		
		ActivityCloser.getInstance().closeFlow(this);

	}
	
	/**
	 * Past step 0, cancelling asks for confirmation with this activity as the listener, and the
	 * answer arrives in onClick(DialogInterface, int); at step 0 the flow closes at once.
	 */
	public void onCancel() {
		
		if (step != 0) {
			
			String message = getResources().getString(R.string.lbl_cancel);
			errorMessage = message;
			buildConfirmDialog(message, this);
			showConfirmDialog();
	
	    } else
			finishFlow();

	}

}
