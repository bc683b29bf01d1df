/*
 * Edits the transfer amount stored in the shared transferInfo. The field is prefilled with the
 * stored amount, capped at 14 characters and formatted by an AmountFormatWatcher. Confirming
 * strips commas, then rejects empty, zero or unparsable input with an alert; otherwise it stores
 * the value and finishes with step 4. The class also implements TextWatcher itself: onTextChanged
 * rewrites the text through Formatter.formatAmount, detaching and reattaching itself around that
 * write.
 */
package com.zalrelia.mobile.ui.transferenciasp2p;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.math.BigDecimal;

import unnamed.AccountInfo;
import unnamed.AppState;
import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.AmountFormatWatcher;
import unnamed.ActionType.LogLevel;
import unnamed.Formatter;

public class AddAmountActivity extends BaseActivity implements TextWatcher {

    public TextView descriptionView;
    public EditText amountInput;
    public ImageView iconView;
    public Button confirmButton;

    private AccountInfo transferState;
    double amountValue = 0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agregar_valor_numerico);

        ActivityCloser.getInstance().setScreenId(19);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);
        if (progressVisible) {
            resumeProgress();
        }
    }

    /**
     * Initialize view components
     */
    public void initViews() {
        iconView = (ImageView) findViewById(R.id.imageview_imgdesc);
        descriptionView = (TextView) findViewById(R.id.textview_descrip);
        amountInput = (EditText) findViewById(R.id.edittext_btnusuario);
        confirmButton = (Button) findViewById(R.id.button_btnusuario);
        backButton = (Button) findViewById(R.id.btnBack);
        exitButton = (Button) findViewById(R.id.btnSalir);
        TextView title = (TextView) findViewById(R.id.textview_subtitulo);

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        exitButton.setVisibility(View.GONE);
        iconView.setBackgroundResource(R.drawable.tres_amarillo);
        descriptionView.setText(R.string.trans_monto);
        amountInput.setHint(getResources().getString(R.string.monto_trans));
        title.setText(getResources().getString(R.string.titleTrans4));
        title.setTypeface(textTypeface);

        descriptionView.setTypeface(textTypeface);
        confirmButton.setTypeface(buttonTypeface);

        setupButton(1, backButton);

        Formatter.setMaxLength(amountInput, 14);

        // Must be set before the setText below, since the prefill reads transferState.amount.
        transferState = AppState.getInstance().transferInfo;

        // The watcher is attached before setText, so it also sees the prefilled value.
        amountInput.addTextChangedListener(new AmountFormatWatcher(amountInput));
        // A stored 0 counts as no amount and leaves the field empty so the hint shows.
        // toPlainString keeps the number out of scientific notation.
        amountInput.setText(transferState.amount != 0 ? BigDecimal.valueOf(transferState.amount).toPlainString()
                                                      : "");
    }

    /**
     * Perform action from back button
     */
    public void closeScreen() {
        ActivityCloser.getInstance().finishStep(this, -1);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            closeScreen();
        } else if (view == confirmButton) {
            // Commas are removed before parsing, so "1,500,000" is read as 1500000.
            String amountString = amountInput.getText().toString().trim().replace(",", "");

            if (amountString.compareTo("") == 0) {
                dialogMessage = getString(R.string.msgEmptyAmmount);
                buildErrorAlert(dialogMessage);
                showAlert();
            } else {
                try {
                    // Parsing as a double first catches non-numeric text. An exception or an exact
                    // zero shows its own alert and returns before anything is stored.
                    double amount = Double.parseDouble(amountString);
                    if (amount == 0) {
                        dialogMessage = getString(R.string.msg_edittext_zero);
                        buildErrorAlert(dialogMessage);
                        showAlert();
                        return;
                    }
                } catch (Exception e) {
                    dialogMessage = getString(R.string.msg_edittext_empy);
                    buildErrorAlert(dialogMessage);
                    showAlert();
                    return;
                }

                // Reached only after the empty, zero and parse checks, so this path never stores a
                // zero amount.
                transferState.amount = Long.valueOf(amountString);

                // Set next label state and close screen
                ActivityCloser.getInstance().finishStep(this, 4);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeScreen();
        }

        return super.onKeyDown(keyCode, event);
    }

    /*
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable editable) {
        Formatter.log("After " + editable.toString(), LogLevel.DEBUG);
        // Only text that is exactly ".00" is cleared; anything else is left as it is.
        if (editable.toString().compareTo(".00") == 0) {
            amountInput.setText("");
        }
    }

    /*
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        Formatter.log("Before " + sequence.toString(), LogLevel.DEBUG);
    }

    /*
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Removing itself first keeps the setText below from re-entering onTextChanged. It is
        // added back at the end even when the text was empty.
        amountInput.removeTextChangedListener(this);

        // Format string to add separators
        if (sequence.toString().compareTo("") != 0) {
            String amount = Formatter.formatAmount(Double.valueOf(sequence.toString()));
            amountInput.setText(amount);
            // The cursor goes three characters before the end of the formatted text. Example:
            // index 5 in an 8-character result.
            amountInput.setSelection(amountInput.getText().length() - 3);
        }

        amountInput.addTextChangedListener(this);
    }
}
