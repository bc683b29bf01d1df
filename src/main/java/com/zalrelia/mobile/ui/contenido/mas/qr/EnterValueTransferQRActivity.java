/*
 * Flow screen for the transfer amount. The field is formatted while typing by AmountFormatWatcher,
 * and the cleaned value is stored in the shared AppState transferData as a long with the
 * fixed-value type. A valid continue raises the shared progress step to at least 4 before
 * NavigationManager moves on.
 */
package com.zalrelia.mobile.ui.contenido.mas.qr;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.AmountFormatWatcher;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.Constants.AmountType;
import unnamed.NavigationHelper;
import unnamed.NavigationManager;
import unnamed.TransferData;

public class EnterValueTransferQRActivity extends BaseActivity {

	private EditText amountInput;
	private Button continueButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_add_transfer_value);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton)
			goBack();
		else if (v == continueButton) {
			TransferData userData = AppState.getInstance().transferData;
			// Commas are removed before parsing; for example "1,500" becomes "1500", which is
			// stored as 1500.
			String amount = amountInput.getText().toString().trim()
					.replace(",", "");

			if (amount.compareTo("") == 0) {
				showMessage(getString(R.string.msgEmptyAmmount));
				hideLoading();
			} else {
				try {
					// A value that parses to zero, such as "0" or "00", shows the zero-amount
					// message and returns without storing anything.
					if (Double.parseDouble(amount) == 0) {
						message = getResources().getString(
								R.string.msg_edittext_zero);
						showMessage(message);
						hideLoading();
						return;
					}
				} catch (Exception e) {
					message = getResources().getString(
							R.string.msg_edittext_empy);
					showMessage(message);
					hideLoading();
					return;
				}
				userData.amount = Long.valueOf(amount);
				userData.valueType = AmountType.FIXED_VALUE;
				if (NavigationHelper.progressStep < 4) {
					NavigationHelper.progressStep = 4;
				}
				NavigationManager.getInstance().navigate(this);
			}
		}
	}

	@TargetApi(11)
	private void initViews() {
		amountInput = (EditText) findViewById(R.id.etxtValue);
		continueButton = (Button) findViewById(R.id.btnContinuar);
		backButton = (Button) findViewById(R.id.btnBack);
		exitButton = (Button) findViewById(R.id.btnSalir);
		final TextView subtitle = (TextView) findViewById(R.id.textview_subtitulo);
		subtitle.setText(getString(R.string.txtGegenerateQR));
		// The watcher is added before the stored amount is set, so the prefilled value is
		// formatted as well.
		amountInput.addTextChangedListener(new AmountFormatWatcher(amountInput));
		final TransferData userData = AppState.getInstance().transferData;
		// An amount of 0 counts as not entered, so the field is left empty.
		if (userData.amount != 0) {
			amountInput.setText(Long.toString(userData.amount));
			amountInput.setSelection(amountInput.length());
		}

		subtitle.setTypeface(regularFont);
		continueButton.setTypeface(boldFont);
		continueButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		exitButton.setVisibility(View.GONE);
	}

	private void goBack() {
		NavigationManager.getInstance().navigate(this);
	}
}
