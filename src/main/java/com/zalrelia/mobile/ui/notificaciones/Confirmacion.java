/*
 * Shows a confirmation screen whose four text views are filled from the launching intent's extras,
 * and offers two ways out. The back button, the hardware back key and the positive logout answer
 * all end in NavigationHelper's flow reset. The exit button instead opens the logout dialog with
 * this activity as its listener, so the dialog's buttons come back to the DialogInterface onClick.
 */
package com.zalrelia.mobile.ui.notificaciones;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.NavigationHelper;
import unnamed.ActivityCloser;
import unnamed.BaseActivity;

public class Confirmacion extends BaseActivity implements DialogInterface.OnClickListener{

	private TextView mSubtitle;
	private TextView mTitle;
	private TextView mMessage;
	private TextView mMessageBold;
	
	 @Override
	 protected void onResume(){
	    	super.onResume();
	    	// A logout dialog that was open when the activity paused is shown again on return.
	    	if( logoutPending ){
	    		showLogoutDialog();
	    	}
	    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_notificacion);
        //Agregar esta actividad a la pila de activities
    	ActivityCloser.getInstance().setCurrentScreen(7);
    	
    	bindViews();
    	
    	// With no extras the text views keep whatever the layout defines, and a missing key gives
    	// null text.
    	Bundle bundle = getIntent().getExtras();
        if( bundle != null){
        	String subtitle = bundle.getString("top");
        	String tittle = bundle.getString("title");
        	String message = bundle.getString("info");
        	String messageBold = bundle.getString("resaltado");
        	
        	mSubtitle.setText(subtitle);
        	mTitle.setText(tittle);
        	mMessage.setText(message);
        	mMessageBold.setText(messageBold);
        }
		    
   }

	public void bindViews(){
		// exitButton and backButton are inherited fields; they must be assigned here before
		// onClick compares the clicked view against them.
		exitButton  = (Button)findViewById(R.id.btnSalir);
		backButton  = (Button)findViewById(R.id.btnBack);
		mSubtitle = (TextView)findViewById(R.id.textview_subtitulo);
		mTitle = (TextView)findViewById(R.id.textviewTitle);
		mMessage = (TextView)findViewById(R.id.textviewMsg);
		mMessageBold = (TextView)findViewById(R.id.textviewTxtNegrilla);
		
		mSubtitle.setTypeface(textTypeface);
		mTitle.setTypeface(textTypeface);
		mMessage.setTypeface(textTypeface);
		mMessageBold.setTypeface(textTypeface);
		backButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		
		this.setupBackButton( 4, backButton);
	}

	@Override
	public void onClick(View v) {
		
		if( v == backButton ){
			closeScreen();
		}else if( v == exitButton ){
			dialogMessage = this.getString(R.string.txtclosesesion);
             prepareLogoutDialog(dialogMessage, this);
			 showLogoutDialog();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if( keyCode == KeyEvent.KEYCODE_BACK ){	
			closeScreen();
           }
		return super.onKeyDown(keyCode, event);
	}

	private void closeScreen() {
		// Both branches leave the screen, and resetFlow runs after either of them.
		if( NavigationHelper.qrFlow ){  
    		NavigationHelper.getInstance().finishFlow(this);
    	}else{
    		ActivityCloser.getInstance().goToMenu(this);
    	}
		NavigationHelper.getInstance().resetFlow();
	}

	 @Override
	 public void onClick(DialogInterface dialog, int which) { 
	        // Accepting logout finishes and resets the flow; declining only closes the dialog and
	        // clears its pending flags, so the user stays on this screen.
	        if (which == DialogInterface.BUTTON_POSITIVE) {  
	        	 dismissDialogs();
	        	 clearDialogFlags();
	        	 NavigationHelper.getInstance().finishFlow(this);
 		         NavigationHelper.getInstance().resetFlow();
	         } else if (which == DialogInterface.BUTTON_NEGATIVE) {  
	        	 dismissDialogs();
	        	 clearDialogFlags();
	         } 
	  }

}
