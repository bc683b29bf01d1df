/*
 * Collects a payment or transfer amount and hands it to the next step. onCreate prefills the
 * amount field from TransferirActivity.amount or from the session's payment info, depending on the
 * flow type. The radio group sets the currency, which starts as COP. onClick strips commas,
 * validates the text with validateAmount and then picks a branch. Operation type is checked first
 * and flow type second. Results pass on through the ActivityCloser, SessionManager and
 * NavigationHelper singletons or through static fields on other activities.
 */
package com.zalrelia.mobile.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.nopropia.PagoTarjetaNoPropia;

import java.math.BigDecimal;

import unnamed.ActivityCloser;
import unnamed.AmountFormatWatcher;
import unnamed.ActionType;
import unnamed.BaseActivity;
import unnamed.Formatter;
import unnamed.NavigationHelper;
import unnamed.SessionManager;

public class GenericAddMountActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	
	private EditText amountInput;
	private TextView descriptionText;
	private ImageView imageDescription;
	private Button addMountButton;
	/**
	 * Set to COP in onCreate and switched by onCheckedChanged. onClick maps USD to currency code
	 * "6" and COP to "3". Any other value leaves the code empty.
	 */
	private String currency = null;
	private RadioGroup radioGroup; 

	@Override
	protected void onResume() {
		super.onResume();
		ActivityCloser.getInstance().currentActivity = this;
		// reloadPending is inherited. When it is set on return to this screen, the loading
		// indicator is hidden.
		if (reloadPending) {
			
			hideLoading();
		}
		
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_money_layout);
		if(currency == null){
			currency = "COP";
		}
		imageDescription = (ImageView) findViewById(R.id.imageview_imgdesc);
		descriptionText = (TextView) findViewById(R.id.textview_descrip);
		amountInput = (EditText) findViewById(R.id.edittext_add_money);
		addMountButton = (Button) findViewById(R.id.button_add_mount);
		LinearLayout linear_titulo = (LinearLayout) findViewById(R.id.linear_titulo);
		addMountButton.setOnClickListener(this);
		addMountButton.setTypeface(boldFont);
		exitButton = (Button) findViewById(R.id.btnSalir);
		backButton = (Button) findViewById(R.id.btnBack);
		
		   radioGroup = (RadioGroup)findViewById(R.id.radioGroup1);
		   radioGroup.setOnCheckedChangeListener(this);
		     
		
		backButton.setOnClickListener(this);
		exitButton.setVisibility(View.GONE);
		amountInput.setTypeface(regularFont);
		setupBackButton(1, backButton);

		int operationType = ActivityCloser.getInstance().getOperationType();
		// These payment cases cap input at 13 characters and attach the formatting watcher. The
		// flow-type block below is a separate if, so it can also run and set a 14-character cap.
		if (operationType == 2 || operationType == 36 || ActivityCloser.getInstance().getFlowType() == 10) {
			imageDescription.setBackgroundResource(R.drawable.dos_amarillo);
			descriptionText.setText(R.string.txtProMontPay);
			amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			Formatter.setMaxLength(amountInput, 13);
			amountInput.addTextChangedListener(new AmountFormatWatcher(amountInput));
		} else {
			imageDescription.setBackgroundResource(R.drawable.tres_amarillo);
			descriptionText.setText(R.string.trans_monto);
		}
		if (ActivityCloser.getInstance().getFlowType() == 1) {
			amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			Formatter.setMaxLength(amountInput, 14);
			amountInput.addTextChangedListener(new AmountFormatWatcher(amountInput));
			String s = TransferirActivity.amount;
			
			// Restores the amount saved by the transfer branch of onClick.
			// TransferirActivity.amount must not be null here, because compareTo is called on it.
			if (s.compareTo("") != 0) {
				amountInput.setText((s.compareTo("") != 0) ? "" + s : "");
			}
		} else {
			linear_titulo.setVisibility(View.GONE);
			amountInput.setHint(R.string.add_money_pagos);
			// Example: an amount of 1500.5 gives "1500.5", whose fraction has one digit, so it
			// becomes "1500.50". An amount of 1.0E7 gives "10000000", which has no '.', so index 1
			// throws; the exception is logged and the text stays unpadded. An amount of 0.0 leaves
			// the field empty so the hint shows.
			double mount = SessionManager.getInstance().getPaymentInfo().getAmount();
			
			String mountConv = BigDecimal.valueOf(mount).toPlainString();
			
		    try {
		    	if((mountConv.split("\\."))[1].length() == 1){
		    		mountConv+="0";	
		    	}
		    } catch (Exception e) {
		    	Formatter.log("Exception " + e.getMessage(),ActionType.LogLevel.ERROR);
		    }
		 	
			amountInput.setText(mount == 0.0 ? "" : mountConv);
		}
		// Puts the cursor after the prefilled text.
		amountInput.setSelection(amountInput.length());
		
		Bundle extras = getIntent().getExtras();
		// Without extras the radio group stays visible. With extras, a missing "activeRadio" key
		// reads as false and hides it.
		boolean  isRadioVisible = true;
		
		if (extras != null) {
		String title = extras.getString("title");
		TextView textViewTitle = (TextView)findViewById(R.id.textview_subtitulo);
		textViewTitle.setText(title);
		textViewTitle.setTypeface(regularFont);
		isRadioVisible = extras.getBoolean("activeRadio");
	    }
		
		if(!isRadioVisible){
			radioGroup.setVisibility(View.GONE);
		}else{
			radioGroup.setVisibility(View.VISIBLE);
		}
		
	

	}

	/**
	 * Returns null when the amount is valid, otherwise a message to show. The empty-input message
	 * depends on flow type and operation type. A '.' followed by more than two characters is
	 * rejected: for "12.345" the '.' is at i=2 and the length 6 is greater than 5, while "12.34"
	 * passes. Text that parses to zero gives the zero message, and text that won't parse gives the
	 * generic empty message.
	 */
	public String validateAmount(String amount) {
		Resources res = getResources();
		String errorMsg = null;

		if (ActivityCloser.getInstance().getFlowType() == 1) {
			errorMsg = res.getString(R.string.msgEmptyAmmount);
		} else {
			errorMsg = ((ActivityCloser.getInstance().getOperationType() == 2) || (ActivityCloser.getInstance().getOperationType() == 4)) ? res
					.getString(R.string.msg_edittext_empyPay)
					: res.getString(R.string.msg_edittext_empy);
		}
		
		if ((amount == null) || (amount.length() == 0))
			return errorMsg;
		else {
			char[] amount_array_char = amount.toCharArray();
			
			for (int i=0; i<amount_array_char.length; i++){
				
				if (amount_array_char[i] == '.' && amount_array_char.length > i+3){
					return res.getString(R.string.msg_edittext_decimal);
				}	
			}
				
			try {

				
				if (Double.parseDouble(amount) == 0.0)
					return res.getString(R.string.msg_edittext_zero);
				else {
					return null; // No error
				}
			} catch (Exception e) {

				return res.getString(R.string.msg_edittext_empy);
			}
		}
	}
	

	@Override
	public void onClick(View source) {
		super.onClick(source);
		String amount = amountInput.getText().toString();
				
		// Commas are removed so that a formatted "1,234.50" parses as 1234.5 in validateAmount and
		// in the branches below.
		amount = amount.replace(",", "");

		// Validation runs before the source is checked, but the back-button branch ignores its
		// result.
		String errorMsg = validateAmount(amount);
		
			
		if (source == backButton) {
			goBack();
		}

		else if (errorMsg != null) {
			pendingMessage = errorMsg;
			showMessage(pendingMessage);

			
		} else if (2 == ActivityCloser.getInstance().getOperationType()) {
			String tipoMoneda = "";
        	
        	if(currency.compareTo("USD") == 0){
        		
        		tipoMoneda = "6";		
			}if(currency.compareTo("COP") == 0){
				
				tipoMoneda = "3";
			}
				
			SessionManager.getInstance().setPaymentAmount(tipoMoneda,
					"Otro valor", amount, currency);
			NavigationHelper.operationKind = 2;
			NavigationHelper.getInstance().setSummary(
					"Otro valor: "
							+ Formatter.formatCurrency(currency));
			ActivityCloser.getInstance().navigate(this);
		}
		
		
		else if (36 == ActivityCloser
				.getInstance().getOperationType()) { // Pay Foreign Credit Card
			// The static field receives the parsed amount, while setPaymentAmount receives the
			// comma-stripped text.
			PagoTarjetaNoPropia.amount = Formatter.parseAmount(amount)+"";
			String tipoMoneda = "";
        	
        	if(currency.compareTo("USD") == 0){
        		
        		tipoMoneda = "6";		
			}if(currency.compareTo("COP") == 0){
				
				tipoMoneda = "3";
			}
				
			NavigationHelper.getInstance().setPaymentAmount(tipoMoneda, "Otro Monto", amount, currency, true);
			ActivityCloser.getInstance().navigateToCardPayment(this);
		}
		
		 else if (4 == ActivityCloser
					.getInstance().getOperationType()) {
			String tipoMoneda = "";
        	
        	if(currency.compareTo("USD") == 0){
        		
        		tipoMoneda = "6";		
			}if(currency.compareTo("COP") == 0){
				
				tipoMoneda = "3";
			}
			NavigationHelper.getInstance().setPaymentAmount(tipoMoneda, "Otro valor", amount, currency, false);
			ActivityCloser.getInstance().navigate(this);
			}

		 else if (1 == ActivityCloser.getInstance().getFlowType()) {// transferir
			NavigationHelper.operationKind = 3;
			// Saved so that reopening this screen in flow type 1 prefills the same amount.
			TransferirActivity.amount = amount;
			String title = amount
					+ SessionManager.getInstance().getTransferData().getSuffix();
			NavigationHelper.getInstance().setSummary(title);
			ActivityCloser.getInstance().navigate(this);
		} else if (ActivityCloser.getInstance().getFlowType() == 0) {// Es Pago con cheques
			// The static fields are set before the intent starts, so ChequesActivity can read
			// them. This activity then finishes.
			ChequesActivity.singleLabel = amount;
			ChequesActivity.modeState = 2;
			Intent chequeActivityIntent = new Intent(this, ChequesActivity.class);

            chequeActivityIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);

            startActivity(chequeActivityIntent);
            finish();
		}
	}

	
	/**
	 * The back button and the hardware back key both go through this method.
	 */
	private void goBack() {
		ActivityCloser.getInstance().navigate(this);
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		final RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
		
		// Only the newly checked button updates the currency. The choice is logged at INFO level.
		if(radioButton.isChecked()){
			
			if(radioButton.getId() == R.id.radio0)
				currency = "COP";
			else if(radioButton.getId() == R.id.radio1)
				currency = "USD";
			
			Formatter.log(currency, ActionType.LogLevel.INFO);
			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// After goBack runs, the event is still passed to super, so the default back handling also
		// runs.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			goBack();
		}
		
		return super.onKeyDown(keyCode, event);
	}


}
