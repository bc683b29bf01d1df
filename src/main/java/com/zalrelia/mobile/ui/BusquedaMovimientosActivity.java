/*
 * Lets the user search account movements by a date range, a description or both, and shows the
 * results in a pull-to-refresh list. onCreate wires every button and date field to the single
 * onClick. That method validates the fields and stores the search terms in AppState.searchParams.
 * It then swaps in a fresh item list and adapter, shows the loading state and calls
 * ServerRequest.requestMovements with loadHandler. loadMovements turns the session's movement
 * history into rows appended to items, and code outside the class can run it through the static
 * fillMovements. onDatePicked clamps a chosen date into an accepted window and writes it into the
 * field selected by settingStartDate.
 */
package com.zalrelia.mobile.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.helpers.refreshablelist.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.ActionType;
import unnamed.ActivityCloser;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.DateSetListener;
import unnamed.ErrorHandler;
import unnamed.Formatter;
import unnamed.LoadHandler;
import unnamed.Movement;
import unnamed.MovementAdapter;
import unnamed.MovementDetailRow;
import unnamed.MovementItem;
import unnamed.MovementRow;
import unnamed.RefreshListener;
import unnamed.RefreshableListBase;
import unnamed.SessionManager;
import unnamed.ServerRequest;

/**
 * The class is its own TextWatcher and click listener, so one onClick serves every button and date
 * field by comparing the clicked view against the stored references.
 */
@SuppressLint("ValidFragment")
public class BusquedaMovimientosActivity extends BaseActivity implements TextWatcher, View.OnClickListener{

	private Button btnBuscar;
	private Button btnLimpiar;
	private Button btnDescripcion;
	private Button btnCalendarioDesde;
	private Button btnCalendarioHasta;
	private Button btnBusquedaMovimientos;
	
	private RelativeLayout layoutBusqueda;
	
	private EditText editDesde;
	private EditText editHasta;
	private EditText editDescripcion;
	
	private Resources appResources;
	/**
	 * True while the start date is being picked and false for the end date; onClick sets it just
	 * before showDialog(0) and onDatePicked reads it to choose the target field.
	 */
	boolean settingStartDate =true;
	/**
	 * Mirrors the visibility of layoutBusqueda, starting as visible; each click on
	 * btnBusquedaMovimientos flips both together.
	 */
	private boolean panelVisible = true;
	/**
	 * Backing list of the current adapter; a search or a clear replaces it with a new list, and
	 * loadMovements appends to whichever list is current.
	 */
	private ArrayList<MovementItem> items;
	private MovementAdapter adapter;
	private PullToRefreshListView listCuentas;
	private Handler loadHandler;
	private Handler errorHandler;
	private DatePickerDialog.OnDateSetListener dateListener =
		new DateSetListener(this);

	/**
	 * These static accessors give code outside the class the list view, the error handler, the
	 * adapter, the resources and the loadMovements step. The adapter changes after every search or
	 * clear.
	 */
	public static PullToRefreshListView getListView(BusquedaMovimientosActivity activity){
		return activity.listCuentas;
	}
	
	public static Handler getErrorHandler(BusquedaMovimientosActivity activity){
		return activity.errorHandler;
	}
	
	public static void fillMovements(BusquedaMovimientosActivity activity){
		activity.loadMovements();
	}

	public static MovementAdapter getAdapter(BusquedaMovimientosActivity activity) {
		return activity.adapter;
	}

	public static Resources getAppResources(BusquedaMovimientosActivity activity) {
		return activity.appResources;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.busqueda_movimientos);
		
		//Cargamos el titulo
		TextView textSubtitulo = (TextView)findViewById(R.id.textview_subtitulo);
		textSubtitulo.setText(this.getResources().getString(R.string.titleMovimientos));
		textSubtitulo.setTypeface(BaseActivity.titleTypeface);
		
		// Kept in a field so getAppResources and loadMovements can read localized strings.
		appResources = this.getResources();//El activity debe tomar el  resourse de la aplicacion
		
		//Es para activar el calendario
		btnCalendarioDesde = (Button)findViewById(R.id.button_calendario_1);
		btnCalendarioDesde.setOnClickListener(this);
		btnCalendarioHasta = (Button)findViewById(R.id.button_calendario_2);
		btnCalendarioHasta.setOnClickListener(this);	
		editDescripcion = (EditText)findViewById(R.id.edittext_descripcion);
		editDescripcion.addTextChangedListener(this);
		
