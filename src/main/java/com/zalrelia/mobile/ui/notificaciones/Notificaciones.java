/*
 * Collects recipients, a subject and a comment to email a transaction notice, validates them, and
 * hands the shared TransferRequest from AppState to ServerRequest.sendNotification with a
 * NotificationHandler. The transaction type stored in that request sets both the subtitle, through
 * getScreenTitle, and where backing out leads, through confirmExit. Views are rebound and the
 * subject is reset on every onResume, so transferData must already be in AppState before the
 * activity resumes. NavigationHelper.sendingNotification is shared state that stops a second send
 * from starting while it is set.
 */
package com.zalrelia.mobile.ui.notificaciones;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.TransferRequest;
import unnamed.AppState;
import unnamed.NavigationHelper;
import unnamed.ServerRequest;
import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.NotificationHandler;
import unnamed.ActionType;
import unnamed.Formatter;

public class Notificaciones extends BaseActivity implements View.OnClickListener{

	public TextView mTitle;
	public TextView mSubtitle;
	public TextView mTo;
	public TextView mSubject;
	public TextView mComment;
	public EditText mEditTo;
	public EditText mEditSubject;
	public EditText mEditComment;
	public Button mButton;
	public Handler mHandler;
	
	/**
	 * Same object as AppState's transferRequest, taken in bindViews; recipients, subject and
	 * comment are written into it before sending.
	 */
	public TransferRequest transferData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_comprobante);
		//Agregar esta actividad a la pila de activities
		ActivityCloser.getInstance().setCurrentScreen(35);
		initScreen();
	}
	
	
	public void bindViews(){
		// Must come first, because getScreenTitle below reads transferData.type.
		transferData = AppState.getInstance().transferRequest;
		exitButton = (Button)findViewById(R.id.btnSalir);
		backButton = (Button)findViewById(R.id.btnBack);
		mSubtitle = (TextView)findViewById(R.id.textview_subtitulo);
		mTitle = (TextView)findViewById(R.id.textviewTitle);
		mTo = (TextView)findViewById(R.id.textviewPara);
		mSubject = (TextView)findViewById(R.id.textviewAsunto);
		mComment = (TextView)findViewById(R.id.textviewComentario);
		
		mEditTo = (EditText)findViewById(R.id.edittextPara);
		mEditSubject = (EditText)findViewById(R.id.edittextAsunto);
		mEditComment = (EditText)findViewById(R.id.edittextComentario);
		mButton = (Button)findViewById(R.id.buttonEnviar);
		
		mSubtitle.setTypeface(textTypeface);
		mTitle.setTypeface(textTypeface);
		mTo.setTypeface(textTypeface);
		mSubject.setTypeface(textTypeface);
		mComment.setTypeface(textTypeface);
		mButton.setTypeface(buttonTypeface);
		mSubtitle.setText(getScreenTitle());
		backButton.setOnClickListener(this);
		mButton.setOnClickListener(this);
		// The exit button is hidden on this screen, so leaving goes through back and therefore
		// confirmExit.
		exitButton.setVisibility(View.GONE); 
		// Subject and comment are limited to 100 characters; the recipient field gets email input
		// with the same limit.
		Formatter.setMaxLength(mEditSubject,100);
		Formatter.setMaxLength(mEditComment,100);
		Formatter.setEmailInput(mEditTo, 100);
		this.setupBackButton( 1, backButton);
	}
	
	
	@Override
	protected void onResume(){
    	super.onResume();
    	
    	// Only one pending dialog is restored, in this priority: progress, then alert, then
    	// logout.
    	if( progressPending ){
    		showProgress();
    	}else if( alertPending ){
    		showAlertDialog();
    	}else if( logoutPending ){
    		showLogoutDialog();
    	}
    	
    	// Runs on each resume, so any typed subject is replaced by the default and a new handler
    	// is created each time.
    	bindViews();//Enlazar los controles
    	setDefaultSubject();
		mHandler = new NotificationHandler(this);
	}
	
	public void setDefaultSubject(){
		// The default text comes from transferData using the current resources and overwrites the
		// field.
		mEditSubject.setText(transferData.getDefaultSubject(getResources()));
	}
	
	@Override
	public void onClick(View v) {
		
		if( v == this.backButton ){
			confirmExit();
		}else if( v == this.mButton ){
			// Recipients and comment are trimmed, but the subject is stored as typed and is
			// trimmed only for the emptiness checks.
			String para = mEditTo.getText().toString().trim();
			String asunto = mEditSubject.getText().toString();
            String comment = mEditComment.getText().toString().trim();
            transferData.comment = comment;
            
			// Addresses are comma separated. Each one is trimmed and invalid ones are dropped. An
			// entry already in the list is not added again.
			String[] addresses = para.split(",");
			
			transferData.recipients.clear();
			for(int i = 0; i < addresses.length; i ++){
				if(isValidEmail(addresses[i].trim())){
					if(!transferData.recipients.contains(addresses[i].trim())){
						transferData.recipients.add(addresses[i].trim());
					}
				}
			}
			
			// Checks run from broadest to narrowest: both missing gives the required-fields
			// message, then no valid address, then a blank subject; the first failing check
			// returns without sending.
			if(transferData.recipients.isEmpty() && asunto.trim().compareTo("")==0){
				showError(getString(R.string.infoCamposRequeridos));
				return;
			}
			
			if(transferData.recipients.isEmpty()){
				showError(getString(R.string.infoEmail));
				return;
			}
			
			if(asunto.trim().compareTo("")==0){
				showError(getString(R.string.infoAsunto));
				return;
			}
			transferData.subject = asunto;
				
			// The progress dialog is shown even when the flag below is already set and no new
			// request goes out.
			showProgress();
			AppState.getInstance().transferRequest = transferData;
        	if( !NavigationHelper.sendingNotification ){
    			// The flag and the caller activity are set before the request is issued, so a
    			// repeat tap while the flag stays true sends nothing more.
    			NavigationHelper.sendingNotification = true;
             NavigationHelper.getInstance().setCallerActivity(this);
    		 ServerRequest.getInstance().sendNotification(mHandler);
    	    }
		}
	}
	
	public boolean isValidEmail(String email){
		return email.matches("[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)*@[a-zA-Z0-9-]+\\.+[a-zA-Z-]+(\\.+[a-zA-Z-]{2,})*");
	}
	  
	public void showError(String message){
		dialogMessage = message;
		setAlertMessage(dialogMessage);
		showAlertDialog();
	}
	
	 @Override
	 public void onClick(DialogInterface dialog, int which) {		  
			// Only the positive answer navigates away; any answer closes the dialog and clears the
			// pending flags.
			if(DialogInterface.BUTTON_POSITIVE == which){
			   confirmExit();
			}
			dismissDialogs();
			clearDialogFlags();
	 }
	 
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			if( keyCode == KeyEvent.KEYCODE_BACK ){	
				confirmExit();   
			}
			return super.onKeyDown(keyCode, event);
		}
	
	 public String getScreenTitle(){
		 // Stays empty when the type matches none of the listed values; T_ACC_NO_INSC and T_P2P
		 // share the same title.
		 String title = "";
		 if(transferData.type.compareTo(ActionType.TransactionType.T_ACC_NO_INSC)==0){
			 title = getString(R.string.titleTrans4);
		 }
		 else if(transferData.type.compareTo(ActionType.TransactionType.T_CARTERAS)==0){
			 title = getString(R.string.titleTrans1);
		 }
		 else if(transferData.type.compareTo(ActionType.TransactionType.T_ACC_BANCOLOMBIA)==0){
			 title = getString(R.string.titleTrans2);
		 }
		 else if(transferData.type.compareTo(ActionType.TransactionType.T_OTROS)==0){
			 title = getString(R.string.titleTrans3);
		 }
		 else if(transferData.type.compareTo(ActionType.TransactionType.T_P2P)==0){
			 title = getString(R.string.titleTrans4);
		 }
		 else if(transferData.type.compareTo(ActionType.TransactionType.PAGA_CUENTAS)==0
				 || transferData.type.compareTo(ActionType.TransactionType.P_SIN_VALIDACION)==0
				 || transferData.type.compareTo(ActionType.TransactionType.P_CON_VALIDACION)==0){
			 title = getString(R.string.titleFactura);
		 }
		 else if(transferData.type.compareTo(ActionType.TransactionType.P_PRESTAMO)==0
				 || transferData.type.compareTo(ActionType.TransactionType.P_PROPIA)==0){
			 title = getString(R.string.titlePay);
		 }
		 else if(transferData.type.compareTo(ActionType.TransactionType.P_NO_PROPIA)==0){
			 title = getString(R.string.txtTituloNoPropia);
		 }
		 else if(transferData.type.compareTo(ActionType.TransactionType.PAYMENT_QR)==0){
			 title = getString(R.string.txtTransferQR);
		 }
		 return title;
	 }
	 
	 public void confirmExit(){
		// Each type reopens the section it belongs to. If none matches and qrFlow is false,
		// nothing happens and the user stays here.
		if(transferData.type.compareTo(ActionType.TransactionType.T_ACC_NO_INSC)==0){
			ActivityCloser.getInstance().openUnregisteredTransfer(null, this);
		}
		else if(transferData.type.compareTo(ActionType.TransactionType.T_CARTERAS)==0){
			ActivityCloser.getInstance().openSection(getString(R.string.titleTrans1), null, this, false);
		}
		else if(transferData.type.compareTo(ActionType.TransactionType.T_ACC_BANCOLOMBIA)==0){
			ActivityCloser.getInstance().openSection(getString(R.string.titleTrans2), null, this, false);
		}
		else if(transferData.type.compareTo(ActionType.TransactionType.T_OTROS)==0){
			ActivityCloser.getInstance().openSection(getString(R.string.titleTrans3), null, this, false);
		}
		else if(transferData.type.compareTo(ActionType.TransactionType.T_P2P)==0){
			ActivityCloser.getInstance().openSection(getString(R.string.titleTrans4), null, this, false);
		}
		else if(transferData.type.compareTo(ActionType.TransactionType.PAGA_CUENTAS)==0){
			// PAGA_CUENTAS uses openBillSection, while the other two bill types open a generic
			// section under the same title.
			ActivityCloser.getInstance().openBillSection(getString(R.string.titleFactura), null, this, false);
		}
		else if(transferData.type.compareTo(ActionType.TransactionType.P_SIN_VALIDACION)==0
				 || transferData.type.compareTo(ActionType.TransactionType.P_CON_VALIDACION)==0){
			ActivityCloser.getInstance().openSection(getString(R.string.titleFactura), null, this, false);
		}
		else if(transferData.type.compareTo(ActionType.TransactionType.P_PROPIA)==0
				|| transferData.type.compareTo(ActionType.TransactionType.P_PRESTAMO)==0){
			ActivityCloser.getInstance().openSection(getString(R.string.titlePay), null, this, false);
		}
		else if(transferData.type.compareTo(ActionType.TransactionType.P_NO_PROPIA)==0){
			ActivityCloser.getInstance().openSection(getString(R.string.txtTituloNoPropia), null, this, false);
		}
		else if(transferData.type.compareTo(ActionType.TransactionType.PAYMENT_QR)==0 || NavigationHelper.qrFlow){
			ActivityCloser.getInstance().openSection(getString(R.string.txtTransferQR), null, this, false);
		}
	 }
	 
	
}
