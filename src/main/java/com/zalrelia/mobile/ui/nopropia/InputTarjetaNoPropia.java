/*
 * Edits the card number for a payment to a card that is not the user's own, working on the static
 * PagoTarjetaNoPropia.cardNumber that the payment screen reads back when it resumes. On open, the
 * field shows a hint when the shared value is still the txtNumeroTarjeta placeholder, and
 * otherwise shows the stored number. The action button checks the trimmed input. It writes a
 * changed number back to the shared field, and it closes the screen through ActivityCloser whether
 * or not the number changed.
 */
package com.zalrelia.mobile.ui.nopropia;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.Formatter;

public class InputTarjetaNoPropia extends BaseActivity {

	public ImageView imageDesc;
	public TextView descriptionText;
	public EditText inputField;
	public Button actionButton;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.agregar_valor_numerico);
		ActivityCloser.getInstance().setCurrentScreen(37);
		initViews();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		registerActivity(this);
		// The loading state wins over the error state, so only one of them is shown again on
		// resume.
		if(isLoading)
			showLoading();
		else if(hasError)
			showError();
		
	}

	public void initViews() {

		imageDesc = (ImageView) findViewById(R.id.imageview_imgdesc);
		descriptionText = (TextView) findViewById(R.id.textview_descrip);

		inputField = (EditText) findViewById(R.id.edittext_btnusuario);
		actionButton = (Button) findViewById(R.id.button_btnusuario);

		backButton = (Button) findViewById(R.id.btnBack);
		exitButton = (Button) findViewById(R.id.btnSalir);

		backButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		exitButton.setVisibility(View.GONE);

		imageDesc.setBackgroundResource(R.drawable.uno_amarillo);
		descriptionText.setText(R.string.txtTituloInputNoPropia);

		TextView subTitle = (TextView) findViewById(R.id.textview_subtitulo);
		subTitle.setText(getResources().getString(R.string.txtTituloNoPropia));
		subTitle.setTypeface(titleFont);
		descriptionText.setTypeface(titleFont);
		actionButton.setTypeface(boldFont);

		setupButton(1, backButton);

		// cardNumber holds the placeholder text until a card is entered, and the field must not be
		// filled with that text.
		if (PagoTarjetaNoPropia.cardNumber.compareTo(getResources().getString(R.string.txtNumeroTarjeta)) == 0)
			inputField.setHint(R.string.txtHintInputNoPropia);
		else
			inputField.setText(PagoTarjetaNoPropia.cardNumber);

		// Together with the length check in onClick, accepted numbers are 15 or 16 characters long
		// after trimming.
		Formatter.setMaxLength(inputField, 16);

	}

	public void navigateBack() {
		ActivityCloser.getInstance().closeScreen(this);
	}

	@Override
	public void onClick(View v) {

		if (v == backButton)
			navigateBack();
		else if (v == actionButton) {

			Resources res = getResources();
			String number = inputField.getText().toString().trim();

			// Input of only spaces trims to "" and gets the empty-input message, not the too-short
			// one.
			if (number.compareTo("") == 0) {

				errorMessage = res.getString(R.string.txtInputNoPropiaVoidMessage);
				showMessage(errorMessage);
				clearInput();

			} else if (number.length() < 15) {

				// The input is too short here, for example "4111" with length 4 < 15, so it is
				// rejected and the field is cleared.
				errorMessage = res.getString(R.string.txtInputNoPropiaMessage);
				showMessage(errorMessage);
				clearInput();

			} else {

				// Both branches close the screen; only a number that differs from the stored one
				// is written back.
				if (PagoTarjetaNoPropia.cardNumber.compareTo(number) == 0)
					navigateBack();
				else {
					PagoTarjetaNoPropia.cardNumber = number;
					ActivityCloser.getInstance().closeScreen(this);
				}

			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retorno;
		switch (keyCode) {
			// The back key closes the screen and is also passed on to the superclass.
			case KeyEvent.KEYCODE_BACK:
				navigateBack();
				retorno = super.onKeyDown(keyCode, event);
				break;
	
			default:
				retorno = super.onKeyDown(keyCode, event);
				break;
		}
	
		return retorno;
	}

}
