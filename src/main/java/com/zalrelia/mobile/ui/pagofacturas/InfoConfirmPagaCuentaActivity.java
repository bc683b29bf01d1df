/*
 * Shows a bill payment's details in one of two modes: a centered title for the user to verify
 * before paying, or a left-aligned title plus date, time and receipt number once paid. onCreate
 * binds views, takes the concepts, selected bill and transaction from NavigationHelper, and fills
 * the fields through updateDetails. It then picks the mode from the IS_CENTERED extra. Pressing
 * the pay button sends the transaction through ServerRequest with a ResponseHandler bound to this
 * activity, and the answer comes back via handleResponse, which rebuilds the concept rows and
 * shows the server message. Static fields carry the concept rows, the button mode and the
 * formatted total across instances.
 */
package com.zalrelia.mobile.ui.pagofacturas;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.helpers.ExpandedListView;

import java.util.ArrayList;

import unnamed.ActionType;
import unnamed.ActivityCloser;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.ConceptAdapter;
import unnamed.ConceptItem;
import unnamed.ConceptRow;
import unnamed.Formatter;
import unnamed.NavigationHelper;
import unnamed.ResponseHandler;
import unnamed.ServerRequest;
import unnamed.TransferRequest;
import unnamed.Transaction;

public class InfoConfirmPagaCuentaActivity extends BaseActivity implements
		DialogInterface.OnClickListener, View.OnClickListener {

	public TextView debitAccountTitle;
	
	public TextView debitAccountValue;
	
	public TextView debitAccountLabel;	
	
	public TextView totalLabel;
	
	public TextView totalValue;
	
	public TextView conceptLabel;
	
	public TextView localLabel;
	
	public TextView localValue;
	
	public TextView payerLabel;
	
	public TextView payerValue;
	
	public TextView invoiceLabel;
	
	public TextView invoiceValue;
	
	/**
	 * Four strings per row (label, name, label, value), shared by every instance; onCreate reads
	 * its length directly to build the concept list, so it has to hold an array before this screen
	 * is created.
	 */
	public static String[][] conceptRows = null; 
	
	/**
	 * Set to true by showConfirmation once at least one concept row has been built.
	 */
	public static boolean hasConcepts;
	
	public TextView subtitleView;
	
	public TextView dateLabel;
	
	public TextView dateValue;
	
	public TextView timeLabel;
	
	public TextView timeValue;
	
	public TextView receiptNumberLabel;
	
	public TextView receiptNumberValue;
	
	public Button invoiceButton;

	public RelativeLayout buttonContainer;
	
	public RelativeLayout titleContainer;
	
	public RelativeLayout dateContainer;
	
	public RelativeLayout timeContainer;
	
	public RelativeLayout receiptContainer;
	
	public ExpandedListView invoiceList;
	
	public Button arrowButton;
	
	public RelativeLayout arrowContainer;
	
	public ConceptItem[] concepts;
	
	/**
	 * Static and true by default; when the intent has extras it is overwritten from the
	 * buttonActive key, which reads false if that key is absent. True shows the pay button, false
	 * shows the follow-up options, and goBack passes its negation to close.
	 */
	public static boolean buttonActive = true;
	
	public Handler handler;
	
	String buttonText = "";
	
	String title = "";
	
	/**
	 * Whether the concept list is open; only the arrow container toggles it.
	 */
	boolean expanded = false;
	
	public LinearLayout optionsContainer;
	
	public LinearLayout transferLayout;
	
	public LinearLayout receiptLayout;
	
	public TextView transferText;
	
	public TextView receiptText;
	
	public ImageView operationImage;
	
	/**
	 * Formatted total without the currency symbol, refreshed by each updateDetails call and used
	 * as the reference of the receipt request.
	 */
	private static String totalAmountText = "";

	// Called by the response handler to show the server's answer
	public static void handleResponse(InfoConfirmPagaCuentaActivity activity, String message) {
		activity.showConfirmation(message);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Marks this instance as current each time it returns to the front, before any dialog is
		// restored.
		ActivityCloser.getInstance().currentActivity = this;
		registerActivity(this);

		// Only one branch runs: a loading dialog that was visible shows again, and the logout
		// question shows only when none was visible.
		if (dialogVisible) {
			showLoading();
		} else if (sessionEnded) {
			showConfirmDialog();
		}

	}

	/**
	 * Must run after setContentView, since every lookup uses the inflated layout; the arrow, pay
	 * and option views get this activity as click listener here, while exit and back are wired
	 * later in onCreate.
	 */
	public void bindViews() {

		subtitleView = (TextView) findViewById(R.id.textview_subtitulo);
		invoiceButton = (Button) findViewById(R.id.info_confir_button_fac); // boton confir fac
		buttonContainer = (RelativeLayout) findViewById(R.id.relative_button);
		titleContainer = (RelativeLayout) findViewById(R.id.info_confir_cont_titulo);

		invoiceValue = (TextView) findViewById(R.id.textviewfacturaright);
		payerValue = (TextView) findViewById(R.id.textviewpagadorright);
		localValue = (TextView) findViewById(R.id.textviewlocalright);
		localLabel = (TextView) findViewById(R.id.textviewlocalleft);
		conceptLabel = (TextView) findViewById(R.id.textviewconceptoleft);
		totalValue = (TextView) findViewById(R.id.textviewvalortotalright);
		debitAccountLabel = (TextView) findViewById(R.id.textviewcuentadebitarleft);
		debitAccountValue = (TextView) findViewById(R.id.textviewcuentadebitarright);
		dateValue = (TextView) findViewById(R.id.textviewfecharight);
		timeValue = (TextView) findViewById(R.id.textviewhoraright);
		receiptNumberValue = (TextView) findViewById(R.id.textviewnrocomprobanteright);

		invoiceLabel = (TextView) findViewById(R.id.textviewfacturaleft);
		payerLabel = (TextView) findViewById(R.id.textviewpagadorleft);
		totalLabel = (TextView) findViewById(R.id.textviewvalortotalleft);
		debitAccountTitle = (TextView) findViewById(R.id.textviewcuentadebitarleft_titulo);
		receiptNumberLabel = (TextView) findViewById(R.id.textviewnrocomprobanteleft);
		dateLabel = (TextView) findViewById(R.id.textviewfechaleft);
		timeLabel = (TextView) findViewById(R.id.textviewhoraleft);

		dateContainer = (RelativeLayout) findViewById(R.id.info_confir_cont_fecha);
		timeContainer = (RelativeLayout) findViewById(R.id.info_confir_cont_hora);
		receiptContainer = (RelativeLayout) findViewById(R.id.info_confir_cont_nro_comprobante);

		arrowButton = (Button) findViewById(R.id.textviewflechaleft);
		arrowContainer = (RelativeLayout) findViewById(R.id.pagos_lista_cont_flecha);
		arrowContainer.setOnClickListener(this);

		invoiceButton.setOnClickListener(this);
		invoiceButton.setTypeface(buttonFont);
		invoiceList = (ExpandedListView) findViewById(R.id.listview_contenido_factura);

		exitButton = (Button) findViewById(R.id.btnSalir);
		backButton = (Button) findViewById(R.id.btnBack);
		
		optionsContainer = (LinearLayout) findViewById(R.id.containerOpciones);
		transferLayout = (LinearLayout)findViewById(R.id.linearTransferencia);
		receiptLayout = (LinearLayout)findViewById(R.id.linearComprobante);
		transferText = (TextView)findViewById(R.id.textviewTransferencia);
		receiptText = (TextView)findViewById(R.id.textviewComprobante);
		operationImage = (ImageView)findViewById(R.id.imageOperacion);
		
		transferText.setText(R.string.txtOtroPago);
		receiptText.setText(R.string.txtEnviarComprobante);
		
		transferLayout.setOnClickListener(this);
		receiptLayout.setOnClickListener(this);
		
		transferText.setTypeface(appFont);
		receiptText.setTypeface(appFont);
		
		invoiceValue.setTypeface(appFont);
		payerValue.setTypeface(appFont);
		localValue.setTypeface(appFont);
		localLabel.setTypeface(appFont);
		conceptLabel.setTypeface(appFont);
		totalValue.setTypeface(appFont);
		debitAccountLabel.setTypeface(appFont);
		debitAccountValue.setTypeface(appFont);
		dateValue.setTypeface(appFont);
		timeValue.setTypeface(appFont);
		receiptNumberValue.setTypeface(appFont);

		invoiceLabel.setTypeface(appFont);
		payerLabel.setTypeface(appFont);
		totalLabel.setTypeface(appFont);
		debitAccountTitle.setTypeface(appFont);
		receiptNumberLabel.setTypeface(appFont);
		dateLabel.setTypeface(appFont);
		timeLabel.setTypeface(appFont);
		
		debitAccountTitle.setText(getResources().getString(R.string.txtProductoDebitar) + ":");
		
		operationImage.setImageResource(R.drawable.otro_pago);

	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_confirm_factura);
		ActivityCloser.getInstance().setCurrentScreen(7);
		bindViews();

		// concepts has to be set before updateDetails, which reads its length for the concept
		// label.
		concepts = NavigationHelper.getInstance().getConcepts();

		exitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		updateDetails();

		// Receipt-only rows and the concept list start hidden; showReceiptFields reveals the rows
		// in receipt mode and the arrow opens the list.
		dateContainer.setVisibility(View.GONE);
		timeContainer.setVisibility(View.GONE);
		receiptContainer.setVisibility(View.GONE);
		invoiceList.setVisibility(View.GONE);

		// With extras, the subtitle, button text and button mode come from the caller; without
		// them, fixed Spanish defaults are used and buttonActive keeps its previous static value.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			title = extras.getString("top");
			buttonText = extras.getString("button");
			buttonActive = extras.getBoolean("buttonActive");
			updateActionButtons(buttonText);
			subtitleView.setText(title);
		} else {
			invoiceButton.setText("Aceptar");
			subtitleView.setText("Pago de Facturas");
		}
		
		// Each row is copied index for index from conceptRows, so every inner array needs at least
		// four strings.
		ConceptRow[] rows = new ConceptRow[conceptRows.length];

		for (int i = 0; i < conceptRows.length; i++) {
			rows[i] = new ConceptRow(conceptRows[i][0], conceptRows[i][1],
					conceptRows[i][2], conceptRows[i][3]);
		}

		ConceptAdapter adapter = new ConceptAdapter(this,
				R.layout.confir_row_factura, rows, this);

		invoiceList.setAdapter(adapter);

		subtitleView.setTypeface(appFont);

		final String isCentered = "TRUE";
		// Only the exact, case-sensitive string TRUE under IS_CENTERED selects the verify mode; a
		// missing key or no extras at all gives the receipt mode.
		boolean isCenteredBoolean = extras != null && isCentered.equals(extras.getString("IS_CENTERED"));
		
		addTitleRow(titleContainer, isCenteredBoolean ? getResources().getString(R.string.txtVerifyInfo) : getResources().getString(R.string.txtPagoRealizado), isCenteredBoolean);
		
		if(!isCenteredBoolean){
			showReceiptFields();
		}
		
		// Created last; the pay button's request passes this handler, and the server answer
		// reaches handleResponse through it.
		handler = new ResponseHandler(this);
	}

	/**
	 * Inflates one of two title layouts without attaching it, then adds it as the last child of
	 * parentView, so each call adds another title.
	 */
	public void addTitleRow(RelativeLayout parentView, String title, boolean isCentered) {
		LayoutInflater mInflater = getLayoutInflater();
        LinearLayout ll;
		if(isCentered) {
			ll = (LinearLayout)mInflater.inflate(R.layout.titulo_style_1, parentView, false);
		} else {
			ll = (LinearLayout)mInflater.inflate(R.layout.titulo_style_left, parentView, false);
		}
        final TextView textView = (TextView) ll.findViewById(R.id.textview_title);
        textView.setText(title);
        textView.setTypeface(appFont);
        parentView.addView(ll);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			goBack();

		} else if (v == exitButton) {
			closeSessionText = this.getString(R.string.txtclosesesion);

			buildConfirmDialog(closeSessionText, this);
			showConfirmDialog();

		} else if (v == invoiceButton) {

			// The loading dialog shows on every press, but a request goes out only when none is in
			// flight; the flag is set before sending, so a second tap during the request sends
			// nothing.
			showLoading();
			
			if (!NavigationHelper.requestInFlight) {
				NavigationHelper.requestInFlight = true;

				Transaction transaction = NavigationHelper.getInstance().getTransaction();

				ServerRequest.getInstance().send(handler, transaction,
						AppState.getInstance().session);
			}

		} else if(v instanceof RelativeLayout) {
			if(v == arrowContainer) {
				// Arrow size in pixels from density-independent units: at density 2.0 this gives
				// 24 by 36 px collapsed, and the expanded branch swaps them to 36 by 24 for the
				// downward arrow.
				float collapsedWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
				float collapsedHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
				if (expanded) {

					invoiceList.setVisibility(View.GONE);
					final Button arrowButton = (Button) findViewById(R.id.textviewflechaleft);
					arrowButton.setBackgroundResource(R.drawable.flecha_seleccion);
					arrowButton.getLayoutParams().width = Math.round(collapsedWidth);
					arrowButton.getLayoutParams().height = Math.round(collapsedHeight);
					expanded = false;
					
				} else {
										
					invoiceList.setVisibility(View.VISIBLE);
					final Button arrowButton = (Button) findViewById(R.id.textviewflechaleft);
				    arrowButton.setBackgroundResource(R.drawable.flecha_seleccion_abajo);
				    arrowButton.getLayoutParams().width = Math.round(collapsedHeight);
				    arrowButton.getLayoutParams().height = Math.round(collapsedWidth);
					expanded = true;
					
				}
			}
		} else if(v instanceof LinearLayout) {
			if(v.getId() == R.id.linearTransferencia) {
				ActivityCloser.getInstance().openTransferActivity(this);
				NavigationHelper.getInstance().startTransfer();				
			} else if (v.getId() == R.id.linearComprobante) {
				// The receipt request carries only the formatted total cached by the last
				// updateDetails call as its reference.
				TransferRequest request = new TransferRequest();
				request.reference = totalAmountText;
				AppState.getInstance().transferRequest = request;				
				ActivityCloser.getInstance().navigate(this, ActionType.Kind.PAGA_CUENTAS);				
			}			
		} 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    if (keyCode == KeyEvent.KEYCODE_BACK ) {
	       goBack();
	    }
	    // The back key is not consumed: goBack runs and the default handling still receives the
	    // event.
	    return super.onKeyDown(keyCode, event);
	}
	
	private void goBack() {
		// Closes with true while the options mode is shown (buttonActive false) and false while
		// the pay button is shown.
		ActivityCloser.getInstance().close(this, !buttonActive);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Both buttons hide the dialog and clear state; only the positive one then asks
		// NavigationHelper to confirm.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			hideDialog();
			clearState();
			NavigationHelper.getInstance().confirm(this);
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			hideDialog();
			clearState();
		}
	}
	
	/**
	 * Turns each concept into a four-string row numbered from 1; the second concept, for example,
	 * gives Concepto 2:, its name, Valor 2: and its value. With no concepts, conceptRows and
	 * hasConcepts keep their previous values.
	 */
	private void showConfirmation(String message) {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		for (int i = 0; i < concepts.length; i++) {
			String[] row = new String[4];
			row[0] = new String("Concepto " + (i + 1) + ":");
			row[1] = new String(concepts[i].getName());
			row[2] = new String("Valor " + (i + 1) + ":");
			row[3] = new String("" + concepts[i].getValue());

			rows.add(row);

			hasConcepts = true;
			invoiceList.setVisibility(View.GONE);

			// The array is rebuilt on each pass, so after the loop it holds every row.
			conceptRows = rows
					.toArray(new String[rows.size()][4]);
		}
		
		// Fields and buttons are refreshed from the current transaction before the server message
		// is shown over them.
		updateDetails();
		updateActionButtons(buttonText);
		
		ActivityCloser.getInstance().showMessage(message, null,
				InfoConfirmPagaCuentaActivity.this, false);
	}
	
	/**
	 * Switches to receipt mode: reveals date, time and receipt number, hides the pay button with
	 * its container, and refills the fields so the new rows show the transaction's values.
	 */
	private void showReceiptFields() {
		dateContainer.setVisibility(View.VISIBLE);
		timeContainer.setVisibility(View.VISIBLE);
		receiptContainer.setVisibility(View.VISIBLE);

		invoiceButton.setVisibility(View.GONE);
		buttonContainer.setVisibility(View.GONE);
		
		updateDetails();
	}

	/**
	 * True shows the pay button with the given text and hides the options and exit button; false
	 * hides the pay button and shows the options, leaving exitButton's visibility as it was.
	 */
	public void updateActionButtons(String buttonTxt) {
		if (buttonActive) {
			invoiceButton.setText(buttonTxt);
			this.setupBackButton(2, this.backButton);
			invoiceButton.setVisibility(View.VISIBLE);
			optionsContainer.setVisibility(View.GONE);
			exitButton.setVisibility(View.GONE);
		} else {
			this.setupBackButton(4, this.backButton);
			invoiceButton.setVisibility(View.GONE);
			optionsContainer.setVisibility(View.VISIBLE);
		}
	}
	
	public void updateDetails() {
		invoiceValue.setText(NavigationHelper.getInstance().getSelectedBill().getSubtitle());
		payerValue.setText(NavigationHelper.getInstance().getTransaction().getPayer());
		localValue.setText(NavigationHelper.getInstance().getSelectedBill().getLocation());
		// One concept gives 1 Concepto, three give 3 Conceptos; zero also takes the plural.
		String label1 = concepts.length == 1 ? " Concepto" : " Conceptos";
		conceptLabel.setText(Integer.toString(concepts.length) + label1);
		// The amount is turned into text, parsed and formatted again; totalValue prefixes the COP
		// symbol while totalAmountText keeps the bare formatted number.
		String amountValue = NavigationHelper.getInstance().getTransaction().getAmount() + "";
		totalValue.setText(Formatter.currencySymbol("COP") + Formatter.formatAmount(Formatter.parseAmount(amountValue)));
		totalAmountText = Formatter.formatAmount(Formatter.parseAmount(amountValue));
		debitAccountLabel.setText(Formatter.formatProductType(NavigationHelper.getInstance().getTransaction().getDebitAccount().getProductType()));
		debitAccountValue.setText(NavigationHelper.getInstance().getTransaction().getDebitAccount().getNumber());
		localLabel.setText(NavigationHelper.getInstance().getSelectedBill().getBiller().getLocationLabel() + ":");
		// One date string feeds both the date field and the time field.
		String transactionDate = NavigationHelper.getInstance().getTransaction().getDate();
		dateValue.setText(Formatter.formatDate(transactionDate));
		timeValue.setText(NavigationHelper.getInstance().formatTime(this, transactionDate));
		receiptNumberValue.setText(NavigationHelper.getInstance().getTransaction().getReceiptNumber());
	}
	
}
