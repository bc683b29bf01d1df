package com.zalrelia.mobile.ui;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.nopropia.PagoTarjetaNoPropia;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AccountAttribute;
import unnamed.AccountField;
import unnamed.AccountInfo;
import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.Formatter;
import unnamed.InfoAdapter;
import unnamed.InfoRow;
import unnamed.Logging;
import unnamed.NavigationHelper;
import unnamed.RowPosition;
import unnamed.RowType;
import unnamed.SessionManager;

/**
 * Shows the detail and payment rows of the selected account. The current screen id and the "state"
 * extra decide which rows are built.
 */
public class DetalleActivity extends BaseActivity implements DialogInterface.OnClickListener, View.OnClickListener, AdapterView.OnItemClickListener {

	// Elementos del layout
	ListView infoList;
	
	// Variables de uso interno
	private boolean isCard=true;
	/**
	 * This is static, so its value is shared by all instances and overwritten on every onCreate
	 * that has extras.
	 */
	public static int detalleState=0;
	private String titleText;
	
	/**
	 * These are static so the chosen payment outlives this activity. onItemClick sets them right
	 * before startPayment.
	 */
	public static String paymentCode = "";
	public static String paymentTitle = "";
	public static String paymentAmount = "";
	public static String paymentCurrency = "";
	
	@Override
	public void onCreate (Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.infolayout);//Specifies the layout to display.
		ActivityCloser.getInstance().setCurrentScreen(10);
		
		infoList = (ListView) findViewById(R.id.listview_info);
		exitButton = (Button) findViewById(R.id.btnSalir);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		// Hidden by default. Only the branches for screen ids 4 and 13 show it again.
		exitButton.setVisibility(View.GONE);
		infoList.setScrollbarFadingEnabled(false);
		configureButton(1, backButton);
		// Variable donde se almacenaran los datos despues de haberlos armado en su arreglo matriz correspondiente		
		InfoRow[] infoRows = null;
		
		Bundle extras = this.getIntent().getExtras();
		
		titleText = "";
		
		if(extras != null){
			// Bundle.getInt returns 0 when "state" is missing.
			detalleState = extras.getInt("state");
			// The title falls back to the default only when extras exist but lack "titleyellow".
			// With no extras it stays "", and showPaymentDialog then uses titlePay.
			titleText = extras.getString("titleyellow");
			if(titleText == null)
			{
				titleText = getResources().getString(R.string.titleDetalleCuenta);
			}
			
		}
		
		if(ActivityCloser.getInstance().getCurrentScreen()== 2)
		{
			// The header is added before setAdapter further down. Older Android versions throw if
			// addHeaderView is called after the adapter is set.
			addTitleHeader(R.drawable.dos_amarillo,getResources().getString(R.string.txtProMontPay));
			String[] paymentInfo = getPaymentAmounts(SessionManager.getInstance().getSelectedAccount());
			infoRows = buildPaymentRows(null,paymentInfo[0],paymentInfo[1],paymentInfo[2],paymentInfo[3],paymentInfo[4]);
			isCard= NavigationHelper.getProductType(SessionManager.getInstance().getSelectedAccount().getType())==NavigationHelper.CREDIT_CARD;
		}
		else if(ActivityCloser.getInstance().getCurrentScreen()== 36){
			
			addTitleHeader(R.drawable.dos_amarillo,getResources().getString(R.string.txtProMontPay));
			String[] labels = getPaymentLabels();
			
			infoRows = buildPaymentRowArray(labels[0], labels[1], labels[2], labels[3], labels[4]);
		}
		else if(ActivityCloser.getInstance().getCurrentScreen() == 4){
			if(detalleState == CuentasTabActivity.detailTabId){
			AccountInfo acctinfo = SessionManager.getInstance().getSelectedAccount();
			
			// Category is checked before product type, so an investment never reaches the
			// product-type branches.
			if(NavigationHelper.getCategory(acctinfo.getType()) == NavigationHelper.INVESTMENT){
				infoRows = buildInvestmentRows(acctinfo);
			} else {
				if(NavigationHelper.getProductType(acctinfo.getType()) == NavigationHelper.DEPOSIT){
					infoRows = buildDepositRows(acctinfo);
				}else if (NavigationHelper.getProductType(acctinfo.getType()) == NavigationHelper.LOAN){
					infoRows = buildLoanRows(acctinfo);
					// isCard changes only for loans and cards. Other products keep its earlier
					// value, which onCreate sets to true.
					isCard=false;
				}
				else if (NavigationHelper.getProductType(acctinfo.getType()) == NavigationHelper.CREDIT_CARD){
					infoRows = buildCreditCardRows(acctinfo);
					isCard=true;
				}else if (NavigationHelper.getProductType(acctinfo.getType()) == NavigationHelper.REVOLVING){
					infoRows = buildRevolvingRows(acctinfo);
				}else if (NavigationHelper.isCheckingAccount(acctinfo.getType())){
					infoRows = buildCheckingRows(acctinfo);
					exitButton.setVisibility(View.VISIBLE);
					exitButton.setOnClickListener(this);
				}
				else if(NavigationHelper.isSavingsAccount(acctinfo.getType())){
					infoRows = buildSavingsRows(acctinfo);
					exitButton.setVisibility(View.VISIBLE);
					exitButton.setOnClickListener(this);
					
				}
			}
			// Once on the detail tab, the exit button is shown for every product type, including
			// those with no branch above.
			exitButton.setVisibility(View.VISIBLE);
			}
			else if(detalleState == CuentasTabActivity.accountsTabId){
				infoRows = buildFundRows(SessionManager.getInstance().getSelectedAccount());
				
				exitButton.setVisibility(View.VISIBLE);
			}
		}
		else if(ActivityCloser.getInstance().getCurrentScreen() == 13){
			if(detalleState == CuentasTabActivity.accountsTabId){
				infoRows = buildFundRows(SessionManager.getInstance().getAlternateAccount());
				exitButton.setVisibility(View.VISIBLE);

			}
		}
		

