/*
 * Final screen of the QR-generation flow: it reads the transfer details the earlier screens put in
 * the shared AppState, turns them into JSON, encodes that text with Formatter, draws it as a QR
 * image and writes the image to a PNG file. The list under the image is filled from the static
 * dataRows table, so that table must be set before this activity is created. The share button
 * sends the image and a text summary through a chooser once storage permission is granted. The
 * other path stores the encoded QR in QrStorage, up to a cap, and starts a QrSyncTask. The exit
 * button asks for confirmation first.
 */
package com.zalrelia.mobile.ui.contenido.mas.qr;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.business.contenido.entities.Qr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import unnamed.AppState;
import unnamed.Constants.LogLevel;
import unnamed.DataRow;
import unnamed.DataRowAdapter;
import unnamed.Formatter;
import unnamed.NavigationHelper;
import unnamed.NavigationManager;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;
import unnamed.QrBaseActivity;
import unnamed.QrStorage;
import unnamed.QrSyncTask;
import unnamed.ShareLayoutCallback;
import unnamed.SmartWatchClickListener;
import unnamed.TransferData;

public class ConfirmQRCustomActivity extends QrBaseActivity implements ShareLayoutCallback {

	/**
	 * Lets code outside this class start the private store-and-sync path on a given instance.
	 */
	public static void submitQr(ConfirmQRCustomActivity activity) {
		activity.sendAccountData();
	}

	/**
	 * Static table of label/value rows; row 0 is skipped by setupList and each later row uses only
	 * its first two columns.
	 */
	public static String[][] dataRows;

	private TransferData userData;
	private String qrContent;
	private Bitmap qrBitmap;

