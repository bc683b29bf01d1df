/*
 * Handles the password step of login. onCreate reads device info once into a static field and
 * shows the security image and phrase from the extras. It then builds the four handlers. On the
 * login button, the 4-digit PIN is validated, joined with the session token, encrypted with the
 * session public key and sent through ServerRequest with loginHandler. In the normal path, the
 * static NavigationHelper.loginInProgress flag and a disabled button block a second request.
 * Static accessors give the handler classes access to lastAttemptTime, responseHandler and the
 * private showConfirmation.
 */
package com.zalrelia.mobile.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AndroidException;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;

import unnamed.ActionType;
import unnamed.ActivityCloser;
import unnamed.AnalyticsTracker;
import unnamed.AppConfig;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.DeviceInfoReader;
import unnamed.ErrorInfo;
import unnamed.Formatter;
import unnamed.LoginHandler;
import unnamed.NavigationHelper;
import unnamed.NavigationManager;
import unnamed.PendingHandler;
import unnamed.ResponseHandler;
import unnamed.ServerRequest;
import unnamed.SessionManager;
import unnamed.TimeoutHandler;
import unnamed.TransactionItem;
import unnamed.TransactionResult;
import unnamed.TransferData;

public class LoginPassActivity extends BaseActivity implements View.OnClickListener {
	ImageView securityImage;
	TextView phraseText;
	TextView securityText;
	TextView titleText;
	public EditText passwordInput;
	public Button loginButton;
	TextView subtitleText;
	public boolean invalidUser;
	private Handler responseHandler;
	/**
	 * Set to the current time in milliseconds whenever a login request is sent. Handler classes
	 * can read it through getLastAttemptTime.
	 */
	private long lastAttemptTime;
	public Handler pendingHandler;
	public Handler timeoutHandler;
	public Handler loginHandler;
	/**
	 * Static, so it is read at most once per process while reads succeed. Each failure resets it
	 * to "" so the next onCreate tries again.
	 */
	public static String deviceInfo = "";
	/**
	 * Read through getTransactionList. Nothing in this class assigns it.
	 */
	public static Collection<TransactionItem> transactionList;

	// accessors used by the handler classes
	public static long getLastAttemptTime(LoginPassActivity activity) {
		return activity.lastAttemptTime;
	}

	public static long setLastAttemptTime(LoginPassActivity activity, long time) {
		activity.lastAttemptTime = time;
		return time;
	}

	public static void showConfirmation(LoginPassActivity activity, String message) {
		activity.showConfirmation(message);
	}

	public static Handler getResponseHandler(LoginPassActivity activity) {
		return activity.responseHandler;
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityCloser.getInstance().currentActivity = this;

		if (shouldRefresh) {
        refreshScreen();
    }
	}
	
	
	public String readDeviceInfo() throws RuntimeException,AndroidException,UnknownError {
		
		DeviceInfoReader infoReader = DeviceInfoReader.getInstance(this);
		// The reader is given the app configuration before it reads.
		infoReader.setConfig(AppConfig.getInstance().getConfig());
		return infoReader.readInfo();
		
	}	

