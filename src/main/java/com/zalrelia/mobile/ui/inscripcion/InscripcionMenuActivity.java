/*
 * Builds the three-step enrollment menu (bank, account data, beneficiary) from the shared
 * InscriptionData kept in AppState and shows it as a list. Each onResume re-reads that data and
 * calls loadSteps, which picks step images, enabled flags and summary texts, and sets the static
 * NavigationHelper level and subLevel from the step flags before handing three rows to a
 * StepsAdapter. Row taps reach onClick with an Integer tag: 0 opens banks through bankHandler, 1–4
 * open account sub-steps and 5–6 open beneficiary sub-steps, with NavigationHelper.busy blocking
 * repeated loads. Continue leads to showConfirmation, and back asks for confirmation once level is
 * above zero.
 */
package com.zalrelia.mobile.ui.inscripcion;

import android.content.DialogInterface;
import android.content.res.Resources;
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

import java.util.ArrayList;

import unnamed.ActivityCloser;
import unnamed.AppState;
import unnamed.BankHandler;
import unnamed.BeneficiaryStepRow;
import unnamed.DocumentHandler;
import unnamed.InscriptionData;
import unnamed.NavigationHelper;
import unnamed.ServerRequest;
import unnamed.StepRow;
import unnamed.StepRowHeader;
import unnamed.StepsAdapter;
import unnamed.ActionStepRow;
import unnamed.WizardActivity;

public class InscripcionMenuActivity extends WizardActivity implements DialogInterface.OnClickListener, View.OnClickListener{
	
	/*VARIABLES*/
	public InscriptionData inscriptionData;
	/**
	 * Set by loadSteps to the highest beneficiary flag index found set (6, 5 or 4) and passed to
	 * BeneficiaryStepRow; it stays 0 while none is set and is not reset between loads.
	 */
	public int beneficiaryRow = 0;
	public ListView dataList;
	
	/**
	 * Both handlers are created in onCreate and receive either a locally posted "ok" message, when
	 * cached rows exist, or the server reply.
	 */
	public Handler bankHandler; 
	public Handler documentHandler;
	
	public void initViews() {
		
		dataList = (ListView) findViewById(R.id.listData);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSalir = (Button) findViewById(R.id.btnSalir);
		btnUser = (Button) findViewById(R.id.btnUser);
		btnBack.setOnClickListener(this);
		btnUser.setOnClickListener(this);
		// The user button acts as Continue here; it starts disabled and loadSteps enables it once
		// bank, type and beneficiary are all selected.
		btnUser.setText(R.string.btnContinue); 
		
		btnSalir.setVisibility(View.GONE);
		
		btnUser.setEnabled(false);
		
		btnUser.setTypeface(buttonTypeface);
		setupBackButton(1,btnBack);
		
		dataList.setScrollbarFadingEnabled(false);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.layout_generic_wizard);
		
		ActivityCloser.getInstance().setScreen(23);
		initViews();
		
		bankHandler = new BankHandler(this);
		documentHandler = new DocumentHandler(this);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// Set again on resume so this screen id is current whenever the activity returns to the
		// front.
		ActivityCloser.getInstance().setScreen(23);
		
		// Re-read on every resume so the rows reflect whatever other screens stored in AppState
		// while this one was paused.
		inscriptionData = AppState.getInstance().inscriptionData;
		
		registerScreen(this);
		
		// Shows the loading overlay or the error dialog again if the inherited flags still mark
		// one as active.
		if(loading)
			showLoading();
		else if(hasError)
			showError();
		
