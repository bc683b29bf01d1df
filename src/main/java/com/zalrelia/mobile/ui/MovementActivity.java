/*
 * Shows the movement history of the session's current account in a list that refreshes when pulled
 * past its end. onCreate wires the buttons, the list's refresh listener and a MovementHandler,
 * then calls buildMovementRows if SessionManager already holds history. buildMovementRows builds
 * one summary row followed by one row per movement, and binds a new adapter. buildHistoryRows
 * later appends rows only for history entries beyond those already listed, and outside code
 * reaches it through refreshHistory. Accounts of type FIDUCIARIO get rows with unit value and
 * units, while other accounts get simple rows with amount and detail.
 */
package com.zalrelia.mobile.ui;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.helpers.refreshablelist.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.Account;
import unnamed.AccountDetail;
import unnamed.ActivityCloser;
import unnamed.AppLog;
import unnamed.BaseActivity;
import unnamed.Formatter;
import unnamed.MovementAdapter;
import unnamed.MovementHandler;
import unnamed.MovementItem;
import unnamed.MovementRefreshListener;
import unnamed.MovementRow;
import unnamed.NavigationHelper;
import unnamed.PullToRefreshBase;
import unnamed.SessionManager;
import unnamed.SimpleMovementRow;
import unnamed.Movement;
import unnamed.SummaryRow;