	@SuppressLint("HandlerLeak")
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginpassword);

		ActivityCloser.getInstance().setCurrentScreen(32);
		
		
		// read the device info
		if(deviceInfo == ""){
			
			try{
				deviceInfo = readDeviceInfo();
				Formatter.log("mobile Info sucess",ActionType.LogLevel.INFO);
			
			}catch(AndroidRuntimeException aRT ){
				deviceInfo = "";
				Formatter.log("mobile Info AndroidRuntime error",ActionType.LogLevel.WARNING);
			}catch(RuntimeException rT ){
				deviceInfo = "";
				Formatter.log("mobile Info Runtime error",ActionType.LogLevel.WARNING);
			}catch(UnknownError uE){
				deviceInfo = "";
				Formatter.log("mobile Info UnknownError error",ActionType.LogLevel.WARNING);
			}catch(Exception e){
				deviceInfo = "";
				Formatter.log("mobile Info Exception error", ActionType.LogLevel.WARNING);
			}finally{
				
				Formatter.log("INFOMOBILE: "+deviceInfo, ActionType.LogLevel.INFO);
			}
		
		
		}
		
		
		
		
		
		
		backButton = (Button) findViewById(R.id.btnBack);
		exitButton = (Button) findViewById(R.id.btnSalir);
		backButton.setOnClickListener(this);
		// The exit button is hidden and has no listener on this screen.
		exitButton.setOnClickListener(null);
		exitButton.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.textview_pass_title);
		securityText = (TextView) findViewById(R.id.textview_pass_seguridad);
		securityImage = (ImageView) findViewById(R.id.imageview_pass_imgseguridad);
		phraseText = (TextView) findViewById(R.id.textview_pass_phrase);
		subtitleText = (TextView) findViewById(R.id.textview_subtitulo);
		passwordInput = (EditText) findViewById(R.id.edittext_pass_clave);
		loginButton = (Button) findViewById(R.id.button_pass_ingresar);
		loginButton.setOnClickListener(this);
		titleText.setTypeface(regularFont);
		securityText.setTypeface(regularFont);
		phraseText.setTypeface(regularFont);
		passwordInput.setTypeface(regularFont);
		subtitleText.setTypeface(regularFont);
		loginButton.setTypeface(boldFont);
		passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordInput.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		// The 4-digit cap matches the length check in onClick.
		Formatter.setPinLength(passwordInput, 4);

		if (NavigationHelper.fromMessageCenter) {
			subtitleText.setText(getResources().getString(R.string.txtCentroMensajes));
		} else {
			subtitleText.setText(getResources().getString(R.string.subtitulo));
		}
		setupBackButton(1, backButton);
		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			invalidUser = extras.getBoolean("invalidUser");
			String phrase = extras.getString("imagenphrase");

			// An invalid user or an empty phrase hides the security image and phrase block.
			if (invalidUser) {
				RelativeLayout imagePhraseLayout = (RelativeLayout) findViewById(R.id.relative_pass_seguridad);
				TextView imagePhraseTitle = (TextView) findViewById(R.id.textview_pass_title);
				imagePhraseLayout.setVisibility(View.GONE);
				imagePhraseTitle.setVisibility(View.GONE);
			} else if (phrase.compareTo("") == 0) {
				RelativeLayout imagePhraseLayout = (RelativeLayout) findViewById(R.id.relative_pass_seguridad);
				TextView imagePhraseTitle = (TextView) findViewById(R.id.textview_pass_title);
				imagePhraseLayout.setVisibility(View.GONE);
				imagePhraseTitle.setVisibility(View.GONE);
			} else {
				// If no login images have been loaded, the screen navigates away instead of
				// showing the image.
				if (NavigationHelper.getInstance().loginImages.size() <= 0) {
					ActivityCloser.getInstance().navigate(this);
				} else {
					// The security image is the first one loaded.
					Bitmap imgBase = (Bitmap) NavigationHelper.getInstance().loginImages
							.elementAt(0);
					DisplayMetrics metrics = getResources().getDisplayMetrics();

					// On screens denser than high density, the image is doubled, for example
					// 100x80 becomes 200x160.
					if (metrics.densityDpi > DisplayMetrics.DENSITY_HIGH) {
						imgBase = scaleBitmap(imgBase, imgBase.getHeight() * 2,
								imgBase.getWidth() * 2);
					}

					securityImage.setImageBitmap(imgBase);
					securityImage.setBackgroundColor(Color.TRANSPARENT);
					phraseText.setText(phrase);
				}
			}
		}

		this.pendingHandler = new PendingHandler(this);
		this.timeoutHandler = new TimeoutHandler(this);
		this.loginHandler = new LoginHandler(this);
		this.responseHandler = new ResponseHandler(this);
	}

	/**
	 * Scale factors are new size over old size, with a float cast to avoid integer division. For
	 * example, a width going from 100 to 150 gives 1.5 rather than 1. Note that the height comes
	 * before the width in the parameters.
	 */
	public Bitmap scaleBitmap(Bitmap bitmapToScale, int newHeight, int newWidth) {
		int width = bitmapToScale.getWidth();
		int height = bitmapToScale.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) newWidth / width, (float) newHeight / height);

		return Bitmap.createBitmap(bitmapToScale, 0, 0, width, height, matrix,false);
	}

	private void handleBack() {
		if (NavigationHelper.fromMessageCenter) {
			NavigationManager.getInstance().backToMessageCenter(this);
		} else {
			NavigationHelper.getInstance().backToLogin(this);
		}
	}

	/**
	 * Builds [label, value] rows for the confirmation screen. Header rows have an empty value. The
	 * fee row carries "NO_FEE" unless the session reports a fee. DATETIME_TX supplies both the
	 * date row and the time row. The rows are stored in InfoConfirmActivity.confirmationRows
	 * before showResult, so the next screen can read them.
	 */
	private void showConfirmation(String pendingMessage) {

		TransferData transferData = AppState.getInstance().transferData;
		ArrayList<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { getString(R.string.txtPagoRealizado), "" });

		String[] feeArray = new String[] { getString(R.string.txtNoFeeConfir),
				"NO_FEE" };
		if (SessionManager.getInstance().getFeeInfo().hasFee()) {
			String currency = getResources().getString(R.string.currencyCOP);
			feeArray = new String[] {
					getString(R.string.txtFeeInq),
					Formatter.formatCurrency(currency)
							+ Formatter.formatAmount(SessionManager.getInstance()
									.getFeeInfo().getFee()) };
		}
		list.add(feeArray);
		list.add(new String[] { getString(R.string.txtProductoOrigen), "" });
		list.add(new String[] {
				transferData.origin.getLabel(),
				transferData.origin.getNumber() });
		list.add(new String[] { getString(R.string.txtBeneficiaryName) + ":",
				transferData.beneficiaryName });
		list.add(new String[] { getString(R.string.txtProductoDestino),
				transferData.destination.getNumber() });
		list.add(new String[] {
				getString(R.string.txtAccountType),
				transferData.destination.getAccountType() });

		String currency = getString(R.string.currencyCOP);
		list.add(new String[] { getString(R.string.trans_montoOk),
				Formatter.formatCurrency(currency)
						+ Formatter.formatAmount(transferData.amount) });
		TransactionResult transResult = SessionManager.getInstance().getTransactionResult();
		list.add(new String[] { getString(R.string.txtNumCo),
				transResult.getConfirmationNumber() });
		String dateTime = (String) SessionManager.getInstance().getTransactionResult().getFields().get("DATETIME_TX");
		list.add(new String[] { getString(R.string.txtconfirmacionfecha),
				Formatter.formatDate(dateTime) });
		list.add(new String[] {
				getString(R.string.txtconfirmacionhora),
				NavigationHelper.getInstance().formatTime(this, dateTime) });

		InfoConfirmActivity.confirmationRows = list.toArray(new String[list.size()][2]);
		ActivityCloser.getInstance().showResult(pendingMessage, null, this, false);
	}

	@Override
	public void onClick(View source) {
		if (source == backButton) {
			handleBack();
		} else if (source == loginButton) {
			// In simulation mode, validation and the in-progress check are skipped, and a fixed
			// string is sent instead of the encrypted PIN.
			if (SessionManager.simulationMode) {
				NavigationHelper.loginInProgress = true;
				this.lastAttemptTime = GregorianCalendar.getInstance().getTimeInMillis();
				loginButton.setEnabled(false);
				ServerRequest.getInstance()
						.login(this.loginHandler, "5135");
			} else if (this.passwordInput.getText().toString().trim()
					.compareTo("") == 0) {
				ErrorInfo info = SessionManager.getInstance()
						.getError("empty_password");
				NavigationHelper.getInstance().showError(info, this);
			} else if (this.passwordInput.getText().length() != 4) {
				ErrorInfo info = SessionManager.getInstance()
						.getError("A001");
				NavigationHelper.getInstance().showError(info, this);
			} else if (this.invalidUser) {
				ErrorInfo info = SessionManager.getInstance()
						.getError("A001");
				NavigationHelper.getInstance().showError(info, this);
			} else {
				hideKeyboard();
				// Each path that sends a request sets the flag and disables the button, so a
				// repeated tap does not send a second login.
				if (!NavigationHelper.loginInProgress) {
					NavigationHelper.loginInProgress = true;
					this.lastAttemptTime = GregorianCalendar
							.getInstance().getTimeInMillis();
					loginButton.setEnabled(false);

					String criptpass = "";
					try {
						// The PIN and the session token are joined with "|". Spaces are removed
						// from the public key, which is used with the exponent string. If
						// encryption throws, an empty string is sent.
						String dataForEncrip = this.passwordInput
								.getText().toString()
								+ "|"
								+ AppState.getInstance().sessionToken;
						String pubKey = SessionManager.publicKey;
						pubKey = pubKey.replace(" ", "");

						String exponent = "10001";
						criptpass = AnalyticsTracker.encrypt(
								dataForEncrip, pubKey, exponent);
					} catch (Exception e) {
						Formatter.log(
								"Error encrip: " + e,ActionType.LogLevel.DEBUG);
						criptpass = "";
					}

					ServerRequest.getInstance().login(this.loginHandler,
							criptpass);
				}
			}
		}
	}

	/**
	 * Navigates to the menu through ActivityCloser.
	 */
	public void returnToMenu() {
		ActivityCloser.getInstance().navigateToMenu(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// handleBack runs, and then the event still goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
			// Enter key-up is reported as unhandled and is not passed to super, so its default
			// handling is skipped.
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	public static Collection<TransactionItem> getTransactionList() {
		return transactionList;
	}
}
