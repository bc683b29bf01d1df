/*
 * Collects the destination account number of a P2P transfer into the shared transferInfo. The
 * field is prefilled when the destination product already has a number, otherwise it shows a hint,
 * and its length is capped at 11. Confirming requires at least 11 trimmed characters. A changed
 * number is stored both raw in destinationNumber and dashed on destinationProduct before the step
 * finishes, while an unchanged number or back exits with -1.
 */
package com.zalrelia.mobile.ui.transferenciasp2p;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.AccountInfo;
import unnamed.AppState;
import unnamed.NavigationHelper;
import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.Formatter;

public class AddAccountDestination extends BaseActivity {

    public TextView descriptionView;
    public EditText accountInput;
    public Button confirmButton;
    public ImageView iconView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agregar_valor_numerico);

        ActivityCloser.getInstance().setScreenId(34);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);
        if (progressVisible) {
            resumeProgress();
        } else if (errorAlertVisible) {
            showErrorAlert();
        }
    }

    /**
     * Initialize view components
     */
    public void initViews() {
        iconView = (ImageView) findViewById(R.id.imageview_imgdesc);
        descriptionView = (TextView) findViewById(R.id.textview_descrip);
        accountInput = (EditText) findViewById(R.id.edittext_btnusuario);
        confirmButton = (Button) findViewById(R.id.button_btnusuario);
        backButton = (Button) findViewById(R.id.btnBack);
        exitButton = (Button) findViewById(R.id.btnSalir);
        TextView title = (TextView) findViewById(R.id.textview_subtitulo);

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        exitButton.setVisibility(View.GONE);
        iconView.setBackgroundResource(R.drawable.dos_amarillo);
        descriptionView.setText(R.string.txtProDest);
        title.setText(getResources().getString(R.string.titleTrans4));
        title.setTypeface(textTypeface);

        descriptionView.setTypeface(textTypeface);
        confirmButton.setTypeface(buttonTypeface);

        setupButton(1, backButton);

        AccountInfo transferState = AppState.getInstance().transferInfo;
        // Emptiness is judged on destinationProduct's number, but the prefill uses
        // destinationNumber, which holds the undashed value.
        if (transferState.destinationProduct.getNumber().compareTo("") == 0) {
            accountInput.setHint(R.string.producto_destino_p2p_hint);
        } else {
            accountInput.setText(transferState.destinationNumber);
        }

        Formatter.setMaxLength(accountInput, 11);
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
            Resources res = getResources();
            String account = accountInput.getText().toString().trim();

            // Trimmed input shorter than 11 characters, including empty input, shows the
            // incomplete-account alert and stores nothing.
            if (account.compareTo("") != 0 && account.length() >= 11) {
                AccountInfo transferState = AppState.getInstance().transferInfo;

                // Check whether account changed
                if (transferState.destinationNumber.compareTo(account) != 0) {
                    transferState.destinationNumber = account;

                    // Splits the number 3-6-rest. Example: "12345678901" becomes "123-456789-01".
                    String formattedAccount = account.substring(0, 3) + "-" + account.substring(3, 9) + "-"
                                              + account.substring(9);
                    transferState.destinationProduct.setNumber(formattedAccount);

                    // A step past 3 is kept so the wizard does not move back; otherwise the step
                    // finishes at 3.
                    if (NavigationHelper.currentStep > 3) {
                        ActivityCloser.getInstance().finishStep(this, NavigationHelper.currentStep);
                    } else {
                        ActivityCloser.getInstance().finishStep(this, 3);
                    }
                } else {
                    closeScreen();
                }
            } else {
                dialogMessage = res.getString(R.string.txtAccIncompleta);
                buildErrorAlert(dialogMessage);
                showAlert();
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

}
