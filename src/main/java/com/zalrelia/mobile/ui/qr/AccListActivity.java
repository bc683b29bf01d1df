package com.zalrelia.mobile.ui.qr;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.AccountAdapter;
import unnamed.AccountSelection;
import unnamed.ActivityCloser;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.NavigationHelper;
import unnamed.TransferData;

/**
 * Muestra la lista de productos.
 * Permite seleccionar un producto.
 */
public class AccListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * List of selectable accounts; the first row is a non-clickable header added in setupViews.
	 */
	private ListView accountList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_list);
        
        ActivityCloser.getInstance().setCurrentScreen(8);
        
        setupViews();
        setupAdapter();
    }

    private void setupViews() {
    	accountList = (ListView) findViewById(R.id.listData);
    	backButton = (Button) findViewById(R.id.btnBack);
        exitButton = (Button)findViewById(R.id.btnSalir);
        TextView subtitle = (TextView)findViewById(R.id.textview_subtitulo);

        accountList.setScrollbarFadingEnabled(false);
        
        // Header icon and subtitle follow the id read from ActivityCloser. With 46, the list gets
        // the third-step icon and the debit-product title. With 47, it gets the first-step icon
        // and the debit-product title. Any other value gets the destination-product title.
        if (46 == ActivityCloser.getInstance().getCurrentScreen()) {
        	addHeaderRow(R.drawable.tres_amarillo, getString(R.string.txtProductoDebitar));
        	subtitle.setText(getString(R.string.txtTransferQR));
        }
        else if (47 == ActivityCloser.getInstance().getCurrentScreen()) {
        	addHeaderRow(R.drawable.uno_amarillo, getString(R.string.txtProductoDebitar));
        	subtitle.setText(getString(R.string.txtConfigurateFastPayTitle));
        }
        else {
        	addHeaderRow(R.drawable.uno_amarillo, getString(R.string.txtProDest));
        	subtitle.setText(getString(R.string.txtGegenerateQR));
        }
        
        subtitle.setTypeface(titleFont);
        setupBackButton(1, backButton);
        exitButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        accountList.setOnItemClickListener(this);
    }
    
    private void setupAdapter() {
    	AccountAdapter adapter;
    	
		// With 47 the list shows fastPayData's accounts; with any other id it shows
		// transferData's. The chosen object and its accounts array must already exist.
		if (47 == ActivityCloser.getInstance().getCurrentScreen()) {
			AccountSelection account = AppState.getInstance().fastPayData;
			adapter = new AccountAdapter(this, account.accounts, R.layout.account_row);
		}
		else {
			TransferData transferData = AppState.getInstance().transferData;
			adapter = new AccountAdapter(this, transferData.accounts, R.layout.account_row);
		}

    	accountList.setAdapter(adapter);
    }
    
    /**
     * Realiza la navegación al activity de origen.
     */
    private void goBack() {
    	if (46 == ActivityCloser.getInstance().getCurrentScreen())
    		ActivityCloser.getInstance().openTransferQr(this, -1);
    	else  if (47 == ActivityCloser.getInstance().getCurrentScreen()) {
    		ActivityCloser.getInstance().openFastPayConfig(this, -1);
    	}
        else
        	ActivityCloser.getInstance().openGenerateQr(this, -1);
    }
    
    /**
     * Agrega el header de la lista de cuentas.
     * 
     * @param iconId Id del recurso del icono
     * @param title Título a mostrar en el header
     */
    private void addHeaderRow(int iconId, String title) {
    	LayoutInflater inflater = getLayoutInflater();
        // The header is inflated against the list for layout params but not attached (false);
        // addHeaderView attaches it.
        RelativeLayout titleLayout = (RelativeLayout) inflater.inflate(R.layout.account_title, 
        													accountList, false);
        
        ImageView icon = (ImageView) titleLayout.findViewById(R.id.imageview_pagos_origen_title);
        icon.setBackgroundResource(iconId);
        
        TextView titleText = (TextView)titleLayout.findViewById(R.id.textview_pagos_origen_title);
        titleText.setText(title);
        titleText.setTypeface(titleFont);
        
        // The header takes position 0 in the list, which onItemClick skips.
        titleLayout.setClickable(false);
        titleLayout.setFocusable(false);
        
        accountList.addHeaderView(titleLayout);
    }
    
    /**
     * Observador de eventos para el botón de volver.
     * 
     * @param view El objeto view que registró el evento onClick
     */
    public void onClick(View view) {
        if (view == backButton) {
        	goBack();
        }
    }

    /**
     * Observador de eventos de teclas.
     * 
     * @param keyCode El código de la tecla presionada
     * @param event Descripción del evento
     * @return true Si se consumió el evento, y no será procesado por más observadores
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back navigates through goBack and the event still reaches super, so the return value is
    	// super's.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
    	
    	return super.onKeyDown(keyCode, event);
    }

    /**
     * Observador de eventos para los elementos de la lista.
     * Asigna la cuenta seleccionada y regresa al flujo de origen.
     * 
     * @param parent Objeto que agrupa los items de la lista
     * @param view El objeto view correspondiente al elemento seleccionado
     * @param position La posición en la lista del elemento seleccionado
     * @param id El id del elemento seleccionado
     */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any other position must hold a view whose tag is an AccountAdapter.AccountRow.
		if (position != 0) {
			/* No se realiza la acción para la fila de título de las cuentas */
			AccountAdapter.AccountRow element = (AccountAdapter.AccountRow)view.getTag();
			
	    	if (47 == ActivityCloser.getInstance().getCurrentScreen()) {
				AccountSelection account = AppState.getInstance().fastPayData;
				
				// Accounts are compared as "nickname number". An equal string means the same
				// account was picked again, so only goBack runs and the step is untouched.
				// account.account must be non-null here.
				String selected = account.account.getNickname() + " " + account.account.getNumber();
				String other = element.account.getNickname() + " " + element.account.getNumber();
				
				if (selected.compareTo(other) != 0) {
					account.account = element.account;
					
		            // The step is only raised, never lowered. Picking an account gives at least
		            // step 1 and keeps later progress, for example 3 stays 3.
		            if (NavigationHelper.step < 1)
		            	NavigationHelper.step = 1;
		            
		            ActivityCloser.getInstance().openFastPayConfig(this, NavigationHelper.step);
				}
				else
					goBack();
			}
			else {
				TransferData transferData = AppState.getInstance().transferData;
				
				String selected = transferData.account.getNickname() + " " + transferData.account.getNumber();
				String other = element.account.getNickname() + " " + element.account.getNumber();
				
				if (selected.compareTo(other) != 0) {
					transferData.account = element.account;
					transferData.sourceProduct = element.account;
					
					if (46 == ActivityCloser.getInstance().getCurrentScreen()) {
						
						// With 46 the account pick counts as step 3, so the step becomes at least
						// 3.
						if (NavigationHelper.currentStep < 3)
							NavigationHelper.currentStep = 3;
						
						ActivityCloser.getInstance().openTransferQr(this, NavigationHelper.currentStep);
					}
					else {
						if (NavigationHelper.currentStep < 1)
							NavigationHelper.currentStep = 1;
						
						ActivityCloser.getInstance().openGenerateQr(this, NavigationHelper.currentStep);
					}
				}
				else
					goBack();
			}
		}
	}
}