		// When no branch matched, there is no adapter or click listener. Only the title is set.
		if(infoRows != null){
			InfoAdapter adapter = new InfoAdapter(this, R.layout.inforow, infoRows, this, ActivityCloser.getInstance().getCurrentScreen());
			infoList.setAdapter(adapter);
			infoList.setOnItemClickListener(this);
		}
		
		//Asociar el titulo con su id en layout
		TextView title = (TextView)findViewById(R.id.textview_subtitulo);
		title.setText(titleText);
		
		//cambiar la fuente
        title.setTypeface(typeface);
		
	}
	
	/**
	 * Agrega un titulo (amarillo) al agrupador (ListView) en caso de ser necesario
	 * @param imgSrc El fondo de la imagen a colocar
	 * @param text El texto a colocar bajo la imagen
	 */
	public void addTitleHeader(int imgSrc, String text){
		
		//view
		RelativeLayout titleHeaderView = (RelativeLayout)getLayoutInflater().inflate(R.layout.account_title, infoList, false);
		
		//Asociar la imagen con su id en layout
		ImageView ivDot = (ImageView)titleHeaderView.findViewById(R.id.imageview_pagos_origen_title);
		ivDot.setBackgroundResource(imgSrc); //This will set the drawable
		
		//Asociar el titulo con su id en layout
		TextView tvPayTitle = (TextView)titleHeaderView.findViewById(R.id.textview_pagos_origen_title);
		tvPayTitle.setText(text);
		
		//cambiar la fuente
		tvPayTitle.setTypeface(typeface);
		
		//hacer que el encabezado no se pueda clickear
		titleHeaderView.setClickable(false);
		// Not focusable, so the header cannot take focus or selection away from the rows below.
		titleHeaderView.setFocusable(false);
		
		//agregar la vista
		infoList.addHeaderView(titleHeaderView);
		
	}
	
	/**
	 * Construye los datos para el layout de la cartera colectiva
	 * @param accountInfo
	 * @return
	 */
	public InfoRow[] buildFundRows(AccountInfo accountInfo){
		// Variables que almacenan el resultado de formatear los datos de la cuenta
		Resources res = getResources();
		String balanceAvailable;
		String balanceTotal;
		String dateExpire;  
			
		InfoRow[] info = null;
		
		// A null account returns null, so onCreate sets no adapter and the list stays empty.
		if(accountInfo == null){
			Formatter.log("El valor de la cuentainfo para el detalle de cartera colectiva es nulo", Logging.LogLevel.INFO);
		}else{
			dateExpire = res.getString(R.string.noAplica);
			if(accountInfo.getAttributes() != null){
				for(AccountAttribute atr : accountInfo.getAttributes()){
					// Only the first FIFECVEN attribute counts. Without one, the expiry shows the
					// not-applicable text.
					if(atr.getKey().compareTo("FIFECVEN")==0){
						dateExpire = atr.getValue();
						break;
					}
				}
			}
			balanceAvailable = res.getString(R.string.noDisp);
			balanceTotal = res.getString(R.string.noDisp);
			// There is no break, so when a key repeats, the last matching field wins.
			for(AccountField field : accountInfo.getFields()){
				if (field != null) {
					if(field.getKey().compareTo("FISADISP")==0){
						balanceAvailable = formatAmount(field.getCurrency(),field.getAmount());
					}
					else if(field.getKey().compareTo("FISATO")==0) {
						balanceTotal = formatAmount(field.getCurrency(),field.getAmount());
					}
				}
			}
			
			ArrayList<String[]> corrientes = new ArrayList<String[]>(); 
			String[] fundArray = res.getStringArray(R.array.accountsNameArray);
			
			// The title is the last entry of accountsNameArray, whatever its length.
			corrientes.add(new String[]{fundArray[fundArray.length - 1], accountInfo.getNumber(),	res.getString(R.string.saldoDis), balanceAvailable });
			corrientes.add(new String[]{res.getString(R.string.fechaVen) + ":", dateExpire });
			corrientes.add(new String[]{res.getString(R.string.saldoTotal) + ":",balanceTotal});
			
			// Passing an array already sized to the list makes toArray fill it in place, so the
			// empty inner arrays of length 2 are replaced by the list's own rows. The first row
			// keeps its four entries (label, number, caption, value), which buildInfoList needs at
			// index 2 and 3.
			String data[][] = corrientes.toArray(new String[corrientes.size()][2]);
			String[] paymentInfo = getPaymentAmounts(accountInfo);
			info = buildRows(data,paymentInfo[0],paymentInfo[1],paymentInfo[2],paymentInfo[3],paymentInfo[4]);
			
		}
		return info;
	}

	/**
	 * Construye los datos para el layout de los depositos a termino
	 * @param accountInfo
	 * @return
	 */
	public InfoRow[] buildDepositRows(AccountInfo	accountInfo){
		// Variables que almacenan los datos de la cuenta
		Resources res = getResources();
		HashMap<?,?> account;
		HashMap<?, ?> eXData = accountInfo.getExtraData();

		// A ClassCastException or a null extra-data map ends here. The rows below then show the
		// not-available text instead of failing.
		try{
			account = (HashMap<?, ?>) eXData.get("COP");
		}
		catch(Exception e){
			Formatter.log("error eXData conver",Logging.LogLevel.WARNING);
			account = null;
		}
		ArrayList<String[]> corrientes = new ArrayList<String[]>(); 
		corrientes.add(new String[]{accountInfo.getProductName().trim(),accountInfo.getNumber(),res.getString(R.string.saldoTotal), formatAmount("COP",getMapValue(account, "CHSATO"))});
		corrientes.add(new String[]{res.getString(R.string.saldoCap) + ":",formatAmount("COP",getMapValue(account, "CHSACA"))});
		corrientes.add(new String[]{res.getString(R.string.fechaVen) + ":",getMapValue(eXData, "CHFEVE")});
		corrientes.add(new String[]{res.getString(R.string.fechaProxCu) + ":", getMapValue(eXData, "CHFEPC")});
		
		String data[][] = corrientes.toArray(new String[corrientes.size()][2]);
		String[] paymentInfo = getPaymentAmounts(accountInfo);
		return buildRows(data,paymentInfo[0],paymentInfo[1],paymentInfo[2],paymentInfo[3],paymentInfo[4]);
	}
	
	/**
	 * Construye los datos para el layout de las Cuentas de Ahorros
	 * @param accountInfo
	 * @return
	 */
	public InfoRow[] buildSavingsRows(AccountInfo accountInfo){
		// Variables que almacenan los datos de la cuenta
		Resources res = getResources();
		HashMap<?,?> account;
		HashMap<?, ?> eXData = accountInfo.getExtraData();
		String balanceAvailable;
		String balanceCanje;
		String balanceTotal;

		try{
			account = (HashMap<?, ?>) eXData.get("COP");
		}
		catch(Exception e){
			Formatter.log("error eXData conver",Logging.LogLevel.WARNING);
			account = null;
		}
			
		balanceAvailable = getMapValue(account, "CADISP");
		balanceCanje = getMapValue(account, "CACANJ");
		balanceTotal = getMapValue(account, "CATOTA");

		balanceAvailable = formatAmount("COP", balanceAvailable);
		balanceCanje = formatAmount("COP", balanceCanje);
		balanceTotal = formatAmount("COP", balanceTotal);
		
		ArrayList<String[]> corrientes = new ArrayList<String[]>(); 
		corrientes.add(new String[]{accountInfo.getProductName().trim(),Formatter.formatAccountNumber(accountInfo.getNumber()),res.getString(R.string.saldoDis),balanceAvailable});
		corrientes.add(new String[]{res.getString(R.string.numero) + ":",accountInfo.getNumber()});
		corrientes.add(new String[]{res.getString(R.string.saldoCanje) + ":",balanceCanje});
		corrientes.add(new String[]{res.getString(R.string.saldoTotal) + ":",balanceTotal});
		
		String data[][] = corrientes.toArray(new String[corrientes.size()][2]);
		String[] paymentInfo = getPaymentAmounts(accountInfo);
		return buildRows(data,paymentInfo[0],paymentInfo[1],paymentInfo[2],paymentInfo[3],paymentInfo[4]);
		
	}
	
	/**
	 * Construye los datos para el layout de las Cuentas Corrientes
	 * @param accountInfo
	 * @return
	 */
	public InfoRow[] buildCheckingRows(AccountInfo	accountInfo){
		// Variables que almacenan los datos de la cuenta
		Resources res = getResources();
		HashMap<?,?> account;
		HashMap<?, ?> eXData = accountInfo.getExtraData();
		String balanceAvailable;
		String balanceCanje;
		String balanceTotal;
		
		try{
			account = (HashMap<?, ?>) eXData.get("COP");
		}
		catch(Exception e){
			Formatter.log("error eXData conver",Logging.LogLevel.WARNING);
			account = null;
		}
		
		balanceAvailable = getMapValue(account, "CCDISP");
		balanceCanje = getMapValue(account, "CCCANJ");
		balanceTotal = getMapValue(account, "CCTOTA");
		
		balanceAvailable = formatAmount("COP", balanceAvailable);
		balanceCanje = formatAmount("COP", balanceCanje);
		balanceTotal = formatAmount("COP", balanceTotal);
	
		ArrayList<String[]> corrientes = new ArrayList<String[]>(); 
		corrientes.add(new String[]{accountInfo.getProductName().trim(),Formatter.formatAccountNumber(accountInfo.getNumber()),res.getString(R.string.saldoDis),balanceAvailable});
		corrientes.add(new String[]{res.getString(R.string.numero) + ":",accountInfo.getNumber()});
		corrientes.add(new String[]{res.getString(R.string.saldoCanje) + ":",balanceCanje});
		corrientes.add(new String[]{res.getString(R.string.diasSobregiro) + ":",getMapValue(accountInfo.getExtraData(), "OVRDRFT")});
		corrientes.add(new String[]{res.getString(R.string.saldoTotal) + ":",balanceTotal});
		
		String data[][] = corrientes.toArray(new String[corrientes.size()][2]);
		String[] paymentInfo = getPaymentAmounts(accountInfo);
		return buildRows(data,paymentInfo[0],paymentInfo[1],paymentInfo[2],paymentInfo[3],paymentInfo[4]);
	}

	/**
	 * Se encarga de formatear un monto a partir del simbolo de su respectiva moneda
	 * 
	 * @param simpleCur El codigo de la moneda requerida
	 * @param value El valor a formatear
	 * @return
	 */
	public String formatAmount(String simpleCur, String value){

		String currencyCode = "";

		currencyCode = Formatter.getCurrencySymbol(simpleCur);
		if (currencyCode==null) currencyCode ="";

		String valueFmt = getResources().getString(R.string.noDisp);
		// The not-available text is returned unchanged when the value is null, already equals that
		// text, or the currency is null. Without this, getMapValue's fallback would get a currency
		// symbol in front of it.
		if (value != null && value.compareTo(valueFmt)!=0 && simpleCur != null ) {
			value = Formatter.formatValue(value);
			// The currency symbol is put directly before the formatted number, with no separator.
			// An unknown currency gives no prefix.
			if ( value != null && currencyCode!= null ) valueFmt = currencyCode+value; 
		}

		return valueFmt;
	}

	/**
	 * Construye los datos para el layout de las Tarjetas de Credito
	 * @param accountInfo
	 * @return
	 */
	public InfoRow[] buildCreditCardRows(AccountInfo accountInfo){
		// Variables que almacenan los datos de la cuenta
		Resources res = getResources();
		HashMap<?,?> accCOP = null , accUSD = null;

		try{
			accCOP = (HashMap<?, ?>) accountInfo.getExtraData().get("COP");
			accUSD = (HashMap<?, ?>) accountInfo.getExtraData().get("USD");
		}
		catch(Exception e){
			accUSD= null;
		}

		ArrayList<String[]> corrientes = new ArrayList<String[]>(); 
		corrientes.add(new String[]{accountInfo.getProductName().trim(),Formatter.formatAccountNumber(accountInfo.getNumber()), accountInfo.getDescription(), ""});
		corrientes.add(new String[]{res.getString(R.string.deudaFecha) + ":",formatAmount("COP",Formatter.formatValue(getMapValue(accCOP, "TCDEFE")))});
		corrientes.add(new String[]{res.getString(R.string.deudaFechaUSD) + ":",formatAmount("USD",Formatter.formatValue(getMapValue(accUSD, "TCDEFD")))});
		corrientes.add(new String[]{res.getString(R.string.disponibleAva) + ":",formatAmount("COP",Formatter.formatValue(getMapValue(accCOP, "TCCPAV")))});
		corrientes.add(new String[]{res.getString(R.string.disponibleTot) + ":",formatAmount("COP",Formatter.formatValue(getMapValue(accCOP, "TCCPDI")))});
		// This is read directly, not through getMapValue. A missing key leaves null instead of the
		// not-available text, and a value that is not a String throws ClassCastException.
		corrientes.add(new String[]{res.getString(R.string.fechaLimite) + ":" , (String) accountInfo.getExtraData().get("TCFLPG")});
		
		String data[][] = corrientes.toArray(new String[corrientes.size()][2]);
		String[] paymentInfo = getPaymentAmounts(accountInfo);
		return buildRows(data,paymentInfo[0],paymentInfo[1],paymentInfo[2],paymentInfo[3],paymentInfo[4]);
	}
	
	/**
	 * Construye los datos para el layout de los Revolving
	 * @param accountInfo
	 * @return
	 */
	public InfoRow[] buildRevolvingRows(AccountInfo accountInfo){
		// Variables que almacenan los datos de la cuenta
		Resources res = getResources();
		HashMap<?,?> accCOP = null , accUSD = null;
		
		try{
			accCOP = (HashMap<?, ?>) accountInfo.getExtraData().get("COP");
			accUSD = (HashMap<?, ?>) accountInfo.getExtraData().get("USD");
		}
		catch(Exception e){
			Formatter.log("error eXData conver",Logging.LogLevel.WARNING);
			accUSD = null;
		}
		ArrayList<String[]> corrientes = new ArrayList<String[]>(); 
		// agregamos los que se mostraran en la parte superior de detalle del respectivo revolving
		corrientes.add(new String[]{
				accountInfo.getProductName().trim(),
				formatAmount("COP",Formatter.formatValue(getMapValue(accCOP, "TVDEFE"))),
				Formatter.formatAccountNumber(accountInfo.getNumber()),
				formatAmount("USD",Formatter.formatValue(getMapValue(accUSD, "TVDEFD")))});
		
		//agregamos los que se mostraran en la parte inferior
		corrientes.add(new String[]{res.getString(R.string.deudaFecha) + ":",formatAmount("COP",getMapValue(accCOP, "TVDEFE"))});
		corrientes.add(new String[]{res.getString(R.string.deudaFechaUSD) + ":",formatAmount("USD",getMapValue(accUSD, "TVDEFD"))});
		corrientes.add(new String[]{res.getString(R.string.disponibleAva) + ":",getMapValue(accCOP, "TVCPAV")});
		corrientes.add(new String[]{res.getString(R.string.disponibleTot) + ":",getMapValue(accCOP, "TVCPDI")});
		corrientes.add(new String[]{res.getString(R.string.fechaLimite) + ":" ,formatDate(getMapValue(accCOP, "TVFCLM"))});
		
		String data[][] = corrientes.toArray(new String[corrientes.size()][2]);
		
		// Payment amounts come straight from the revolving keys rather than from
		// getPaymentAmounts, so the not-available text is not blanked here. Because pOtro is "",
		// the other-amount row is always present.
		return buildRows(data,formatAmount("COP",getMapValue(accCOP, "TVPMIN")),formatAmount("USD",getMapValue(accUSD, "TVPMID")),formatAmount("COP",getMapValue(accCOP, "TVPTOT")),formatAmount("USD",getMapValue(accUSD, "TVPTOD")),"");
	}
	
	/**
	 * Formatea la fecha a un formato correcto, en caso de error se retorna el texto de no disponible
	 * @param dbDate
	 * 
	 * @return
	 */
	public String formatDate(String dbDate){
		String retorno;
		try{			
		retorno = Formatter.formatDate(Formatter.parseDate(dbDate,"yyyy/MM/dd"),"yyyy/MM/dd");
		}
		catch(Exception e){
			retorno = getResources().getString(R.string.noDisp);
		}

		return retorno;

	}
	
	/**
	 * Construye los datos para el layout de los Prestamos
	 * @param accountInfo
	 * @return
	 */
	public InfoRow[] buildLoanRows(AccountInfo accountInfo){
		// Variables que almacenan los datos de la cuenta
		Resources res = getResources();
		HashMap<?,?> account;
		HashMap<?, ?> eXData = accountInfo.getExtraData();

		try{
			account = (HashMap<?, ?>) eXData.get("COP");
		}
		catch(Exception e){
			Formatter.log("error eXData conver",Logging.LogLevel.WARNING);
			account = null;
		}
		
		ArrayList<String[]> corrientes = new ArrayList<String[]>(); 
		corrientes.add(new String[]{accountInfo.getProductName().trim(),accountInfo.getNumber(), res.getString(R.string.valorIni),formatAmount("COP",getMapValue(account, "PRVAIN"))});
		corrientes.add(new String[]{res.getString(R.string.fechaDes) + ":",formatDate(getMapValue(accountInfo.getExtraData(), "PRFEDE"))});
		corrientes.add(new String[]{res.getString(R.string.fechaProx) + ":",getMapValue(accountInfo.getExtraData(), "PRFEPP")});
		corrientes.add(new String[]{res.getString(R.string.capitalVig) + ":",formatAmount("COP",getMapValue(account, "PRCAVI"))});

		String data[][] = corrientes.toArray(new String[corrientes.size()][2]);
		String[] paymentInfo = getPaymentAmounts(accountInfo);
		return buildRows(data,paymentInfo[0],paymentInfo[1],paymentInfo[2],paymentInfo[3],paymentInfo[4]);
	}

	/**
	 * Construye los datos para el layout de los CDT's
	 * @param accountInfo
	 * @return
	 */
	public InfoRow[] buildInvestmentRows(AccountInfo accountInfo){

		// Variables que almacenan los datos de la cuenta
		Resources res = getResources();
		HashMap<?,?> account;
		String productName;
		String number;
		account = (HashMap<?, ?>) accountInfo.getExtraData().get("COP");
		productName = accountInfo.getProductName().trim();
		number = accountInfo.getNumber();

		ArrayList<String[]> corrientes = new ArrayList<String[]>(); 
		corrientes.add(new String[]{productName,number, res.getString(R.string.capital),formatAmount("COP",getMapValue(account, "IVCAPI"))});
		corrientes.add(new String[]{res.getString(R.string.plazo) + ":",		 getMapValue(accountInfo.getExtraData(), "IVPLAZ")});
		corrientes.add(new String[]{res.getString(R.string.fechaAp) + ":",		 getMapValue(accountInfo.getExtraData(), "IVFEAP")});
		corrientes.add(new String[]{res.getString(R.string.fechaVen) + ":",		 getMapValue(accountInfo.getExtraData(), "IVFEVE")});
		corrientes.add(new String[]{res.getString(R.string.interesesPer) + ":",	 formatAmount("COP", getMapValue(account, "IVINPE"))});
		corrientes.add(new String[]{res.getString(R.string.periodicidadInt) + ":",getMapValue(accountInfo.getExtraData(), "IVPEIN")});

		String data[][] = corrientes.toArray(new String[corrientes.size()][2]);
		String[] paymentInfo = getPaymentAmounts(accountInfo); // Se obtiene un arreglo de 5 elemntos con la informacion de pago
		return buildRows(data,paymentInfo[0],paymentInfo[1],paymentInfo[2],paymentInfo[3],paymentInfo[4]);
	}

	/**
	 * Obtiene los valores del map que correspondan a la llave
	 * @param map
	 * @param key
	 * @return
	 */
	public String getMapValue(HashMap<?, ?> map, String key) {

		String retorno;
		try{
			// A null map, a missing key and a null value all raise NullPointerException, which is
			// caught, so each shows as the not-available text. Non-String values are shown through
			// toString.
			retorno = map.get(key).toString(); 
		}
		catch(Exception e){
			retorno= getResources().getString(R.string.noDisp);
		}
		return retorno;
	}

	/**
	 * Retorna los montos a ser pagados de la tarjeta
	 * 
	 * @param accountInfo Informacion de la cuenta
	 * @return EL arreglo con el listado de montos a ser pagados
	 */
	public String[] getPaymentAmounts(AccountInfo accountInfo){
		// Variables que almacenan los datos de la cuenta
		HashMap<?, ?> accountCOP = null, accountUSD;

		try{
			accountCOP = (HashMap<?, ?>) accountInfo.getExtraData().get("COP");
			accountUSD = (HashMap<?, ?>) accountInfo.getExtraData().get("USD");
		}
		catch(Exception e){
			accountUSD= null;
		}

		// Always five entries in this order: minimum COP, minimum USD, total COP, total USD, other
		// amount. Null means no row. "" in slot 4 means the other-amount row is shown.
		String amount[]= {null,null,null,null,null};

		if(NavigationHelper.getRowType(accountInfo.getType()) == NavigationHelper.CREDIT_CARD){ // Posibles montos a pagar de las tarjetas de credito	

			amount[0] = formatAmount("COP",getMapValue(accountCOP, "TCPMIN"));
			amount[1] = formatAmount("USD",getMapValue(accountUSD, "TCPMID"));
			amount[2] = formatAmount("COP",getMapValue(accountCOP, "TCPTOT"));
			amount[3] = formatAmount("USD",getMapValue(accountUSD, "TCPTOD"));
			amount[4] = "";

		}
		else if(NavigationHelper.getRowType(accountInfo.getType()) == NavigationHelper.DEPOSIT){ // Posibles montos a pagar de los depositos a Termino
			
			amount[0] = null;
			amount[1] = null;
			amount[2] = null;
			amount[3] = null;
			amount[4] = null;

		}
		else if(NavigationHelper.getRowType(accountInfo.getType()) == NavigationHelper.SAVINGS){ // Posibles montos a pagar de la cuenta de ahorros	
			
			amount[0] = null;
			amount[1] = null;
			amount[2] = null;
			amount[3] = null;
			amount[4] = null;
		}
		else if(NavigationHelper.getRowType(accountInfo.getType()) == NavigationHelper.FUND){ // Posibles montos a pagar de los fondos	
			
			amount[0] = null;
			amount[1] = null;
			amount[2] = null;
			amount[3] = null;
			amount[4] = null;
		}
		else if(NavigationHelper.getRowType(accountInfo.getType()) == NavigationHelper.LOAN){ // Posibles montos a pagar de los prestamos
			
			amount[0] = formatAmount("COP",getMapValue(accountCOP, "PRCUMI"));
			amount[1] = null;
			amount[2] = formatAmount("COP",getMapValue(accountCOP, "PRPATO"));
			amount[3] = null;
			amount[4] = "";
		}
		else if(NavigationHelper.getRowType(accountInfo.getType()) == NavigationHelper.INVESTMENT){ // Posibles montos a pagar de las inversiones							
			
			amount[0] = null;
			amount[1] = null;
			amount[2] = null;
			amount[3] = null;
			amount[4] = null;
		}
		else{ // Cualquier otro tipo de cuenta no necesita pagar montos								
			amount[0] = null;
			amount[1] = null;
			amount[2] = null;
			amount[3] = null;
			amount[4] = null;
		}
			
		for(int i = 0; i < amount.length; i++){
			// The not-available text becomes "" so the row is still listed but with no amount.
			// Null entries stay null, and buildPaymentList leaves those rows out entirely.
			if(amount[i] != null && amount[i].compareTo(getResources().getString(R.string.noDisp)) == 0){
				amount[i] = "";
			}
		}
		
		return amount;
	}
	
	/**
	 * Retorna un arreglo con los labels para un pago no propio
	 * 
	 * @return Un arreglo con los labels para el pago no propio de la tarjeta
	 */
	public String[] getPaymentLabels(){
		return new String[] {
			getResources().getString(R.string.pagoMinimo),
			getResources().getString(R.string.pagoMinimoUSD),
			getResources().getString(R.string.pagoTotal),
			getResources().getString(R.string.pagoTotalUSD),
			getResources().getString(R.string.otroMonto)};
	}

	// Eventos de clic de los botones
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			this.exitScreen();
		}else if(v == exitButton){
			this.exitFlow();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Only the positive button closes the screen. Selection is reset and the view refreshed
		// after any button.
		if(which == DialogInterface.BUTTON_POSITIVE){
			ActivityCloser.getInstance().closeActivity(this);
		}

		resetSelection();
		hideLoading();

	}
	
	/**
	 * Construye y ordena los datos de detalle y pago para la cuenta
	 * @param info listado de detalles de la cuenta
	 * @param pMin Pago minimo
	 * @param dMin Pago minimo dolar
	 * @param pTot Pago total en pesos
	 * @param dTot Pago total en dolares
	 * @param pOtro Otro pago
	 * @return el listado ordenado de elementos
	 */
	public InfoRow[] buildRows(String [][] info, String pMin,String dMin,String pTot,String dTot,String pOtro){
		// Order is info rows, then a "datosDelPago" header, then payment rows. Example: a credit
		// card gives 6 info rows, 1 header and 5 payment rows, 12 in all. A savings account, whose
		// amounts are all null, gets only its 4 info rows and no header.
		return this.toRowArray(this.mergeRows(this.buildInfoList(info), this.buildPaymentList(pMin, dMin, pTot, dTot, pOtro)));

	}
	
	/**
	 * Construye y ordena los datos de pago para la cuenta
	 * @param info listado de detalles de la cuenta (no se utiliza)
	 * @param pMin Pago minimo
	 * @param dMin Pago minimo dolar
	 * @param pTot Pago total en pesos
	 * @param dTot Pago total en dolares
	 * @param pOtro Otro pago
	 * @return el listado ordenado de elementos de pago
	 */
	public InfoRow[] buildPaymentRows(String [][] info, String pMin,String dMin,String pTot,String dTot,String pOtro){
		return this.toRowArray(this.buildPaymentList(pMin, dMin, pTot, dTot, pOtro));

	}
	
	/**
	 * Construye los datos de pago para la tarjeta no propia
	 * @param pMin Pago minimo
	 * @param dMin Pago minimo dolar
	 * @param pTot Pago total en pesos
	 * @param dTot Pago total en dolares
	 * @param pOtro Otro pago
	 * @return el listado ordenado de elementos de pago no propio
	 */
	public InfoRow[] buildPaymentRowArray(String pMin,String dMin,String pTot,String dTot,String pOtro){
		ArrayList<InfoRow> PayRows = new ArrayList<InfoRow>();
		PayRows.add(new InfoRow(pMin, "", true,RowPosition.top, RowType.pagoMinimoCOP));
		PayRows.add(new InfoRow(dMin, "", true,RowPosition.top, RowType.pagoMinimoUSD));
		PayRows.add(new InfoRow(pTot, "", true,RowPosition.top, RowType.totalCOP));
		PayRows.add(new InfoRow(dTot, "", true,RowPosition.top, RowType.totalUSD));
		PayRows.add(new InfoRow(pOtro, "", true,RowPosition.top, RowType.otroMonto));
		
		return this.toRowArray(PayRows);
	}
	
	/**
	 * Crea un array list de filas estandar, en caso de que algun valor
	 * sea nulo (Null) no se crea la fila en el arreglo final
	 * 
	 * @param pMin Pago minimo
	 * @param dMin Pago minimo dolar
	 * @param pTot Pago total en pesos
	 * @param dTot Pago total en dolares
	 * @param pOtro Otro pago
	 * @return el arraylist con las filas formateadas
	 */
	public ArrayList<InfoRow> buildPaymentList(String pMin,String dMin,String pTot,String dTot,String pOtro){
		ArrayList<InfoRow> PayRows = new ArrayList<InfoRow>();
		
		String pagoMin = getResources().getString(R.string.pagoMinimo) + ":";
		String pagoMinUSD = getResources().getString(R.string.pagoMinimoUSD) + ":";
		String pagoTot = getResources().getString(R.string.pagoTotal) + ":";
		String pagoTotUSD = getResources().getString(R.string.pagoTotalUSD) + ":";
		String pagoOtro = getResources().getString(R.string.otroMonto) + ":";

		// Positions are fixed per kind (top, mid, mid, mid, bot) no matter which rows are left
		// out. So a loan, which has no USD rows, still lists its total row as mid.
		if(pMin != null){
			if( pMin.compareTo("") == 0){
				pMin = "";
			}
			PayRows.add(new InfoRow(pagoMin, pMin, true,RowPosition.top, RowType.pagoMinimoCOP));
		}
		if(dMin != null){
			if( dMin.compareTo("") == 0){
				dMin = "";
			}
			PayRows.add(new InfoRow(pagoMinUSD, dMin,   true,RowPosition.mid , RowType.pagoMinimoUSD));
		}
		if (pTot!= null ){
			if( pTot.compareTo("") == 0){
				pTot = "";
			}
			PayRows.add(new InfoRow(pagoTot, pTot,      true,RowPosition.mid , RowType.totalCOP));
		}
		if (dTot!= null ){
			if( dTot.compareTo("") == 0){
				dTot = "";
			}
			PayRows.add(new InfoRow(pagoTotUSD, dTot,   true,RowPosition.mid , RowType.totalUSD));
		}
		if (pOtro!= null){
			if( pOtro.compareTo("") == 0){
				pOtro = "";
			}
			// The other-amount row never shows an amount. Picking it opens the payment dialog
			// instead of paying a set value.
			PayRows.add(new InfoRow(pagoOtro, "",  true,RowPosition.bot , RowType.otroMonto));
		}
		
		return PayRows;
	}
	
	/**
	 * Arma un listado de rows estandar para los detalles
	 * @param info El arreglo a utilizar como base
	 * @return arraylist con las rows 
	 */
	public ArrayList<InfoRow> buildInfoList(String [][] info){

		String[] toAdd = null;
		
		ArrayList<InfoRow> InfoRows = new ArrayList<InfoRow>();
		int infoLength = (info != null)?info.length:0; 
		if(infoLength > 0){
			
			for(int j = 0 ; j<infoLength;j++){
				toAdd = info[j];
				// The first row is drawn as the top of the group and carries the two extra
				// columns. A single-row input gets only this top row, never a bottom one.
				if(j==0){
				InfoRows.add(new InfoRow(toAdd[0],toAdd[1],false,RowPosition.top, RowType.info, toAdd[2], toAdd[3]));
				}
				else if(j == (infoLength - 1)){
				InfoRows.add(new InfoRow(toAdd[0],toAdd[1],false,RowPosition.bot, RowType.info));
				}
				else {
				InfoRows.add(new InfoRow(toAdd[0],toAdd[1],false,RowPosition.mid, RowType.info));
				}
			}
			
		}
		
		return InfoRows;
	}
	
	/**
	 * Convierte un arraylist en un arreglo de rows
	 * @param rowList lista a convertir
	 * @return el arreglo representante
	 */
	public InfoRow[] toRowArray(ArrayList<InfoRow> rowList){
		return rowList.toArray(new InfoRow[rowList.size()]);
	}
	
	/**
	 * Mezcla dos arraylist de rows, si alguno es nulo, el otro se devuelve completo
	 * @param info arreglo representante de la lista de informacion
	 * @param pay arreglo representante de la lista de pago
	 * @return la lista resultante mezclada (array list)
	 */
	public ArrayList<InfoRow> mergeRows(ArrayList<InfoRow> info, ArrayList<InfoRow> pay){
		
		// Null or empty inputs add nothing. Two empty lists give an empty result with no header.
		ArrayList<InfoRow> retorno = new ArrayList<InfoRow>();
		
		if(info != null && info.size() > 0){
			for(InfoRow row : info){
				retorno.add(row);
			}
		}
		
		if(pay != null && pay.size() > 0){
			retorno.add( new InfoRow(getResources().getString(R.string.datosDelPago), true));
			for(InfoRow row: pay){
				retorno.add(row);
			}
		}

		return retorno;
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Rows are identified by the view tag, not by position, so the header added by
		// addTitleHeader does not shift which row is read. Header and info rows are skipped
		// because they are not clickable.
		if (view.getTag() instanceof InfoAdapter.ViewHolder) {

			InfoAdapter.ViewHolder vh = (InfoAdapter.ViewHolder) view.getTag();
			if (vh.row.clickable) {
				Resources r = getResources();

				if (vh.row.type.name().compareTo(RowType.otroMonto.name()) == 0){ // Otro Monto
					
					showPaymentDialog();
				}
				else{ // Pago de un monto definido
					// In this branch the amount comes from the row's amount field and goes to
					// PagoTarjetaNoPropia, and startPayment gets true. The other branch uses the
					// row's detail and passes false.
					if (ActivityCloser.getInstance().getCurrentScreen() == 36) {
						
						PagoTarjetaNoPropia.amount= vh.row.amount;
						if (vh.row.type.name().compareTo(RowType.pagoMinimoCOP.name()) == 0) { // Pago minimo
							paymentCode ="1";
							paymentTitle = r.getString(R.string.pagoMinimo);
							paymentCurrency="COP";	
						} else if (vh.row.type.name().compareTo(RowType.pagoMinimoUSD.name()) == 0) { // Pago minimo dolares
							paymentCode ="4";
							paymentTitle = r.getString(R.string.pagoMinimo);
							paymentCurrency="USD";
						} else if (vh.row.type.name().compareTo(RowType.totalCOP.name()) == 0) { // Pago Total Pesos
							paymentCode ="2";
							paymentTitle = r.getString(R.string.pagoTotal);
							paymentCurrency="COP";
						} else if (vh.row.type.name().compareTo(RowType.totalUSD.name()) == 0) { // Pago Total Dolares
							paymentCode ="5";
							paymentTitle = r.getString(R.string.pagoTotal);
							paymentCurrency="USD";
						}
						
						showLoading();
						NavigationHelper.getInstance().startPayment(paymentCode,paymentTitle,paymentAmount,paymentCurrency,true);
						ActivityCloser.getInstance().closeActivity(this);
						hideLoading();
						openPaymentScreen();
					
					} else{
						if (vh.row.type.name().compareTo(RowType.pagoMinimoCOP.name()) == 0) { // Pago minimo
							paymentCode ="1";
							paymentTitle = r.getString(R.string.pagoMinimo);
							paymentAmount= vh.row.detail;
							paymentCurrency="COP";	
						} else if (vh.row.type.name().compareTo(RowType.pagoMinimoUSD.name()) == 0) { // Pago minimo dolares
							paymentCode ="4";
							paymentTitle = r.getString(R.string.pagoMinimo);
							paymentAmount= vh.row.detail;
							paymentCurrency="USD";
						} else if (vh.row.type.name().compareTo(RowType.totalCOP.name()) == 0) { // Pago Total Pesos
							paymentCode ="2";
							paymentTitle = r.getString(R.string.pagoTotal);
							paymentAmount= vh.row.detail;
							paymentCurrency="COP";
						} else if (vh.row.type.name().compareTo(RowType.totalUSD.name()) == 0) { // Pago Total Dolares
							paymentCode ="5";
							paymentTitle = r.getString(R.string.pagoTotal);
							paymentAmount= vh.row.detail;
							paymentCurrency="USD";
						}
						
						String 	symbolPesos = Formatter.getCurrencySymbol("COP"),
								symbolDolar = Formatter.getCurrencySymbol("USD");

						// A payment starts only when the amount is not empty and not zero, whether
						// zero is written bare or with the COP or USD symbol. An amount that
						// getPaymentAmounts turned from the not-available text into "" always ends
						// in the error branch.
						if (paymentAmount.compareTo(Formatter.formatMoney(0.0))!=0 && paymentAmount.compareTo("")!=0 && paymentAmount.compareTo(symbolPesos+Formatter.formatMoney(0.0))!=0 && paymentAmount.compareTo(symbolDolar+Formatter.formatMoney(0.0))!=0){
							
							showLoading();
							NavigationHelper.getInstance().startPayment(paymentCode,paymentTitle,paymentAmount,paymentCurrency,false);
							ActivityCloser.getInstance().closeActivity(this);
							hideLoading();
							openPaymentScreen();
						}else{
							// The message depends on whether this is a minimum or a total payment,
							// and on whether the selected account is a credit card.
							if (paymentCode.compareTo("1")==0 || paymentCode.compareTo("4")==0) { // Pago minimo
								if(NavigationHelper.getProductType(SessionManager.getInstance().getSelectedAccount().getType())==NavigationHelper.CREDIT_CARD) {
									errorMessage = r.getString(R.string.txtPayMinTarjeta);
								} else{
									errorMessage = r.getString(R.string.txtPayMinimum);
								}
							}
							else if (paymentCode.compareTo("2")==0 || paymentCode.compareTo("5")==0){ // Pago Total
								if(NavigationHelper.getProductType(SessionManager.getInstance().getSelectedAccount().getType())==NavigationHelper.CREDIT_CARD) {
									errorMessage = r.getString(R.string.txtnoPayAmountTarjeta);
								} else {
									errorMessage = r.getString(R.string.txtnoPayAmount);
								}
							}
							
							showMessage(errorMessage);
							showError();
						}
					}		
				}
			}
		}	
	}
	
	/**
	 * Levanta el dialogo respectivo para otro pago
	 */
	public void showPaymentDialog() {

		// titleText is never null here, because onCreate leaves it as "" or a resource string.
		titleText = ((titleText.compareTo("") != 0)) ? titleText : getString(R.string.titlePay);
		ActivityCloser.getInstance().openPaymentDialog(this,titleText,isCard);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		ActivityCloser.getInstance().currentActivity = this;
		registerActivity(this);
		
		// A pending reload takes precedence. Any pending error is shown only on a later resume
		// without a reload.
		if(pendingReload){
			showLoading();
		}
		else if(pendingError){
			showError();
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			this.exitScreen();

		}

		// The back key is passed on to super after exitScreen, so the default back handling also
		// runs.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Cierra la pantalla actual
	 */
	private void exitScreen() {
		ActivityCloser.getInstance().closeActivity(this);
	}

}
