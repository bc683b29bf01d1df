package com.zalrelia.mobile.ui.inscripcion;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.RegistrationData;
import unnamed.AppState;
import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.Formatter;

/**
 * Clase UI que representa la interfaz para ingresar datos numericos de cada uno
 * de los campos de inscripcion.
 */
public class EnterData extends BaseActivity implements View.OnClickListener {
	// Atributos
	public EditText inputField;
	public TextView descriptionView;
	public ImageView imageView;
	public Button continueButton;
	int counter = 0;

	/**
	 * Must run after setContentView, because every lookup reads the inflated layout. This screen
	 * hides the exit button.
	 */
	public void initViews(){
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);

		exitButton = (Button) findViewById(R.id.btnSalir);
		exitButton.setVisibility(View.GONE);

		continueButton = (Button) findViewById(R.id.button_btnusuario);
		continueButton.setOnClickListener(this);
		continueButton.setText(R.string.btnContinue);
		continueButton.setTypeface(buttonTypeface);

		inputField = (EditText) findViewById(R.id.edittext_btnusuario);
		descriptionView = (TextView) findViewById(R.id.textview_descrip);
		imageView = (ImageView) findViewById(R.id.imageview_imgdesc);

		TextView textView = (TextView) findViewById(R.id.textview_subtitulo);
		textView.setText(getResources().getString(R.string.tituloInscribirProductos));
		textView.setTypeface(titleTypeface);
		descriptionView.setTypeface(titleTypeface);

		setBackButtonStyle(1, backButton);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agregar_valor_numerico);
		
		initViews();

		// Se leen el estado y el subestado enviados por la actividad anterior
		Bundle extras = getIntent().getExtras();
		// If there are no extras, both values stay 0, and showStep handles no branch for step 0.
		int estado = 0;
		int subEstado = 0;
		if (extras != null) {
			estado = extras.getInt("estado");
			subEstado = extras.getInt("subEstado");
		}
		showStep(estado, subEstado);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		registerView(this);
		if(refreshOnResume)
			showLoading();
	}

	/**
	 * onClick para los botones de la actividad.
	 * @param v La vista donde se produjo el evento onClick.
	 */
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			goBack();
		} else if (v == continueButton) {
			// showStep set this state: 27 is the account number, 28 the account name and 30 the
			// document number.
			int estado = ActivityCloser.getInstance().getCurrentState();
			Resources res = getResources();
			String text = inputField.getText().toString();
			// Blank input is rejected except in state 28, where the account name is optional. Any
			// other state shows the generic noDisp message.
			if (text.trim().equals("") && estado != 28) {
				// Extraemos el mensaje que se mostrara al usuario
				String errorText = res.getString(R.string.noDisp);
				if (estado == 27)
					errorText = res.getString(R.string.txtIngresarNumeroCuenta);

				else if (estado == 30)
					errorText = res.getString(R.string.txtIngresarNumeroDocumento);

				errorMessage = errorText;
				showMessage(errorMessage);
				showDialog();
			} else {
				RegistrationData registration = AppState.getInstance().registration;
				// Non-blank text is stored as typed, spaces included. Blank text reaches here only
				// in state 28, where it replaces any earlier account name.
				if (text.trim().compareTo("") != 0) {
					if (estado == 27) // Numero de cuenta
						registration.accountNumber = text;
					else if (estado == 28) // Nombre de cuenta
						registration.accountName = text;
					else if (estado == 30)										// Numero de documento de identidad
						registration.documentNumber = text;
				} else if (estado == 28) { // Nombre de cuenta
					registration.accountName = text;
				}
				ActivityCloser.getInstance().navigate(this,false);
			}
		}
	}

	/**
	 * Metodo que se encarga de atender los eventos producto de tocar los
	 * botones del equipo.
	 * @param keyCode El codigo del boton presionado.
	 * @param event El objeto KeyEvent que describe el evento.
	 * @return Un valor booleano, falso si el metodo no lo sobreescribio y
	 * verdadero en caso contrario.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Si la persona presiono el boton Back se llama al metodo goBack()
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// After goBack, the event is still passed to the superclass.
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Metodo que se encarga de atender el evento producto del boton Atras.
	 * Utiliza el ActivityCloser para definir a cual actividad se va a volver
	 */
	public void goBack() {
		ActivityCloser.getInstance().close(this);
	}

	/**
	 * Metodo de utilidad que se encarga de establecer textos y demas propiedades
	 * de la interfaz, basandose en el proceso de inscripcion simplificado que
	 * se manejara en esta secuencia de pantallas (Datos de cuenta a invertir y
	 * Datos del Beneficiario del producto)
	 * @param step Valor numerico totalmente dependiente del sistema.
	 * @param substep Subpaso dentro del paso indicado.
	 */
	public void showStep(int step, int substep) {
		// The only combinations handled are step 1 with substep 3 or 4, and step 2. Each one sets
		// the state that onClick reads later.
		RegistrationData registration = AppState.getInstance().registration;
		if (step == 1) {
			descriptionView.setText(getResources().getString(
					R.string.txtDatos_cuenta));

			if(substep==3) {
				ActivityCloser.getInstance().setCurrentState(27);
				// An empty stored value shows the hint. Otherwise the saved value is restored, so
				// going back to this screen keeps what was entered.
				if (registration.accountNumber.compareTo("") == 0)
					inputField.setHint(R.string.txtDatos_cuenta_fila3);
				else
					inputField.setText(registration.accountNumber);

				// The account number field passes 17 to Formatter.limitInput, and the document
				// number passes 15.
				Formatter.limitInput(inputField, 17);
			} else if (substep==4) {
				ActivityCloser.getInstance().setCurrentState(28);
				// The hint is always set, and a stored non-empty name replaces it with text.
				inputField.setHint(R.string.txtDatos_cuenta_fila4);
				if (registration.accountName.compareTo("") != 0)
					inputField.setText(registration.accountName);

				// The account name is the only field switched to plain text input on this
				// numeric-entry screen.
				inputField.setInputType(InputType.TYPE_CLASS_TEXT);
			}

		} else if (step == 2) {
			ActivityCloser.getInstance().setCurrentState(30);
			descriptionView.setText(getResources().getString(
					R.string.txtDatos_beneficiario));
			imageView.setBackgroundResource(R.drawable.tres_amarillo);

			if (registration.documentNumber.compareTo("") == 0)
				inputField.setHint(R.string.txtDatos_beneficiario_fila2);
			else
				inputField.setText(registration.documentNumber);
			Formatter.limitInput(inputField, 15);
		}

	}

}
