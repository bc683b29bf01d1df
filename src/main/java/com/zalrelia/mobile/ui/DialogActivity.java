/*
 * Shows an information screen with a top label, a title and a body text. These come from the
 * intent extras when present, and from the static defaults otherwise. messageType selects the back
 * button's mode. The back button and the back key both close the screen through ActivityCloser.
 */
package com.zalrelia.mobile.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.ActivityCloser;
import unnamed.BaseActivity;

public class DialogActivity extends BaseActivity implements View.OnClickListener{
	public static String defaultTitle = "A cartera colectivas";
	public static String defaultInfo = "Entra transacciones le permite transferir dinero a tu cuenta acmebank a tu cartera colectiva de la fiduciaria acmebank facil y comodamente, sin ningun costo \n \n Carteras colectivas es una modalidad de ahorro que te permite foratalecer tu capital en diferentes alternativas de plazo de acuerdo a tues necesidades";
	public static String defaultTopLabel = "Transferencias";
	public static int messageTypeShown = 1;
	public static int messageTypeNone = 0;
	TextView titleText;
	TextView infoText;
	TextView topText;
	Boolean flag = false;
	
	/**
	 * Static, so when a later launch has no extras the value from the previous launch is reused.
	 */
	public static int messageType;
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityCloser.getInstance().currentActivity = this;
		bindActivity(this);
		// Whenever refreshPending is set, the loading indicator is shown each time this screen
		// resumes.
		if (refreshPending)
			showLoading();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialoglayout);
		exitButton = (Button) findViewById(R.id.btnSalir);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		exitButton.setVisibility(View.GONE);

		topText = (TextView) findViewById(R.id.textview_subtitulo);
		titleText = (TextView) findViewById(R.id.textview_dialog_title);
		infoText = (TextView) findViewById(R.id.textview_dialog_txt);

		titleText.setText(defaultTitle);
		infoText.setText(defaultInfo);
		topText.setText(defaultTopLabel);
		
		titleText.setTypeface(typeface);
		infoText.setTypeface(typeface);
		topText.setTypeface(typeface);
		
		Bundle extras = getIntent().getExtras();
		// When extras exist, all three texts are replaced. A missing key then shows empty text
		// (TextView treats null as empty) instead of the default.
		if (extras != null) {
			String top_txt = extras.getString("top");
			String title = extras.getString("title");
			String info = extras.getString("info");
			messageType = extras.getInt("msgType");
			titleText.setText(title);
			infoText.setText(info);
			topText.setText(top_txt);
		}
		
		// Message types 1 and 0 give button mode 1; every other value gives mode 3.
		if (messageType == messageTypeShown || messageType == messageTypeNone){
			setButtonMode(1, backButton);
		}else{
			setButtonMode(3, backButton);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			closeActivity();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
		}

		return super.onKeyDown(keyCode, event);
	}

	private void closeActivity() {
		ActivityCloser.getInstance().close(DialogActivity.this);
	}
}
