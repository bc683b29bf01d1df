/*
 * Shows either a confirmation of a QR request or the generated QR, depending on the btnActive
 * extra. In confirm mode, accept calls prepareConfirmation, which stores new rows in the static
 * confirmRows and reopens the screen. Otherwise onCreate builds JSON from the shared transferData
 * account, amount and reference, encodes it, renders and shows a bitmap, and saves it as a PNG;
 * accept then shares that file after a storage permission check. confirmRows must be filled before
 * every launch, since onCreate reads it without a check.
 */
package com.zalrelia.mobile.ui.qr;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.zalrelia.mobile.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityCloser;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.ConfirmAdapter;
import unnamed.ConfirmRow;
import unnamed.Formatter;
import unnamed.Logger;
import unnamed.NavigationHelper;
import unnamed.PermissionHelper;
import unnamed.PermissionRequester;
import unnamed.QuitQrNegativeListener;
import unnamed.QuitQrPositiveListener;
import unnamed.TransferData;

/**
 * Actividad que permite mostrar al usuario la información de la
 * transferencia a través de un código QR
 */

public class ConfirmGenerateQRActivity extends BaseActivity {

	/**
	 * Copy of the btnActive extra: true is the details-confirmation mode, false the QR-display
	 * mode. With no extras it stays false, yet no QR is generated.
	 */
	private boolean buttonActive;
	/**
	 * Kept after generateQrCode as the image written to the QR file.
	 */
	private Bitmap qrBitmap;
	
	private LinearLayout titleContainer;
	private ImageView qrImage;
	private ListView dataList;

	private Button acceptButton;
	private TransferData transfer;
	