	private Button smartWatchButton;
	private ListView dataList;
	private ImageView qrImage;
	private Button shareButton;
	private RelativeLayout.LayoutParams shareLayoutParams;
	/**
	 * Smartwatch clicks go to their own listener, which gets this activity, instead of the shared
	 * onClick.
	 */
	View.OnClickListener smartWatchClickListener = new SmartWatchClickListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_confirm_qr_custom);
		initViews();
		setupBackButton(2, backButton);
		// generateQr runs before setupList, so the image is drawn and saved before the summary
		// list is laid out.
		generateQr();
		setupList();
		final String screenName = getString(R.string.msg_analytic_qrcontenido);
		final AnalyticsTracker tracker = new AnalyticsTracker();
		tracker.trackScreen(screenName, this);
	}

  @Override
  protected void onResume() {
    super.onResume();

    // Reattaches the sync helper on each resume, then shows the state left by an earlier sync:
    // loading wins over a pending error when both flags are set.
    syncHelper.attach(this);

    if (hasPendingSync)
      showLoading();
    else if (hasPendingError)
      showPendingError();
  }

	private void initViews() {
		// Later reads of userData see any changes made through AppState's transferData by the
		// earlier screens.
		userData = AppState.getInstance().transferData;
		qrImage = (ImageView) findViewById(R.id.imgQR);
		dataList = (ListView) findViewById(R.id.listData);
		backButton = (Button) findViewById(R.id.btnBack);
		exitButton = (Button) findViewById(R.id.btnSalir);
		shareButton = (Button) findViewById(R.id.btnShare);
		smartWatchButton = (Button) findViewById(R.id.btnSmartWatch);

		// The share button's layout params are kept in a field so setShareLayout can change their
		// rules and apply them again.
		shareLayoutParams = (RelativeLayout.LayoutParams) shareButton
				.getLayoutParams();
		final TextView subtitleText = (TextView) findViewById(R.id.textview_subtitulo);
		subtitleText.setText(getResources().getString(R.string.txtGegenerateQR));
		subtitleText.setTypeface(regularFont);
		shareButton.setTypeface(boldFont);
		smartWatchButton.setTypeface(boldFont);
		backButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		smartWatchButton.setOnClickListener(smartWatchClickListener);
		dataList.setScrollbarFadingEnabled(false);
		dataList.setDivider(null);
	}

	/**
	 * Encodes the JSON again instead of reusing qrContent. If encoding throws, the error is shown
	 * and encryptedData stays empty, so createQr then does nothing.
	 */
	private void sendAccountData() {
		JSONObject json = buildAccountJson();
		String encryptedData = "";
		try {
			encryptedData = Formatter.encode(json.toString());
		} catch (Exception e) {
			message = getResources().getString(R.string.msg_qr_error);
			showMessage(message);
			hideLoading();
		}

		createQr(encryptedData);
	}

	/**
	 * Content is trimmed first; blank content returns with no message and no save. The limit check
	 * passes while the stored list has 20 or fewer entries, so a list of 20 takes one more and a
	 * list of 21 refuses.
	 */
	private void createQr(String content) {
		content = content.trim();
		if (!content.isEmpty()) {
			Qr qr = new Qr(content);
			QrStorage storage = new QrStorage(this);
			if (storage.getQrList().size() <= 20) {

				storage.save(qr);
				syncQr();

			} else {
				message = getResources().getString(R.string.msg_qr_max_QR);
				showMessage(message);
				hideLoading();
			}
		}
	}

	private void syncQr() {

		// The task starts in the background, and the success message, hiding of the loading view
		// and disabling of the smartwatch button happen right away, without waiting for the task
		// to finish.
		new QrSyncTask(syncHelper).execute();
		message = getResources().getString(R.string.msg_qr_syncroniced);
		showMessage(message);
		hideLoading();
		smartWatchButton.setEnabled(false);
	}

	/**
	 * Builds six keys from userData: name, account number, type code, amount, reference and source
	 * code. If a put throws, the error is shown and the JSON built so far is returned, so callers
	 * may get a partial object.
	 */
	public JSONObject buildAccountJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("sUserName", userData.name);
			json.put("sAccNumber", userData.account.getNumber());
			json.put("sAccTypeCode", userData.account.getTypeCode());
			json.put("lAmount", userData.amount);
			json.put("sReference", userData.reference);
			json.put("sXFerSrc", userData.account.getSourceCode());
		} catch (Exception e) {
			message = getResources().getString(R.string.msg_qr_error);
			showMessage(message);
			hideLoading();
		}
		return json;
	}

	private void generateQr() {
		JSONObject json = buildAccountJson();
		try {
			// If encoding fails, the error is only logged and qrContent keeps its earlier value.
			qrContent = Formatter.encode(json.toString());
		} catch (Exception e) {
			Formatter.log(e.getMessage(), LogLevel.ERROR);
		}

		// The QR bitmap is created by NavigationHelper with the "TEXT_TYPE" mode and the encoded
		// string, then shown and saved.
		qrBitmap = NavigationHelper.getInstance().generateQr(this, "TEXT_TYPE",
				qrContent);
		try {
			qrImage.setImageBitmap(qrBitmap);
		} catch (Exception e) {
			Formatter.log("Exception: " + e.getMessage(), LogLevel.ERROR);
		}
		saveQrImage(qrBitmap);
	}

	/**
	 * Writes the bitmap as PNG at quality 100 into the file from Formatter.createMediaFile. A null
	 * file is logged and skipped; open and write errors are logged and not passed on.
	 */
	private void saveQrImage(Bitmap bitmap) {
		File pictureFile = Formatter.createMediaFile(this);
		if (pictureFile == null) {
			Formatter.log("Error creating media file", LogLevel.ERROR);
			return;
		}
		try {
			FileOutputStream fos = new FileOutputStream(pictureFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			Formatter.log("File not found: " + e.getMessage(), LogLevel.ERROR);
		} catch (IOException e) {
			Formatter.log("Error accessing file: " + e.getMessage(),
					LogLevel.ERROR);
		}
	}

	private void setupList() {
		// The adapter array is one shorter than dataRows because of the skipped header row; for
		// example, 4 rows in dataRows give 3 list entries.
		DataRow[] data = new DataRow[dataRows.length - 1];
		for (int i = 1; i < dataRows.length; i++)
			data[i - 1] = new DataRow(dataRows[i][0], dataRows[i][1]);
		DataRowAdapter adapter = new DataRowAdapter(this, R.layout.confir_row,
				data);
		dataList.setAdapter(adapter);
		// refreshLayout runs after the adapter is set, so it sees the filled list.
		refreshLayout();
	}

	private void goBack() {
		// Both the back button and the back key come here; NavigationManager chooses the target
		// screen from this activity.
		NavigationManager.getInstance().navigate(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			goBack();
		} else if (v == exitButton) {
			AlertDialog.Builder salir = new AlertDialog.Builder(this);
			String mensaje;
			mensaje = getString(R.string.msgQuitConfirmQR) + "\n\n"
					+ getString(R.string.msg_continue);

			// The dialog can't be cancelled, so the user must pick a button, and both buttons go
			// to the DialogInterface onClick below.
			salir.setMessage(mensaje).setCancelable(false)
					.setPositiveButton(getString(R.string.positiveButton), this)
					.setNegativeButton(getString(R.string.negativeButton), this);
			salir.show();

		} else if (v == shareButton) {
			// Request code 1 here must match the case in onRequestPermissionsResult, which shares
			// once permission is granted.
			if (PermissionChecker.check(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				PermissionRequester
						.request(this,
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
								1);
			} else
				shareQr();
		}
	}

	private void shareQr() {

		Intent share = new Intent(Intent.ACTION_SEND);
		File pictureFile = Formatter.createMediaFile(this);
		Uri uri = Uri.parse("file://" + pictureFile.getAbsolutePath());

		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		StringBuilder bodyBuilder = new StringBuilder();

		bodyBuilder.append(getString(R.string.txtProDest) + ":\n");
		bodyBuilder.append(userData.bankInfo.getName() + " "
				+ Formatter.maskAccount(userData.account.getNumber()) + "\n");
		bodyBuilder
				.append(getString(R.string.txt_name_personalized) + ":\n");
		bodyBuilder.append(userData.name + "\n");
		// An amount of 0 means no fixed value, so a "no value" text is shown instead of a currency
		// amount.
		if (userData.amount == 0)
			bodyBuilder.append(getString(R.string.txtTransferValue) + ": "
					+ getString(R.string.txtQRSinValor) + "\n");
		else {
			bodyBuilder.append(getString(R.string.txtTransferValue) + ": "
					+ Formatter.currencyPrefix(getString(R.string.currencyCOP))
					+ Formatter.formatAmount(userData.amount) + "\n");
		}
		// The reference line is added only when the reference is not empty, and it has no trailing
		// newline.
		if (userData.reference.compareTo("") != 0) {
			bodyBuilder.append(getString(R.string.txtReference) + ": "
					+ userData.reference);
		}

		share.putExtra(Intent.EXTRA_TEXT, bodyBuilder.toString());
		share.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.txtTransferQRSubject));
		startActivity(Intent.createChooser(share, getString(R.string.subtitulo)));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 1: {
			// An empty grantResults array, as when the request is cancelled, is handled like a
			// denial.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				shareQr();

			} else {
				message = getString(R.string.storagePermisson);
				showMessage(message);
				hideLoading();
			}
			return;
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		// The key event still goes to the superclass after navigation, so its default back
		// handling also runs.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both buttons end the question and the flow. Only the positive one also resets
		// navigation and opens home.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			resetDialogState();
			finishFlow();
			NavigationHelper.getInstance().reset();
			NavigationHelper.getInstance().openHome(this);
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			resetDialogState();
			finishFlow();
		}
	}

	@Override
	public void setShareLayout(boolean hasWatch) {
		if (hasWatch) {
			smartWatchButton.setVisibility(View.VISIBLE);
			// Passing 0 to addRule clears that rule. Because the same params object is reused, the
			// opposite rule must be cleared, or both alignments would stay set.
			shareLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			shareLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			shareButton.setLayoutParams(shareLayoutParams);
		} else {
			smartWatchButton.setVisibility(View.GONE);
			shareLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			shareLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			shareButton.setLayoutParams(shareLayoutParams);
		}
	}

}
