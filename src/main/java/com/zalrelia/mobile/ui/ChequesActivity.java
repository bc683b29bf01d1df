/*
 * Shows a two-step list for cheques: step one picks an account, and step two picks a single cheque
 * or a range. A confirm button then leads to a summary. The static modeState, loaded from
 * NavigationHelper.initialMode in onCreate, decides labels, icons and which steps and buttons are
 * enabled. Clicks on step rows either request account data through ServerRequest with
 * ChequesHandler or open the number input dialog. Confirm writes summary rows into
 * InfoConfirmActivity.rows. In every mode except the initial one, back asks for confirmation
 * before closing.
 */
package com.zalrelia.mobile.ui;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.util.ArrayList;

import unnamed.ActionType;
import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.ChequeTypeRow;
import unnamed.ChequesAdapter;
import unnamed.ChequesHandler;
import unnamed.AccountRow;
import unnamed.Formatter;
import unnamed.NavigationHelper;
import unnamed.ServerRequest;
import unnamed.SessionManager;
import unnamed.StepRow;

public class ChequesActivity  extends BaseActivity implements DialogInterface.OnClickListener,View.OnClickListener,View.OnFocusChangeListener{
	
	
	Button btnConfirm;
	ListView listChecks;
	/**
	 * Static, so the value is shared by all instances and outlives this activity. Mode 2 shows a
	 * single number and mode 3 a range; both enable confirm.
	 */
	public static int modeState = 0;
	public static String chequeNumber= "";
	public static String chequeEnd= "";
	/**
	 * These labels are static and only reassigned in some modes. blockLabel is set only in the
	 * initial mode and otherwise keeps its last value.
	 */
	public static String blockLabel="";
	public static String singleLabel="";
	public static String rangeLabel="";
	public static String extraLabel="";
	/**
	 * Mode meaning no selection yet; back closes directly only in this mode.
	 */
	public static int defaultMode = 0;
	private Handler handler; 


