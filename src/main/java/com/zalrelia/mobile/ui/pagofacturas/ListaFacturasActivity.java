/*
 * Lists the bills that can be paid and lets the user pick one. onCreate starts a fresh Transaction
 * in AppState, clears SinValidacion.enteredValue, sets the subtitle from the caller's extras, and
 * builds rows with buildBillRows, which puts a header first and marks the bill already selected in
 * NavigationHelper. When NavigationHelper reports no bills, or no rows come back, a non-cancelable
 * alert shows instead of the list. Tapping a bill row stores it as the selected bill and moves on
 * to its detail screen.
 */
package com.zalrelia.mobile.ui.pagofacturas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.util.ArrayList;

import unnamed.ActivityCloser;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.BillAdapter;
import unnamed.BillRow;
import unnamed.Bill;
import unnamed.HeaderRow;
import unnamed.NavigationHelper;
import unnamed.Transaction;

public class ListaFacturasActivity extends BaseActivity implements
		DialogInterface.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView movementList;
	
	public void bindViews() {

		// Exit is hidden with its listener removed; only back gets a click listener, while list
		// taps go to onItemClick.
		exitButton = (Button) findViewById(R.id.btnSalir);
		exitButton.setOnClickListener(null);
		exitButton.setVisibility(View.GONE);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		this.setupBackButton(1, this.backButton);

		movementList = (ListView) findViewById(R.id.listview_movement);
		movementList.setOnItemClickListener(this);
		movementList.setScrollbarFadingEnabled(false);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.movementlayout);
		ActivityCloser.getInstance().setCurrentScreen(8);
		SinValidacion.enteredValue = "";
		bindViews();
		
		// A new Transaction replaces whatever AppState held each time this screen is created.
		Transaction transaction = new Transaction();
		AppState.getInstance().transaction = transaction;

		String subcabecera = getResources().getString(R.string.subtitulo);
		Bundle extras = getIntent().getExtras();

		String txtAccount = "";
		int img = 0;
		// Without extras the subtitle stays the resource default, the header text empty and the
		// image id 0.
		if (extras != null) {
			subcabecera = extras.getString("titulo");
			txtAccount = extras.getString("title");
			img = extras.getInt("img");
		}

		TextView tvSubtitle = (TextView) findViewById(R.id.textview_subtitulo);
		tvSubtitle.setText(subcabecera);
		tvSubtitle.setTypeface(appFont);

		BillRow[] items = buildBillRows(img, txtAccount);

		boolean hasBills = false;

		// The alert replaces the list whenever noBillsFound is set, even if rows exist; the
		// adapter is set only when hasBills ends true.
		if (items != null) {
			if (NavigationHelper.noBillsFound) {
				showNoBillsMessage();				
			} else if (items.length == 0) {
				showNoBillsMessage();
			} else {
				hasBills = true;
			}
		} else {
			showNoBillsMessage();
			
		}

		if (hasBills) {
			BillAdapter billAdapter = new BillAdapter(this,
					items, R.layout.lista_facturas,
					R.layout.account_title);

			movementList.setAdapter(billAdapter);
		}

	}

	private void showNoBillsMessage() {
		showMessage(getResources().getString(R.string.nobills_available));
	}

	private void showMessage(String message) {
		showAlert(message);
	}

	public void showAlert(String message) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.acceptButton),
						this);

		AlertDialog alerta = alert.create();

		alerta.show();
	}

	/**
	 * Row 0 is always the header, so the array is one longer than the payable bill list. A bill
	 * row gets the check mark only when its id equals the selected bill's id; payable bills A and
	 * B with B selected give header, A unmarked, B marked.
	 */
	public BillRow[] buildBillRows(int img, String header) {

		ArrayList<Bill> bills = filterPayableBills();
		Bill selectedBill = NavigationHelper.getInstance().getSelectedBill();
		String selectedId = "";
		
		if(selectedBill != null) {
			selectedId = selectedBill.getId();
		}

		BillRow[] items = new BillRow[bills.size() + 1];

		items[0] = new HeaderRow(img, header);

		int imgCheck = R.color.transparente;

		for (int i = 1; i < items.length; i++) {

			String billId = bills.get(i - 1).getId();

			if (selectedId.compareTo(billId) != 0) {
				imgCheck = R.color.transparente;
			} else if (selectedId.compareTo(billId) == 0) {
				imgCheck = R.drawable.chulo;
			}

			String title = bills.get(i - 1).getTitle();
			String subtitle = bills.get(i - 1).getSubtitle();
			items[i] = new BillRow(title, subtitle,
					imgCheck, bills.get(i - 1));

		}
		return items;
	}	
		
	/**
	 * Keeps payable bills in their original order; a null bill array gives an empty list.
	 */
	public ArrayList<Bill> filterPayableBills() {
		ArrayList<Bill> bills = new ArrayList<>();

		Bill[] allBills = NavigationHelper.getInstance().getBills();

		if (allBills != null) {
			for (int i = 0; i < allBills.length; i++) {
				if (NavigationHelper.isPayable(allBills[i].getStatus())) {
					bills.add(allBills[i]);
				}
			}
		}

		return bills;

	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			goBack();
		}
	}
	
	public void goBack() {
		ActivityCloser.getInstance().navigateBack(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		
		// Only views tagged with a BillAdapter.ViewHolder act on a tap; any other row is ignored.
		if(v.getTag() instanceof BillAdapter.ViewHolder) {
			
			BillAdapter.ViewHolder viewHolder = (BillAdapter.ViewHolder)v.getTag();
			
			final Bill selectedBill = viewHolder.bill;
			// The bill is stored as selected before navigating to its detail.
			NavigationHelper.getInstance().selectBill(selectedBill);
			NavigationHelper.getInstance().navigateToDetail(this);
		}		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    // The back key is not consumed: goBack runs and the default handling still receives the
	    // event.
	    if (keyCode == KeyEvent.KEYCODE_BACK ) {
	       goBack();
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
}
