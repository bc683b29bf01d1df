/*
 * Drives a four-step invoice payment wizard covering the invoice, its reference, the amount and
 * the debit product. onResume reads the current step from NavigationHelper and rebuilds the step
 * list through showSteps. The text setters behind showSteps chain together, so a later step also
 * fills the texts of every earlier one. Tapping a row opens the matching input or info screen, and
 * the continue button sends the payment transaction to responseHandler. The two handlers built in
 * onCreate receive server replies and can call requestConfirmation to show a summary built from
 * the payment and invoice held by NavigationHelper.
 */
package com.zalrelia.mobile.ui.pagofacturas;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.InfoConfirmActivity;

import java.util.ArrayList;

import unnamed.SessionManager;
import unnamed.Account;
import unnamed.NavigationHelper;
import unnamed.ServerRequest;
import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.StepRow;
import unnamed.StepsAdapter;
import unnamed.ActionStepRow;
import unnamed.WizardActivity;
import unnamed.SinValidacionAccountsHandler;
import unnamed.SinValidacionResponseHandler;
import unnamed.Formatter;

/*
 * Clase de paginas del Sin-Validacion
 **/

public class SinValidacion extends WizardActivity implements DialogInterface.OnClickListener{

   
    public ListView stepsList;
    public Handler accountsHandler;
    public Handler responseHandler;
    /**
     * Static, so ValorNumerico can write the reference it accepted and this screen can read it
     * after resuming; an empty string means nothing was typed, and setInvoiceTexts then falls back
     * to the invoice's stored reference.
     */
    public static String enteredValue = "";
    public String nitText = "";
    public String productText = "";
    public String amountText = "";
    /**
     * Copied from NavigationHelper.currentStep on every resume; 0 means no step is done, so back
     * exits at once instead of asking for confirmation.
     */
    public int state = 0;
    
    /**
     * Permite a los handlers mostrar el dialogo de confirmacion
     */
    
    public static void requestConfirmation(SinValidacion activity, String senderMsg) {
        // Static entry point so the handlers, which hold only the activity, can reach the private
        // showConfirmation.
        activity.showConfirmation(senderMsg);
    }
    
    /**
     * Muestra el dialogo con los mensajes de confirmacion
     */
    