	@Override
	protected void onResume() {
		super.onResume();
		this.attachTo(this);
		ActivityCloser.getInstance().currentActivity = this;
		if(loadPending){
			this.showLoading();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.genericlistviewbutton);
		ActivityCloser.getInstance().setCurrentScreen(0);
		// Reloaded on every creation, so the layout built below reflects the flow state at that
		// moment.
		ChequesActivity.modeState = NavigationHelper.initialMode;
		this.attachTo(this);
		
		if(loadPending){
			this.showLoading();
		}
		
		//Cargamos los componentes de la interfaz
		listChecks = (ListView)this.findViewById(R.id.listview_lista_transferir);
		btnConfirm = (Button)this.findViewById(R.id.info_confir_button);
		btnConfirm.setOnClickListener(this);	
	
		/*===============Boton de atras===============*/
		//se toma el control de los botones atras y salir
		btnBack = (Button)this.findViewById(R.id.btnBack);
		btnSalir = (Button)this.findViewById(R.id.btnSalir);
		btnBack.setOnClickListener(this);
		btnSalir.setOnClickListener(null);
		btnSalir.setVisibility(View.GONE);
		btnBack.setTypeface(BaseActivity.titleTypeface);
		btnConfirm.setTypeface(BaseActivity.buttonTypeface);
		
		listChecks.setScrollbarFadingEnabled(false);
		//Con esta funcion ponemos los botones regresar e inicio
		if (ChequesActivity.modeState == ChequesActivity.defaultMode){
			configureButton(1, btnBack);
		}else{
			configureButton(2, btnBack);
		}
		
		//definimos como se muestra la selccion actual
		int normalPIcon=R.drawable.uno_azul; 
		int PIcon;
		int singleIcon;
		boolean typeEnabled;
		int submitPicon;
		int rangeIcon=R.drawable.btn_link;
		
		// Initial mode disables confirm and step two and shows a grey step-two badge. Mode 1
		// enables step two but not confirm. Modes 2 and 3 enable both and mark the chosen option
		// with a check icon. Any other value enables both with the single option checked.
		if(modeState == ChequesActivity.defaultMode){//inicial sin seleccion 
			blockLabel=this.getResources().getString(R.string.block_chque);
			singleLabel=this.getResources().getString(R.string.txtContraSingle);
			rangeLabel=this.getResources().getString(R.string.txtContraRange);
			PIcon=R.drawable.dos_gris;
			btnConfirm.setEnabled(false);
			typeEnabled=false; singleIcon=R.drawable.btn_link;
			normalPIcon=R.drawable.uno_amarillo;
			submitPicon=R.drawable.btn_link;
		}else if(modeState == 1){
			singleLabel=this.getResources().getString(R.string.txtContraSingle);
			rangeLabel=this.getResources().getString(R.string.txtContraRange);
			btnConfirm.setEnabled(false);
			typeEnabled=true; singleIcon=R.drawable.btn_link;
			PIcon=R.drawable.dos_amarillo;
			submitPicon=R.drawable.chulo;
		}else if((modeState == 2)){
			singleLabel= this.getResources().getString(R.string.txtChequeNumber2)+": "+ChequesActivity.chequeNumber;
			rangeLabel=this.getResources().getString(R.string.txtContraRange);
			btnConfirm.setEnabled(true);
			typeEnabled=true; singleIcon=R.drawable.chulo;
			PIcon=R.drawable.dos_azul;
			submitPicon=R.drawable.chulo;
		}else if((modeState == 3)){
			singleLabel=this.getResources().getString(R.string.txtContraSingle);
			rangeLabel= this.getResources().getString(R.string.txtChequeMulti2)+" "+this.getResources().getString(R.string.desdeM) +" "+
			ChequesActivity.chequeNumber + " "+this.getResources().getString(R.string.hastaM)+" "+ChequesActivity.chequeEnd;
			btnConfirm.setEnabled(true);
			typeEnabled=true; singleIcon=R.drawable.btn_link; rangeIcon=R.drawable.chulo;
			PIcon=R.drawable.dos_azul;
			submitPicon=R.drawable.chulo;
		}else{ //por defecto para una seleccion
			btnConfirm.setEnabled(true);
			typeEnabled=true; singleIcon=R.drawable.chulo;
			PIcon=R.drawable.dos_azul;
			submitPicon=R.drawable.chulo;
		}
		
	
		// Exactly two rows: the account selection and the cheque type. onClick tells them apart by
		// layout id.
		StepRow[] steps = new StepRow[2];
		//La fila de seleccion de cuenta
		steps[0] = new AccountRow(normalPIcon, 
				  getResources().getString(R.string.txtSelecCCAccount), blockLabel,
				  submitPicon);
		//La fila seleccion del tipo de cheque
		steps[1] = new ChequeTypeRow(PIcon, getResources().getString(R.string.txtContraType),
				  singleLabel, singleIcon, rangeLabel, rangeIcon,typeEnabled);
		

		//Colocamos el adapter a la lista
		ChequesAdapter adapter = new ChequesAdapter(
										this, 
										R.layout.chequesrowlayout,
										R.layout.chequesrowlayout2,
										steps,
										this);
		
		TextView lbl1 = (TextView)this.findViewById(R.id.textview_subtitulo);
		lbl1.setText(this.getResources().getString(R.string.titleContraordenarCheques));
		lbl1.setTypeface(BaseActivity.titleTypeface);	
		
		if (adapter != null){
			listChecks.setAdapter(adapter);
		}
		
		
		// Target of the requestData call and of the direct message 0 sent from onClick.
		handler= new ChequesHandler(this);
	}
	/**
	 * Builds two-column rows of label and value: a verify header, the product label, the account
	 * alias and number, then the cheque details. Single mode adds the type row and one number,
	 * giving 5 rows; range mode adds start and end, giving 6. The fixed "@*" marker in the type
	 * row is passed on unchanged. The table is set before showResult is called.
	 */
	private void showConfirmation(String title, int type){
		Resources appResources; 
		appResources = this.getResources();
		
		ArrayList<String[]> rows = new ArrayList<String[]>();
		
		rows.add(new String[]{appResources.getString(R.string.txtVerifyInfo),""});
		
		rows.add(new String[]{getResources().getString(R.string.txtPro)+":",""});
		
		rows.add(new String[]{SessionManager.getInstance().getContext().getAccount().getAlias().trim(),
				SessionManager.getInstance().getContext().getAccount()
						.getNumber()});
		if(type == ChequesInputActivity.TYPE_SINGLE){
			rows.add(new String[]{appResources.getString(R.string.txtChequeSingle),"@*"});
			rows.add(new String[] { getResources().getString(R.string.numero)+":",SessionManager.getInstance().getContext().getChequeStart()});
		}
		else{
			rows.add(new String[]{appResources.getString(R.string.txtChequeMulti3),"@*"});
			rows.add(new String[] { getResources().getString(R.string.desde)+":",SessionManager.getInstance().getContext().getChequeStart()});
			rows.add(new String[] { getResources().getString(R.string.hasta)+":",SessionManager.getInstance().getContext().getChequeEnd()});
		}
		InfoConfirmActivity.rows = rows.toArray(new String[rows.size()][2]);		
		ActivityCloser.getInstance().showResult(title, appResources.getString(R.string.acceptButton), this, true);
	}

