/*
 * Phone-branch screen whose content is chosen by the NavigationManager layer read at start. Each
 * supported layer (40, 41, 47, 48, 49, 50, 52) selects a string array, a header message, a row
 * icon scheme and, except 50, an analytics path. setupViews must run before loadList because it
 * stores branchType and creates the tracker that loadList uses. onItemClick turns a tapped row
 * into either a deeper phone-branch screen, by setting a new layer, or a phone call, by matching
 * the row name against city or product strings.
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

import unnamed.NavigationManager;
import unnamed.AccountType;
import unnamed.BaseActivity;
import unnamed.AccountTypeBase;
import unnamed.AccountTypeAdapter;
import unnamed.AnalyticsTracker;

public class SucursalTelefonica extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Subtitle from the "title" extra; it stays null when the intent carries no extras.
	 */
	private String title;
	private ListView listView;
	private String[] items;
	private TextView messageLabel;
	private Button chatButton;
	/**
	 * Snapshot of the navigation layer, taken only in setupViews. Later setLayer calls made from
	 * this screen do not change it, so this screen keeps its own list and click rules.
	 */
	private int branchType;
	private AnalyticsTracker tracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_contacto);
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			title = extras.getString("title");
		}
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
		exitButton.setVisibility(View.GONE);
		messageLabel.setTypeface(typeface);
		tv.setTypeface(typeface);
		tv.setText(title);
		// Read once here; loadList, onItemClick and handleBack all branch on this stored value.
		branchType = NavigationManager.getInstance().getLayer();
		tracker = new AnalyticsTracker(); 
	}
	/** Carga la lista del View */
	private void loadList() {
		ArrayList<AccountTypeBase> fulllist = new ArrayList<AccountTypeBase>();
		// For layers 40, 47, 48 and 49, every row but the last gets the telefono icon and the last
		// gets icon 0. With three entries, indexes 0 and 1 show the icon, and index 2 is added
		// after the loop without it.
		if(branchType == 40){
			messageLabel.setText(R.string.lblmsjSucursal);
			// Only layer 40 wires the chat button; the other listed layers hide it.
			chatButton.setOnClickListener(this);
			items = getResources().getStringArray(R.array.ciudades_array);
			for(int i = 0, length = items.length; i < length - 1; i++){
				fulllist.add(new AccountType(items[i],"",R.drawable.telefono,getString(R.string.txtTypeTel)));
			}
			fulllist.add(new AccountType(items[items.length - 1],"",0, getString(R.string.txtTypeTel)));
			tracker.trackScreen("/Android Contacto Sucursal", getApplicationContext());
		}else if(branchType == 49){
			messageLabel.setText(R.string.lblmsjSucursal);
			items = getResources().getStringArray(R.array.arrayTelSufi);
			chatButton.setVisibility(View.GONE);
			for(int i = 0, length = items.length; i < length - 1; i++){
				fulllist.add(new AccountType(items[i],"",R.drawable.telefono,getString(R.string.txtTypeTel)));
			}
			fulllist.add(new AccountType(items[items.length - 1],"",0, getString(R.string.txtTypeTel)));
			tracker.trackScreen("/Android Contacto Filiales Sufi", getApplicationContext());
		}else if(branchType == 41){
			messageLabel.setText(R.string.lblmsjSucursal);
			chatButton.setVisibility(View.GONE);
			// Layer 41 rows lead to further screens in onItemClick rather than dialling, so every
			// row, the last included, uses btn_link with an empty type.
			messageLabel.setPadding(20, 30, 15, 0);
			items = getResources().getStringArray(R.array.filiales_array);
			for(int i = 0, length = items.length; i < length - 1; i++){
				fulllist.add(new AccountType(items[i],"",R.drawable.btn_link,""));
			}
			fulllist.add(new AccountType(items[items.length - 1],"",R.drawable.btn_link,""));
			tracker.trackScreen("/Android Contacto Filiales", getApplicationContext());
		}else if(branchType == 47){
			messageLabel.setText(R.string.lblmsjSucursal);
			items = getResources().getStringArray(R.array.arrayTelLeasing);
			chatButton.setVisibility(View.GONE);
			for(int i = 0, length = items.length; i < length - 1; i++){
				fulllist.add(new AccountType(items[i],"",R.drawable.telefono,getString(R.string.txtTypeTel)));
			}
			fulllist.add(new AccountType(items[items.length - 1],"",0, getString(R.string.txtTypeTel)));
			tracker.trackScreen("/Android Contacto Filiales Leasing", getApplicationContext());
		}else if(branchType == 48){
			messageLabel.setText(R.string.lblmsjSucursal);
			items = getResources().getStringArray(R.array.arrayTelValores);
			chatButton.setVisibility(View.GONE);
			for(int i = 0, length = items.length; i < length - 1; i++){
				fulllist.add(new AccountType(items[i],"",R.drawable.telefono,getString(R.string.txtTypeTel)));
			}
			fulllist.add(new AccountType(items[items.length - 1],"",0, getString(R.string.txtTypeTel)));
			tracker.trackScreen("/Android Contacto Filiales Valores", getApplicationContext());
		}else if(branchType == 52){
			messageLabel.setText(R.string.lblmsjSucursal);
			items = getResources().getStringArray(R.array.arrayTelFactoring);
			chatButton.setVisibility(View.GONE);
			for(int i = 0, length = items.length; i < length - 1; i++){
				fulllist.add(new AccountType(items[i],"",R.drawable.telefono,getString(R.string.txtTypeTel)));
			}
			// Unlike layers 40, 47, 48 and 49, the last Factoring row keeps the telefono icon.
			fulllist.add(new AccountType(items[items.length - 1],"",R.drawable.telefono, getString(R.string.txtTypeTel)));
			tracker.trackScreen("/Android Contacto Filiales Factoring", getApplicationContext());
		}else if( branchType == 50){
			messageLabel.setText(getString(R.string.lblmsjcontacto2));
			items = getResources().getStringArray(R.array.arrayTelConcierge);
			chatButton.setVisibility(View.GONE);
			// Layer 50 loops over the whole array, so no row is treated as last and every row has
			// icon 0; this branch records no analytics screen.
			for(int i = 0, length = items.length; i < length; i++){
				fulllist.add(new AccountType(items[i],"",0,getString(R.string.txtTypeTel)));
			}
		}
		// For a layer that none of the branches match, fulllist stays empty and the list shows no
		// rows.
		AccountTypeAdapter adapter = new AccountTypeAdapter(this,R.layout.row_contacto,fulllist,0,1);
		listView.setAdapter(adapter);
	}
	/** Regresa a la pantalla anterior */
	private void handleBack(){
		// Layer 50 does not navigate back; it sets layer 42 and opens the Visa Infinite screen
		// directly.
		if(branchType == 50){
			NavigationManager.getInstance().setLayer(42);
			NavigationManager.getInstance().showVisaInfinite(this, getString(R.string.titleVisaInfinite));
		}else {
			NavigationManager.getInstance().navigateBack(this);
		}
	}
	@Override
	public void onClick(View v) {
		if(v == backButton){
			handleBack();
		}else if(v == exitButton){
			handleBack();
		}else if(v == chatButton){
			// The chat button only has a listener under layer 40, so this branch runs only on that
			// list.
			tracker.trackScreen("/Android Chat Contáctenos", getApplicationContext());
			NavigationManager.getInstance().openUri(this, Uri.parse(getString(R.string.webChat)));
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through handleBack, so layer 50 also goes to the Visa Infinite screen,
		// and the key event then still reaches super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			handleBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		AccountType accountItem = null;
		Uri uri = null;
		// loadList adds only AccountType items, so the cast matches what it built.
		accountItem = (AccountType)listView.getItemAtPosition(position);
		// Layer 50 and any unlisted layer have no branch here, so tapping their rows does nothing.
		if(branchType == 41){
			String nombreItem = accountItem.name;
			// Names are matched by substring in the order written, and the first match wins: a row
			// containing both the Sufi and Leasing texts goes to layer 49. The layer is set before
			// showPhoneBranches so that a screen reading it on start, as this one does, gets that
			// product's list.
			if(nombreItem.indexOf(getString(R.string.txtSufi)) != -1){
				NavigationManager.getInstance().setLayer(49);
				NavigationManager.getInstance().showPhoneBranches(this, getString(R.string.txtAudioSufi));
			}else if(nombreItem.indexOf(getString(R.string.txtLeasing)) != -1){
				NavigationManager.getInstance().setLayer(47);
				NavigationManager.getInstance().showPhoneBranches(this, getString(R.string.txtSucursalTelefonica) + " " + getString(R.string.txtLeasing));
			}else if(nombreItem.indexOf(getString(R.string.txtValores)) != -1){
				NavigationManager.getInstance().setLayer(48);
				NavigationManager.getInstance().showPhoneBranches(this, getString(R.string.txtSucursalTelefonica) + " " + getString(R.string.txtValores));
			}else if(nombreItem.indexOf(getString(R.string.txtFactoring)) != -1){
				NavigationManager.getInstance().setLayer(52);
				NavigationManager.getInstance().showPhoneBranches(this, getString(R.string.txtSucursalTelefonica) + " " +getString(R.string.txtFactoring));
			}
		}else if(branchType == 49){
			String nombreItem = accountItem.name;
			if(nombreItem.indexOf(getString(R.string.txtBogota)) != -1){
				uri = Uri.parse(getString(R.string.telSufiBogota));
			}else if(nombreItem.indexOf(getString(R.string.txtMedellin)) != -1){
				uri = Uri.parse(getString(R.string.telSufiMedellin));
			}else if(nombreItem.indexOf(getString(R.string.txtCali)) != -1){
				uri = Uri.parse(getString(R.string.telSufiCali));
			}
			// A row whose name contains none of the city strings leaves uri null, and the tap does
			// nothing.
			if(uri != null) {
				NavigationManager.getInstance().dial(this,uri);
			}
		}else if(branchType == 47){
			String nombreItem = accountItem.name;
			if(nombreItem.indexOf(getString(R.string.txtBogota)) != -1){
				uri = Uri.parse(getString(R.string.telLeasingBogota));
			}else if(nombreItem.indexOf(getString(R.string.txtMedellin)) != -1){
				uri = Uri.parse(getString(R.string.telLeasingMedellin));
			}else if(nombreItem.indexOf(getString(R.string.txtCali)) != -1){
				uri = Uri.parse(getString(R.string.telLeasingCali));
			}else if(nombreItem.indexOf(getString(R.string.txtBarranquilla)) != -1){
				uri = Uri.parse(getString(R.string.telLeasingBarranquilla));
			}
			if(uri != null) {
				NavigationManager.getInstance().dial(this,uri);
			}
		}else if(branchType == 48){
			String nombreItem = accountItem.name;
			if(nombreItem.indexOf(getString(R.string.txtBogota)) != -1){
				uri = Uri.parse(getString(R.string.telValoresBogota));
			}else if(nombreItem.indexOf(getString(R.string.txtMedellin)) != -1){
				uri = Uri.parse(getString(R.string.telValoresMedellin));
			}
			if(uri != null) {
				NavigationManager.getInstance().dial(this,uri);
			}
		}else if(branchType == 40){
			String nombreItem = accountItem.name;
			if(nombreItem.indexOf(getString(R.string.txtBogota)) != -1){
				uri = Uri.parse(getString(R.string.telSucursalBogota));
			}else if(nombreItem.indexOf(getString(R.string.txtMedellin)) != -1){
				uri = Uri.parse(getString(R.string.telSucursalMedellin));
			}else if(nombreItem.indexOf(getString(R.string.txtCali)) != -1){
				uri = Uri.parse(getString(R.string.telSucursalCali));
			}else if(nombreItem.indexOf(getString(R.string.txtBarranquilla)) != -1){
				uri = Uri.parse(getString(R.string.telSucursalBarranquilla));
			}else if(nombreItem.indexOf(getString(R.string.txtCartagena)) != -1){
				uri = Uri.parse(getString(R.string.telSucursalCartagena));
			}else if(nombreItem.indexOf(getString(R.string.txtBucaramanga)) != -1){
				uri = Uri.parse(getString(R.string.telSucursalBucaramanga));
			}else if(nombreItem.indexOf(getString(R.string.txtPereira)) != -1){
				uri = Uri.parse(getString(R.string.telSucursalPereira));
			}else if(nombreItem.indexOf(getString(R.string.txtEspana)) != -1){
				uri = Uri.parse(getString(R.string.telSucursalEspana));
			}else if(nombreItem.indexOf(getString(R.string.txtEU)) != -1){
				uri = Uri.parse(getString(R.string.telSucursalEU));
			}
			if(uri != null){
				NavigationManager.getInstance().dial(this,uri);
			}
		}else if(branchType == 52){
			String nombreItem = accountItem.name;
			// Layer 52 has a single match: any row whose name contains the Factoring text dials
			// telFactoring.
			if(nombreItem.indexOf(getString(R.string.txtFactoring)) != -1){
				uri = Uri.parse(getString(R.string.telFactoring));
			}
			if(uri != null) {
				NavigationManager.getInstance().dial(this,uri);
			}
		}
	}
}
