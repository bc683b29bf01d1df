/*
 * Shows the session's account and fund balances with user footer details, and turns row taps into
 * server requests for detail, status or fund balances. onCreate binds views and creates one
 * handler per request kind. onResume records screen 4 and then, depending on ActivityCloser's
 * current screen, either asks ServerRequest for balances or rebuilds the list from cached session
 * data. buildRows flattens the filtered accounts and then the funds into AccountRow objects with
 * formatted balance text. Each tap stores the chosen account or fund in the session before sending
 * its request. A tap is ignored while NavigationHelper.busy is already set.
 */
package com.zalrelia.mobile.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.helpers.ButtonList;

import unnamed.AccountAmount;
import unnamed.AccountData;
import unnamed.AccountRow;
import unnamed.AccountRowAdapter;
import unnamed.ActionHandler;
import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.FundData;
import unnamed.Formatter;
import unnamed.LoadHandler;
import unnamed.NavigationHelper;
import unnamed.QueryHandler;
import unnamed.ServerRequest;
import unnamed.SessionManager;
import unnamed.StatusHandler;

public class CuentasTabActivity extends BaseActivity implements DialogInterface.OnClickListener, View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Static, so the value is shared across instances. When it is true at screen 4, onResume shows
	 * the cached list instead of requesting balances. Every onClick resets it to false.
	 */
	public static boolean reloadRequested;
	/**
	 * Screen key that FiduActivity passes to ActivityCloser to open both the accounts screen and
	 * the account detail screen.
	 */
	public static int accountsTabId = 1;
	public static int detailTabId = 0;

	public ListView accountsList;
	public ButtonList infoButton;
	public TextView infoText, descText, moneyText, userNameText, lastAccessDateText, lastAccessDateText2, userIpText, userIpText2;

	/**
	 * Replies go to separate handlers: loadHandler gets balances, queryHandler gets detail,
	 * statusHandler gets status, and actionHandler gets the balances of a selected fund.
	 */
	public Handler queryHandler;
	public Handler loadHandler; 
	public Handler statusHandler;
	public Handler actionHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cuentab);

		accountsList = (ListView) findViewById(R.id.listView_lista_cuentas);
		infoButton = (ButtonList) findViewById(R.id.button_info_generic);
		infoText = (TextView) findViewById(R.id.textview_lista_cuentas_info);
		descText = (TextView) findViewById(R.id.textview_lista_cuentas_desc);
		moneyText = (TextView) findViewById(R.id.textview_lista_cuentas_money);
		userNameText = (TextView) findViewById(R.id.textview_user_info_name);
		lastAccessDateText = (TextView) findViewById(R.id.textview_user_info_date);
		lastAccessDateText2 = (TextView) findViewById(R.id.textview_user_info_date2);
		userIpText = (TextView) findViewById(R.id.textview_user_info_ip);
		userIpText2 = (TextView) findViewById(R.id.textview_user_info_ip2);

		accountsList.setScrollbarFadingEnabled(false);
		accountsList.setOnItemSelectedListener(this);
		TextView titleText = (TextView)findViewById(R.id.textview_subtitulo);
		titleText.setTypeface(typeface);
		titleText.setText(getString(R.string.tituloSaldos));
		userNameText.setText(SessionManager.userName);
		lastAccessDateText.setText(getString(R.string.footerLastAcces));

		CharSequence formattedDate;
		if (SessionManager.lastAccessDate != null){
			formattedDate = DateFormat.format("yyyy/MM/dd kk:mm:ss", SessionManager.lastAccessDate);
		}else{
			formattedDate = getResources().getString(R.string.noDisp);
		}
		lastAccessDateText2.setText(formattedDate);
		userIpText.setText(getString(R.string.footerIP));
		userIpText2.setText(SessionManager.userIp);

		userNameText.setTypeface(typeface);
		lastAccessDateText.setTypeface(typeface);
		lastAccessDateText2.setTypeface(typeface);
		userIpText.setTypeface(typeface);
		userIpText2.setTypeface(typeface);

		loadHandler = new LoadHandler(CuentasTabActivity.this);
		queryHandler = new QueryHandler(CuentasTabActivity.this);
		statusHandler = new StatusHandler(CuentasTabActivity.this);
		actionHandler = new ActionHandler(CuentasTabActivity.this);
	}

	/**
	 * refreshScreen runs before the request is sent; the reply arrives on loadHandler.
	 */
	public void requestAccounts(){
		refreshScreen();
		ServerRequest.getInstance().requestBalances(loadHandler, SessionManager.serverParams[0], SessionManager.serverParams[1], SessionManager.serverParams[1]);
	}

	public void showAccounts(){
		setAccountAdapter();
	}


	@Override
	protected void onResume() {
		// Screen id 4 is recorded before super.onResume runs, and the switch below reads it back
		// through getCurrentScreen.
		ActivityCloser.getInstance().setCurrentScreen(4);
		super.onResume();
		ActivityCloser.getInstance().currentActivity = this;
		if (refreshPending)
			refreshScreen();

		// Screens listed here reload the balances from the server; any other shows the cached list
		switch (ActivityCloser.getInstance().getCurrentScreen()) {
		case -1:
			requestAccounts();
			break;
		case 0:
			requestAccounts();
			break;
		case 1:
			requestAccounts();
			break;
		case 2:
			requestAccounts();
			break;
		case 3:
			requestAccounts();
			break;		
		case 4:
			if(reloadRequested){
				showAccounts();
			}else{				
				requestAccounts();
			}
			break;
		case 7:
			requestAccounts();
			break;
		case 11:
			requestAccounts();
			break;
		case 12:
			requestAccounts();
			break;
		case 14:
			requestAccounts();
			break;
		case 32:
			requestAccounts();
			break;
		case 39:
			requestAccounts();
			break;
		default:
			showAccounts();
			break;
		}
	}


	/**
	 * Returns null when there are no rows, so setAccountAdapter then leaves the list with no
	 * adapter and no items.
	 */
	public AccountRowAdapter buildAdapter(){
		AccountRowAdapter ret = null;
		AccountRow[] rows = buildRows (SessionManager.getSession().getAccountsData().getAccounts(), SessionManager.getSession().getAccountsData().getOtherAccounts());
		if (rows.length > 0){
			ret = new AccountRowAdapter(CuentasTabActivity.this, R.layout.cuentarow, rows, this);
		}
		return ret;
	}

	public void setAccountAdapter(){
		AccountRowAdapter adapter = buildAdapter();
		accountsList.setAdapter(adapter);
	}


	private AccountRow[] buildRows(AccountData[] accountBeanDTO, FundData[] fundItems){

		// Only accounts pass through NavigationHelper.filterAccounts; funds are used as given.
		AccountData[] accounts = NavigationHelper.getInstance().filterAccounts(accountBeanDTO);
		int fundItemsQty = 0;
		int accountsQty = 0;
		int totalQty = 0;
		// An array counts as empty when its first slot is null, even if later slots hold data.
		if (fundItems!=null && fundItems.length!=0){
			if (fundItems[0] != null)
				fundItemsQty = fundItems.length;
		}
		if (accounts!=null){
			if(accounts.length!=0){
				if (accounts[0] != null)
					accountsQty = accounts.length;
			} 
		}
		totalQty = accountsQty+fundItemsQty;
		// Accounts fill the first rows, funds follow them
		AccountRow[] returnValue = new AccountRow[totalQty];
		if (accountsQty!=0){
			for (int i = 0; i < accountsQty; ++i) {
				AccountData accBean = accounts[i];
				String this_balance = "";
				// Balance text depends on the product type. Primary types show only PRCUMI
				// balances, cheque types only CHSATO balances, and every other type shows all
				// balances. Matching entries are joined by newlines, e.g. two matches give "sym1
				// amt1\nsym2 amt2".
				if (accBean.getBalances() != null){
					if (NavigationHelper.isPrimaryType(accBean.getType())) {					
						for(int j = 0;j < accBean.getBalances().length;j++){
							// Each entry has its own try, so an entry whose code or value fails is
							// skipped and the other entries still appear.
							try {
								AccountAmount amount = accBean.getBalances()[j];
								if(amount.getCode().compareTo("PRCUMI")==0){
									if (this_balance.length() > 0) this_balance += "\n";
									this_balance += Formatter.currencySymbol(amount.getCurrency()) + Formatter.formatAmount(Double.valueOf(amount.getValue()).doubleValue());
								}
							}catch (Exception e) {
							}
						}
					} else {
						if (NavigationHelper.isChequeType(accBean.getType())) {
							for(int j = 0;j < accBean.getBalances().length;j++){
								try {
									AccountAmount amount = accBean.getBalances()[j];
									if(amount.getCode().compareTo("CHSATO")==0){
										if (this_balance.length() > 0) this_balance += "\n";
										this_balance += Formatter.currencySymbol(amount.getCurrency()) + Formatter.formatAmount(Double.valueOf(amount.getValue()).doubleValue());
									}
								}catch (Exception e) {
								}
							}
						} else{
							for(int j = 0;j < accBean.getBalances().length;j++){
								try {
									AccountAmount amount = accBean.getBalances()[j];
									if (this_balance.length() > 0) this_balance += "\n";
									this_balance += Formatter.currencySymbol(amount.getCurrency()) + Formatter.formatAmount(Double.valueOf(amount.getValue()).doubleValue());
								}catch (Exception e) {
								}
							}
						}
					}
				}
				String display = accBean.getName();
				// A row shows the account's alias when it has one, otherwise its name.
				if (accBean.hasAlias()) display = accBean.getAlias();
				returnValue[i] = new AccountRow(R.drawable.bt_i, display, accBean.getNumber(), this_balance,accBean.getType(), accBean.getFundId());
			}
		}
		// With no account array, accountsQty is 0, so fund rows use the same index as the fund
		// array, starting at 0.
		if(fundItemsQty!=0 && accounts==null){
			for (int i = accountsQty; i < totalQty; ++i) {
				FundData fundItem = fundItems[i];
				if(fundItem != null){
					// Fund balances are always shown with the currency symbol for "COP", whatever
					// the fund's own currency. A null fund leaves its row slot null.
					returnValue[i] = new AccountRow(R.drawable.bt_i, fundItem.getFundTitle(), fundItem.getFundId(), Formatter.currencySymbol("COP")+Formatter.formatAmount(Double.valueOf(fundItem.getBalance().getValue()).doubleValue()), fundItem.getType());
				}
			}
		}else if(fundItemsQty!=0){
			int k = 0;
			for (int i = accountsQty; i < totalQty; ++i) {
				// Converts a row index back into a fund index: with 3 accounts and 2 funds, rows 3
				// and 4 take funds 0 and 1.
				k = i - accounts.length;
				FundData fundItem = fundItems[k];
				if(fundItem != null){
					returnValue[i] = new AccountRow(R.drawable.bt_i, fundItem.getFundTitle(), fundItem.getFundId(), Formatter.currencySymbol("COP")+Formatter.formatAmount(Double.valueOf(fundItem.getBalance().getValue()).doubleValue()), fundItem.getType());
				}
			}
		}
		return returnValue;
	}

	@Override
	public void onClick(View v) {
		reloadRequested = false;
		AccountRow row;
		// Taps on a non-secondary ButtonList always request account detail. Taps on a whole row
		// choose a request by product type.
		if(v instanceof ButtonList){
			ButtonList button = (ButtonList) v;
			if(button.type != ButtonList.TYPE_SECONDARY){
				if (v.getTag() instanceof AccountRow) {
					// refreshScreen runs before the busy check, so the screen refreshes even when
					// the tap is then ignored.
					refreshScreen();
					if(!NavigationHelper.busy){
						NavigationHelper.busy = true;
						row = (AccountRow) v.getTag();
						selectAccountDetail(row.fundId, row.accountSuffix);
						ServerRequest.getInstance().requestDetail(queryHandler);
					}
				}
			}
		}
		else if(v instanceof RelativeLayout){
			if(!NavigationHelper.busy){
				NavigationHelper.busy = true;
				row = (AccountRow) v.getTag();
				// Loan, savings and trust products request status. Fund, special, primary and
				// cheque products request detail. Any other type is treated as a fund and requests
				// its balances through actionHandler.
				if (NavigationHelper.isLoanType(row.productType)
						|| NavigationHelper.isSavingsType(row.productType)
						|| NavigationHelper.isTrustType(row.productType)) {
					selectAccountDetail(row.fundId, row.accountSuffix);
					ServerRequest.getInstance().requestStatus(statusHandler);
					refreshScreen();
				}else{
					if(NavigationHelper.isFundType(row.productType)
							|| NavigationHelper.isSpecialType(row.productType) 
							|| NavigationHelper.isPrimaryType(row.productType) 
							|| NavigationHelper.isChequeType(row.productType)){
						selectAccountDetail(((AccountRow)v.getTag()).fundId, ((AccountRow)v.getTag()).accountSuffix);
						ServerRequest.getInstance().requestDetail(queryHandler);
						refreshScreen();
					}else{
						// Any exception while selecting the fund or building the request sends the
						// screen to NavigationHelper's error handling.
						try {
							selectFund(row.fundId);
							ServerRequest.getInstance().requestBalances(actionHandler, SessionManager.serverParams[2], SessionManager.serverParams[1], SessionManager.getSession().getSelectedFund().getFundId());
							refreshScreen();
						} catch (Exception e) {
							NavigationHelper.getInstance().setError(CuentasTabActivity.this);
						}
					}
				}
			}
		}
	}


	public void showMainMenu(){
		ActivityCloser.getInstance().showMenu(this);
	}

	public void navigateTo(int key){
		ActivityCloser.getInstance().openScreen(this, key);
	}


	public void navigateWithTitle(int key, String title){
		ActivityCloser.getInstance().openScreenWithTitle(this, key, title);
	}



	public void selectAccountDetail(String fundId, String accountSuffix){
		AccountData accountToSelect;
		// The session lookup key is the fund id and account suffix joined directly, e.g. "F1" and
		// "001" give "F1001".
		String finalKey = fundId + accountSuffix;
		accountToSelect = SessionManager.getSession().findAccount(finalKey);
		SessionManager.getSession().selectAccount(accountToSelect);
	}

	public void selectFund(String fundId){
		FundData[] fundItems = SessionManager.getSession().getAccountsData().getOtherAccounts();
		// The first fund with a matching id becomes the selected fund; with no match the
		// previously selected fund is left in place.
		for(int i = 0; i < fundItems.length; i++){
			if(fundItems[i].getFundId().compareTo(fundId) == 0){
				SessionManager.getSession().setSelectedFund(fundItems[i]);
				break;
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View row, int position,
			long id) {
		if(row instanceof RelativeLayout){
			// The row's second child is the info button; when it is a ButtonList its background is
			// set to the light colour on selection.
			View buttonList = ((RelativeLayout)row).getChildAt(1);
			if(buttonList instanceof ButtonList)
				((ButtonList) buttonList).setBackgroundResource(R.color.blanquito);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On this screen the back key exits the app rather than closing just this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitApp();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button confirms. The dialog
		// is dismissed and cleared for any button.
		if(which == DialogInterface.BUTTON_POSITIVE)
			onDialogConfirmed();
		dismissDialog();
		clearDialog();
	}

	@Override
	public void onDialogConfirmed(){
		ActivityCloser.getInstance().confirmDialog(this);
	}
}