	public void showInputDialog(int type, String title, 
			String dialogText1, String dialogText2){
		ActivityCloser.getInstance().showInput(type, title, dialogText1, dialogText2, this);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the same logic as the back button, then still reaches the default key
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.handleBack();
		}

		return super.onKeyDown(keyCode, event);
	}
	
	private void closeScreen(){
		
		ActivityCloser.getInstance().close(this);
		
	}
	
	@Override
	public void onClick(View currentView) {
		
		if(currentView == btnBack){
			this.handleBack();
		}
		else  if(currentView == btnConfirm){
    		// The flow is reset on every confirm click, even when modeState is neither 2 nor 3 and
    		// no summary is shown.
    		NavigationHelper.getInstance().resetFlow();

			if(modeState == 2){
				this.showConfirmation(this.getResources().getString(R.string.titleContraordenarCheques),ChequesInputActivity.TYPE_SINGLE);
				
			}
			else if (modeState == 3){
				this.showConfirmation(this.getResources().getString(R.string.titleContraordenarCheques),ChequesInputActivity.TYPE_RANGE);
			}
		}
		else{

			// Step rows arrive as LinearLayout views and are matched by id.
			if((currentView instanceof LinearLayout)){
			  int id = currentView.getId();
				if(currentView.getId() == R.id.linear_normalpstep){
				
					// While the static busy flag is set, further taps on step one start no new
					// load.
					if(!NavigationHelper.busy){
						NavigationHelper.busy=true;
						this.showLoading();
						// In the initial mode account data is requested with pendingParams[0] and
						// pendingParams[1], the latter passed twice. Other modes post message 0
						// straight to the handler without a request.
						if(ChequesActivity.modeState == ChequesActivity.defaultMode){
							ServerRequest.getInstance().requestData(handler, 
																	SessionManager.pendingParams[0],
																	SessionManager.pendingParams[1],
																	SessionManager.pendingParams[1]);
						}
						else{		
							Message auxMsg = handler.obtainMessage(0);
							handler.sendMessage(auxMsg);
						}
					 }
				}
				else  if (id == R.id.linear_cheques2){

					// Loading is shown only around opening the dialog, and the selection is reset
					// before it is hidden.
					this.showLoading();
					this.showInputDialog(ChequesInputActivity.TYPE_SINGLE, 
							getResources().getString(R.string.titleContraordenarCheques), 
							getResources().getString(R.string.txtInputNumberContra), "");
					this.resetSelection();
					this.hideLoading();
				}
				else if(id == R.id.linear_cheques3){
					
					this.showLoading();
					this.showInputDialog(ChequesInputActivity.TYPE_RANGE, 
										getResources().getString(R.string.titleContraordenarCheques), 
										getResources().getString(R.string.desde)+":", 
										getResources().getString(R.string.hasta)+":");
					this.resetSelection();
					this.hideLoading();
				}
			}
		}
	}
	
	/**
	 * Opens the step-one selector with index 1 and the yellow badge, using this activity as the
	 * callback.
	 */
	public void showAccountSelector(){
		ActivityCloser.getInstance().showSelector(
				this.getString(R.string.titleContraordenarCheques), 
				this.getResources().getString(R.string.txtSelecCCAccount), 
				1, R.drawable.uno_amarillo, this);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Formatter.log("focuschange" + v.toString(), ActionType.LogLevel.INFO);
		if(hasFocus){
			v.setBackgroundResource(R.color.blanquito);
		}
		else{
			v.setBackgroundResource(R.color.transparente);
		}
	}

	/**
	 * Outside the initial mode the user must confirm leaving; onClick(DialogInterface, int)
	 * handles the answer.
	 */
	public void handleBack(){
		if(ChequesActivity.modeState == ChequesActivity.defaultMode){
			this.closeScreen();
		}else{
			message = this.getResources().getString(R.string.lbl_cancel);
			this.showConfirm(message, this);
			this.dismissDialog();
		}
		
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Positive closes through both closeScreen and closeActivity, and negative cancels the
		// pending dialog. Any button then refreshes state and resets the layout.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			this.closeScreen();
			this.closeActivity(this);
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			pendingDialog.cancel();
		}
		refreshState();
		resetLayout();
		
		
		
	}

}