	/**Arreglo con los datos de confirmación*/
	public static String[][] confirmRows;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_confirm_generate_qr);
        
        ActivityCloser.getInstance().setCurrentScreen(7);
        
        bindViews();
        
        /* Configura los botones y la lista según el contexto */
        Bundle bundle = getIntent().getExtras();
        buttonActive = false;
        
        if (bundle != null) {
            buttonActive = bundle.getBoolean("btnActive");
            
            if (buttonActive) {
            	// Style 2 is used when confirming and style 4 once the QR is shown; addTitleRow
            	// applies style 4 again in that mode.
            	setupBackButton(2, backButton);
            	acceptButton.setText(getString(R.string.acceptButton));
                exitButton.setVisibility(View.GONE);
            }
            else {
            	setupBackButton(4, backButton);
            	acceptButton.setText(getString(R.string.txtShare));
            	generateQrCode();
            }
        }
        
        // Runs in both modes, and also when no extras were passed.
        showConfirmRows();
    }
	
	protected void onResume() {
		super.onResume();
		
		if (pendingAction)
			showLoading();
		else if (pendingRefresh)
			refreshScreen();
	}
	
	private void bindViews() {		
		// Shared transfer object filled by earlier steps; the QR payload, the confirmation rows
		// and the share text all read it.
		transfer = AppState.getInstance().transferData; 
		
		titleContainer = (LinearLayout)findViewById(R.id.containerTitle);
		qrImage = (ImageView)findViewById(R.id.imgQR);
		dataList = (ListView)findViewById(R.id.listData);
		
		backButton = (Button)findViewById(R.id.btnBack);
        exitButton = (Button)findViewById(R.id.btnSalir);
		acceptButton = (Button)findViewById(R.id.btnUser);
		TextView titleLabel = (TextView)findViewById(R.id.textview_subtitulo);
		
		titleLabel.setText(getResources().getString(R.string.txtGegenerateQR));
        titleLabel.setTypeface(titleFont);
		acceptButton.setTypeface(buttonFont);
		
		backButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		acceptButton.setOnClickListener(this);
		
		/* Se configuran las reglas de los mensajes */
		dataList.setScrollbarFadingEnabled(false);
		dataList.setDivider(null);
	}
	
	/**
	 * The title is added to titleContainer, not to the list; list only serves as the parent for
	 * layout parameters during inflation.
	 */
	private void addTitleRow(ListView list, String text, boolean confirmMode) {		
		/* Se selecciona el diseño de acuerdo con el contexto */
    	LayoutInflater inflater = getLayoutInflater();
    	LinearLayout titleLayout;
        
        // confirmMode is buttonActive. In confirm mode the QR image is hidden; otherwise the step-4
        // back style is applied.
        if (confirmMode) {
	        titleLayout = (LinearLayout) inflater.inflate(R.layout.titulo_style_1, list, false);
	        qrImage.setVisibility(View.GONE);
        }
        else {
	        titleLayout = (LinearLayout) inflater.inflate(R.layout.titulo_style_left, list, false);
	        setupBackButton(4, backButton);
        }
        
        TextView titleText = (TextView)titleLayout.findViewById(R.id.textview_title);
        
        titleText.setText(text);
        titleText.setTypeface(titleFont);
        
        titleContainer.addView(titleLayout);
	}
	
	/**
	 * Genera un código QR de acuerdo con los datos actuales
	 * de la transacción y los parámetros de visualización.
	 */
	private void generateQrCode() {
		// A failing put is logged and the remaining keys are skipped, so a partial object is still
		// encoded and rendered.
		JSONObject accountData = new JSONObject();
		String qrData = "";
		
		try {
			accountData.put("sUserName", NavigationHelper.getInstance().getUser().getName());
			accountData.put("sAccNumber", transfer.account.getNumber());
			accountData.put("sAccType", transfer.account.getType());
			accountData.put("sAccTypeCode", transfer.account.getTypeCode());
			accountData.put("lAmount", transfer.amount);
			accountData.put("sXFerSrc", transfer.account.getTransferSource());
			accountData.put("sReference", transfer.reference);
			accountData.put("sAccNick", transfer.account.getNickname());
		}
		catch (JSONException e) {
			Formatter.log("JSONException: " + e.getMessage(), Logger.LogLevel.ERROR);
		}
		catch (Exception e) {
			Formatter.log("Exception: " + e.getMessage(), Logger.LogLevel.ERROR);
		}
		
		/* Codifica los datos que contendrá el QR */
		try {
			// JSONObjectInstrumentation.toString yields the JSON text as JSONObject.toString
			// would. If encoding throws, qrData keeps its initial value and the QR is generated
			// from that.
			qrData = Formatter.encode(JSONObjectInstrumentation.toString(accountData));
		}
		catch (Exception err) {
			Formatter.log(err.getMessage(), Logger.LogLevel.ERROR);
		}

		qrBitmap = NavigationHelper.getInstance().generateQr(this, "TEXT_TYPE", qrData);
		
		try {            
			qrImage.setImageBitmap(qrBitmap);                
		}
		catch (Exception e) {
			Formatter.log("Exception: " + e.getMessage(), Logger.LogLevel.ERROR);
		}
		
		// Saved right after display so shareQr can attach the file later.
		saveBitmap(qrBitmap);
	}
	
	/**
	 * FileOutputStream without append truncates whatever file getQrFile returns. PNG is lossless,
	 * so the 100 quality value has no effect, and a null file or I/O error is only logged.
	 */
	private void saveBitmap(Bitmap bitmap) {
		File pictureFile = Formatter.getQrFile(this);
		
		if (pictureFile == null) 
			Formatter.log("Error creating media file", Logger.LogLevel.ERROR);
		 
		
		else {
		    try {
		        FileOutputStream fos = new FileOutputStream(pictureFile);
		        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		        fos.flush();
		        fos.close();
		    } 
		    catch (FileNotFoundException e) {
		    	Formatter.log("File not found: " + e.getMessage(), Logger.LogLevel.ERROR);
		    } 
		    catch (IOException e) {
		        Formatter.log("Error accessing file: " + e.getMessage(), Logger.LogLevel.ERROR);
		    }  
		}
	}
	
	private void showConfirmRows() {
		/* Crea el arreglo de los datos que se mostrarán al usuario */
    	ConfirmRow[] rows = new ConfirmRow[confirmRows.length - 1];
        ConfirmAdapter confirmAdapter;
        
    	/* Inserta el mensaje como título */
    	addTitleRow(dataList, confirmRows[0][0] + " " + confirmRows[0][1], buttonActive);
    	
    	for (int i = 1; i < confirmRows.length; i++)
    	{
    		rows[i - 1] = new ConfirmRow(confirmRows[i][0], confirmRows[i][1]);    		
    	}
    	
    	/* instanciate the main adapter */
        confirmAdapter = new ConfirmAdapter(this, R.layout.confir_row, rows);
        /* assign the adapter to the list view */
        dataList.setAdapter(confirmAdapter);
        
        // Clears the loading indicator once the list adapter is in place, in either mode.
        hideLoading();
    }
	
	/**
	 * In confirm mode, back returns to the generate-QR wizard at the stored step. Once the QR
	 * exists, leaving needs a yes/no dialog answered through the QuitQr listeners.
	 */
	private void handleBack() {
		/* Si está habilitado el botón continuar se regresa */
		if (buttonActive)
			ActivityCloser.getInstance().openGenerateQr(this, NavigationHelper.currentStep);
		/* Confirma la salida del código generado */
		else {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage(getString(R.string.msgQuitConfirmQR)).setCancelable(false)
                    .setPositiveButton(getString(R.string.positiveButton), new QuitQrPositiveListener(this))
                    .setNegativeButton(getString(R.string.negativeButton), new QuitQrNegativeListener(this));
            alert.show();
		}
	}
	
	/**
	 * An amount of 0 shows the no-value text instead of a formatted number. With a reference, its
	 * label row gets an empty value and a row holding the reference follows; with an empty
	 * reference, the label gets NO_VALUE and no extra row, so "ABC" gives eight rows and an empty
	 * reference seven.
	 */
	public void prepareConfirmation() {
    	ArrayList<String[]> result = new ArrayList<String[]>();
    	
    	result.add(new String[] { getString(R.string.txtQRCodeGenerated), "" });
        result.add(new String[] { getString(R.string.txtProDest) + ":", "" });
        result.add(new String[] { transfer.account.getNickname(),  transfer.account.getNumber() });
        result.add(new String[] { getString(R.string.txtBeneficiaryName) + ":", "" });
        result.add(new String[] { NavigationHelper.getInstance().getUser().getName(),  "NO_VALUE" });
        result.add(new String[] { getString(R.string.txtTransferValue) + ":", 
        							transfer.amount != 0 ? Formatter.formatAmount(transfer.amount) : 
        										getString(R.string.txtQRSinValor) });
        result.add(new String[] { getString(R.string.txtReference) + ":", 
        						transfer.reference.compareTo("") != 0 ? "" : "NO_VALUE" });
        if (transfer.reference.compareTo("") != 0)
        	result.add(new String[] { transfer.reference,  "NO_VALUE" });
        
        /* Convierte el arreglo dinámico en arreglo y muestra la confirmación */
        // The rows are stored statically and the screen is reopened with false.
        confirmRows = result.toArray(new String[result.size()][2]);
        ActivityCloser.getInstance().openConfirmGenerateQr(this, false);
	}
    
    public void onClick(View view) {
    	if (view == backButton)
    		handleBack();
    	
    	else if (view == exitButton) {
    		AlertDialog.Builder alert = new AlertDialog.Builder(this);
            // Exit also warns that the session will close, and the answer reaches
            // onClick(DialogInterface, int), where yes logs out.
            alert.setMessage(getString(R.string.msgQuitConfirmQR) + "\n\n" + getString(R.string.txtclosesesion))
            		.setCancelable(false)
                    .setPositiveButton(getString(R.string.positiveButton), this)
                    .setNegativeButton(getString(R.string.negativeButton), this);
            alert.show();
    	}
    	else if (view == acceptButton) {
			if (buttonActive) {
				showLoading();    	    		
	    		prepareConfirmation();
			}
			else {
				/* Verifica el permiso de almacenamiento antes de compartir el QR */
				int hasPermission = PermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				
				if (hasPermission != PackageManager.PERMISSION_GRANTED) {
					String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
					PermissionRequester.requestPermissions(this, permissions, 1);
					
				}
				else
					shareQr();				
			}
    	}
    }
    
    private void shareQr() {
    	Intent shareIntent = new Intent(Intent.ACTION_SEND);
		
		File pictureFile = Formatter.getQrFile(ConfirmGenerateQRActivity.this);            	
    	// getQrFile is called again here and has to return the path saveBitmap wrote to for the
    	// right image to be attached.
    	Uri screenshotUri = Uri.parse("file://" + pictureFile.getAbsolutePath());
    	
    	shareIntent.setType("image/*");
    	shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
    	
    	StringBuilder mailBody = new StringBuilder();
    	
    	mailBody.append(getString(R.string.txtProDest) + ":\n");
		mailBody.append(transfer.account.getNickname() + " " + Formatter.maskAccount(transfer.account.getNumber())  + "\n");
    	mailBody.append(getString(R.string.txtBeneficiaryName) + ":\n");
    	mailBody.append(NavigationHelper.getInstance().getUser().getName() + "\n");
    	
    	if (transfer.amount == 0)
    		mailBody.append(getString(R.string.txtTransferValue) + ": " + getString(R.string.txtQRSinValor) + "\n");
    	else
    		mailBody.append(getString(R.string.txtTransferValue) + ": " + 
    						Formatter.formatCurrency(getString(R.string.currencyCOP)) + 
    						Formatter.formatAmount(transfer.amount)  + "\n");
    	
    	if (transfer.reference.compareTo("") != 0)
    		mailBody.append(getString(R.string.txtReference) + ": " + transfer.reference);
    	
    	shareIntent.putExtra(Intent.EXTRA_TEXT, mailBody.toString());
    	shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.txtTransferQRSubject));
    	
    	startActivity(Intent.createChooser(shareIntent, getString(R.string.subtitulo)));
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {	
		switch (requestCode) {
			case 1:
			{
				// An empty grantResults, which Android returns when the request is interrupted,
				// counts as a refusal and shows the storage error.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					shareQr();			
				
				else {
					pendingMessage = getString(R.string.storagePermisson);
					showError(pendingMessage);
					hideLoading();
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
        // Yes on the exit dialog closes it and logs out, and no only closes it; the back dialog
        // uses the QuitQr listeners instead.
        if (which == DialogInterface.BUTTON_POSITIVE) {    	
            closeDialog();   
            resetDialogState();
            NavigationHelper.getInstance().logout(this);
        }
        else if (which == DialogInterface.BUTTON_NEGATIVE) {
            closeDialog();     
            resetDialogState();
        }
	}
}
