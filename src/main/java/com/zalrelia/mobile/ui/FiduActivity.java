/*
 * Lists the session's selected fund and the accounts that belong to it, each with its available
 * balance. onCreate builds the FundRow list: the selected fund with its balance first, then one
 * row per account whose type matches that fund's id. Tapping a row body stores a selected key
 * tagged fundSelectKey and sends a status request answered on FundHandler. Tapping an info button
 * stores the key tagged accountDetailKey and opens the accounts screen with the detail title.
 * Screen id 13 is recorded on every resume.
 */
package com.zalrelia.mobile.ui;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.helpers.ButtonList;

import java.util.ArrayList;

import unnamed.ActionType;
import unnamed.ActivityCloser;
import unnamed.AccountAmount;
import unnamed.AccountData;
import unnamed.BaseActivity;
import unnamed.FundData;
import unnamed.FundHandler;
import unnamed.FundRow;
import unnamed.FundRowAdapter;
import unnamed.Formatter;
import unnamed.NavigationHelper;
import unnamed.ServerRequest;
import unnamed.SessionManager;

public class FiduActivity extends BaseActivity implements AdapterView.OnItemClickListener{	
	
	private ListView accountsList;
	
	private Handler fundHandler;
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityCloser.getInstance().currentActivity = this;
		ActivityCloser.getInstance().setCurrentScreen(13);
		bindActivity(this);
		if(refreshPending)
			showLoading();
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fidulayout);
		exitButton = (Button) findViewById(R.id.btnSalir);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		exitButton.setTypeface(typeface);
		backButton.setTypeface(typeface);
		setButtonMode(1, backButton);
		accountsList = (ListView)findViewById(R.id.listView_lista_cuentas);
		
		Resources res = getResources();
		AccountData info[] = null;
		FundData fundItems[] = null;
		info = SessionManager.getSession().getFunds().getAccounts();
		fundItems = SessionManager.getSession().getFunds().getOtherAccounts();
		
		TextView ti = (TextView) findViewById(R.id.textview_subtitulo);
		ti.setText(res.getString(R.string.titleDetalleCarteras));
		ti.setTypeface(typeface);
		
		accountsList.setScrollbarFadingEnabled(false);
		int fundItemsQty = 0;
		int accountsQty = 0;
		
		// Counts are taken only when the account array is non-null. Otherwise both stay 0 and no
		// adapter is set on the list.
		if (info!=null){
			accountsQty = info.length;
			fundItemsQty = fundItems.length;
		}else{
			Formatter.log("el valor para accountBeanDTO es nulo en FiduActivity", ActionType.LogLevel.INFO);
		}
		
		if(accountsQty != 0 || fundItemsQty != 0){		
			ArrayList<FundRow> rows = new ArrayList<FundRow>();
			// The first row is always the selected fund, with its balance indented by three
			// spaces.
			FundRow row = new FundRow(R.drawable.bt_i, SessionManager.getSession().getSelectedFund().getFundTitle(), "   "+Formatter.currencySymbol(SessionManager.getSession().getSelectedFund().getBalance().getCurrency()) + Formatter.formatAmount(Double.valueOf(SessionManager.getSession().getSelectedFund().getBalance().getValue()).doubleValue()), R.drawable.flecha_derecha_filas, false,SessionManager.getSession().getSelectedFund().getType());
			rows.add(row); 
			for(int i = 0; i < accountsQty; i++){
				String balances = buildBalanceText(info[i].getBalances());
				// Only accounts that NavigationHelper.matchesFund ties to the selected fund's id
				// get a row.
				if(NavigationHelper.matchesFund(info[i].getType(), SessionManager.getSession().getSelectedFund().getFundId())){
					row = new FundRow(R.drawable.btn_info, info[i].getNumber(), balances, R.drawable.flecha_derecha_filas, true, info[i].getAccountKey());
					row.setDetail(res.getString(R.string.saldoDis));
					rows.add(row);
				}
			}
			
			FundRow rowsArray[] = rows.toArray(new FundRow[rows.size()]);
			FundRowAdapter adapter = new FundRowAdapter(FiduActivity.this, R.layout.fidurowlayout, rowsArray, FiduActivity.this);
			accountsList.setAdapter(adapter);
			accountsList.setOnItemClickListener(this);
		}
		fundHandler = new FundHandler(FiduActivity.this);
	}
	
	/**
	 * Returns the first FISADISP amount with the selected fund's currency symbol, e.g. a FISADISP
	 * value "1500" gives the symbol plus formatValue("1500"). A null array, or no FISADISP entry,
	 * gives the "not available" string.
	 */
	private String buildBalanceText(AccountAmount[] balance){
		String result = null;
		if(balance != null){
			result = getResources().getString(R.string.noDisp);
			for(AccountAmount amount : balance){
				if(amount != null){
					if("FISADISP".equals(amount.getCode())){
						result = Formatter.currencySymbol(SessionManager.getSession().getSelectedFund().getBalance().getCurrency()) + Formatter.formatValue(amount.getValue());
						break;
					}
				}
			}
		}else{
			result = getResources().getString(R.string.noDisp);
		}
		return result;
	}


	public void navigateToAccounts(){	
		ActivityCloser.getInstance().openScreen(this, CuentasTabActivity.accountsTabId);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Uses ActivityCloser.goBack here, while the other screens close themselves with close.
	 */
	private void goBack() {
		ActivityCloser.getInstance().goBack(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v == backButton)
			goBack();
		else if(v == exitButton)
			exitApp();
		else if(v instanceof LinearLayout){
			
			if(v.getTag() instanceof FundRowAdapter.Holder){
				// The loading indicator is shown before the busy check, so it appears even when
				// the tap is then ignored.
				showLoading();
				if(!NavigationHelper.busy){
					NavigationHelper.busy = true;
					FundRowAdapter.Holder fundRowHolder = (FundRowAdapter.Holder)v.getTag();
					FundRow fundRow = fundRowHolder.row;
					// The selected key is the row's fund code and fund key joined directly; the
					// second argument of setSelectedKey tells which action the key is for.
					String auxKey = fundRow.fundCode+fundRow.fundKey;
					SessionManager.getSession().setSelectedKey(auxKey, NavigationHelper.fundSelectKey);
					ServerRequest.getInstance().requestStatus(fundHandler);
				}
			}
		}else if(v instanceof ButtonList){
			if(v.getTag() instanceof FundRowAdapter.Holder){
				FundRowAdapter.Holder fundRowHolder = (FundRowAdapter.Holder)v.getTag();
				FundRow fundRow = fundRowHolder.row;
				String auxKey = fundRow.fundCode+fundRow.fundKey;
				SessionManager.getSession().setSelectedKey(auxKey, NavigationHelper.accountDetailKey);
				navigateToDetail();
			}
		}
	}	
	
	public void navigateToDetail(){	
		// Account detail opens on the accounts tab screen key, with the detail title passed along.
		ActivityCloser.getInstance().openScreenWithTitle(this, CuentasTabActivity.accountsTabId, getResources().getString(R.string.titleDetalleCuenta));
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
		
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// DialogInterface.BUTTON_POSITIVE is the only button that confirms. The dialog is
		// dismissed and cleared in every case.
		if(which == DialogInterface.BUTTON_POSITIVE)
			onDialogConfirmed();
		dismissDialog();
		clearDialog();
	}
	
	@Override
	public void onDialogConfirmed(){
		// Confirmation is passed straight to ActivityCloser along with this screen.
		ActivityCloser.getInstance().confirmDialog(this);
	}
}