public class MovementActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView listView;
	/**
	 * Index 0 always holds the summary row that buildMovementRows adds first, and movement rows
	 * follow in history order, so the number of movement rows is size minus one.
	 */
	private ArrayList<MovementItem> rows;
	private MovementAdapter adapter;
	private Handler handler;
	private Resources resources;
	private Button searchButton;
	
	/**
	 * Public and static, so the value outlives this instance and other classes can read it without
	 * holding a reference to the activity.
	 */
	public static int movementState = 0;
	public static boolean historyFlag = false;

	/**
	 * These static accessors expose this instance's private list view, handler and adapter to code
	 * outside the class that holds a MovementActivity reference.
	 */
	public static PullToRefreshListView getListView(MovementActivity act) {
		return act.listView;
	}

	public static Handler getHandler(MovementActivity act) {
		return act.handler;
	}

	public static MovementAdapter getAdapter(MovementActivity act) {
		return act.adapter;
	}

	/**
	 * Only valid after buildMovementRows has created rows, because buildHistoryRows reads
	 * rows.size() without a null check.
	 */
	public static void refreshHistory(MovementActivity act) {
		act.buildHistoryRows();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.registerActivity(this);
		ActivityCloser.getInstance().currentActivity = this;
		// Re-shows whatever progress or error state the BaseActivity flags record when the
		// activity returns to the foreground. Loading is checked first, so a pending error is not
		// shown while a request is still running.
		if (isLoading)
			showProgress();
		else if (hasError)
			showError();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movement_refreshable);
		ActivityCloser.getInstance().setStep(9);
		ActivityCloser.getInstance().currentActivity = this;
		resources = getResources();
		exitButton = (Button) findViewById(R.id.btnSalir);
		backButton = (Button) findViewById(R.id.btnBack);
		exitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		setButtonState(1, backButton);

		listView = (PullToRefreshListView) findViewById(R.id.listview_movement);
		// The refresh control is offered only at the bottom of the list, which is where
		// buildHistoryRows appends further movements.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setPullLabel(resources.getString(R.string.txtPullToRefresh));
		listView.setOnRefreshListener(new MovementRefreshListener(this));
		handler = new MovementHandler(this);
		errorMessage = resources.getString(R.string.genericError);
		// Sets the generic error text in advance, so any failure reported later already has a
		// message to show.
		setErrorMessage(errorMessage);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Bundle.getInt returns 0 when "state" is absent. A launch with no extras at all
			// leaves the previous static value unchanged.
			movementState = extras.getInt("state");
		}

		// If there is no history, neither rows nor the adapter is created. rows then stays null
		// until buildMovementRows runs.
		if (SessionManager.getInstance().getHistory() != null) {
			buildMovementRows();
		}
		
		TextView title = (TextView)findViewById(R.id.textview_subtitulo);
		title.setText(this.getResources().getString(R.string.titleMovimientos));
		title.setTypeface(appFont);
		searchButton = (Button)findViewById(R.id.button_busqueda_movimientos);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(this);
		
	}

	// appends rows for the movements not yet shown in the list
	private void buildHistoryRows() {

		Movement[] history = SessionManager.getInstance().getHistory();
		Formatter.log("HistoryPaginacion length: " + history.length, AppLog.LogLevel.INFO);

		// The row type is chosen from the account type when the refresh runs, the same way
		// buildMovementRows chooses it.
		if (SessionManager.getInstance().getAccount().getType()
				.compareTo("FIDUCIARIO") == 0) {
			// The start index skips entries already shown. For example, a summary row plus 20
			// movements gives size 21, so the loop starts at history[20], the first entry that has
			// no row yet.
			int listSize = rows.size() - 1;
			for (int i = listSize; i < history.length; i++) {
				MovementRow row = new MovementRow();

				Movement item = history[i];
				final String currency = Formatter.getCurrencySymbol(item
						.getCurrency()) + " ";

				String movementTitle, accountRealValue;

				String unitsAvailabe;

				try {
					// Each field is filled in its own try block, so one unreadable field shows
					// noDisp instead of dropping the whole row.
					row.date = DateFormat.format("yyyy/MM/dd",
							item.getDate());
				} catch (Exception e) {
					row.date = resources.getString(R.string.noDisp);
				}

				try {
					String balance = Formatter.formatAmount(item.getAmount());
					if (balance != null)
						movementTitle = currency + balance;
					else
						movementTitle = resources.getString(R.string.noDisp);
				} catch (Exception e) {
					movementTitle = resources.getString(R.string.noDisp);
				}

				try {
					// In this branch the unit value goes through formatAmount, and the currency
					// prefix is added only when the result is non-null.
					String balance = Formatter
							.formatAmount(item.getUnitValue());
					if (balance != null)
						accountRealValue = currency + balance;
					else
						accountRealValue = resources.getString(R.string.noDisp);
				} catch (Exception e) {
					accountRealValue = resources.getString(R.string.noDisp);
				}

				try {
					// Concatenating with an empty string turns the unit count into text for the
					// row.
					unitsAvailabe = item.getUnits() + "";
				} catch (Exception e) {
					unitsAvailabe = resources.getString(R.string.noDisp);
				}

				row.leftValue = movementTitle;
				row.detail = item.getDetail();
				row.valueLabel = getString(R.string.txtValorUnidad)+":";
				row.rightValue = accountRealValue;
				row.unitsLabel = getString(
						R.string.txtValorUnidades) + ":";
				row.units = unitsAvailabe;

				rows.add(row);

			}
		} else {
			int listSize = rows.size() - 1;
			for (int i = listSize; i < history.length; i++) {
				SimpleMovementRow row = new SimpleMovementRow();

				Movement item = history[i];
				String currency = Formatter.getCurrencySymbol(item.getCurrency())+ " ";
		
				currency = currency == null ? "" : currency;
				String movementTitle, accountRealValue;
				try {
					row.date = DateFormat.format("yyyy/MM/dd",
							item.getDate());
				} catch (Exception e) {
					row.date = resources.getString(R.string.noDisp);
				}

				try {
					String balance = Formatter.formatAmount(item.getAmount());
					if (balance != null)
						movementTitle = currency + balance;
					else
						movementTitle = resources.getString(R.string.noDisp);
				} catch (Exception e) {
					movementTitle = resources.getString(R.string.noDisp);
				}

				try {
					accountRealValue = item.getDetail();
				} catch (Exception e) {
					accountRealValue = resources.getString(R.string.noDisp);
				}

				row.leftValue = movementTitle;
				row.detail = accountRealValue;
		
				rows.add(row);
			}
		}
	}

	/**
	 * Rebuilds the whole list from scratch: a new rows list, a summary row chosen by account kind,
	 * then one row per history entry, and finally a new adapter bound to the list view. It
	 * requires non-null history, which onCreate checks before calling it.
	 */
	private void buildMovementRows() {
		Movement[] history = SessionManager.getInstance().getHistory();
		Formatter.log("Historylength length: " + history.length, AppLog.LogLevel.INFO);
		rows = new ArrayList<MovementItem>();
		

		Account acc = SessionManager.getInstance().getAccount();

		// For savings and checking accounts, the first history entry's "COP" extras supply the
		// available balance. With no history, or if the map or its key is missing, the exception is
		// caught and noDisp is shown.
		if (NavigationHelper.isSavingsType(SessionManager.getInstance().getAccount().getNumber())) {
			HashMap<String, String> colMap = history.length == 0 ? null : (HashMap<String, String>) history[0]
					.getExtras().get("COP");
		
			String movementTitle, accountRealValue;

			try {
				String availableBalance = colMap.get("CADISP"); 
				accountRealValue = Formatter
						.formatBalance(availableBalance);
				if (accountRealValue != null)
					movementTitle = Formatter.getCurrencySymbol("COP") + accountRealValue;
				else
					movementTitle = resources.getString(R.string.noDisp);
			} catch (Exception e) {
				movementTitle = resources.getString(R.string.noDisp);
			}

			rows.add(new SummaryRow(acc.getName() + "   ", Formatter.formatNumber(acc.getBalance()),
					resources.getString(R.string.saldoDis), movementTitle));

		} else if (NavigationHelper.isCheckingType(SessionManager.getInstance().getAccount().getNumber())) {
			HashMap<String, String> colMap = history.length == 0 ? null : (HashMap<String, String>) history[0]
					.getExtras().get("COP");

			String accountRealValue, movementTitle;

			try {
				String availableBalance = colMap.get("CCDISP");
				accountRealValue = Formatter
						.formatBalance(availableBalance);
				if (accountRealValue != null)
					movementTitle = Formatter.getCurrencySymbol("COP") + accountRealValue;
				else
					movementTitle = resources.getString(R.string.noDisp);
			} catch (Exception e) {
				movementTitle = resources.getString(R.string.noDisp);
			}
			rows.add(new SummaryRow(acc.getName() + "   ", Formatter.formatNumber(acc.getBalance()),
					resources.getString(R.string.saldoDis), movementTitle));

		} else if (acc.getType().compareTo("FIDUCIARIO") == 0) {

			AccountDetail[] details = acc.getDetails();
			String namesArray[];

			String accountRealValue, movementTitle;

			String value = "0";
			// Takes the first detail whose key is FISADISP. If there is none, value stays "0", so
			// a zero is formatted rather than noDisp being shown.
			for (int j = 0; j < details.length; j++) {
				if (details[j].getKey().compareTo("FISADISP") == 0) {
					value = details[j].getValue();
					break;
				}
			}

			try {
				accountRealValue = Formatter.formatBalance(value);
				if (accountRealValue != null)
					movementTitle = Formatter.getCurrencySymbol("COP") + accountRealValue;
				else
					movementTitle = resources.getString(R.string.noDisp);
			} catch (Exception e) {
				movementTitle = resources.getString(R.string.noDisp);
			}

			// The summary title is the last entry of accountsNameArray instead of the account
			// name, and the balance is passed without formatNumber, unlike in the other branches.
			namesArray = resources.getStringArray(R.array.accountsNameArray);

			rows.add(new SummaryRow(namesArray[namesArray.length - 1], acc.getBalance(),
					resources.getString(R.string.saldoDis), movementTitle));
		} else {
			// Other account types get a summary row with no available-balance label or value.
			rows.add(new SummaryRow(acc.getName() + "   ", Formatter.formatNumber(acc.getBalance()), null, null));

		}

		if (acc.getType().compareTo("FIDUCIARIO") == 0) {

			for (int i = 0; i < history.length; i++) {
				MovementRow row = new MovementRow();

				Movement item = history[i];
				String currency = Formatter.getCurrencySymbol(item.getCurrency())+ " ";

				String movementTitle, accountRealValue;

				String unitsAvailabe;

				try {
					row.date = DateFormat.format("yyyy/MM/dd",
							item.getDate());
				} catch (Exception e) {
					row.date = resources.getString(R.string.noDisp);
				}

				try {
					String balance = Formatter.formatAmount(item.getAmount());
					if (balance != null)
						movementTitle = currency + balance;
					else
						movementTitle = resources.getString(R.string.noDisp);
				} catch (Exception e) {
					movementTitle = resources.getString(R.string.noDisp);
				}

				try {
					// Here the unit value is only turned into text. It is formatted with
					// formatBalance and given the currency prefix when it is assigned to
					// rightValue below.
					accountRealValue = item.getUnitValue()+"";
				} catch (Exception e) {
					accountRealValue = resources.getString(R.string.noDisp);
				}

				try {

					unitsAvailabe = item.getUnits() + "";
				} catch (Exception e) {
					unitsAvailabe = resources.getString(R.string.noDisp);
				}

				row.leftValue = movementTitle;
				row.detail = item.getDetail();
				row.valueLabel = getString(
						R.string.txtValorUnidad)+":";
				row.rightValue = currency + Formatter.formatBalance(accountRealValue);
				row.unitsLabel = getString(R.string.txtValorUnidades) + ":";
				row.units = unitsAvailabe;

				rows.add(row);
			}
		} else {
			for (int i = 0; i < history.length; i++) {
				SimpleMovementRow row = new SimpleMovementRow();

				Movement item = history[i];
				String currency = Formatter.getCurrencySymbol(item.getCurrency())+ " ";
				String movementTitle, accountRealValue;

				try {
					row.date = DateFormat.format("yyyy/MM/dd",
							item.getDate());
				} catch (Exception e) {
					row.date = resources.getString(R.string.noDisp);
				}

				try {
					String balance = Formatter.formatAmount(item.getAmount());
					if (balance != null)
						movementTitle = currency + balance;
					else
						movementTitle = resources.getString(R.string.noDisp);
				} catch (Exception e) {
					movementTitle = resources.getString(R.string.noDisp);
				}

				try {
					accountRealValue = item.getDetail();
				} catch (Exception e) {
					accountRealValue = resources.getString(R.string.noDisp);
				}

				row.leftValue = movementTitle;
				row.detail = accountRealValue;

				rows.add(row);
			}
		}

		// The adapter gets the row, subtitle and content layouts together with the rows list, and
		// replaces any adapter already set on the list.
		adapter = new MovementAdapter(this, R.layout.movement_row_info, rows,
				R.layout.movement_row_subtitulo, R.layout.movement_row_cont,
				false);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Back closes through ActivityCloser, exit uses the BaseActivity exit, and search asks
		// ActivityCloser to show the search screen.
		if (v == backButton)
			closeActivity();
		else if (v == exitButton) {
			exitActivity();
		} else if (v == searchButton){
			ActivityCloser.getInstance().showSearch(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes through ActivityCloser but still returns the superclass result, so the
		// default back handling runs as well.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			closeActivity();
		return super.onKeyDown(keyCode, event);
	}

	private void closeActivity() {
		ActivityCloser.getInstance().close(this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button runs confirmAction. The flags are reset and the dialogs
		// dismissed for every button.
		if (which == DialogInterface.BUTTON_POSITIVE)
			confirmAction();
		resetFlags();
		dismissDialogs();
	}

	@Override
	public void confirmAction() {
		// Applies whatever selection ActivityCloser currently holds.
		ActivityCloser.getInstance().applySelection(
				ActivityCloser.getInstance().getSelection());
	}

	
}
