/*
 * Shows the three-step QR generation wizard (product, amount, reference) as a list and routes taps
 * to the screens that fill each step. onCreate registers screen 42, the flowType that
 * EnterValueActivity checks for this wizard. It adopts the "state" extra as
 * NavigationHelper.currentStep unless that extra is -1. setupSteps derives each row's icon, check
 * mark and text from currentStep and the shared TransferData. Row taps request accounts, open
 * EnterValueActivity or mark the amount as open. The user button builds the confirmation rows, and
 * back asks before discarding once past step 0.
 */
package com.zalrelia.mobile.ui.qr;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.util.ArrayList;

import unnamed.TransferData;
import unnamed.AppState;
import unnamed.NavigationHelper;
import unnamed.ServerRequest;
import unnamed.ActivityCloser;
import unnamed.StepAdapter;
import unnamed.BaseActivity;
import unnamed.StepRow;
import unnamed.ActionStepRow;
import unnamed.BeneficiaryStepRow;
import unnamed.GenerateHandler;
import unnamed.ActionType;
import unnamed.Formatter;

public class GenerateQRActivity extends BaseActivity {

    private ListView listView;
    private Button userButton;
    private Handler handler;
    private TransferData transaction;
    /**
     * Drawable ids and flags that setupSteps recomputes on each call. A sub-check of 0 means the
     * open-value option shows no check.
     */
    private int stepOneIcon;
    private int stepTwoIcon;
    private int stepThreeIcon;
    private int stepOneCheck;
    private int stepTwoCheck;
    private int stepTwoSubCheck;
    private int stepThreeCheck;
    /**
     * fixedValueStep is true from step 1 on and referenceStep from step 2 on. Both are passed to
     * the second and third rows.
     */
    private boolean fixedValueStep;
    private boolean referenceStep;

    /**
     * Exposes the private transfer to classes that hold only the activity.
     */
    public static TransferData getTransaction(GenerateQRActivity activity) {
        return activity.transaction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_generic_wizard);
        ActivityCloser.getInstance().setCurrentScreen(42);
        // The transfer in AppState is where EnterValueActivity writes the amount and reference.
        transaction = AppState.getInstance().transfer;

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, so extras without "state" reset the
            // wizard to step 0.
            int iState = extras.getInt("state");

