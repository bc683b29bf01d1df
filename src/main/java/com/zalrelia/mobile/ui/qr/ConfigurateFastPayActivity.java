/*
 * Drives a three-step wizard for setting up fast pay: choosing the account to debit, entering a
 * maximum value and entering a transaction count, then confirming. The chosen values live in the
 * shared AppState fastPayData object, and the static NavigationHelper.step records how far the
 * user has got. onCreate may overwrite that step from the launching intent, and updateSteps turns
 * it into icons, status marks, texts and the rows that accept taps. Tapping row 1 loads accounts
 * for the account list, which reopens this screen with the step raised to at least 1. The continue
 * button is enabled only at step 3, where it builds the confirmation rows.
 */
package com.zalrelia.mobile.ui.qr;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.InfoConfirmActivity;

import java.util.ArrayList;

import unnamed.AccountSelection;
import unnamed.ActionStepRow;
import unnamed.ActivityCloser;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.FastPayHandler;
import unnamed.Formatter;
import unnamed.NavigationHelper;
import unnamed.ServerRequest;
import unnamed.StepRow;
import unnamed.StepsAdapter;

/**
 * Actividad para permitir la configuración de fastpay.
 */

public class ConfigurateFastPayActivity extends BaseActivity {
	/**
	 * Drawable ids chosen by updateSteps for each row's number icon and status mark, set by
	 * whichever step branch runs before the row array is built.
	 */
	private int step1Icon, step2Icon, step3Icon;
	private int step1Status, step2Status, step3Status;
	/**
	 * These flags decide whether rows 2 and 3 react in onClick. A later value can't be entered
	 * before the earlier step is done, since each is false until its previous step is reached.
	 */
	private boolean maxEnabled, txnNumEnabled;
	
	private ListView stepsList;
	private Button userButton;

