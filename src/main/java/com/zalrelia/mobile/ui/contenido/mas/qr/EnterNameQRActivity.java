/*
 * Flow screen that collects the name into the shared AppState transferData. It is prefilled when a
 * name is already stored, and on a valid continue it raises the shared progress step to at least 1
 * before NavigationManager moves on.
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
import unnamed.NavigationHelper;
import unnamed.NavigationManager;
import unnamed.TransferData;

public class EnterNameQRActivity extends BaseActivity {

	private EditText nameInput;
	private Button continueButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_add_name_value);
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
			// Commas are removed before storing, and a name that is empty after trimming shows an
			// error and stays here.
			String name = nameInput.getText().toString().trim().replace(",", "");

			if (name.compareTo("") == 0) {
				message = getResources().getString(
						R.string.msg_empty_name_personalized);
				showMessage(message);
				hideLoading();
			} else {
				userData.name = name;
				// The step is only raised, so revisiting this screen after later steps does not
				// lower it.
				if (NavigationHelper.progressStep < 1) {
					NavigationHelper.progressStep = 1;
				}

				NavigationManager.getInstance().navigate(this);
			}
		}
	}
	@TargetApi(11)
	private void initViews() {
		nameInput = (EditText) findViewById(R.id.etxtValue);
		continueButton = (Button) findViewById(R.id.btnContinuar);
		backButton = (Button) findViewById(R.id.btnBack);
		exitButton = (Button) findViewById(R.id.btnSalir);
        final TextView subtitleText = (TextView)findViewById(R.id.textview_subtitulo);
        subtitleText.setText(getString(R.string.txtGegenerateQR));

        // Prefills only a non-empty stored name and moves the cursor to its end.
        if(AppState.getInstance().transferData.name.compareTo("")!=0){
            nameInput.setText(AppState.getInstance().transferData.name);
            nameInput.setSelection(nameInput.length());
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
