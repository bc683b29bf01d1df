/*
 * Lets the user enter up to six concept/amount pairs for a payment, prefilled from the concepts
 * held in AppState. Value fields get an amount-formatting watcher and a 15-character limit. On
 * accept, submitConcepts checks the rows in two passes and stores the complete ones on
 * NavigationHelper and its payment. It then opens step 3, or shows an error and ends the flow.
 * Cancel and the back key just close the screen.
 */
package com.zalrelia.mobile.ui.pagofacturas;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.math.BigDecimal;

import unnamed.ActionType;
import unnamed.ActivityCloser;
import unnamed.AmountFormatWatcher;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.ConceptItem;
import unnamed.Formatter;
import unnamed.NavigationHelper;
import unnamed.Payment;

public class ConceptoValor extends BaseActivity implements
		DialogInterface.OnClickListener {

	EditText userField;
	TextView descriptionText;
	ImageView descriptionImage;
	/**
	 * Concept and value fields are paired by number: index i in fillFields and submitConcepts maps
	 * to pair i + 1.
	 */
	EditText concept1Field, value1Field, value2Field, value3Field, value4Field,
			value5Field, value6Field,

			concept2Field, concept3Field, concept4Field, concept5Field,
			concept6Field;
	public Button acceptButton;

	public static int dialogCode = 0;

	/**
	 * Watchers are attached before fillFields, so prefilled amounts also pass through
	 * AmountFormatWatcher.
	 */
	public void bindViews() {
		backButton = (Button) findViewById(R.id.btnBack);
		descriptionImage = (ImageView) findViewById(R.id.imageview_imgdesc);
		descriptionText = (TextView) findViewById(R.id.textview_descrip_concepto);
		userField = (EditText) findViewById(R.id.edittext_btnusuario);

		concept1Field = (EditText) findViewById(R.id.edittext_concepto1);
		concept2Field = (EditText) findViewById(R.id.edittext_concepto2);
		concept3Field = (EditText) findViewById(R.id.edittext_concepto3);
		concept4Field = (EditText) findViewById(R.id.edittext_concepto4);
		concept5Field = (EditText) findViewById(R.id.edittext_concepto5);
		concept6Field = (EditText) findViewById(R.id.edittext_concepto6);
		value1Field = (EditText) findViewById(R.id.edittext_valor1);
		value2Field = (EditText) findViewById(R.id.edittext_valor2);
		value3Field = (EditText) findViewById(R.id.edittext_valor3);
		value4Field = (EditText) findViewById(R.id.edittext_valor4);
		value5Field = (EditText) findViewById(R.id.edittext_valor5);
		value6Field = (EditText) findViewById(R.id.edittext_valor6);
		acceptButton = (Button) findViewById(R.id.button_btnusuario);

		value1Field.addTextChangedListener(new AmountFormatWatcher(value1Field));
		value2Field.addTextChangedListener(new AmountFormatWatcher(value2Field));
		value3Field.addTextChangedListener(new AmountFormatWatcher(value3Field));
		value4Field.addTextChangedListener(new AmountFormatWatcher(value4Field));
		value5Field.addTextChangedListener(new AmountFormatWatcher(value5Field));
		value6Field.addTextChangedListener(new AmountFormatWatcher(value6Field));

		fillFields();

	}

	@Override
	protected void onResume() {
		super.onResume();
		registerActivity(ConceptoValor.this);
		// Back is relabelled as cancel on every resume.
		backButton.setText(getResources().getString(R.string.button_cancel));
		styleButton(1, backButton);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agregar_conceptos);
		ActivityCloser.getInstance().setScreenId(21);

		bindViews();

		Bundle extras = getIntent().getExtras();
		getResources().getString(R.string.subtitulo);

		// The value limits, description and click listeners are only set when the intent has
		// extras; without extras this method gives back and accept no listener.
		if (extras != null) {

			String text = extras.getString("texto");
			int image = extras.getInt("imagen");

			TextView subtituloView = (TextView) findViewById(R.id.textview_subtitulo);

			Formatter.limitInput(value1Field, 15);
			Formatter.limitInput(value2Field, 15);
			Formatter.limitInput(value3Field, 15);
			Formatter.limitInput(value4Field, 15);
			Formatter.limitInput(value5Field, 15);
			Formatter.limitInput(value6Field, 15);

			Button exitButton = (Button) findViewById(R.id.btnSalir);
			exitButton.setVisibility(View.GONE);

			backButton.setOnClickListener(this);
			descriptionImage.setBackgroundResource(image);
			descriptionText.setText(text);
			subtituloView.setText(getResources().getString(R.string.titleFactura));
			subtituloView.setTypeface(textTypeface);

			acceptButton.setOnClickListener(this);
		}

		acceptButton.setTypeface(buttonTypeface);
		descriptionText.setTypeface(textTypeface);

		TextView textviewValor = (TextView) findViewById(R.id.textview_valor);
		TextView textviewConcepto = (TextView) findViewById(R.id.textview_concepto);
		TextView textviewDescrip1 = (TextView) findViewById(R.id.textview_descrip1);
		TextView textviewDescrip2 = (TextView) findViewById(R.id.textview_descrip2);
		TextView textviewDescrip3 = (TextView) findViewById(R.id.textview_descrip3);
		TextView textviewDescrip4 = (TextView) findViewById(R.id.textview_descrip4);
		TextView textviewDescrip5 = (TextView) findViewById(R.id.textview_descrip5);
		TextView textviewDescrip6 = (TextView) findViewById(R.id.textview_descrip6);

		textviewValor.setTypeface(textTypeface);
		textviewConcepto.setTypeface(textTypeface);

		textviewDescrip1.setTypeface(textTypeface);
		textviewDescrip2.setTypeface(textTypeface);
		textviewDescrip3.setTypeface(textTypeface);
		textviewDescrip4.setTypeface(textTypeface);
		textviewDescrip5.setTypeface(textTypeface);
		textviewDescrip6.setTypeface(textTypeface);

	}

	private void fillFields() {

		// Only the first six concepts are shown: the switch ignores any index from 6 on, and a
		// null list leaves every field empty.
		final ConceptItem[] concepts = AppState.getInstance().conceptStore
				.getConcepts();

		String amount = null;

		if (concepts != null)

			for (int i = 0; i < concepts.length; i++) {

				// Example: an amount of 1500.0 gives "1500.0"; its fraction part is "0", so one
				// more zero is appended, giving "1500.00". A fraction such as the "5" in "12.5" is
				// left as is.
				amount = BigDecimal.valueOf(concepts[i].getAmount())
						.toPlainString();

				try {

					String[] vals = amount.split("\\.");

					if (vals[1].compareTo("0") == 0) {
						amount += "0";
					}

				} catch (Exception ex) {
					// When the plain string has no fraction part, vals[1] throws; the error is
					// logged and the amount is shown unchanged.
					Formatter.log("Exception " + ex.getMessage(), ActionType.LogLevel.ERROR);
				}

				switch (i) {
				case 0:
					concept1Field.setText(concepts[i].getName());
					value1Field.setText(amount);
					value1Field.setSelection(value1Field.length());
					break;
				case 1:
					concept2Field.setText(concepts[i].getName());
					value2Field.setText(amount);
					value2Field.setSelection(value2Field.length());
					break;
				case 2:
					concept3Field.setText(concepts[i].getName());
					value3Field.setText(amount);
					value3Field.setSelection(value3Field.length());
					break;
				case 3:
					concept4Field.setText(concepts[i].getName());
					value4Field.setText(amount);
					value4Field.setSelection(value4Field.length());
					break;
				case 4:
					concept5Field.setText(concepts[i].getName());
					value5Field.setText(amount);
					value5Field.setSelection(value5Field.length());
					break;
				case 5:
					concept6Field.setText(concepts[i].getName());
					value6Field.setText(amount);
					value6Field.setSelection(value6Field.length());
					break;
				}
			}
	}

	@Override
	public void onClick(View item) {

		if (item == backButton) {

			this.cancelConcepts();

		} else if (item == acceptButton) {

			this.submitConcepts();

		}
	}

	/**
	 * This method cancels the multiple concepts operation.
	 */
	public void cancelConcepts() {
		ActivityCloser.getInstance().close(this);
	}

	/**
	 * This method submits the concepts field values.
	 */
	public void submitConcepts() {

		final String[] vals = { value1Field.getText().toString(),
				value2Field.getText().toString(),
				value3Field.getText().toString(),
				value4Field.getText().toString(),
				value5Field.getText().toString(),
				value6Field.getText().toString() };

		final String[] tags = { concept1Field.getText().toString(),
				concept2Field.getText().toString(),
				concept3Field.getText().toString(),
				concept4Field.getText().toString(),
				concept5Field.getText().toString(),
				concept6Field.getText().toString() };

		int count = 0;
		int checkedCount = 0;
		int errorCount = 0;

		// First pass counts complete rows and half-filled rows to size the arrays. It also strips
		// commas in place, which the second pass relies on; for example, "1,500.00" becomes
		// "1500.00" and parses as 1500.0.
		for (int i = 0; i < vals.length; i++) {

			double amount = 0;

			if (vals[i].compareTo("") == 0)
				amount = 0;
			else {

				vals[i] = vals[i].replace(",", "");
				// Text that is still not a number after the commas are removed makes
				// Double.valueOf throw NumberFormatException, which this method does not catch.
				amount = Double.valueOf(vals[i]);

				// An explicit zero in any value aborts at once with the zero-value message and
				// ends the flow, before later rows are checked.
				if (amount == 0) {
					message = getResources().getString(
							R.string.txtValorCeroConceptoValor);
					this.showError(message);
					this.finishFlow();
					return;
				}
			}

			// A row is complete when it has a non-blank concept and an amount above zero. A row
			// with no concept and no value is skipped. A concept with an empty value, or a value
			// with a blank concept, counts as an error.
			if (tags[i].trim().compareTo("") != 0 && amount > 0)
				count++;
			else if (tags[i].trim().compareTo("") != 0 || amount != 0) {

				if (tags[i].trim().compareTo("") == 0 || amount == 0) {
					errorCount++;
				}
			}
		}

		// With no complete row, nothing is stored and the problem message is shown.
		if (count > 0) {

			ConceptItem[] items = new ConceptItem[count];
			int[] errors = new int[errorCount];
			int iItems = 0;
			checkedCount = 0;
			int iErrors = 0;

			// The second pass repeats the same classification, putting items in row order and
			// filling errors with 1-based row numbers; for example, half-filled rows 2 and 4 give
			// {2, 4}.
			for (int i = 0; i < tags.length; i++) {

				double amount = 0;

				if (vals[i].compareTo("") == 0)
					amount = 0;
				else
					amount = Double.valueOf(vals[i]);

				if (tags[i].trim().compareTo("") != 0 && amount > 0) {

					items[iItems] = new ConceptItem();
					items[iItems].setName(tags[i]);
					items[iItems].setAmount(Double.valueOf(vals[i]));
					iItems++;
					checkedCount++;

				} else if (tags[i].trim().compareTo("") != 0 || amount != 0) {

					if (tags[i].trim().compareTo("") == 0 || amount == 0) {

						if (errors.length > 0) {
							errors[iErrors] = i + 1;
							iErrors++;
						}

					}
				}
			}

			// Complete items are stored on both NavigationHelper and its payment, even when the
			// error branch below follows.
			NavigationHelper.getInstance().setConcepts(items);
			Payment payment = NavigationHelper.getInstance().getPayment();
			payment.setConcepts(items);
			NavigationHelper.getInstance().setPayment(payment);

			if (errors.length > 0) {

				String errCodes = "";

				for (int i = 0; i < errors.length; i++) {

					errCodes += errors[i];

					if (i < errors.length - 1)
						errCodes += ",";
				}

				message = getResources().getString(
						R.string.concepto_valor_problem);

				this.showError(message);

				this.finishFlow();

			} else {
				// Step 3 opens only when no row was half-filled.
				if (checkedCount > 0) {
					ActivityCloser.getInstance().openStep(3, this);
				}
			}

		} else {

			message = getResources().getString(R.string.concepto_valor_problem);
			this.showError(message);
			this.finishFlow();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels the screen and then still passes the key to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.cancelConcepts();
		}
		return super.onKeyDown(keyCode, event);
	}
}
