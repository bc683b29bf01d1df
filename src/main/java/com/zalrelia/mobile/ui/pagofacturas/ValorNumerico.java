/*
 * Shows a single numeric input, either an invoice reference or a payment amount, that the wizard
 * opens with extras for the label, the image, the state and amount mode. onCreate sets the field's
 * length, format, prefill and hint from those extras. Continue strips commas and asks
 * NavigationHelper.validateValue for the next step. Result 0 opens the next wizard step, and
 * result 2 sends a query or update chosen by the biller's query type. Server replies go to the
 * three handlers built at the end of onCreate.
 */
package com.zalrelia.mobile.ui.pagofacturas;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.math.BigDecimal;

import unnamed.Payment;
import unnamed.InvoiceRequest;
import unnamed.Invoice;
import unnamed.AppState;
import unnamed.NavigationHelper;
import unnamed.ServerRequest;
import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.AmountFormatWatcher;
import unnamed.ValorNumericoConsultHandler;
import unnamed.ValorNumericoUpdateHandler;
import unnamed.ValorNumericoSelectHandler;
import unnamed.ActionType.LogLevel;
import unnamed.Formatter;

public class ValorNumerico extends BaseActivity implements DialogInterface.OnClickListener {


    private String subtitle;

    EditText amountInput;

    ImageView imageDesc;
    TextView descriptionView;
	public Button continueButton;
    public Handler consultHandler;
    /**
     * Set from the "state" extra; 1 is the reference input and 2 is the amount input, as
     * SinValidacion opens them.
     */
    public int state = 0;

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	
	public void onClick(DialogInterface dialog, int id) {
		// BUTTON1 closes this screen and BUTTON2 only dismisses the active dialog.
		if (id == DialogInterface.BUTTON1) {
			NavigationHelper.getInstance().closeActivity(this);
		} else if (id == DialogInterface.BUTTON2) {
			activeDialog.dismiss();
		}
	}	
    public int auxValue = 0;
    public Handler updateHandler;
    public Handler selectHandler;
    
    public void saveAndSelect(){
    	
    	InvoiceRequest request = NavigationHelper.getInstance().getRequest();
    	Invoice invoice = NavigationHelper.getInstance().getInvoice();
    	// The typed text becomes the invoice reference before the request goes to selectHandler
    	// with operation "selIdFact"; unlike onClick, this path does not touch requestInProgress.
    	invoice.setReference(amountInput.getText().toString());
    	NavigationHelper.getInstance().setInvoice(invoice);
    	request.setOperation("selIdFact");
    	request.setInvoice(invoice);
       	NavigationHelper.getInstance().setRequest(request);
		showProgress();
		
		ServerRequest.getInstance().sendInvoiceRequest(selectHandler, request, false);

    }
    
    /*
     * validar
     * @param value
     * 
     * Valida si se podra hacer el update
     */
    
    public void validateInput(int value){
    	String inputAmount = amountInput.getText().toString().trim();
    	boolean invalid;
    	// Value 2 checks the text as a reference, and any other value checks it as a plain value.
    	if (value == 2){
    		invalid = NavigationHelper.getInstance().isInvalidReference(inputAmount);
    	} else {
    		invalid = NavigationHelper.getInstance().isInvalidValue(inputAmount);
    	}
		if ( invalid ){
			alertMessage = getResources().getString(R.string.refincorrecta);
			buildAlertDialog(alertMessage);
			showAlertDialog();
		}
		else if( value == 2){
			// The shared flag is set before consulting, so a second tap cannot start another
			// consultation.
			if ( !NavigationHelper.requestInProgress ){
				NavigationHelper.requestInProgress = true;
				showProgress();
				Payment payment = NavigationHelper.getInstance().getPayment();
				ServerRequest.getInstance().consultInvoice(consultHandler, payment, NavigationHelper.getInstance().getInvoice(), Boolean.valueOf(true));
			} 
		} else if ( value == 0 ){
			// Opens the current step if it is at least 2, otherwise step 2; for example,
			// currentStep 1 opens 2 and currentStep 3 reopens 3.
			if ( 2 <= NavigationHelper.currentStep ){
				ActivityCloser.getInstance().openStep(NavigationHelper.currentStep, this);
			} else {
				ActivityCloser.getInstance().openStep(2, this);
			}
		}
    }
    
