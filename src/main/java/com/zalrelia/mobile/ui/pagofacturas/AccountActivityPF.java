/*
 * Shows a pick list of the session customer's accounts, filtered by permission and topped with a
 * header row, and records the chosen one for the previous screen. onCreate reads title, state,
 * image and account number from the intent, then builds the rows through loadItems, getAccounts,
 * buildItems and createRowItem. When there is nothing to show, it falls back to a non-cancelable
 * alert. A tap on a row writes code plus suffix into NavigationHelper, together with the state
 * from the intent, and returns. Accepting the alert opens the statement or balance screen
 * depending on the current screen number.
 */
package com.zalrelia.mobile.ui.pagofacturas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.AccountsActivity;

import java.util.ArrayList;

import unnamed.SessionManager;
import unnamed.Account;
import unnamed.NavigationHelper;
import unnamed.ActivityCloser;
import unnamed.AccountType;
import unnamed.AccountHeader;
import unnamed.AccountListAdapter;
import unnamed.AgreementItem;
import unnamed.BaseActivity;
import unnamed.AccountTypeBase;
import unnamed.ActionType;
import unnamed.Formatter;

public class AccountActivityPF extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,DialogInterface.OnClickListener{
	
	/**
	 * Read from the "state" extra, which is 0 when absent, and copied into
	 * NavigationHelper.selectedState when a row is chosen.
	 */
	private int state;
	private ListView listMovements;
	
	@Override
	protected void onPause(){
	   	  super.onPause();
    }
   
    @Override
    protected void onResume(){
    	super.onResume();
    	setCurrentActivity(this);
    	if( progressPending ){
    		restoreProgress();
    	}
    }

    public void bindViews(){
    	// The layout is set here rather than in onCreate, so bindViews must run before any
    	// findViewById, including the one in setSubtitle.
    	setContentView( R.layout.movementlayout );
    	listMovements = (ListView)findViewById( R.id.listview_movement );
    	exitButton = (Button)findViewById( R.id.btnSalir );
    	backButton = (Button)findViewById( R.id.btnBack );
    	
    	this.setupBackButton(1,backButton);
    	this.backButton.setOnClickListener(this );
    	// The exit button gets no listener and is hidden.
    	this.exitButton.setOnClickListener( null );
    	this.exitButton.setVisibility( View.GONE );
    	listMovements.setScrollbarFadingEnabled(false);
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Agregar esta actividad a la pila de activities
    	ActivityCloser.getInstance().setCurrentScreen(8);
    	
    	bindViews();//Obtener instancia de los controles
        
        //Obtener los datos enviados por la actividad anterior
    	boolean hasExtras = false;
        String title = null;
        int resId = 0;
        Bundle bundle = getIntent().getExtras();
        String accountNumber = "";
        if( bundle != null){
        	hasExtras = true;
        	title = bundle.getString( "title" );
            // getInt returns 0 for a missing "state" or "img"; "titulo" carries the account number
            // passed to the header row.
            state = bundle.getInt("state");
            resId = bundle.getInt("img");
            accountNumber = bundle.getString("titulo");

        }

        if( hasExtras ){
        	boolean showList = false;
        	AccountTypeBase[] items = null;
        	// Rows are built only when ActivityCloser reports screen 16, 17 or 18; on any other
        	// screen the list stays empty and no alert is shown.
        	if( ActivityCloser.getInstance().getCurrentScreen() == 18 ||
        			ActivityCloser.getInstance().getCurrentScreen() == 16 ||
        			ActivityCloser.getInstance().getCurrentScreen() == 17 ){
        		 items = loadItems(resId,accountNumber);
        		 if( items != null ){
                     // hideAccountList forces the empty message even when accounts exist. A null
                     // result from loadItems, which includes an empty account list, does the same.
                     if( NavigationHelper.hideAccountList ){
                        	showEmptyMessage();
                        }else if( items.length == 0 ){
                        	showEmptyMessage();
                        }else{
                        	showList = true;
                        }
                 }else{
                	showEmptyMessage();
                 }
        	}
        	if( showList ){
            	AccountListAdapter adapter = new AccountListAdapter(
                       this,
                       R.layout.account_title,
                       items,
                       R.layout.account_row
                    );
            	listMovements.setAdapter(adapter);
            }
        }
        
        // Runs whether or not extras were present; a null title falls back to the default bill
        // title.
        setSubtitle(title);
        listMovements.setOnItemClickListener(this);
   }
    

    public void setSubtitle(String title){
    	TextView subtitle = (TextView)findViewById(R.id.textview_subtitulo);
    	subtitle.setTypeface(textTypeface);
    	if( title != null )
    	   subtitle.setText(title);
    	else subtitle.setText( getResources().getString(R.string.title_factura) );
    }
    
    public void showEmptyMessage(){
    	showMessage( getResources().getString(R.string.txtMessageEmpyAccountsPayORG));
    }
    
    public void showMessage(String mensaje){
       this.showAlert( mensaje );
    }
    
