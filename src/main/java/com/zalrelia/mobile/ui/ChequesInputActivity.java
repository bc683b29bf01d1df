/*
 * Collects either one cheque number or a from/to range of cheque numbers and stores it as
 * NavigationHelper's cheque filter before closing. onCreate reads the mode, subtitle and label
 * texts from the intent extras, and in single mode hides the second field and both labels. onClick
 * checks the input when accept is tapped. Empty input, or a range whose start is not below its
 * end, raises an alert. Otherwise NavigationHelper.chequeType is set (2 for single, 3 for range),
 * the filter is stored, and the screen closes through ActivityCloser.
 */
package com.zalrelia.mobile.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.Formatter;
import unnamed.NavigationHelper;
import unnamed.SessionManager;

public class ChequesInputActivity extends BaseActivity {

	/**
	 * Mode values for the "type" extra; onClick treats every value other than TYPE_SINGLE as range
	 * input.
	 */
	public static int TYPE_SINGLE = 0;
	public static int TYPE_RANGE = 1;
	/**
	 * Stays 0 (TYPE_SINGLE) when the intent has no extras, and Bundle.getInt also gives 0 when the
	 * "type" key is absent.
	 */
	public int type;
	private EditText desdeEditText;
	private EditText hastaEditText;

	private TextView desdeLabel;
	private TextView hastaLabel;
	private TextView subtitleView;
	private Button acceptButton;

	@Override
	protected void onResume() {
		super.onResume();
		ActivityCloser.getInstance().currentActivity = this;

		// Whenever the inherited reloadPending flag is set, the loading indicator is hidden each
		// time this screen returns to the front.
		if (reloadPending){
			hideLoading();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contraordenarcheques);

		exitButton = (Button) findViewById(R.id.btnSalir);
		backButton = (Button) findViewById(R.id.btnBack);
		subtitleView = (TextView) findViewById(R.id.textview_subtitulo);

		backButton.setOnClickListener(this);
		// The exit button is detached and hidden, so back is the only way out besides accepting.
		exitButton.setOnClickListener(null);
		exitButton.setVisibility(View.GONE);
		setButtonMode(1, backButton);

		Bundle extras = getIntent().getExtras();
		// Label extras can still come back null from getString, so the null checks below keep the
		// layout's own label text. A null title is replaced by an empty string.
		String title = "";
		String lbltext1 = "";
		String lbltext2 = "";

		if (extras != null) {
			type = extras.getInt("type");
			title = extras.getString("title");
			lbltext1 = extras.getString("lbltext1");
			lbltext2 = extras.getString("lbltext2");
			if (title == null)
				title = "";
		}

		desdeEditText = (EditText) findViewById(R.id.edittext_desde);
		hastaEditText = (EditText) findViewById(R.id.edittext_hasta);

		desdeLabel = (TextView) findViewById(R.id.textview_desde);
		hastaLabel = (TextView) findViewById(R.id.textview_hasta);
		acceptButton = (Button) findViewById(R.id.button_generic_acept);

		if (lbltext1 != null)
			desdeLabel.setText(lbltext1);
		if (lbltext2 != null)
			hastaLabel.setText(lbltext2);

		desdeEditText.setHint("");
		hastaEditText.setHint("");

		subtitleView.setText(title);
		acceptButton.setOnClickListener(this);

		desdeEditText.setTypeface(typeface);
		hastaEditText.setTypeface(typeface);
		desdeLabel.setTypeface(typeface);
		hastaLabel.setTypeface(typeface);
		desdeEditText.setTypeface(typeface);
		subtitleView.setTypeface(typeface);
		acceptButton.setTypeface(buttonTypeface);

		// Each field takes at most six characters, which keeps parsed range values small enough
		// for Integer.parseInt.
		Formatter.limitLength(desdeEditText, 6);
		Formatter.limitLength(hastaEditText, 6);

		// Single mode leaves only the first field visible, with a hint instead of a label.
		if (type == TYPE_SINGLE){
			hastaLabel.setVisibility(View.GONE);
			desdeLabel.setVisibility(View.GONE);
			hastaEditText.setVisibility(View.GONE);
			desdeEditText.setHint(getString(R.string.desde_hint));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen through ActivityCloser, and the event is still passed on
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
		}

		return super.onKeyDown(keyCode, event);
	}


	private void closeActivity() {
		ActivityCloser.getInstance().close(ChequesInputActivity.this);

	}

	@Override
	public void onClick(View v) {
		Resources res = getResources();

		if (v == backButton) {
			closeActivity();
		}
		if (v == acceptButton) {
			int inicial = 0;
			int hasta = 0;
			if (type == TYPE_SINGLE){
				// compareTo("") == 0 is true only for empty text.
				if (desdeEditText.getText().toString().compareTo("") == 0) {
					alertText = res.getString(R.string.alertEmptyCheques);
					showAlert(alertText);
					hideLoading();
				}else{
					
						// The single value is stored exactly as typed, without parsing.
						NavigationHelper.chequeType = 2;
						String individual = desdeEditText.getText().toString();
						
						NavigationHelper.getInstance().setChequeFilter(individual);
						ActivityCloser.getInstance().close(ChequesInputActivity.this);
					
				}
			}else{
				if (desdeEditText.getText().toString().compareTo("") != 0
						&& hastaEditText.getText().toString().compareTo("") != 0) {
					
					// Both numbers are parsed only when both fields have text; the check below
					// repeats that condition before comparing them.
					inicial = Integer.parseInt(desdeEditText.getText().toString());
					hasta = Integer.parseInt(hastaEditText.getText().toString());
				}
				if (desdeEditText.getText().toString().compareTo("") != 0
						&& hastaEditText.getText().toString().compareTo("") != 0) {
					// The start must be strictly below the end: 250 to 100 and 100 to 100 both
					// raise the range alert, while 100 to 250 is accepted.
					if (inicial > hasta) {
						alertText = res.getString(R.string.alertWrongChequesRange);
						showAlert(alertText);
						hideLoading();
					} else if ( inicial == hasta) {
						alertText = res.getString(R.string.alertWrongChequesRange);
						showAlert(alertText);
						hideLoading();
					} else {
						
						NavigationHelper.chequeType = 3;
						// The range filter has the form "start>end" followed directly by the
						// current account id, e.g. "100>250" plus the id. The single filter
						// carries no account id.
						String multiple = desdeEditText.getText().toString()
						+ ">" + hastaEditText.getText().toString();
						String auxKey = multiple
						+ SessionManager.getSession()
								.getCurrentAccount().getAccountId();
						NavigationHelper.getInstance().setChequeFilter(auxKey);
						ActivityCloser.getInstance().close(ChequesInputActivity.this);
					
					}
				} else {
					
					// Reached when either range field is empty.
					alertText = res.getString(R.string.alertEmptyChequesInput);
					showAlert(alertText);
					hideLoading();
				}
			}
		}
	}
}
