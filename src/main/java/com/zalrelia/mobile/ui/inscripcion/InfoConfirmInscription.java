package com.zalrelia.mobile.ui.inscripcion;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SessionManager;
import unnamed.TransactionResult;
import unnamed.RegistrationData;
import unnamed.AppState;
import unnamed.NavigationHelper;
import unnamed.ServerRequest;
import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.ConfirmRowAdapter;
import unnamed.ConfirmRow;
import unnamed.ActivityHandler;
import unnamed.Formatter;

/**
 * Clase UI que representa la interfaz para mostrar la confirmacion de una
 * inscripcion de productos.
 */
public class InfoConfirmInscription extends BaseActivity implements View.OnClickListener {

	// Atributos
	public TextView titleView;
	public Button confirmButton;
	public ListView listView;
	public LinearLayout optionsContainer;
	public RelativeLayout buttonContainer;
	public Handler handler;
	public boolean buttonActive = true;
	public boolean optionsExpanded = false;

	// Informacion que contendra todos los campos a mostrar
	public static String[][] rows;

	public void initViews(){
		backButton = (Button) findViewById(R.id.btnBack);
		exitButton = (Button) findViewById(R.id.btnSalir);

		confirmButton = (Button) findViewById(R.id.info_confir_button);

		titleView = (TextView) findViewById(R.id.textview_subtitulo);
		listView = (ListView) findViewById(R.id.listview_contenido);

		optionsContainer = (LinearLayout) findViewById(R.id.containerOpciones);
		buttonContainer = (RelativeLayout) findViewById(R.id.relative_button);

		optionsContainer.setVisibility(View.GONE);

		exitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		confirmButton.setTypeface(buttonTypeface);

		titleView.setText(getResources().getString(R.string.tituloInscribirProductos));
		titleView.setTypeface(titleTypeface);
		listView.setScrollbarFadingEnabled(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_confirm);
		// This screen reports state 7 to ActivityCloser before any navigation.
		ActivityCloser.getInstance().setCurrentState(7);

		initViews();

		// Verificamos el parametro traido desde la actividad anterior
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String buttonCaption = extras.getString("button");
			// A missing key gives false, which hides the confirm button and its container.
			buttonActive = extras.getBoolean("buttonActive");
			optionsContainer.setVisibility(View.GONE);

			if (buttonActive) {
				confirmButton.setText(buttonCaption);
				setBackButtonStyle(2,backButton);
				confirmButton.setVisibility(View.VISIBLE);
				buttonContainer.setVisibility(View.VISIBLE);
				exitButton.setVisibility(View.GONE);
			} else {
				setBackButtonStyle(3,backButton);
				confirmButton.setVisibility(View.GONE);
				buttonContainer.setVisibility(View.GONE);
			}

		} else {
			// Without extras, buttonActive stays true, so the button shows the generic accept
			// caption.
			confirmButton.setText(getResources().getString(R.string.acceptButton));
		}