    private void showConfirmation(String senderMsg){
		
    	Resources resourcesFinal = getResources();
    	
    	// The double amount is turned into a string, parsed back and reformatted with the COP
    	// symbol, the same path setAmountTexts uses for the step row.
    	String amountT = String.valueOf(NavigationHelper.getInstance().getPayment().getAmount());
    	amountT = Formatter.currencySymbol("COP") +  Formatter.formatAmount(Formatter.parseAmount(amountT).doubleValue());
    	
       	// Exactly six rows are added below, so toArray fills and returns this 6x2 array itself.
       	String[][] message = new String[6][2];
    	
    	ArrayList<String[]> msgList = new ArrayList<String[]>();
    	// Rows are label/value pairs; the heading rows carry an empty value.
    	msgList.add(new String[] {resourcesFinal.getString(R.string.txtVerifyInfo), ""});
    	msgList.add(new String[] {resourcesFinal.getString(R.string.txtconfirmacionfactura),NavigationHelper.getInstance().getInvoice().getDescription()});
    	// The newline puts the entered reference on its own line under the biller's label.
    	msgList.add(new String[] {NavigationHelper.getInstance().getInvoice().getBiller().getReferenceLabel()+":","\n"+enteredValue});
    	msgList.add(new String[] {resourcesFinal.getString(R.string.txtvalorapagar),amountT});
    	msgList.add(new String[] {resourcesFinal.getString(R.string.txtProductoDebitar)+":", ""});
    	msgList.add(new String[] {Formatter.productTypeName(NavigationHelper.getInstance().getPayment().getDebitAccount().getProductType()),NavigationHelper.getInstance().getPayment().getDebitAccount().getNumber()});
    	
    	// The rows go through a static field, so they must be set before the confirmation screen
    	// is opened.
    	InfoConfirmActivity.infoRows = msgList.toArray(message);
        ActivityCloser.getInstance().showConfirmation(senderMsg, resourcesFinal.getString(R.string.acceptButton),this,true);
    }
	
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);
        // Restores a progress indicator or confirm dialog that was pending when the activity left
        // the foreground.
        if ( loadingPending ){
            showProgress();
        }else if ( dialogPending ){
            showConfirmDialog();
        }
        ActivityCloser.getInstance().setCurrentScreen(16);
        state = NavigationHelper.currentStep;
        showSteps(state);
        
        // Once a step is reached, back reads as cancel and handleBack asks before leaving.
        if ( state != 0 ) {
        	backButton.setText(getResources().getString(R.string.button_cancel));
        	styleBackButton(2, backButton);
        }
        else{
        	styleBackButton(1, backButton);
        }

    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    
    @SuppressLint("HandlerLeak")
	public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.layout_generic_wizard);

        initViews();

        accountsHandler = new SinValidacionAccountsHandler(this);
        responseHandler = new SinValidacionResponseHandler(this);
    }
    
    public void showProductDialog() {
        String message = getResources().getString(R.string.txtProductoDebitar);
        
        ActivityCloser.getInstance().openProductSelection(this, message,  R.drawable.cuatro_amarillo);
    }
    
    public void showSteps(int state) {
        super.setStep(state);
        Resources resources = getResources();
        
        // For state 0 or above 4 no setter runs, and the texts keep whatever values they already
        // had.
        switch (state) {
        case 1:
        	setDefaultTexts();
        	break;
        case 2:
        	setInvoiceTexts();
        	break;
        case 3:
        	setAmountTexts();
        	break;
        case 4:
        	setProductTexts();
        	break;
        }

        // One row per step; step 1 is always enabled, while steps 2 to 4 depend on the enabled and
        // checked flags inherited from WizardActivity.
        StepRow rows[] = {
                new ActionStepRow(stepImage1,resources.getString(R.string.factura_inscrita_title), NavigationHelper.getInstance().getInvoice().getDescription(), 1, true, 1, stepChecked1),
                new ActionStepRow(stepImage2,NavigationHelper.getInstance().getInvoice().getBiller().getReferenceLabel(), nitText, 2, step2Enabled, 2, stepChecked2),
                new ActionStepRow(stepImage3,resources.getString(R.string.txtProMontPay), amountText, 3, step3Enabled, 3, stepChecked3),
                new ActionStepRow(stepImage4,resources.getString(R.string.txtProductoDebitar), productText, 4, step4Enabled, 4, stepChecked4),
        };

        StepsAdapter adapter = new StepsAdapter(this,R.layout.stepsrow, rows);
        TextView subtitle = ((TextView) findViewById(R.id.textview_subtitulo));
        subtitle.setText(getResources().getString(R.string.titleFactura));
        subtitle.setTypeface(BaseActivity.textTypeface);
        stepsList.setAdapter(adapter);
    }

    private void setProductTexts() {
    	setAmountTexts();
        // Product type name, two spaces, then the debit account number.
        productText = Formatter.productTypeName(NavigationHelper.getInstance().getPayment().getDebitAccount().getProductType()) + "  " + NavigationHelper.getInstance().getPayment().getDebitAccount().getNumber();
	}

	private void setAmountTexts() {
		// Calls setInvoiceTexts first so the reference text is filled before the amount.
		setInvoiceTexts();
        amountText = String.valueOf(NavigationHelper.getInstance().getPayment().getAmount());
        amountText = Formatter.currencySymbol("COP") + Formatter.formatAmount(Formatter.parseAmount(amountText).doubleValue());
	}

	private void setInvoiceTexts() {
		setDefaultTexts();
		// A non-empty enteredValue takes precedence over the reference stored on the invoice.
		nitText = (enteredValue.compareTo("")!=0) ? enteredValue : NavigationHelper.getInstance().getInvoice().getReference();
			
	}

	private void setDefaultTexts(){
		Resources resources = getResources();
		// Placeholder texts; setInvoiceTexts and the later setters overwrite them once their step
		// is reached.
		nitText = resources.getString(R.string.nit)+" "+NavigationHelper.getInstance().getInvoice().getBiller().getReferenceLabel();
		amountText = getResources().getString(R.string.add_money_pagos);
		productText = resources.getString(R.string.producto_debitar);
	}

	/* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    
    public void onClick(DialogInterface dialog, int id) {
        // BUTTON1 finishes the wizard and BUTTON2 only cancels the dialog; both then dismiss and
        // reset the dialog state.
        if (id == DialogInterface.BUTTON1) {
            ActivityCloser.getInstance().finishActivity(SinValidacion.this);
            dismissDialog();
            resetDialog();
        } else if (id == DialogInterface.BUTTON2) {
            dialog.cancel();
            dismissDialog();
            resetDialog();
        }
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through handleBack, and then the default key handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) handleBack();
        return super.onKeyDown(keyCode, event);
    }
    
    
    public void initViews() {
        stepsList = (ListView)findViewById(R.id.listData);
        
        backButton = (Button) findViewById(R.id.btnBack);
        // Both buttons route to onClick(View).
        backButton.setOnClickListener(this);

        userButton = (Button) findViewById(R.id.btnUser);
        userButton.setOnClickListener(this);
        
        Resources resourcesFinal = getResources();
        
        userButton.setText(resourcesFinal.getString(R.string.btnContinue));
        userButton.setTypeface(buttonTypeface);
        
        exitButton = (Button) findViewById(R.id.btnSalir);
        exitButton.setVisibility(View.GONE);
        stepsList.setScrollbarFadingEnabled(false);
    }

	public void handleBack() {
        // When a step is in progress, a cancel confirmation is shown whose answer arrives in
        // onClick(DialogInterface).
        if ( state != 0 ){
        	alertMessage = getResources().getString(R.string.lbl_cancel);
        	this.buildConfirmDialog(this.alertMessage,this);
        	this.showConfirmDialog();
        }
        else{
        	ActivityCloser.getInstance().finishActivity(SinValidacion.this);
        }
    }


	/*
	 * onClick
	 * 
	 * En este método se controlan los clicks ejecutados sobre el listado de steps
	 */
    
	public void onClick(View v) {
		if (v == backButton) {
			handleBack();
		} else if (v == userButton) {
			// Progress is shown before the flag check, so it also appears when a request is
			// already running.
			showProgress();
	    	if ( !NavigationHelper.requestInProgress ){
	    		// Setting the shared flag before sending blocks a second transaction from repeated
	    		// taps.
	    		NavigationHelper.requestInProgress = true;
	    		ServerRequest.getInstance().sendTransaction(responseHandler, "XPMTPCTAAHO", SessionManager.getInstance().getUser().getId());
	    	}
		} else if (v instanceof RelativeLayout && v.getTag() instanceof ActionStepRow) {
			ActionStepRow actionStep = (ActionStepRow)v.getTag();
			if (actionStep.step == 1) {
				Resources r = getResources();
			
				String title = r.getString(R.string.producto_pagar_title);
				String subtitle = r.getString(R.string.titleFactura);
				String description = r.getString(R.string.factura_inscrita_title);
				   	    	
				ActivityCloser.getInstance().showStepInfo(R.drawable.uno_amarillo, title, subtitle, description, R.drawable.chulo, this);
				
			} 
			else if (actionStep.step == 2) {
				
					String nit = NavigationHelper.getInstance().getInvoice().getBiller().getReferenceLabel();
					// Opens the reference input with state 1 and no amount formatting.
					ActivityCloser.getInstance().openValueInput(R.drawable.dos_amarillo, nit, 1,this,false);
					

			} 
			else if (actionStep.step == 3) {
				
				// Opens the amount input with state 2 and amount formatting turned on.
				ActivityCloser.getInstance().openValueInput(R.drawable.tres_amarillo, getResources().getString(R.string.txtProMontPay),2,this,true);
			}
			else if (actionStep.step == 4) {
				// Accounts are loaded only when the wizard is exactly at step 3; at later steps
				// the product list opens directly, and at earlier steps the tap does nothing.
				if ( NavigationHelper.currentStep == 3 ) {
					if ( !NavigationHelper.requestInProgress ){
						NavigationHelper.requestInProgress = true;
						Account[] prevAccounts = SessionManager.getInstance().getCustomer().getAccounts();
						// With no cached accounts the server is asked for all of them; otherwise
						// an empty message 0 lets accountsHandler continue with the cached list.
						if ( prevAccounts == null || prevAccounts.length == 0 ) {
					    	showProgress();
							ServerRequest.getInstance().requestAccounts(accountsHandler, "ALLACCOUNTS", "ALL", "ALL");						
						}
						else{
							accountsHandler.sendEmptyMessage(0);
						}
				    }
				}				
				else if ( NavigationHelper.currentStep > 3 ){
					showProductDialog();
				}				
				
			}
		}			
	}
	
}
