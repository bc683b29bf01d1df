/*
 * Contact menu screen: it sets the navigation layer to 9, records a screen view and fills one list
 * with a chat section and a phone section, each under its own header row. onItemClick dispatches
 * taps by row position. A tap either opens a chat URI or sets a new layer before asking
 * NavigationManager for a phone-branch or ethics-line screen. The back button and the back key
 * both close the activity through ActivityCloser.
 */
package com.zalrelia.mobile.ui.contenido.contacto;

import android.net.Uri;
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
import unnamed.NavigationManager;
import unnamed.AccountType;
import unnamed.AccountTypeHeader;
import unnamed.BaseActivity;
import unnamed.AccountTypeBase;
import unnamed.AccountTypeAdapter;
import unnamed.AnalyticsTracker;

public class Contacto extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private ListView listView;
	private String[] contactItems;
	private String[] branchItems;
	private TextView messageLabel;
	private Button chatButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_contacto);
		NavigationManager.getInstance().setLayer(9);
		setupViews(); 
		loadList();
	}
	private void setupViews(){ 
		messageLabel = (TextView)findViewById(R.id.lblMsg);
		listView = (ListView)findViewById(R.id.listData);
		chatButton = (Button)findViewById(R.id.btnChat);
		backButton = (Button)findViewById(R.id.btnBack);
		exitButton = (Button)findViewById(R.id.btnSalir);
		TextView tv = (TextView)findViewById(R.id.textview_subtitulo);
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// The chat and exit buttons of the shared layout_contacto layout are hidden here, and only
		// the back button gets a click listener.
		chatButton.setVisibility(View.GONE);		
		exitButton.setVisibility(View.GONE);
		messageLabel.setTypeface(typeface);
		tv.setTypeface(typeface);
		tv.setText(R.string.lblcontacto);
		AnalyticsTracker at = new AnalyticsTracker();
		at.trackScreen("/Android Contacto", getApplicationContext());
		listView.setDivider(getResources().getDrawable(R.color.azul));
		listView.setDividerHeight(0);
	}
	/** Carga la lista con el formato correcto */
	public void loadList(){ 
		// Rows are added in display order: the chat header, one link row per arrayContacto entry,
		// the phone header, then one link row per arraySucursal entry. Every item row uses the
		// btn_link icon and empty second and fourth fields.
		ArrayList<AccountTypeBase> fulllist = new ArrayList<AccountTypeBase>();
		contactItems = getResources().getStringArray(R.array.arrayContacto);
		fulllist.add(new AccountTypeHeader(getResources().getString(R.string.txtChat)));
		for(int i = 0; i < contactItems.length; i++){
			fulllist.add(new AccountType(contactItems[i],"",R.drawable.btn_link,""));
		}
		branchItems = getResources().getStringArray(R.array.arraySucursal);
		fulllist.add(new AccountTypeHeader(getResources().getString(R.string.txtSucursalTelefonica)));
		for(int i = 0; i < branchItems.length; i++){
			fulllist.add(new AccountType(branchItems[i],"",R.drawable.btn_link,"")); 
		}
		AccountTypeAdapter adapter = new AccountTypeAdapter(this,R.layout.row_home,R.layout.header_contacts,fulllist,0,1);
		listView.setAdapter(adapter);
	}
	/** Cierra la pantalla */
	private void goBack(){
		ActivityCloser.getInstance().close(this);
	}
	@Override
	public void onClick(View v) {
		if(v == backButton){
			goBack();
		}else if(v == exitButton){
			goBack();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		AnalyticsTracker at = new AnalyticsTracker();
		// Cases count rows in the order loadList adds them, headers included. Any position without
		// a case, such as 0 or 5, takes the default branch, which opens the branch list under
		// layer 40.
		switch (position) {
		case 1:
			at.trackScreen("/Android Chat Contáctenos", getApplicationContext());
			NavigationManager.getInstance().openUri(this, Uri.parse(getString(R.string.webChat)));
			break;
		case 2:
			//valores
			at.trackScreen("/Android Chat Valores", getApplicationContext());
			NavigationManager.getInstance().openUri(this, Uri.parse(getString(R.string.webValores)));

			break;
		case 3:
			//leasing
			at.trackScreen("/Android Chat Leasing", getApplicationContext());
			NavigationManager.getInstance().openUri(this, Uri.parse(getString(R.string.webLeasing)));
			break;
		case 4:
			//Factoring
			at.trackScreen("/Android Chat Factoring", getApplicationContext());
			NavigationManager.getInstance().openUri(this, Uri.parse(getString(R.string.webFactoring)));
			break;
		case 6:
			//Contactos sucursal
			NavigationManager.getInstance().setLayer(40);
			NavigationManager.getInstance().showPhoneBranches(this, getString(R.string.txtSucursalTitulo));
			break;
		case 7:
			//Telefono valores
			NavigationManager.getInstance().setLayer(48);
			NavigationManager.getInstance().showPhoneBranches(this, getString(R.string.txtSucursalTelefonica) + " " + getString(R.string.txtValores));
			break;
		case 8:
			//Telefono leasing
			NavigationManager.getInstance().setLayer(47);
			NavigationManager.getInstance().showPhoneBranches(this, getString(R.string.txtSucursalTelefonica) + " " + getString(R.string.txtLeasing));
			break;
		case 9:
			//Telefono factoring
			NavigationManager.getInstance().setLayer(52);
			NavigationManager.getInstance().showPhoneBranches(this, getString(R.string.txtSucursalTelefonica) + " " + getString(R.string.txtFactoring));
			break;
		case 10:
			//Linea etica
			NavigationManager.getInstance().setLayer(38);
			NavigationManager.getInstance().showEthicsLine(this, getString(R.string.txtLineaEtica));
			break;
		default:
			//Contactos sucursal
			NavigationManager.getInstance().setLayer(40);
			NavigationManager.getInstance().showPhoneBranches(this, getString(R.string.txtSucursalTitulo));
			break;
		}
	}
}