    public AccountType createRowItem( Account cuenta ){
		String bankName = "";
		// Checkmark by default; it switches to transparent only when the owner matches neither
		// customer below.
		int resId = R.drawable.chulo;
		
        bankName = SessionManager.getInstance().getBankName( cuenta.getBankCode() );
		String docUsuario=NavigationHelper.getInstance().getUserSession().getCustomer().getDocument();
		String nombreApellidos=NavigationHelper.getInstance().getUserSession().getCustomer().getFullName().trim();
		
		// The owner counts as the user when both document and full name match, with the user's
		// name trimmed. The check is made first against NavigationHelper's session customer and
		// then against SessionManager's customer.
		if((docUsuario.compareTo(cuenta.getOwnerDocument()) ==0) && (nombreApellidos.compareTo(cuenta.getOwnerName())==0) ){
		}
	    else{
	    	String docUsuario2=SessionManager.getInstance().getCustomer().getDocument();
		    String nombreApellidos2=SessionManager.getInstance().getCustomer().getFullName().trim();
			if(docUsuario2.compareTo(cuenta.getOwnerDocument())==0  && nombreApellidos2.compareTo(cuenta.getOwnerName())==0){
		    }
		    else{
		    	resId = R.color.transparente;
		    }
		}
		
        // The label is the bank name followed by the first entry of accountLabel, passed through
        // formatLabel.
        return new AccountType( Formatter.formatLabel(bankName+ AccountsActivity.accountLabel(cuenta)[0] ),cuenta.getOwnerDocument(),cuenta.getNumber(), resId,cuenta.getOwnerName());
    }
    
    public AccountTypeBase[] buildItems( ArrayList<Account> array, int resId ,String accountNumber){
    	 int length = 0;
    	 if( array != null ){
    		 length = array.size();
    		 // An empty list returns null rather than a header-only array, which onCreate treats
    		 // as nothing to show.
    		 if( length == 0 ) return null;
    		 // One extra slot holds the header. Three accounts give four items, with account i-1
    		 // at index i.
    		 AccountTypeBase[] items = new AccountTypeBase[ length + 1 ];
    		 items[0] = new AccountHeader(resId,accountNumber);
    		 for( int i= 1;i < items.length; i++ ){
    			 Account cuenta = array.get( i - 1);
    			 items[i] = createRowItem( cuenta );
    		 }
    		 return items;
    	 }else return null;
    }
    
    public AccountTypeBase[] loadItems(int resId,String accountNumber){
    	//Obtener las cuentas de SessionManager
    	ArrayList<Account> array = getAccounts();
    	return buildItems( array,resId,  accountNumber);
    }
    
    public ArrayList<Account> getAccounts(){
    	ArrayList<Account> ans = new ArrayList<Account>();
    	// A null accounts array yields an empty list, never null.
    	Account[] accounts = SessionManager.getInstance().getCustomer().getAccounts();
    	int n = 0;
    	if( accounts != null ){
    		n = accounts.length;
    	}else n = 0;
    	
    	//Formar de acuerdo a los permisos hacia las cuentas que tiene el usuario para autorizar
    	for( int i = 0;i < n;i++ ){
    		// At most 1000 permitted accounts are kept; the loop stops once that many are
    		// collected.
    		if( ans.size()  < 1000 ){
    			if( NavigationHelper.hasPermission(accounts[i].getPermission() ) )
    			ans.add( accounts[i] );
    		}else break;
    	}
    	return ans;
    }
    
    private void goBack(){
    	ActivityCloser.getInstance().goBack( this );
    }

   @Override
   public void onClick(View view) {
   	if( view == backButton ){
   		goBack();
   	}else{
   		// Any view other than the back button is taken to carry an AgreementItem tag; its code and
   		// suffix are joined into the selected account id.
   		AgreementItem account = (AgreementItem)view.getTag();
   		   NavigationHelper.selectedState = state;
   		   String numeroCuenta = "";
   		   numeroCuenta= account.code + account.codeSuffix;
   		   NavigationHelper.getInstance().setSelectedAccount(numeroCuenta);
   		   ActivityCloser.getInstance().goBack(this);
   	}
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View v, int position,
		   long id) {
	   try{
     	// Rows differ by root view: LinearLayout rows hold an AccountType and RelativeLayout rows
     	// an AgreementItem. A row whose code is null is ignored.
     	if( v instanceof LinearLayout ){
     		AccountType account = (AccountType)v.getTag();
     		   if( account.code!=null ){
     			  
     			    NavigationHelper.selectedState = state;
     		   		// For code "123" and suffix "45" the selected account becomes "12345".
     		   		String iden=account.code+account.codeSuffix;
     		   		NavigationHelper.getInstance().setSelectedAccount(iden);
		   		ActivityCloser.getInstance().goBack(this);
   		  
     		   }
     	}else if( v instanceof RelativeLayout ){

     		AgreementItem account = (AgreementItem)v.getTag();
     		if( account.code!=null ){
     			NavigationHelper.selectedState = state;
		   		String numeroConv=account.code + account.codeSuffix;
		   		NavigationHelper.getInstance().setSelectedAccount(numeroConv);
		   		ActivityCloser.getInstance().goBack(this);
     		}
     		
     		
     	}
	   }catch (Exception e) {
		// Any failure, such as a tag of the wrong type, is logged as a warning and the screen
		// stays open.
		Formatter.log("error en cuentas"+e.getMessage(),ActionType.LogLevel.WARNING);
	}
   }


  public void showAlert(String mensaje){
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // Not cancelable, so the only way out is the accept button, which calls the DialogInterface
    // onClick below.
    builder.setMessage( mensaje )
           .setCancelable(false)
           .setPositiveButton(getResources().getString(R.string.acceptButton),this);
    AlertDialog alert = builder.create();
    alert.show();
  }

  @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( keyCode == KeyEvent.KEYCODE_BACK ){	
			goBack();
		}
		return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
	  dialog.dismiss();
	  // Screen 16 opens the statement and screen 17 the balance, both with
	  // NavigationHelper.selectedState; on any other screen the dialog just closes.
	  if(ActivityCloser.getInstance().getCurrentScreen()==16){
		  ActivityCloser.getInstance().openAccountStatement(NavigationHelper.selectedState,this);  
	  }else if(ActivityCloser.getInstance().getCurrentScreen()==17){
		  ActivityCloser.getInstance().openAccountBalance(NavigationHelper.selectedState,this);  
	  }
	  
  }
  
}