		loadSteps();		
		
	}
	
	
	/**
	 * Rebuilds every row from scratch. The beneficiary flags are checked before the account flags
	 * because the account branches only raise NavigationHelper.level to 1 when it is lower, so a
	 * level of 2 set by a beneficiary flag survives.
	 */
	public void loadSteps(){
		
		Resources r = this.getResources();
		
		// These defaults are placeholder texts; each one is replaced by a "full" label plus the
		// stored value only when the matching data exists.
		String bankInfo1 = r.getString(R.string.txtBanco_fila1);		
		
		String accountInfo1 = r.getString(R.string.txtDatos_cuenta_fila1);
		String accountInfo2 = r.getString(R.string.txtDatos_cuenta_fila2);
		String accountInfo3 = r.getString(R.string.txtDatos_cuenta_fila3);
		String accountInfo4 = r.getString(R.string.txtDatos_cuenta_fila4);
		
		String beneficiaryInfo1 = r.getString(R.string.txtDatos_beneficiario_fila1);
		String beneficiaryInfo2 = r.getString(R.string.txtDatos_beneficiario_fila2);
		

		inscriptionData.attach(this);
		// When the bank step is done but bankSelected is false, the step-one image and icon keep
		// their previous values.
		if(inscriptionData.isBankStepDone()){
			
			if(inscriptionData.bankSelected){
				stepOneImage = R.drawable.uno_azul;
				stepOneIcon = R.drawable.chulo;
				bankInfo1 = inscriptionData.bankName;
			}
			
		}else{
			stepOneImage = R.drawable.uno_amarillo;
			stepOneIcon = R.drawable.btn_link;
		}
		
		// Step two is enabled whether or not a type was selected; only the image (blue or yellow)
		// shows the difference.
		if(inscriptionData.isAccountStepDone()){
			
			if(inscriptionData.typeSelected){
				stepTwoImage = R.drawable.dos_azul;
				stepTwoEnabled = true;
			}else{
				stepTwoImage = R.drawable.dos_amarillo;
				stepTwoEnabled = true;
			}
			
			setupBackButton(2,btnBack);
			
		}else{
			stepTwoImage = R.drawable.dos_gris;
			stepTwoIcon = R.drawable.btn_link;
			stepTwoEnabled = false;
		}
		
		
		if(inscriptionData.isBeneficiaryStepDone()){
			
			if(inscriptionData.beneficiarySelected){
				stepThreeImage = R.drawable.tres_azul;
				stepThreeEnabled = true;
			}else{
				stepThreeImage = R.drawable.tres_amarillo;
				stepThreeEnabled = true;
			}
			
			setupBackButton(2,btnBack);
			
		}else{
			stepThreeImage = R.drawable.tres_gris;
			stepThreeIcon = R.drawable.btn_link;
			stepThreeEnabled = false;
		}
		
		// Checked from the highest flag down, so only the furthest beneficiary sub-step fills the
		// texts: with flag 6 both document type and number are shown, with flag 5 only the type.
		if(inscriptionData.stepFlags[6]){
			
			NavigationHelper.level = 2;
			beneficiaryRow = 6;
			
			beneficiaryInfo1 = r.getString(R.string.txtDatos_beneficiario_fila1_full)+" "+inscriptionData.documentType;
			beneficiaryInfo2 = r.getString(R.string.txtDatos_beneficiario_fila2_full)+" "+inscriptionData.documentNumber;
			
		}else if(inscriptionData.stepFlags[5]){
			
			NavigationHelper.level = 2;
			beneficiaryRow = 5;
			
			beneficiaryInfo1 = r.getString(R.string.txtDatos_beneficiario_fila1_full)+" "+inscriptionData.documentType;
			
		}else if(inscriptionData.stepFlags[4]){
			
			NavigationHelper.level = 2;
			beneficiaryRow = 4;
			beneficiaryInfo2 = r.getString(R.string.txtDatos_beneficiario_fila2);
			
		}
		
		// Same highest-first order for the account flags; e.g. flag 3 shows type, product and
		// number lines, flag 2 type and product, flag 1 only the type.
		if(inscriptionData.stepFlags[3]){
			
			if(NavigationHelper.level < 1)
				NavigationHelper.level = 1;
			
			if(inscriptionData.accountType.compareTo("") != 0)
				accountInfo1 = r.getString(R.string.txtAccountType)+" "+inscriptionData.accountType;
			if(inscriptionData.productName.compareTo("") != 0)
				accountInfo2 = r.getString(R.string.txtDatos_cuenta_fila2_full)+" "+inscriptionData.productName;
			if(inscriptionData.accountNumber.compareTo("") != 0)
				accountInfo3 = r.getString(R.string.txtDatos_cuenta_fila3_full)+" "+inscriptionData.accountNumber;	
			
		}else if(inscriptionData.stepFlags[2]){
			
			if(NavigationHelper.level < 1)
				NavigationHelper.level = 1;
			
			NavigationHelper.subLevel = 2;
			
			if(inscriptionData.accountType.compareTo("") != 0)
				accountInfo1 = r.getString(R.string.txtAccountType)+" "+inscriptionData.accountType;
			if(inscriptionData.productName.compareTo("") != 0)
				accountInfo2 = r.getString(R.string.txtDatos_cuenta_fila2_full)+" "+inscriptionData.productName;
			
		}else if(inscriptionData.stepFlags[1]){
			
			if(NavigationHelper.level < 1)
				NavigationHelper.level = 1;
			
			String carteraColectiva = r.getString(R.string.txtCarteraColectiva);
			
			// With flag 1, subLevel becomes 1 when the account type equals the txtCarteraColectiva
			// string and 2 for any other type.
			if(inscriptionData.accountType.compareTo(carteraColectiva) == 0){
				NavigationHelper.subLevel = 1;
			}else{
				NavigationHelper.subLevel = 2;
			}
			if(inscriptionData.accountType.compareTo("") != 0)
				accountInfo1 = r.getString(R.string.txtAccountType)+" "+inscriptionData.accountType;
			
		}else if(inscriptionData.stepFlags[0]){
			
			if(NavigationHelper.level < 1)
				NavigationHelper.level = 1;
			
			NavigationHelper.subLevel = 0;
			
		}
		
		// Whenever level is above zero, subLevel ends as 4 whatever the branches above set; the
		// account name only adds the fourth line when it is non-empty.
		if(NavigationHelper.level > 0){
			if(inscriptionData.accountName.compareTo("") == 0){
			
				NavigationHelper.subLevel = 4;
			}else{
				accountInfo4 = r.getString(R.string.txtDatos_cuenta_fila4_full)+" "+inscriptionData.accountName;		
				NavigationHelper.subLevel = 4;
			}
		}
		
		if(inscriptionData.bankSelected && inscriptionData.typeSelected && inscriptionData.beneficiarySelected)
			btnUser.setEnabled(true);
		
		// Row order fixes the list positions: bank, account header, beneficiary. The header row
		// receives the current NavigationHelper level and subLevel along with the four account
		// lines.
		final StepRow[] items = new StepRow[] { 
				new ActionStepRow(stepOneImage, r.getString(R.string.txtBanco), bankInfo1,1, true,1,stepOneIcon),
				new StepRowHeader(stepTwoImage,R.drawable.chulo,R.drawable.btn_link,stepTwoEnabled,NavigationHelper.level,NavigationHelper.subLevel,r.getString(R.string.txtDatos_cuenta), accountInfo1 , accountInfo2 , accountInfo3, accountInfo4),
				new BeneficiaryStepRow(stepThreeImage, R.drawable.chulo, R.drawable.btn_link, stepThreeEnabled, beneficiaryRow,r.getString(R.string.txtDatos_beneficiario), beneficiaryInfo1, beneficiaryInfo2)
		};
		
		final StepsAdapter adapter = new StepsAdapter(this, R.layout.stepsrow3,items);		
		
		TextView mSubtitulo = (TextView) findViewById(R.id.textview_subtitulo);
		mSubtitulo.setText(getResources().getString(R.string.tituloInscribirProductos));
		mSubtitulo.setTypeface(typeface);
		
		dataList.setAdapter(adapter);
		
	}

	@Override
	public void onClick(View v) {

		if(v == btnBack){
	         
			handleBack();
	         
		}else if(v == btnUser){
			
			showConfirmation();
			
		}else if(v instanceof RelativeLayout){
			
			// Step rows are RelativeLayouts whose tag is an Integer item number.
			int item = (Integer)  v.getTag();	

			if(item == 0){
				
				// Taps are ignored while NavigationHelper.busy is set; setting it here stops a
				// second bank load from starting.
				if(!NavigationHelper.busy){
					
					NavigationHelper.busy = true;
					
					// bankRows is filled by ListBanks.loadBanks, so once banks were listed a local
					// "ok" message goes to the handler instead of a server request.
					if(inscriptionData.bankRows != null){
						
						showLoading();
						
			    		Message msg = Message.obtain(bankHandler,
			        			0, "ok");
			    		bankHandler.sendMessage(msg);
						
			    	}else{
			    		
						showLoading();
						
						ServerRequest.getInstance().requestBanks(bankHandler);
			    		
			    	}		
					
				}
				
			}else if(NavigationHelper.level <= 3){
				
				// Account items 1–4 are handled only while step two is enabled, and beneficiary
				// items 5–6 only while step three is enabled.
				if(item <= 4){
					
					if(stepTwoEnabled){
					
						if(item == 1){
							
							ActivityCloser.getInstance().openStep(this,1,item);
							
						}else if(item == 2){
							
							if(!NavigationHelper.busy){
								
								NavigationHelper.busy = true;
							
								// accountRows is cached by ListData.loadAccountList, so later taps
								// skip the server request the same way as for banks.
								if(inscriptionData.accountRows != null){
						        	
									showLoading();
									
						    		Message msg = Message.obtain(documentHandler,
						        			0, "ok");
						    		documentHandler.sendMessage(msg);
						    		
						    	}else{
						    		
						    		showLoading();
						    		
						    		ServerRequest.getInstance().requestDocuments(documentHandler);
						    		
						    	}		
								
							}
							
						}else if(item == 3){
						
							ActivityCloser.getInstance().openSubStep(this,1,item);
							
						}else if(item == 4){
							
							ActivityCloser.getInstance().openSubStep(this,1,item);
							
						}
					
					}
					
				}else if(item >= 5){	
					
					if(stepThreeEnabled){
						
						if(item == 5){
							
							ActivityCloser.getInstance().openStep(this,2,item);
							
						}else if(item == 6){

							ActivityCloser.getInstance().openSubStep(this,2,item);
							
						}
					}
				}
			}	

		}
		
	}

	/**
	 * Level 0 means no step has progressed, so the flow is cancelled without asking; otherwise a
	 * confirmation dialog with this activity as listener is built and shown.
	 */
	public void handleBack() {
		
		if(NavigationHelper.level != 0){
			
			cancelLabel = getResources().getString(R.string.lbl_cancel);
			
			buildConfirmDialog(cancelLabel, this);
			
			showError();
			
		}else{
			
			ActivityCloser.getInstance().cancelFlow(this);
			
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		 // Both buttons dismiss the dialog and clear state; only the positive one also cancels the
		 // flow.
		 if(which == DialogInterface.BUTTON_POSITIVE){
		       
			 	ActivityCloser.getInstance().cancelFlow(this);
			 	
			 	dismissDialog();
			 	
			 	clearState();
			 	
		 }else if(which == DialogInterface.BUTTON_NEGATIVE){
		       
			 	dialog.cancel();
			 	
			 	dismissDialog();
			 	
			 	clearState();

		 }
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK)
			handleBack();

		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Collects label/value pairs for the summary into the static InfoConfirmInscription.rows, then
	 * shows the accept message through ActivityCloser. The list has 6 to 8 rows: title, bank,
	 * type, optional product, number, optional account name, document type and document number.
	 */
	public void showConfirmation(){
 
		Resources r = getResources();
		
		ArrayList<String[]> items = new ArrayList<String[]>();
		
		InscriptionData data = AppState.getInstance().inscriptionData;
		
		items.add(new String[] {r.getString(R.string.blockTitleConfir),""});
		items.add(new String[] {r.getString(R.string.txtBanco2),data.bankName});
		items.add(new String[] {r.getString(R.string.txtAccountType),data.accountType});
		
		// The last entry of accountsTypeArray is compared with the account type; only when they
		// match is the product name row included.
		String[] accounts = r.getStringArray(R.array.accountsTypeArray);
		String carteras = accounts[accounts.length-1];
		
		if(inscriptionData.accountType.compareTo(carteras) == 0){
			items.add(new String[] {r.getString(R.string.txtDatos_cuenta_fila2_full),data.productName});
		}
		
		items.add(new String[] {r.getString(R.string.txtDatosNumeroCuenta),data.accountNumber});
		if(data.accountName.compareTo("") != 0){
			items.add(new String[] {r.getString(R.string.txtDatosNombreCuenta),data.accountName});
		}
		
		items.add(new String[] {r.getString(R.string.txtDatos_beneficiario_fila1_full),data.documentType});
		items.add(new String[] {r.getString(R.string.txtDatosNumeroDocumento),data.documentNumber});
		
		InfoConfirmInscription.rows = items.toArray(new String[items.size()][2]);
		
		ActivityCloser.getInstance().showMessage(r.getString(R.string.acceptButton), this);
		
	}

}
