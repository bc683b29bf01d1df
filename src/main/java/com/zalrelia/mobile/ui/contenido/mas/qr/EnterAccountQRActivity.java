/*
 * Flow screen that collects the account number and account type into the shared AppState
 * transferData.account. It is prefilled from that same object when a number is already stored. On
 * a valid continue it raises the shared progress step to at least 2 and lets NavigationManager
 * pick the next screen.
 */
package com.zalrelia.mobile.ui.contenido.mas.qr;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.Account;
import unnamed.AccountType;
import unnamed.AnalyticsTracker;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.NavigationHelper;
import unnamed.NavigationManager;
import unnamed.TransferData;

public class EnterAccountQRActivity extends BaseActivity {

	private EditText accountInput;
	private RadioGroup accountTypeGroup;
	private Button continueButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_add_account);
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
			// Commas and dots are removed before the length check; for example "123.456.789,01"
			// becomes "12345678901", 11 characters, which passes. Fewer than 11 characters shows
			// an error and stays on this screen.
			String number = accountInput.getText().toString().trim()
					.replace(",", "").replace(".", "");
			if (number.length() < 11) {
				message = getResources().getString(R.string.msg_empty_account);
				showMessage(message);
				hideLoading();
			} else {
				number = AnalyticsTracker.sanitize(number);
				userData.account.setNumber(number);

				// Only the savings radio chooses SAVINGS; any other state, including no selection,
				// falls through to CURRENT. The type code is written both as the type code and as
				// the account type.
				if (accountTypeGroup.getCheckedRadioButtonId() == R.id.radioSavings) {
					userData.account.setTypeCode(AccountType.SAVINGS
							.getTypeCode());
					userData.account.setAccountType(AccountType.SAVINGS
							.getTypeCode());
					userData.account.setSourceCode(AccountType.SAVINGS
							.getSourceCode());
				} else {
					userData.account.setTypeCode(AccountType.CURRENT
							.getTypeCode());
					userData.account.setAccountType(AccountType.CURRENT
							.getTypeCode());
					userData.account.setSourceCode(AccountType.CURRENT
							.getSourceCode());
				}

				userData.account.setActive("Y");
				// The progress step is only raised, never lowered, so coming back to an earlier
				// screen keeps the furthest step reached.
				if (NavigationHelper.progressStep < 2) {
					NavigationHelper.progressStep = 2;
				}
				NavigationManager.getInstance().navigate(this);
			}
		}
	}
	@TargetApi(11)
	private void initViews() {
		accountInput = (EditText) findViewById(R.id.etxtValue);
		accountTypeGroup = (RadioGroup) findViewById(R.id.radioTypeAccount);
		continueButton = (Button) findViewById(R.id.btnContinuar);
		backButton = (Button) findViewById(R.id.btnBack);
		exitButton = (Button) findViewById(R.id.btnSalir);
		final TextView subtitleText = (TextView) findViewById(R.id.textview_subtitulo);
		subtitleText.setText(getString(R.string.txtGegenerateQR));

		final Account account = AppState.getInstance().transferData.account;
		if (account.getNumber().compareTo("") != 0) {
			// Dashes are removed from the stored number when it is shown again.
			accountInput.setText(account.getNumber().trim().replace("-", ""));
			accountInput.setSelection(accountInput.length());
			if (account.getType().compareTo(AccountType.SAVINGS.getTypeCode()) == 0) {
				accountTypeGroup.check(R.id.radioSavings);
			} else
				accountTypeGroup.check(R.id.radioCurrent);
		}
		subtitleText.setTypeface(regularFont);
		continueButton.setTypeface(boldFont);
		continueButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// The exit button is hidden on this input screen.
		exitButton.setVisibility(View.GONE);
	}

	private void goBack() {
		NavigationManager.getInstance().navigate(this);
	}
}