    /*
     * cancelar
     * 
     * Funcion que cierra la vista
     */
    
    public void cancelInput(){
    	
    	NavigationHelper.getInstance().closeActivity(this);
    	
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agregar_valor_numerico);
        
        ActivityCloser.getInstance().setCurrentScreen(19);
        
        initViews();
        
        Bundle extras = getIntent().getExtras(); 	
        
        subtitle = getResources().getString(R.string.subtitulo);
        
        boolean addAmount = false;
        
        // Without extras the screen keeps the default subtitle, state 0 and reference mode.
        if(extras !=null)
        {
            subtitle = extras.getString("texto");
            int imageId = extras.getInt("imagen");
            state = extras.getInt("state");
            addAmount = extras.getBoolean("addAmmount");
            imageDesc.setBackgroundResource(imageId);            
            descriptionView.setText(subtitle);
        }
        
        // Amount mode allows 15 characters and formats as the user types; reference mode allows 25
        // digits from a numeric keyboard.
        if ( addAmount ){
            Formatter.setMaxLength(amountInput,15);
            
        	double value = NavigationHelper.getInstance().getPayment().getAmount();
            String amountText = BigDecimal.valueOf(value).toPlainString();

            // The watcher is attached before setText, so the prefilled amount also passes through
            // it.
            amountInput.addTextChangedListener(new AmountFormatWatcher(amountInput));
            
            try{
            	// Pads one decimal digit to two, for example 1500.5 becomes "1500.50". A value
            	// such as 1.0E7 prints as "10000000" with no dot, so index 1 throws; the exception
            	// is logged and the text is left as is.
            	if ( amountText.split("\\.")[1].length() == 1 ){
            		amountText = amountText + "0"; 
            	}
            }
            catch(Exception e){
            	Formatter.log("Exception "+e.getMessage(),LogLevel.ERROR);
            }
            
            // A zero amount leaves the field empty, so the hint shows instead.
            amountInput.setText( (value == 0) ? "" : amountText );
        }
        else{
        	amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);	
            Formatter.setMaxLength(amountInput,25);
        }
        
        // These prefills run after the amount text and can replace it; screen id 16 is the one
        // SinValidacion records on resume, and for the reference input (state 1) it restores
        // SinValidacion.enteredValue.
        if (ActivityCloser.getInstance().getCurrentScreen() == 16) {
			if (state == 1) {
				amountInput.setText(SinValidacion.enteredValue);
			}
		} else if(ActivityCloser.getInstance().getCurrentScreen() == 17) {
			if (NavigationHelper.flowState == 3) {
				amountInput.setText(NavigationHelper.getInstance().getInvoice().getReference());
			}
		}
        
        // The amount input's hint uses its own label, while the reference input uses the biller's
        // reference label.
        if ( state == 2){
        	amountInput.setHint("Ingrese "+subtitle);
        }
        else{
        	amountInput.setHint("Ingrese "+AppState.getInstance().invoice.getBiller().getReferenceLabel());
        	
        }
        
        // Places the cursor after any prefilled text.
        amountInput.setSelection( amountInput.length() );
        
        consultHandler = new ValorNumericoConsultHandler(this);
        updateHandler = new ValorNumericoUpdateHandler(this);
        selectHandler = new ValorNumericoSelectHandler(this);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
	
    public void onClick(View view) {
		String amount = amountInput.getText().toString();
		
		if (view == backButton) {

			cancelInput();
			
		} else if (view == continueButton) {
			
			// The empty check runs before commas are stripped. The amount label gets the "must
			// enter" wording, and any other label gets the prefix wording.
			if ( amount.compareTo("") == 0 ){
				if ( subtitle.compareTo(getString(R.string.txtProMontPay)) == 0 ){
					alertMessage = getString(R.string.msgDebeIngresar)+" "+subtitle.toLowerCase();
				} else{
					alertMessage = getString(R.string.txtPrefijoPagoCV)+" "+subtitle+".";
				}
				buildAlertDialog(alertMessage);
				showAlertDialog();
			} else{
				// Removes commas, such as grouping separators, so "1,250,000" reaches validation
				// as "1250000".
				amount = amount.replace(",", "");
				
				// Only results 0 and 2 lead to further action in this method.
				int nextStep = NavigationHelper.getInstance().validateValue(state, amount, this);
				
				// For the reference input, the accepted value is also kept in
				// SinValidacion.enteredValue and on the invoice.
				if ( state < 2 && nextStep == 0 ){
					validateInput(nextStep);
					
					SinValidacion.enteredValue = amount;
					NavigationHelper.getInstance().getInvoice().setReference(amount);
				}
				
				if (nextStep == 2) {
				
					Invoice invoice = NavigationHelper.getInstance().getInvoice();
					invoice.setReference(amount); 
					String queryType = NavigationHelper.getInstance().getInvoice().getBiller().getQueryType();
					Formatter.log("El tipo es: "+queryType, LogLevel.INFO);
					
	    	    	InvoiceRequest request = NavigationHelper.getInstance().getRequest();
	    	    	
	    	    	// REMOTE billers are consulted through validateInput(2), which checks the text
	    	    	// again as a reference. ND sends "updConv" and FILE sends "selIdFact", both to
	    	    	// updateHandler. Other query types send nothing.
	    	    	if ( queryType.compareTo("REMOTE") == 0 ) {
	    				validateInput(2);
	    	    	}
	    			else if ( queryType.compareTo("ND") == 0 || queryType.compareTo("FILE") == 0 ) {
		    	    	boolean isND = (queryType.compareTo("ND") == 0);
	    				
	    	    		request.setOperation( (isND) ? "updConv" : "selIdFact");
	    				request.setInvoice(invoice);
	    		    	NavigationHelper.getInstance().setRequest(request);
	    				// Progress is shown even when another request holds the flag.
	    				showProgress();
	    				
	    				if ( !NavigationHelper.requestInProgress ){
	    					NavigationHelper.requestInProgress = true;
	    					ServerRequest.getInstance().sendInvoiceRequest(updateHandler, request, true);
	    				}
	    			}
	    			
	    			// Runs for every query type, storing the invoice with its new reference.
	    			NavigationHelper.getInstance().setInvoice(invoice);
				}
			}	
		}
	}

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the input, and then the default key handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) cancelInput();
        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
    
    	super.onResume();
    	setCurrentActivity(this);
    	
        // Restores a progress indicator that was pending before the activity left the foreground.
        if ( loadingPending ){
            showProgress();
        }
        
    }
    
    public void initViews() {
        backButton = (Button)findViewById(R.id.btnBack);
        imageDesc = (ImageView)findViewById(R.id.imageview_imgdesc);
        descriptionView = (TextView)findViewById(R.id.textview_descrip);
        amountInput = (EditText)findViewById(R.id.edittext_btnusuario);

        continueButton = (Button)findViewById(R.id.button_btnusuario);
        // Both buttons route to onClick(View).
        backButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        
        Resources r = getResources();
        backButton.setText(r.getString(R.string.button_cancel));
        continueButton.setText(r.getString(R.string.btnContinue));
        continueButton.setTypeface(buttonTypeface);
        
        Button salir = (Button)findViewById(R.id.btnSalir);
        salir.setVisibility(View.GONE);
        
        TextView subtitle = ((TextView) findViewById(R.id.textview_subtitulo));
        subtitle.setText(getResources().getString(R.string.titleFactura));
        subtitle.setTypeface(textTypeface);
        
        descriptionView.setTypeface(textTypeface);
        
        styleBackButton(1, backButton);
    }
}