		editDesde = (EditText)findViewById(R.id.edittext_desde);
		editDesde.setOnClickListener(this);		
		editHasta = (EditText)findViewById(R.id.edittext_hasta);
		editHasta.setOnClickListener(this);	
		btnCalendarioDesde.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendario_azul));
		
		//Los botones de atras y salir
		btnSalir = (Button)findViewById(R.id.btnSalir);
		btnBack = (Button)findViewById(R.id.btnBack);	
		btnSalir.setVisibility(View.GONE);
		btnBack.setOnClickListener(this);
		
		//Los botones de buscar, limpiar y descripcion
		btnBuscar = (Button)findViewById(R.id.button_buscar);
		btnBuscar.setOnClickListener(this);		
		btnLimpiar = (Button)findViewById(R.id.button_limpiar);	
		btnLimpiar.setOnClickListener(this);
		btnDescripcion = (Button)findViewById(R.id.button_descripcion);
		btnDescripcion.setOnClickListener(this);
		
		//El boton para mostrar/ocultar el buscador y la layout
		layoutBusqueda = (RelativeLayout)this.findViewById(R.id.relativeBusqueda);
		btnBusquedaMovimientos = (Button)findViewById(R.id.button_busqueda_movimientos);
		btnBusquedaMovimientos.setVisibility(View.GONE);
		btnBusquedaMovimientos.setOnClickListener(this);
		
		// Runs after the blue start icon is set, so an empty start field replaces it with the grey
		// one; it also sets the description clear icon.
		this.updateCalendarButtons();
		
		listCuentas = (PullToRefreshListView)findViewById(R.id.listView_lista_cuentas);
		
		listCuentas.setMode(RefreshableListBase.Mode.PULL_FROM_END);
		
		btnBack.setText("");
		
		listCuentas.setOnRefreshListener(new RefreshListener(this));
		
		//Instancio la lista de items conteniendo todos los movimientos
		items = new ArrayList<MovementItem>();
		
		// This first empty adapter is replaced on each search or clear.
		adapter = new MovementAdapter(	this, 
										R.layout.movement_row_info, 
										items,
										R.layout.movement_row_subtitulo,
										R.layout.movement_row_cont,true);			
		
		listCuentas.setAdapter(adapter);
		// loadHandler is passed to ServerRequest on each search; errorHandler is exposed through
		// getErrorHandler.
		loadHandler = new LoadHandler(this);
		errorHandler = new ErrorHandler(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen as current and resets the error text to the generic one on every
		// resume. If a load was still pending it is shown again; otherwise a pending alert is
		// shown again. Loading takes priority over the alert.
		ActivityCloser.getInstance().currentActivity = this;
		ActivityCloser.getInstance().setCurrentScreen(38);
		message = appResources.getString(R.string.genericError);
		this.setErrorMessage(message);
		attachTo(this);
		if(loadPending){
			showLoading();
		}
		else if (alertPending){
			showAlert();
		}
		
	}
	
	// Devuelve el primer dia del mes recibido; si es el mes cero pasa a diciembre del anio anterior
	private String previousMonthStart(String dateIn){
		// Expects slash-separated year and month parts; the day part is dropped. Example:
		// "Y/00/15" gives "(Y-1)/12/01" and "Y/04/15" gives "Y/04/01". A month of zero with a
		// non-numeric year throws NumberFormatException.
		String[] inDate = dateIn.split("/");
		
		if ((inDate[1].compareTo("0") == 0) || (inDate[1].compareTo("00") == 0)){
			inDate[0] = "" + (Integer.parseInt(inDate[0]) - 1);
			inDate[1] = "12";
		}
		
		return inDate[0] + "/" + inDate[1] + "/" + "01"; 
		
	}
	
	/**
	 * Only ever sets the grey icon when a field is empty; a filled field keeps whatever icon it
	 * already had.
	 */
	private void updateCalendarButtons(){

		if(editDesde.getText().toString().trim().compareTo("")==0){
			btnCalendarioDesde.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendario_gris));
		}
		
		if(editHasta.getText().toString().trim().compareTo("")==0){
			btnCalendarioHasta.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendario_gris));
		}
		updateDescripcionButton();
	}
	
	/**
	 * Uses cancelar2 for an empty or blank description and cancelar1 otherwise; afterTextChanged
	 * runs it after each edit.
	 */
	private void updateDescripcionButton(){
		if(editDescripcion.getText().toString().trim().compareTo("") == 0){
			btnDescripcion.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancelar2));
		}
		else{
			btnDescripcion.setBackgroundDrawable(getResources().getDrawable(R.drawable.cancelar1));
		}
	}
	
	/**
	 * A date is kept only when its year is the current year and either month equals actualMonth,
	 * or month equals actualMonth + 1 with the day not after today. Output writes actualMonth + 1
	 * for today's month. Example with actualMonth 4 and today the 10th: month 4 day 25 and month 5
	 * day 9 are kept, month 5 day 12 becomes Y/05/10, and month 2 becomes Y/04/01.
	 */
	public void onDatePicked(int year, int month, int day){
		
		String auxDate;
		boolean error = false;
		Calendar aux = Calendar.getInstance();
		int actualYear = aux.get(Calendar.YEAR);
		int actualMonth = aux.get(Calendar.MONTH);
		
		//Compruebo primero que el mes sea correcto
		if((month >= actualMonth) && (year >= actualYear)){
			if((month <= (actualMonth + 1)) && (year <= actualYear)){
				if((day <= aux.get(Calendar.DATE)) || (month < actualMonth + 1)){
					auxDate = year + "/" + String.format("%02d", month) + "/" + String.format("%02d",day);
				}
				else{
					auxDate = actualYear + "/" + String.format("%02d", actualMonth + 1) + "/" + String.format("%02d",aux.get(Calendar.DATE));
					error = true;
				}
			}
			else{
				// Later years, and months past actualMonth + 1, are replaced by today's date.
				auxDate = actualYear + "/" + String.format("%02d", actualMonth + 1) + "/" + String.format("%02d",aux.get(Calendar.DATE));
				error = true;
			}
		}
		else{
			// Earlier months, earlier years, and later years with a smaller month fall back to the
			// first day of month actualMonth. When actualMonth is 0, that becomes December of the
			// previous year.
			auxDate= this.previousMonthStart(actualYear + "/" + String.format("%02d", actualMonth) + "/" + String.format("%02d",day));
			error = true;
		}
		
		if (error){//Fuera de rango: ambas fechas toman la fecha corregida
			message = appResources.getString(R.string.msgAlertDate);
			this.showMessage(message);
			this.showAlert();
			
			editDesde.setText(auxDate);
			editHasta.setText(auxDate);
		}
		else{
			// In range, only the field chosen by the last calendar click is written.
			if(settingStartDate){
				editDesde.setText(auxDate);
			}
			else{
				editHasta.setText(auxDate);
			}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(final int id){
		// Only id 0 yields a dialog; any other id returns null. The picker opens on today's date.
		Dialog result = null;
		Calendar aux;
		switch (id){
		case 0://En id cero es el date picker
			aux = Calendar.getInstance();
			result = new DatePickerDialog(this, this.dateListener, 
					aux.get(Calendar.YEAR),
					aux.get(Calendar.MONTH),
					aux.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return result;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog d){
		// showDialog reuses the dialog built once by onCreateDialog, so the picker is reset to
		// today before every showing instead of keeping the last pick.
		switch (id){
		case 0:
			final DatePickerDialog aux = (DatePickerDialog) d;
			Calendar auxC = Calendar.getInstance();
			aux.updateDate(auxC.get(Calendar.YEAR),
						auxC.get(Calendar.MONTH),
						auxC.get(Calendar.DAY_OF_MONTH));
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the search terms and closes the screen, then still passes the key on to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    this.closeSearch();
		}		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View currentView){
		
		Resources appResources;
		int isThereDesde;
		int isThereHasta;
		int isThereDescripcion;
		boolean properRange = false;

		// Refreshes icons from the field contents before acting, so they show the state left by
		// the previous action.
		updateCalendarButtons();
		if(currentView == btnBack){
			this.closeSearch();
		}
		else if(currentView == btnBusquedaMovimientos){
			layoutBusqueda.setVisibility(panelVisible?View.GONE:View.VISIBLE);
			panelVisible = panelVisible?false:true;
		}
		else if(currentView == btnCalendarioDesde || currentView == editDesde){
			// Both date fields share dialog 0; the flag set just before it tells onDatePicked
			// which field to fill.
			settingStartDate = true;
			this.showDialog(0);
			
		}
		else if(currentView == btnCalendarioHasta || currentView == editHasta){
			settingStartDate = false;
			this.showDialog(0);
			
		}
		else if(currentView == btnBuscar){
			
			appResources = this.getResources();
			// Each flag is 1 for a field with non-blank text and 0 otherwise.
			isThereDesde = (editDesde.getText().toString().trim().compareTo("") != 0)? 1 : 0; 
			isThereHasta = (editHasta.getText().toString().trim().compareTo("") != 0)? 1 : 0;		
			isThereDescripcion = (editDescripcion.getText().toString().trim().compareTo("") != 0)? 1 : 0;
			
			// Computed even for empty fields. isValidRange accepts two identical strings, so two
			// empty dates count as a proper range.
			properRange = isValidRange(editDesde.getText().toString().trim(), editHasta.getText().toString().trim());		
			
			if ((isThereDesde == 1 && isThereHasta == 1) || isThereDescripcion == 1){ // Hay rango completo o descripcion
				// A full range needs the start strictly before the end, unless both texts are
				// identical.
				if (properRange == false && (isThereDesde == 1 && isThereHasta == 1)){
					message = appResources.getString(R.string.txtErrorFecha);
					this.showMessage(message);
					this.showAlert();
				}
				else{			
					if(isThereDescripcion == 1 && ((isThereHasta == 1 && isThereDesde == 0) || (isThereHasta == 0 && isThereDesde == 1))){ //cuando no se escriben las 2 fechas						 
						message = appResources.getString(R.string.txtBusquedaNoFecha);
						this.showMessage(message);
						this.showAlert();
					}
					else{						
						String[] auxParams;
						// Dates are sent untrimmed, as typed. A description-only search with both
						// dates empty sends the description plus two empty strings.
						if(properRange == true){
							auxParams = new String[]{	editDescripcion.getText().toString().trim(),
														editDesde.getText().toString(),
														editHasta.getText().toString()
													};
						}
						else{
							auxParams = new String[]{
														editDescripcion.getText().toString().trim(),"",""
													};
						}
						// The terms go into shared AppState. A new list and adapter follow, so
						// earlier results disappear and loadMovements fills the list now on
						// screen.
						AppState.getInstance().searchParams = auxParams;
						items = new ArrayList<MovementItem>();
						
						adapter = new MovementAdapter(	this, 
														R.layout.movement_row_info, 
														items,
														R.layout.movement_row_subtitulo,
														R.layout.movement_row_cont,true);			
						
						listCuentas.setAdapter(adapter);
						listCuentas.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.txtLoading));
						listCuentas.getLoadingLayoutProxy().setPullLabel(getString(R.string.txtPullToRefresh));
						listCuentas.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.txtReleaseToRefresh));
						
						this.showLoading();
						ServerRequest.getInstance().requestMovements(loadHandler);
					}
				}
			}
			else{				
				// Reached when there is no description and at most one date.
				message = appResources.getString(R.string.txtBusquedaNoFecha);
				this.showMessage(message);
				this.showAlert();				
			}
			
		}
		else if(currentView == btnLimpiar){
			// The old list is emptied before it is replaced. Clearing the fields afterwards also
			// fires afterTextChanged for the description.
			items.clear();
			
			items = new ArrayList<MovementItem>();
			
			adapter = new MovementAdapter(	this, 
											R.layout.movement_row_info, 
											items,
											R.layout.movement_row_subtitulo,
											R.layout.movement_row_cont,true);			
			
			listCuentas.setAdapter(adapter);
			
			editDesde.setText("");
			editHasta.setText("");
			editDescripcion.setText("");
		}
		else if(currentView == btnDescripcion){
			// Clears only the description; the watcher then switches its icon to cancelar2.
			editDescripcion.setText("");
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private boolean isValidRange(String startDate,String endDate){
		// Identical strings, including two empty ones, are valid without parsing. Otherwise both
		// must parse as yyyy/MM/dd and the start must be strictly earlier. Y/03/01 to Y/03/02
		// passes and Y/03/02 to Y/03/01 fails. An empty or malformed side fails through
		// ParseException.
		boolean answer = true;
		Date fechaInicio;
		Date fechaFin;
		if(startDate.compareTo(endDate) != 0){
			try{
				SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
				fechaInicio = format.parse(startDate);
				fechaFin =  format.parse(endDate);
				
				if(fechaInicio.getTime() >= fechaFin.getTime()){
					answer = false;
				}
			} catch (ParseException e) {
				answer = false;
				e.printStackTrace();
			}
		}
		
		return answer;
	}
	
	private void closeSearch(){	
		//En esta linea uso el appstate
		AppState.getInstance().searchParams = new String[3];
		AppState.getInstance().screenState = 1;
		ActivityCloser.getInstance().close(this);
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		this.updateDescripcionButton();
		
	}

	/**
	 * Only afterTextChanged does work; the other two TextWatcher callbacks are empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {		
	}
	
	/**
	 * Appends one row per history movement to the current items list without creating a new one;
	 * callers must replace items first if old rows should go. A profile type of exactly
	 * "FIDUCIARIO" yields MovementDetailRow with unit value and unit count; any other profile
	 * yields a plain MovementRow.
	 */
	private void loadMovements() {

		Movement[] movements = SessionManager.getInstance()
				.getHistory();
		
		Formatter.log("HistoryPaginacion length: " + movements.length, ActionType.LogLevel.INFO);
		
		if (SessionManager.getInstance().getUser().getProfileType().compareTo("FIDUCIARIO")==0){
			for (int i = 0; i < movements.length; i++) {
				MovementDetailRow row = new MovementDetailRow();
				String amount, units, unitCount;
				CharSequence date;

				Movement movement = movements[i];

				// The currency text plus a trailing space prefixes the amount and the unit value.
				// This call has no try block, so an exception here propagates out of
				// loadMovements.
				String currency = Formatter.formatCurrency(
						movement.getCurrency()) + " ";

				// Each field is formatted on its own. A thrown exception or a null formatted value
				// gives the noDisp text for that field only, and the row is still added.
				try {
					date = DateFormat.format("yyyy/MM/dd", movement.getDate());
				} catch (Exception e2) {
					date = appResources.getString(R.string.noDisp);
				}

				try {
					amount = Formatter.formatAmount(
							movement.getAmount());
					if (amount == null) {
						amount = appResources.getString(R.string.noDisp);
					} else {
						amount = currency + amount;
					}
				} catch (Exception e) {
					amount = appResources.getString(R.string.noDisp);
				}

				try {
					units = Formatter.formatAmount(movement.getUnits());
					
					if (units == null) {
						units = appResources.getString(R.string.noDisp);
					} else {
						units = currency + units;
					}
				} catch (Exception e) {
					units = appResources.getString(R.string.noDisp);
				}

				try {
					// Concatenation turns the count into text; only an exception from getUnitCount
					// gives noDisp.
					unitCount = "" + movement.getUnitCount();
				} catch (Exception e) {
					unitCount = appResources.getString(R.string.noDisp);
				}

				row.date = date;
				row.amount = amount;
				// Unlike in the plain-row branch, the description is copied here without a try
				// block.
				row.description = movement.getDescription();
				row.unitLabel = this.getString(R.string.txtValorUnidad)+":";
				row.unitsAmount = units;
				row.unitsLabel = this.getString(R.string.txtValorUnidades)+":";
				row.unitCount = unitCount;

				items.add(row);
			}
		} else{

			for (int i = 0; i < movements.length; i++) {
				MovementRow row = new MovementRow();
				String amount, description;
				CharSequence date;

				Movement movement = movements[i];

				String currency = Formatter.formatCurrency(
						movement.getCurrency()) + " ";

				try {
					date = DateFormat.format("yyyy/MM/dd", movement.getDate());
				} catch (Exception e2) {
					date = appResources.getString(R.string.noDisp);
				}

				try {
					amount = Formatter.formatAmount(
							movement.getAmount());
					if (amount == null) {
						amount = appResources.getString(R.string.noDisp);
					} else {
						amount = currency + amount;
					}
				} catch (Exception e) {
					amount = appResources.getString(R.string.noDisp);
				}

				try {
					description = movement.getDescription();
				} catch (Exception e1) {
					description = appResources.getString(R.string.noDisp);
				}

				row.date = date;
				row.amount = amount;
				row.description = description;

				items.add(row);
			}
		}
	}
}
