/*
 * Shows the bank list for step one of the enrollment, with a hidden search bar that filters the
 * list as the user types. loadBanks fills the shared inscriptionData.banks and bankRows from
 * NavigationHelper on first use and rebuilds the row objects each time before handing them to a
 * BankAdapter. Picking a different bank resets the bank, account number, account type and account
 * details in InscriptionData, stores the new name and refreshes; picking the same bank just leaves
 * the screen. The back button and the back key both leave through exitSearch.
 */
package com.zalrelia.mobile.ui.inscripcion;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.ActivityCloser;
import unnamed.AccountType;
import unnamed.AppState;
import unnamed.BankAdapter;
import unnamed.BaseActivity;
import unnamed.InscriptionData;
import unnamed.NavigationHelper;
import unnamed.AccountTypeBase;

public class ListBanks extends BaseActivity implements TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView banksList;
	private EditText searchField;
	private BankAdapter banksAdapter;
	private RelativeLayout searchContainer;
	private ImageButton searchButton,closeSearchButton;
	private ImageView titleImage;
	private TextView titleText;
	
	@Override
	protected void onResume() {
		super.onResume();
		registerScreen(this);
		
		if(loading)
			showLoading();
		
	}

	public void initViews() {

		banksList = (ListView) findViewById(R.id.listview_banks);
		titleImage = (ImageView) findViewById(R.id.imageview_banks_tittle2);
		searchField = (EditText) findViewById(R.id.edittext_bank_tittle2);
		titleText = (TextView) findViewById(R.id.textview_banks_tittle2);
		searchButton = (ImageButton) findViewById(R.id.imagebutton_find_banks);
		closeSearchButton = (ImageButton) findViewById(R.id.imagebutton_close_find);
		
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSalir = (Button) findViewById(R.id.btnSalir);
		
		titleText.setTypeface(typeface);
		btnSalir.setVisibility(View.GONE);
		
		searchButton.setBackgroundResource(R.drawable.ic_btn_search);
		closeSearchButton.setBackgroundResource(R.drawable.ic_notification_clear);
		
		titleImage.setBackgroundResource(R.drawable.uno_amarillo);		
		
		closeSearchButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
		btnBack.setOnClickListener(this);
		// The exit button is hidden and has no listener on this screen.
		btnSalir.setOnClickListener(null);
		
		setupBackButton(1,btnBack);
		
		TextView mSubtitulo = (TextView) findViewById(R.id.textview_subtitulo);
		mSubtitulo.setText(getResources().getString(R.string.tituloInscribirProductos));
		mSubtitulo.setTypeface(typeface);
		
		searchContainer = (RelativeLayout) findViewById(R.id.banks_tittle2);
		// The search bar stays hidden until the search button is tapped.
		searchContainer.setVisibility(View.GONE);

		searchField.addTextChangedListener(this);
		
		banksList.setOnItemClickListener(this);
		banksList.setScrollbarFadingEnabled(false);
		
		// Called from initViews, so the list is filled during onCreate, before the first onResume.
		loadBanks();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listar_bancos);

		ActivityCloser.getInstance().setScreen(24);
		initViews();
	}
	
	public void loadBanks() {
		
		InscriptionData inscriptionData;
		inscriptionData = AppState.getInstance().inscriptionData;
		
		// Banks are fetched only while bankRows is null; InscripcionMenuActivity also tests
		// bankRows to skip the server request, so the array acts as a cache shared across screens.
		if(inscriptionData.bankRows == null){
			
			inscriptionData.banks = NavigationHelper.getInstance().getBanks();
			inscriptionData.bankRows = new AccountTypeBase[inscriptionData.banks.length];
			
		}
		
		// Rows are rebuilt on every load with the index as position; names come from banks[i], so
		// bankRows and banks must have the same length.
		for(int i = 0;i < inscriptionData.bankRows.length;i++){
			
			String name = inscriptionData.banks[i].getName();
			inscriptionData.bankRows[i] = new AccountType(name, "", i,"");
			
		}
		
		banksAdapter = new BankAdapter(this, R.layout.account_title,
				inscriptionData.bankRows, R.layout.account_row,this);
		
		banksList.setAdapter(banksAdapter);
	

	}

	@Override
	public void onClick(View v) {

		if (v == btnBack) {

			 exitSearch();
			
		} else if (v instanceof ImageButton) {

			if (v == searchButton) {

				searchContainer.setVisibility(View.VISIBLE);
				searchField.requestFocus();
				showKeyboard();

			} else if (v == closeSearchButton) {

				searchContainer.setVisibility(View.GONE);
				searchField.setText("");
				hideKeyboard();
			}

		}

	}
	
	public void showKeyboard() {
		
		InputMethodManager mgr = (InputMethodManager) getActivityContext().getSystemService(
			    Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which hideKeyboard
		// does on close, exit and selection.
		mgr.showSoftInput(searchField, InputMethodManager.SHOW_FORCED);
		
	}
	
	public void hideKeyboard() {
		
		InputMethodManager mgr = (InputMethodManager) getActivityContext().getSystemService(
			    Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			exitSearch();

		}

		return super.onKeyDown(keyCode, event);
	}
	
	
	public void exitSearch(){

		ActivityCloser.getInstance().exitScreen(this);
		
		hideKeyboard();
		
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// Every edit re-filters the adapter with the full current text, so clearing the field on
		// close restores the whole list.
		banksAdapter.getFilter().filter(s.toString());
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
			InscriptionData inscriptionData;
	    	inscriptionData = AppState.getInstance().inscriptionData;
	    	
	    	final BankAdapter adaptadorActual = (BankAdapter) parent.getAdapter();
	    	// The tapped row is read from the adapter's own items array by position.
	    	AccountType item = (AccountType) adaptadorActual.items[position];
	    	
	    	String bankName = item.accountName;
			// The resets run before the new name is assigned, so they cannot wipe the name just
			// chosen.
			if(inscriptionData.bankName.compareTo(bankName) != 0){
				
				inscriptionData.resetBank();
				inscriptionData.resetAccountNumber();
				inscriptionData.resetAccountType();
				inscriptionData.resetAccountDetails();
				inscriptionData.bankName = inscriptionData.bank = bankName;
				
				ActivityCloser.getInstance().refresh(this,false);
				
			}else{
				
				exitSearch();
				
			}
			
			// Runs on both paths so the keyboard never stays open after a selection.
			hideKeyboard();
		
	}


	
}