            if (iState != -1) {
                NavigationHelper.currentStep = iState;
            }
        }
        bindViews();
        setupSteps();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A pending refresh takes priority over a pending cancel question.
        if (refreshOnResume) {
            showLoading();
        } else if (cancelPending) {
            showConfirmDialog();
        }
    }

    private void bindViews() {
        listView = (ListView) findViewById(R.id.listData);
        userButton = (Button) findViewById(R.id.btnUser);
        backButton = (Button) findViewById(R.id.btnBack);
        exitButton = (Button) findViewById(R.id.btnSalir);
        TextView subtitleView = (TextView) findViewById(R.id.textview_subtitulo);
        subtitleView.setText(getString(R.string.txtGegenerateQR));
        subtitleView.setTypeface(titleFont);
        userButton.setTypeface(boldFont);
        userButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        exitButton.setVisibility(View.GONE);
        // The user button stays disabled until setupSteps reaches step 2 or 3.
        userButton.setEnabled(false);
        setButtonStyle(2, backButton);
        listView.setScrollbarFadingEnabled(false);
        // The handler receives the account request and the "ok" message sent from onClick.
        handler = new GenerateHandler(this);
    }

    private void setupSteps() {
        String proDestText = getString(R.string.txtSelectProduct);
        String valueLabel = getString(R.string.txtFixedAmount);
        String noValueText = getString(R.string.txtGenerateQRSinValor);
        String referenceText = getString(R.string.txtEnterReference);

        // A currentStep outside 0 to 3 matches no branch, so the fields keep their last values, or
        // 0 and false on first use.
        if (NavigationHelper.currentStep == 0) {
            stepOneIcon = R.drawable.uno_amarillo;
            stepTwoIcon = R.drawable.dos_gris;
            stepThreeIcon = R.drawable.tres_gris;
            stepOneCheck = R.drawable.btn_link;
            stepTwoCheck = R.drawable.btn_link;
            stepTwoSubCheck = 0;
            stepThreeCheck = R.drawable.btn_link;
            fixedValueStep = false;
            referenceStep = false;
            setButtonStyle(1, backButton);
        } else if (NavigationHelper.currentStep == 1) {
            stepOneIcon = R.drawable.uno_azul;
            stepTwoIcon = R.drawable.dos_amarillo;
            stepThreeIcon = R.drawable.tres_gris;
            stepOneCheck = R.drawable.chulo;
            stepTwoCheck = R.drawable.btn_link;
            stepTwoSubCheck = 0;
            stepThreeCheck = R.drawable.btn_link;
            // The product row shows the name and number joined by a single space.
            proDestText = transaction.account.getProductName() + " " + transaction.account.getProductNumber();
            fixedValueStep = true;
            referenceStep = false;

        } else if (NavigationHelper.currentStep == 2) {
            stepOneIcon = R.drawable.uno_azul;
            stepTwoIcon = R.drawable.dos_azul;
            stepThreeIcon = R.drawable.tres_amarillo;
            stepOneCheck = R.drawable.chulo;

            // A fixed amount puts the check on the main row and switches the label to txtValue. An
            // open amount checks the sub option. Any other type checks neither.
            if (transaction.amountType.compareTo(ActionType.AmountType.FIXED_VALUE) == 0) {
                stepTwoCheck = R.drawable.chulo;
                stepTwoSubCheck = 0;
                valueLabel = getString(R.string.txtValue);
            } else if (transaction.amountType.compareTo(ActionType.AmountType.OPEN_VALUE) == 0) {
                stepTwoCheck = R.drawable.btn_link;
                stepTwoSubCheck = R.drawable.chulo;
            } else {
                stepTwoCheck = R.drawable.btn_link;
                stepTwoSubCheck = 0;
            }
            stepThreeCheck = R.drawable.btn_link;
            proDestText = transaction.account.getProductName() + " " + transaction.account.getProductNumber();
            fixedValueStep = true;
            referenceStep = true;
            userButton.setEnabled(true);
        } else if (NavigationHelper.currentStep == 3) {
            stepOneIcon = R.drawable.uno_azul;
            stepTwoIcon = R.drawable.dos_azul;

            // At step 3 with an empty reference, the third icon stays yellow and the row keeps its
            // prompt text without a check.
            if (transaction.reference.compareTo("") != 0) {
                stepThreeIcon = R.drawable.tres_azul;
            } else {
                stepThreeIcon = R.drawable.tres_amarillo;
            }
            stepOneCheck = R.drawable.chulo;

            if (transaction.amountType.compareTo(ActionType.AmountType.FIXED_VALUE) == 0) {
                stepTwoCheck = R.drawable.chulo;
                stepTwoSubCheck = 0;
                valueLabel = getString(R.string.txtValue);
            } else if (transaction.amountType.compareTo(ActionType.AmountType.OPEN_VALUE) == 0) {
                stepTwoCheck = R.drawable.btn_link;
                stepTwoSubCheck = R.drawable.chulo;
            } else {
                stepTwoCheck = R.drawable.btn_link;
                stepTwoSubCheck = 0;
            }
            stepThreeCheck = R.drawable.btn_link;
            proDestText = transaction.account.getProductName() + " " + transaction.account.getProductNumber();

            if (transaction.reference.compareTo("") != 0) {
                referenceText = transaction.reference;
                stepThreeCheck = R.drawable.chulo;
            }
            fixedValueStep = true;
            referenceStep = true;
            userButton.setEnabled(true);
        }

        ArrayList<StepRow> rows = new ArrayList<>();

        rows.add(new ActionStepRow(stepOneIcon, getString(R.string.txtProDest), proDestText, 0, true, NavigationHelper.currentStep, stepOneCheck, true));
        rows.add(new BeneficiaryStepRow(stepTwoIcon, stepTwoCheck, stepTwoSubCheck, fixedValueStep, NavigationHelper.currentStep, getString(R.string.txtTransferValue), valueLabel, noValueText));
        rows.add(new ActionStepRow(stepThreeIcon, getString(R.string.txtReference), referenceText, 3, referenceStep, NavigationHelper.currentStep, stepThreeCheck, true));

        StepAdapter adapter = new StepAdapter(this, R.layout.row_step, R.layout.row_step_radio, rows);
        listView.setAdapter(adapter);
    }

    /**
     * At step 0 nothing has been entered, so the menu opens directly. Otherwise the dialog's
     * answer arrives in onClick(DialogInterface, int).
     */
    public void cancelFlow() {
        if (NavigationHelper.currentStep != 0) {
            errorMessage = getResources().getString(R.string.lbl_cancel);

            buildConfirmDialog(errorMessage, this);
            showConfirmDialog();
        } else {
            ActivityCloser.getInstance().openQrMenu(this, -1);
        }
    }

    /**
     * The wizard is redrawn in place without opening another screen. The stored amount is cleared,
     * and the step is raised to at least 2 so the user button becomes enabled.
     */
    private void selectOpenValue() {
        transaction.amountType = ActionType.AmountType.OPEN_VALUE;
        transaction.resetAmount();

        if (NavigationHelper.currentStep < 2) {
            NavigationHelper.currentStep = 2;
        }
        setupSteps();
    }

    /**
     * Builds label and value pairs, giving 8 rows when there is a reference and 7 without one. An
     * amount of 0 shows the no-value text instead of a formatted amount.
     */
    public void showConfirmation() {
        ArrayList<String[]> data = new ArrayList<>();

        data.add(new String[]{getString(R.string.txtVerifyInfo), ""});
        data.add(new String[]{getString(R.string.txtProDest) + ":", ""});
        data.add(new String[]{transaction.account.getProductName(), transaction.account.getProductNumber()});
        data.add(new String[]{getString(R.string.txtBeneficiaryName) + ":", ""});
        data.add(new String[]{NavigationHelper.getInstance().getUser().getName(), "NO_VALUE"});
        data.add(new String[]{getString(R.string.txtTransferValue) + ":",
                transaction.amount != 0 ? Formatter.formatAmount(transaction.amount) : getString(R.string.txtGenerateQRSinValor)});
        data.add(new String[]{getString(R.string.txtReference) + ":",
                transaction.reference.compareTo("") != 0 ? "" : "NO_VALUE"});

        if (transaction.reference.compareTo("") != 0)
            data.add(new String[]{transaction.reference, "NO_VALUE"});

        // The rows travel through a static field, so they must be set before the confirm screen
        // opens. An array of exact size is filled in place by toArray.
        ConfirmGenerateQRActivity.confirmRows = data.toArray(new String[data.size()][2]);
        ActivityCloser.getInstance().openConfirmGenerateQr(this, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The cancel question or the menu comes first, and the key still reaches super.
            cancelFlow();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (view instanceof RelativeLayout) {

            // Clickable rows must carry an Integer tag from 0 to 3, or the cast fails.
            int id = (Integer) view.getTag();

            if (id == 0) {
                // The loading indicator shows in both branches. A cached account list gets an
                // immediate "ok" message with what 0, and otherwise the request is sent once.
                showLoading();

                if (transaction.accounts == null || transaction.accounts.length == 0) {
                    // Request the accounts only once; the handler receives the response.
                    if (!NavigationHelper.accountsRequested) {
                        NavigationHelper.accountsRequested = true;
                        ServerRequest.getInstance().requestAccounts(handler, "ALLACCOUNTS", "ALL", "ALL");
                    }
                } else {
                    Message message = Message.obtain(handler, 0, "ok");
                    handler.sendMessage(message);
                }
                // Runs in every case after the request or message, so transaction.accounts ends up
                // holding NavigationHelper's list for 1.
                transaction.accounts = NavigationHelper.getInstance().getAccounts(1);
            } else if (id == 1) {
                // Steps 1 and 3 match EnterValueActivity's flow 42 branches for the amount and the
                // reference.
                ActivityCloser.getInstance().openEnterValue(this, R.drawable.dos_amarillo, getString(R.string.txtGegenerateQR), getString(R.string.txtTransferValue), 1);
            } else if (id == 2) {
                selectOpenValue();
            } else if (id == 3) {
                ActivityCloser.getInstance().openEnterValue(this, R.drawable.tres_amarillo, getString(R.string.txtTransferQR), getString(R.string.txtReference), 3);
            }
        } else if (view == backButton) {
            cancelFlow();
        } else if (view instanceof RadioButton) {

            // Radio buttons use tags 1 and 2 only. Tag 1 opens the amount entry with different
            // title strings than the row tap.
            int id = (Integer) view.getTag();

            if (id == 1) {
                ActivityCloser.getInstance().openEnterValue(this, R.drawable.dos_amarillo, getString(R.string.txtTransferQR), getString(R.string.txtFixedAmount), 1);
            } else if (id == 2) {
                selectOpenValue();
            }
        } else if (view == userButton) {
            showConfirmation();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both answers dismiss the dialog and end the question. Only the positive answer also
        // clears the QR data and leaves for the QR menu.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCloser.getInstance().openQrMenu(this, -1);
                NavigationHelper.getInstance().clearQrData();
                dismissDialog();
                resetDialogState();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.cancel();
                dismissDialog();
                resetDialogState();
                break;
        }
    }
}
