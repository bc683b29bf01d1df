/*
 * One list screen serves three choices in the enrollment: account type, product and beneficiary
 * document type. onCreate reads the "estado" and "subEstado" extras, sets screen id 25, 26 or 29,
 * adds a title header and fills the list with the matching rows. onItemClick later uses that
 * screen id, not state, to decide which InscriptionData field receives the tapped value. A changed
 * value triggers a refresh through ActivityCloser, and an unchanged one just leaves the screen.
 */
package com.zalrelia.mobile.ui.inscripcion;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.AccountType;
import unnamed.AccountTypeBase;
import unnamed.ActivityCloser;
import unnamed.AccountListAdapter;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.InscriptionData;
import unnamed.Product;

public class ListData extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public String[] accountTypes;
	public String[] documentTypes;
	
	public ListView dataList;
	
	/**
	 * Both stay 0 when the extras are missing, in which case no screen id is set and no list is
	 * loaded.
	 */
	public int state = 0;
	public int subState = 0;
	
	public AccountTypeBase[] items;

	@Override
	protected void onResume() {
		super.onResume();
		registerScreen(this);
		
		if(loading)
			showLoading();
	}

	public void initViews() {

		// Loaded before any loader runs, since loadAccountTypes and loadDocumentTypes index into
		// these arrays.
		accountTypes = getResources().getStringArray(R.array.accountsTypeArray);
		documentTypes = getResources().getStringArray(R.array.documentsTypeArray);
		
		dataList = (ListView) findViewById(R.id.listData);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSalir = (Button) findViewById(R.id.btnSalir);
		
		TextView mSubtitulo = (TextView) findViewById(R.id.textview_subtitulo);

		btnBack.setOnClickListener(this);
		dataList.setOnItemClickListener(this);
		
		btnSalir.setVisibility(View.GONE);
		
		mSubtitulo.setText(getResources().getString(R.string.tituloInscribirProductos));
		mSubtitulo.setTypeface(typeface);
		
		setupBackButton(1,btnBack);
		
		dataList.setScrollbarFadingEnabled(false);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_list);

		initViews();
		
		Bundle extras = getIntent().getExtras(); 
        
		// getInt returns 0 for an absent key, so a missing subEstado with estado 1 loads nothing.
		if (extras != null){
			
			state = extras.getInt("estado");
			subState = extras.getInt("subEstado");
			
		}
		
		if(state == 1){
		
			if(subState == 1){
		        
				ActivityCloser.getInstance().setScreen(25);
				
				addHeaderRow(R.drawable.dos_amarillo, getResources().getString(R.string.txtTipoCuenta));
				
	        	loadAccountTypes();
	        	
	        }else if(subState == 2){
	        	
				ActivityCloser.getInstance().setScreen(26);
				
				addHeaderRow(R.drawable.dos_amarillo, getResources().getString(R.string.txtDatos_cuenta));
	        	
	        	loadAccountList();
	        	
	        }
		
		}else if(state == 2){
			
			ActivityCloser.getInstance().setScreen(29);
			
			addHeaderRow(R.drawable.tres_amarillo, getResources().getString(R.string.txtDatos_beneficiario));
        	
			loadDocumentTypes();
        	
        }
		
		
	}
	
	/**
	 * Added with addHeaderView, so the header takes list position 0 and shifts the data rows by
	 * one.
	 */
	public void addHeaderRow(int drawable,String title){
		
		final RelativeLayout header = (RelativeLayout) getLayoutInflater().inflate(
	            R.layout.account_title,dataList, false); 
		
		ImageView image;
			
		image = (ImageView) header.findViewById(R.id.imageview_pagos_origen_title);
		
		image.setBackgroundResource(drawable);
		
		final TextView titleText = (TextView) header.findViewById(R.id.textview_pagos_origen_title);
		titleText.setText(title);
		
		titleText.setTypeface(typeface);
	
		// Not clickable or focusable, so the header acts only as a title.
		header.setClickable(false);
		header.setFocusable(false);
		
		dataList.addHeaderView(header);
		
	}
	
	
	public void loadAccountTypes() {

		Resources r = this.getResources();
		
		AppState appState = AppState.getInstance();
		InscriptionData inscriptionData = appState.inscriptionData;
		
		// The default bank gets the first three account types and any other bank only the first
		// two, so accountsTypeArray needs at least three entries.
		if (inscriptionData.bankName.compareTo(r.getString(R.string.txtBancoDefault)) == 0) {

			items = new AccountTypeBase[3];

			for (int i = 0; i < items.length; i++) {
				items[i] = new AccountType(accountTypes[i], " ", i," ");
			}

		} else {

			items = new AccountTypeBase[2];

			for (int i = 0; i < items.length; i++) {
				items[i] = new AccountType(accountTypes[i], " ", i," ");
			}

		}

		AccountListAdapter adapter = new AccountListAdapter(this,
				R.layout.account_title, items, R.layout.account_row,this);
		dataList.setAdapter(adapter);
		
	}
	
	public void loadAccountList() {
		
		AppState appState = AppState.getInstance();
    	InscriptionData inscriptionData = appState.inscriptionData;
		
		// accountRows is built once from AppState.products and cached in InscriptionData;
		// InscripcionMenuActivity tests it to skip the server request.
		if(inscriptionData.accountRows == null){
		
			Product[] products = appState.products;
			
			inscriptionData.accountRows = new AccountTypeBase[products.length];
			
			for(int i = 0;i < inscriptionData.accountRows.length;i++){
				
				inscriptionData.accountRows[i] = new AccountType(products[i].getName(), " ", i," ");
				
			}
			
		}
		
		AccountListAdapter adapter = new AccountListAdapter(this,
				R.layout.account_title, inscriptionData.accountRows, R.layout.account_row,this);
		dataList.setAdapter(adapter);

	}

	public void loadDocumentTypes() {
		
		items = new AccountTypeBase[documentTypes.length];

		for (int i = 0; i < items.length; i++) {
			items[i] = new AccountType(documentTypes[i], " ", i," ");
		}

		AccountListAdapter adapter = new AccountListAdapter(this,
				R.layout.account_title, items, R.layout.account_row,this);
		dataList.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		
		if(v == btnBack){
	         
			exitScreen();
	         
		}

	}
	
	public void exitScreen(){
		
		ActivityCloser.getInstance().exitScreen(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK)
			exitScreen();

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
    	InscriptionData inscriptionData;
    	inscriptionData = AppState.getInstance().inscriptionData;
    	
    	boolean newChange = false;
		
		// getItemAtPosition counts the header view, so a tap on the header returns a
		// non-AccountType item and does nothing.
		Object item = dataList.getItemAtPosition(position);
		
		if(item instanceof AccountType){
			
			AccountType selected = (AccountType) dataList.getItemAtPosition(position);
			String account = selected.accountName;
			
			String[] accountTypes = getResources().getStringArray(R.array.accountsTypeArray);
		
			// The screen id set in onCreate selects which field the chosen text is written to.
			if(ActivityCloser.getInstance().getScreen() == 25){
				
				if(inscriptionData.accountType.compareTo(account) != 0){
					
					// When no type was stored yet there is nothing to clear, so newChange stays
					// false and the screen just exits after storing the type.
					if(inscriptionData.accountType.compareTo("") != 0){
						
						// Example: changing from entry 0 to entry 1 gives groups 1 and 1, so
						// account data is kept; changing from entry 0 to entry 2 gives 0 and 1 and
						// clears it.
						int newGroup = (account.compareTo(accountTypes[2]) == 0)?0:1;
						int currentGroup = (inscriptionData.accountType.compareTo(accountTypes[2]) == 0)?0:1;
						
						// Switching to or from the third account type clears the dependent data
						if(newGroup != currentGroup){
						
							inscriptionData.resetAccountNumber();
							inscriptionData.resetAccountType();
							inscriptionData.resetAccountDetails();
							
							newChange = true;
							
						}
						
					}
					
					inscriptionData.accountType = account;
					
				}
				
			}else if(ActivityCloser.getInstance().getScreen() == 26){
				
				if(inscriptionData.productName.compareTo(account) != 0){
					
					// The product name is also written to referenceValue.
					inscriptionData.productName = inscriptionData.referenceValue = account;
					newChange = true;
					
				}
				
			}else if(ActivityCloser.getInstance().getScreen() == 29){
				
				if(inscriptionData.documentType.compareTo(account) != 0){
					
					// The document type is also written to beneficiaryName.
					inscriptionData.documentType = inscriptionData.beneficiaryName = account;
					newChange = true;
					
				}
				
			}
			
			// Only a changed value refreshes the flow; picking the current value or a first
			// account type just closes this screen.
			if(newChange){
				
				ActivityCloser.getInstance().refresh(this,false);
				
    		}else{
    			
    			ActivityCloser.getInstance().exitScreen(this);
    			
    		}
			
		}

		
	}	
}