	/**
	 * This is the same object as AppState fastPayData, so an account chosen in the account list
	 * and written to its account field is seen here.
	 */
	private AccountSelection account;
	/**
	 * Receives either the accounts response or the immediate "ok" message posted on a row 1 tap,
	 * so both cases take one path through FastPayHandler.
	 */
	private Handler handler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);        
        setContentView(R.layout.layout_generic_wizard);
        
        // Screen code 47 is what the account list checks to show debit-product titles, list
        // fastPayData accounts and return to this screen.
        ActivityCloser.getInstance().setCurrentScreen(47);
        account = AppState.getInstance().fastPayData;
        
        /* Se determina el estado de navegación */
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // -1, which the account list passes when going back, keeps the current step. Any other
            // value, such as 1 after an account was picked, replaces the wizard step.
            int state = bundle.getInt("state");
            if (state != -1)
            	NavigationHelper.step = state;
        }
        
        bindViews();
        updateSteps();
	}
	
	protected void onResume() {
		super.onResume();
		
		if (pendingAction)
			showLoading();
		else if (pendingRefresh)
			refreshScreen();
	}
	
	private void bindViews() {
		/* Asocia los objetos de la vista a variables */
		stepsList = (ListView)findViewById(R.id.listData);
		
		userButton = (Button)findViewById(R.id.btnUser);
		backButton = (Button)findViewById(R.id.btnBack);
        exitButton = (Button)findViewById(R.id.btnSalir);
		
		TextView subtitle = (TextView)findViewById(R.id.textview_subtitulo);
		
		/* Configura los elementos visuales */		
		subtitle.setText(getResources().getString(R.string.txtConfigurateFastPayTitle));
		subtitle.setTypeface(titleFont);
		
		userButton.setTypeface(buttonFont);
		
		/* Configura los eventos */
		userButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		exitButton.setVisibility(View.GONE);
		// Stays disabled until updateSteps reaches step 3.
		userButton.setEnabled(false);
		
		// Style 2 applies at any step, but updateSteps switches the button to style 1 while the
		// wizard is still at step 0.
		setupBackButton(2, backButton);
		
		/* Configura la lista de pasos */
		stepsList.setScrollbarFadingEnabled(false);
		
        handler = new FastPayHandler(this);
	}
	
	/**
	 * Rebuilds the whole list from NavigationHelper.step. Step 0 highlights row 1 only, step 1
	 * shows the chosen account and opens row 2, step 2 adds the formatted maximum and opens row 3,
	 * and step 3 fills all three rows.
	 */
	private void updateSteps() {
		String txtStep1D = getString(R.string.producto_debitar);
		String txtStep2D = getString(R.string.txtEnterMaxValue);
		String txtStep3D = getString(R.string.txtEnterTransactionNum);
		String txtStep2V, txtStep3V;
		
		StepRow[] steps;
		StepsAdapter stepsAdapter;
		
		/* Configuración inicial */
		if (NavigationHelper.step == 0) {
			step1Icon = R.drawable.uno_amarillo;
			step2Icon = R.drawable.dos_gris;
			step3Icon = R.drawable.tres_gris;
			
			step1Status = R.drawable.btn_link;
			step2Status = R.drawable.btn_link;
			step3Status = R.drawable.btn_link;
			
			maxEnabled = false;
			txnNumEnabled = false;
			
			/* Actualiza el botón a cancelar */
			setupBackButton(1, backButton);
		}
		
		/* Selección cuenta */
		else if (NavigationHelper.step == 1) {
			step1Icon = R.drawable.uno_azul;
			step2Icon = R.drawable.dos_amarillo;
			step3Icon = R.drawable.tres_gris;
			
			step1Status = R.drawable.chulo;
			step2Status = R.drawable.btn_link;
			step3Status = R.drawable.btn_link;
			
			// From step 1 on, fastPayData.account must be set, because its nickname and number are
			// read without a check.
			txtStep1D = account.account.getNickname() + " " + account.account.getNumber();
			
			maxEnabled = true;
			txnNumEnabled = false;
		}
		
		/* Max Value */
		else if (NavigationHelper.step == 2) {
			step1Icon = R.drawable.uno_azul;
			step2Icon = R.drawable.dos_azul;
			step3Icon = R.drawable.tres_amarillo;
			
			step1Status = R.drawable.chulo;
			step2Status = R.drawable.chulo;
			step3Status = R.drawable.btn_link;
			
			txtStep1D = account.account.getNickname() + " " + account.account.getNumber();
			txtStep2D = Formatter.formatCurrency(getString(R.string.currencyCOP)) + 
							Formatter.formatAmount(account.maxValue);
			
			maxEnabled = true;
			txnNumEnabled = true;
		}
		
		/* Transaction Number */
		else if (NavigationHelper.step == 3) {
			step1Icon = R.drawable.uno_azul;
			step2Icon = R.drawable.dos_azul;
			step3Icon = R.drawable.tres_azul;
			
			step1Status = R.drawable.chulo;
			step2Status = R.drawable.chulo;
			step3Status = R.drawable.chulo;
			
			txtStep1D = account.account.getNickname() + " " + account.account.getNumber();
			txtStep2D = Formatter.formatCurrency(getString(R.string.currencyCOP)) + 
							Formatter.formatAmount(account.maxValue);
			// Concatenating with an empty string turns the count into its decimal text.
			txtStep3D = account.transactionNumber + "";			
			
			maxEnabled = true;
			txnNumEnabled = true;
			
			/* Habilita botón continuar */
			userButton.setEnabled(true);
		}
		
		/* Agrupa los pasos */
		txtStep2V = getString(R.string.txtMaxValue);
		txtStep3V = getString(R.string.txtTransactionNum);
		
		// Row 1 is passed true unconditionally so the account can be changed at any step, while
		// rows 2 and 3 take maxEnabled and txnNumEnabled.
		steps = new StepRow[] {
				new ActionStepRow(step1Icon, getString(R.string.txtProductoDebitar), txtStep1D, 1, true, 1, step1Status),
				new ActionStepRow(step2Icon, txtStep2V, txtStep2D, 2, maxEnabled, 2, step2Status),
				new ActionStepRow(step3Icon, txtStep3V, txtStep3D, 3, txnNumEnabled, 3, step3Status)
			};
		
		stepsAdapter = new StepsAdapter(this, R.layout.stepsrow, steps);
        stepsList.setAdapter(stepsAdapter);
	}
	
	/**
	 * Past step 0, back asks for cancellation through a confirm dialog whose answer reaches
	 * onClick(DialogInterface, int). At step 0 nothing has been entered, so it returns straight to
	 * the QR menu.
	 */
	private void handleBack() {
		/* Cancela la transferencia */
		if (NavigationHelper.step != 0) {
			pendingMessage = getResources().getString(R.string.lbl_cancel);
			buildConfirmDialog(pendingMessage, this);
			refreshScreen();
		}
		/* Regresa al menú de QR */
		else
			ActivityCloser.getInstance().openQrMenu(this, -1);
	}
	
	 /**
	  * Needs account, maxValue and transactionNumber to be filled, which holds because the
	  * continue button is only enabled at step 3. The first two pairs carry an empty value.
	  */
	 public void showConfirmDialog() {
	        ArrayList<String[]> result = new ArrayList<String[]>();
	        
	        result.add(new String[] { getString(R.string.txtVerifyInfo), "" });
	        result.add(new String[] { getString(R.string.txtProductoDebitar) + ":", "" });
	        result.add(new String[] { account.account.getNickname(),  account.account.getNumber() });
	        result.add(new String[] { getString(R.string.txtMaxValueToPay) + ":",  
	        						Formatter.formatCurrency(getString(R.string.currencyCOP)) + 
	        						Formatter.formatAmount(account.maxValue)  });
	        result.add(new String[] { getString(R.string.txtTransactionNum) + ":",  "" + account.transactionNumber });
	        
	        /* Convierte el arreglo dinámico en arreglo y muestra la confirmación */
	        // The rows go through a static field, so it must be set before openInfoConfirm starts
	        // the confirmation.
	        InfoConfirmActivity.confirmData = result.toArray(new String[result.size()][2]);
	        
	        ActivityCloser.getInstance().openInfoConfirm(getString(R.string.txtConfigurateFastPayTitle), getString(R.string.acceptButton),
	        						this, true);
	    }
    
    public void onClick(View view) {
		if (view == backButton)
			handleBack();
		
		else if (view == userButton)
			showConfirmDialog();
		
		else if (view instanceof RelativeLayout) {
			// Step rows are RelativeLayout views tagged with their ActionStepRow, so any other
			// RelativeLayout click is ignored.
			if (view.getTag() instanceof ActionStepRow) {
				ActionStepRow currentStep = (ActionStepRow)view.getTag();
				
				/* Paso 1: Selección de cuenta */
				if (currentStep.stepNumber == 1) {	
					showLoading();
					
					// With no cached accounts, ALLACCOUNTS is requested only while
					// accountsRequested is false, and setting the flag stops repeated taps from
					// sending it again. With accounts already present, an "ok" message is posted
					// so the handler continues as if a response had arrived.
					if (account.accounts == null || account.accounts.length == 0) {
			        	if (!NavigationHelper.accountsRequested) {
				        	NavigationHelper.accountsRequested = true;
				        	ServerRequest.getInstance().request(handler, "ALLACCOUNTS", "ALL", "ALL");
			        	}
			        }
			        else {
			        	Message message = Message.obtain(handler, 0, "ok");
			        	handler.sendMessage(message);
			        }
					
			        // This runs right after the request or message is posted, so account.accounts
			        // takes whatever getAccounts(1) returns at that moment.
			        account.accounts = NavigationHelper.getInstance().getAccounts(1);
				}
				/* Paso 2: Max Value */
				else if (currentStep.stepNumber == 2) {
					if (maxEnabled)
						ActivityCloser.getInstance().openValueInput(this, R.drawable.dos_amarillo, getString(R.string.txtConfigurateFastPayTitle), 
												getString(R.string.txtMaxValue), 2);
				}
				/* Paso 3: Número de transacciones */
				else if (currentStep.stepNumber == 3) {
					if (txnNumEnabled)
						ActivityCloser.getInstance().openValueInput(this, R.drawable.tres_amarillo, getString(R.string.txtConfigurateFastPayTitle), 
												getString(R.string.txtTransactionNum), 3);
				}
			}
		}
	}
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		handleBack();
    	}
    	
    	return super.onKeyDown(keyCode, event);
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
        // A positive answer to the cancel dialog returns to the QR menu and clears the stored
        // transaction, and a negative one just dismisses it. Both reset the dialog state so a
        // later back press can build a new dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
        	ActivityCloser.getInstance().openQrMenu(this, -1);
        	NavigationHelper.getInstance().clearTransaction();    
            closeDialog();   
            resetDialogState();
        }
        else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.cancel();
            closeDialog();
            resetDialogState();
        }
	}

    /**
     * Gives outside code the same fastPayData object this screen edits.
     */
    public static AccountSelection getAccount(ConfigurateFastPayActivity activity) {
		return activity.account;
	}

	
}
