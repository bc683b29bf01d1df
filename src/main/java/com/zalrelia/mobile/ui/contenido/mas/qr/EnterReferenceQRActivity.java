/*
 * Optional flow screen for the transfer reference, kept in the shared AppState transferData and
 * limited to 50 characters while typing. A non-empty reference is stored and raises the shared
 * progress step to at least 4; an empty one just moves on.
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

import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.Formatter;
import unnamed.NavigationHelper;
import unnamed.NavigationManager;
import unnamed.TransferData;

public class EnterReferenceQRActivity extends BaseActivity {

    private EditText referenceInput;
	private Button continueButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_add_reference);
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
			String reference = referenceInput.getText().toString().trim();

			// A blank entry moves on without touching userData or the progress step, so a
			// reference stored earlier is kept.
			if (reference.compareTo("") == 0) {
				NavigationManager.getInstance().navigate(this);
			} else {
				userData.reference = reference;
				if (NavigationHelper.progressStep < 4) {
					NavigationHelper.progressStep = 4;
				}
				NavigationManager.getInstance().navigate(this);
			}
		}
	}

	@TargetApi(11)
	private void initViews() {
        referenceInput = (EditText) findViewById(R.id.etxtValue);
		continueButton = (Button) findViewById(R.id.btnContinuar);
		backButton = (Button) findViewById(R.id.btnBack);
		exitButton = (Button) findViewById(R.id.btnSalir);
		final TextView subtitleText = (TextView) findViewById(R.id.textview_subtitulo);
		subtitleText.setText(getString(R.string.txtGegenerateQR));

		// The 50-character limit is applied before any stored reference is put into the field.
		Formatter.limitLength(referenceInput, 50);
		String reference = AppState.getInstance().transferData.reference;
		if (reference.compareTo("") != 0) {
			referenceInput.setText(reference);
			referenceInput.setSelection(referenceInput.length());
		}

		subtitleText.setTypeface(regularFont);
		continueButton.setTypeface(boldFont);
		continueButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		exitButton.setVisibility(View.GONE);
	}

	private void goBack() {
		NavigationManager.getInstance().navigate(this);
	}
}