		handler = new ActivityHandler(this);
		registerView(this);
		if (refreshOnResume)
			showLoading();
		// setupAdapter reads rows, so rows must already hold at least one entry.
		setupAdapter();
	}

	/**
	 * Metodo auxiliar que se encarga repoblar el adaptador de datos.
	 * Este metodo es llamado cada vez que el estado de la vista 'ver mas' cambia,
	 * lo que cambia mas atributos a visualizar
	 */
	public void setupAdapter() {
		// 12 rows give one header and 11 adapter items. An empty rows array would make the size
		// negative.
		ConfirmRow[] data = new ConfirmRow[rows.length - 1];
		// The header text joins both columns of row 0 with a space, and its second column is
		// empty.
		addHeader(listView, rows[0][0] + " " + rows[0][1]);

		for (int i = 1; i < rows.length; i++)
			data[i - 1] = new ConfirmRow(rows[i][0], rows[i][1]);

		ConfirmRowAdapter confirmAdapter = new ConfirmRowAdapter(this,
				R.layout.confir_row_inscripcion, data, this, buttonActive,
				optionsExpanded);
		listView.setAdapter(confirmAdapter);
	}

	/**
	 * Metodo de utilidad creado para generalizar el encabezado de cada pantalla.
	 * Este metodo cambia dependiendo de si la pantalla que llama tiene
	 * el boton activo o no.
	 * @param list Objeto ListView al cual se le insertara el encabezado
	 * @param text String con el texto que tendra el encabezado
	 */
	public void addHeader(ListView list, String text) {
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout headerLayout;
		// The header layout depends on buttonActive. Without the button, the back button also
		// switches to style 4.
		if (buttonActive) {
			headerLayout = (LinearLayout) inflater.inflate(
					R.layout.titulo_style_1, list, false);
		} else {
			headerLayout = (LinearLayout) inflater.inflate(
					R.layout.titulo_style_left, list, false);
			setBackButtonStyle(4,backButton);
		}

		// Se extrae la referencia al objeto TextView
		TextView title = (TextView) headerLayout
				.findViewById(R.id.textview_title);
		title.setText(text);
		title.setTypeface(titleTypeface);

		// Si no posee encabezado se agrega
		if (list.getHeaderViewsCount() == 0) {
			list.addHeaderView(headerLayout);
		}
	}

	/**
	 * Metodo para obtener los datos desplegados en la pantalla
	 */
	public void loadData() {

		Resources resources = getResources();
		List<String[]> rowList = new ArrayList<String[]>();
		RegistrationData registration = AppState.getInstance().registration;

		// Insertion order is display order. This first entry becomes the header, not a list row.
		rowList.add(new String[] {resources.getString(R.string.txtInscripcionRealizada), ""});
		rowList.add(new String[] {resources.getString(R.string.confirmacionInscribirProductos), ""});
		rowList.add(new String[] {resources.getString(R.string.txtBanco2), registration.bank });
		rowList.add(new String[] {resources.getString(R.string.txtAccountType), registration.accountType});

		// Si el tipo de cuenta es el ultimo del arreglo se muestra el valor de referencia
		String accountType = resources.getStringArray(R.array.accountsTypeArray) [resources.getStringArray(R.array.accountsTypeArray).length-1];
		if (registration.accountType.compareTo(accountType)==0)
			rowList.add(new String[] {resources.getString(R.string.txtDatos_cuenta_fila2_full), registration.referenceValue });

		rowList.add(new String[] {resources.getString(R.string.txtDatosNumeroCuenta), registration.accountNumber });
		// The account name is optional in EnterData, so its row is skipped when the name is empty.
		if (registration.accountName.compareTo("") != 0)
			rowList.add(new String[] {resources.getString(R.string.txtDatosNombreCuenta), registration.accountName });

		rowList.add(new String[] {resources.getString(R.string.txtDatos_beneficiario_fila1_full), registration.beneficiaryName });
		rowList.add(new String[] {resources.getString(R.string.txtDatosNumeroDocumento), registration.documentNumber});

		// ******************* Campos relacionados con la transaccion ****************** //

		TransactionResult result = SessionManager.getInstance().getTransactionResult();
		rowList.add(new String[] {resources.getString(R.string.txtNumCo), result.getConfirmationNumber() });
		// DATETIME_TX feeds both the date row and the time row.
		String rawDateTimeData = (String) SessionManager.getInstance().getTransactionResult().getFields().get("DATETIME_TX");
		String joinedDate = Formatter.formatDate(rawDateTimeData);
		rowList.add(new String[] {resources.getString(R.string.txtconfirmacionfecha), joinedDate });
		String time = NavigationHelper.getInstance().formatTime(this,rawDateTimeData);
		rowList.add(new String[] {resources.getString(R.string.txtconfirmacionhora), time });

		// Se deja inicializado el String con los campos a ser mostrados, al cual
		// se le copia el ArrayList
		rows = new String[rowList.size()][2];
		// The array was sized to rowList.size(), so toArray fills it in place.
		rows = rowList.toArray(rows);
		ActivityCloser.getInstance().openNext(null,this);
	}

	/**
	 * onClick para los botones de la actividad.
	 * @param v La vista donde se produjo el evento onClick.
	 */
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			exitScreen();
		} else if (v == exitButton) {
			errorMessage = getString(R.string.txtclosesesion);
			buildConfirmDialog(errorMessage,this);
			showConfirmDialog();
		} else if (v == confirmButton) {
			showLoading();
			// Se evita enviar la solicitud mas de una vez
			if (!NavigationHelper.actionInProgress) {
				NavigationHelper.actionInProgress = true;
				NavigationHelper.getInstance().setCallerActivity(this);
				ServerRequest.getInstance().send(handler);
			}
		} else { // handle a click on the button expand options
			// Any other clicked view must carry an Integer tag. Tag 0 toggles the extra fields and
			// rebuilds the adapter with the new state.
			Integer tag = (Integer) v.getTag();
			if (tag == 0) {
				optionsExpanded = !optionsExpanded;
				setupAdapter();
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both buttons hide the dialog and clear stored data, but only the positive button logs
		// out.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			hideDialog();
			clearStoredData();
			NavigationHelper.getInstance().logoutNow(this);

		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			hideDialog();
			clearStoredData();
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
		// Si la persona presiono el boton Back se llama al metodo exitScreen()
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// After exitScreen, the event is still passed to the superclass.
			exitScreen();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Metodo que se encarga de navegar al acceder con el boton atras fisico
	 * del celular.
	 */
	public void exitScreen() {
		// buttonActive is passed through, so navigation depends on whether this screen was opened
		// with an active button.
		ActivityCloser.getInstance().navigate(this, buttonActive);
	}

}
