/*
 * Drives a four-row wizard for building a custom QR code: personalised name, destination product,
 * transfer value and reference. The current step lives in the static NavigationHelper.qrStep,
 * which onCreate may overwrite from the "state" extra. setupRows reads that step to pick each
 * row's icon, status drawable, text and enabled flag, then rebuilds the list adapter. Entered data
 * sits in AppState's shared customQR object, filled by the screens that row taps open;
 * switchToOpenValue edits it in place and redraws. Once the step reaches 3 or 4 the user button
 * opens a summary, and back asks for confirmation unless the step is 0.
 */
package com.zalrelia.mobile.ui.contenido.mas.qr;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.ActionStepRow;
import unnamed.ActionType;
import unnamed.AppState;
import unnamed.BaseActivity;
import unnamed.BeneficiaryStepRow;
import unnamed.Formatter;
import unnamed.NavigationHelper;
import unnamed.NavigationManager;
import unnamed.StepAdapter;
import unnamed.StepRow;
import unnamed.TransferData;

/**
 * Defines actions for the generate qr activity
 */
public class GenerateQRCustomActivity extends BaseActivity {

    /**
     * The user button starts disabled in initViews and is enabled only by setupRows at steps 3 and
     * 4.
     */
    private ListView listData;
    private Button userButton;
    /**
     * Holds the same object as AppState.getInstance().customQR, so edits made here are seen
     * through AppState as well.
     */
    private TransferData qrData;
    /**
     * Enabled flags for rows 2, 3 and 4, set per step by setupRows; row 1 is always built enabled.
     */
    private boolean proDestEnabled;
    private boolean transferEnabled;
    private boolean referenceEnabled;
    /**
     * Per-row step-number drawables; for each step, rows before the current one get the _azul
     * drawable, the current row gets _amarillo and later rows get _gris.
     */
    private int row1Icon;
    private int row2Icon;
    private int row3Icon;
    private int row4Icon;
    /**
     * Per-row status drawables, either chulo or btn_link. row3SubStatus is a second marker for the
     * value row and is 0 when none is shown.
     */
    private int row1Status;
    private int row2Status;
    private int row3Status;
    private int row3SubStatus;
    private int row4Status;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_generic_wizard);

        // Read before initViews and setupRows, because setupRows dereferences qrData from step 1
        // on.
        qrData = AppState.getInstance().customQR;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, so extras without "state" reset the step
            // to 0. Only an explicit -1 keeps the step that was already in NavigationHelper.
            int state = extras.getInt("state");
            if (state != -1)
                NavigationHelper.qrStep = state;
        }

        // initViews must run first, because setupRows uses listData, userButton and backButton.
        initViews();
        setupRows();
    }

    /**
     * This method initializes views
     */
    private void initViews() {
        listData = (ListView) findViewById(R.id.listData);
        userButton = (Button) findViewById(R.id.btnUser);
        backButton = (Button) findViewById(R.id.btnBack);
        exitButton = (Button) findViewById(R.id.btnSalir);

        TextView titulo = (TextView) findViewById(R.id.textview_subtitulo);
        titulo.setText(getString(R.string.txtGegenerateQR));
        titulo.setTypeface(regularTypeface);
        userButton.setTypeface(boldTypeface);

        userButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        exitButton.setVisibility(View.GONE);

        userButton.setEnabled(false);

        // This is style 2; the default branch of setupRows switches the back button to style 1
        // when the step is 0 or unknown.
        setButtonStyle(2, backButton);

		listData.setScrollbarFadingEnabled(false);
    }

    /**
     * This method sets the rows
     */
    private void setupRows() {
        // These prompt texts are the defaults; each case below replaces them with entered data for
        // the rows already done.
        String name_personalized = getString(R.string.txtEnterNamePersonalize);
        String prodDest = getString(R.string.txtEnterNoAccount);
        String destValue = getString(R.string.txtFixedAmount);
        String value = getString(R.string.txtGenerateQRSinValor);
        String reference = getString(R.string.txtEnterReference);

        // Example: at step 2, rows 1 and 2 get _azul icons and chulo statuses, row 3 gets
        // _amarillo, and row 4 gets _gris. Step 0 and any unlisted value fall to the default
        // branch.
        switch (NavigationHelper.qrStep) {
            case 1:
                row1Icon = R.drawable.uno_azul;
                row2Icon = R.drawable.dos_amarillo;
                row3Icon = R.drawable.tres_gris;
                row4Icon = R.drawable.cuatro_gris;
                row1Status = R.drawable.chulo;
                row2Status = R.drawable.btn_link;
                row3Status = R.drawable.btn_link;
                row3SubStatus = 0;
                row4Status = R.drawable.btn_link;

                // At step 1 only the name is filled in, and the destination row is unlocked.
                name_personalized = qrData.name;
                proDestEnabled = true;
                transferEnabled = false;
                referenceEnabled = false;
                break;
            case 2:
                row1Icon = R.drawable.uno_azul;
                row2Icon = R.drawable.dos_azul;
                row3Icon = R.drawable.tres_amarillo;
                row4Icon = R.drawable.cuatro_gris;
                row1Status = R.drawable.chulo;
                row2Status = R.drawable.chulo;
                row3Status = R.drawable.btn_link;
                row3SubStatus = 0;
                row4Status = R.drawable.btn_link;

                name_personalized = qrData.name;
                // Shows the account as its type name and number joined by one space.
                prodDest = String.format(Locale.getDefault(), "%1$s %2$s", qrData.account.getTypeName(), qrData.account.getNumber());
                proDestEnabled = true;
                transferEnabled = true;
                referenceEnabled = false;
                break;
            case 3:
                row1Icon = R.drawable.uno_azul;
                row2Icon = R.drawable.dos_azul;
                row3Icon = R.drawable.tres_azul;
                row4Icon = R.drawable.cuatro_amarillo;
                row1Status = R.drawable.chulo;
                row2Status = R.drawable.chulo;
                // With FIXED_VALUE, the row's main status is chulo and its label becomes txtValue.
                // With OPEN_VALUE, the sub status is chulo instead. Any other type shows neither.
                if (qrData.valueType.compareTo(ActionType.AmountType.FIXED_VALUE) == 0) {
                    row3Status = R.drawable.chulo;
                    row3SubStatus = 0;
                    destValue = getString(R.string.txtValue);
                } else if (qrData.valueType.compareTo(ActionType.AmountType.OPEN_VALUE) == 0) {
                    row3Status = R.drawable.btn_link;
                    row3SubStatus = R.drawable.chulo;
                } else {
                    row3Status = R.drawable.btn_link;
                    row3SubStatus = 0;
                }
                name_personalized = qrData.name;
                prodDest = String.format(Locale.getDefault(), "%1$s %2$s", qrData.account.getTypeName(), qrData.account.getNumber());
                row4Status = R.drawable.btn_link;
                proDestEnabled = true;
                transferEnabled = true;
                referenceEnabled = true;
                // From step 3 on, every row is unlocked and the summary can be opened.
                userButton.setEnabled(true);
                break;
            case 4:
                row1Icon = R.drawable.uno_azul;
                row2Icon = R.drawable.dos_azul;
                row3Icon = R.drawable.tres_azul;
                // A non-empty reference marks row 4 as done and shows its text; otherwise row 4
                // looks as it does at step 3.
                if (qrData.reference.compareTo("") != 0) {
                    row4Icon = R.drawable.cuatro_azul;
                    reference = qrData.reference;
                    row4Status = R.drawable.chulo;
                } else {
                    row4Icon = R.drawable.cuatro_amarillo;
                    row4Status = R.drawable.btn_link;
                }
                row1Status = R.drawable.chulo;
                row2Status = R.drawable.chulo;
                if (qrData.valueType.compareTo(ActionType.AmountType.FIXED_VALUE) == 0) {
                    row3Status = R.drawable.chulo;
                    row3SubStatus = 0;
                    destValue = getString(R.string.txtValue);
                } else if (qrData.valueType.compareTo(ActionType.AmountType.OPEN_VALUE) == 0) {
                    row3Status = R.drawable.btn_link;
                    row3SubStatus = R.drawable.chulo;
                } else {
                    row3Status = R.drawable.btn_link;
                    row3SubStatus = 0;
                }

                name_personalized = qrData.name;
                prodDest = String.format(Locale.getDefault(), "%1$s %2$s", qrData.account.getTypeName(), qrData.account.getNumber());
                proDestEnabled = true;
                transferEnabled = true;
                referenceEnabled = true;
                userButton.setEnabled(true);
                break;
            // With no progress, only the name row is enabled.
            default:
                row1Icon = R.drawable.uno_amarillo;
                row2Icon = R.drawable.dos_gris;
                row3Icon = R.drawable.tres_gris;
                row4Icon = R.drawable.cuatro_gris;
                row1Status = R.drawable.btn_link;
                row2Status = R.drawable.btn_link;
                row3Status = R.drawable.btn_link;
                row3SubStatus = 0;
                row4Status = R.drawable.btn_link;

                proDestEnabled = false;
                transferEnabled = false;
                referenceEnabled = false;

                setButtonStyle(1, backButton);
                break;
        }

        // The list is rebuilt from scratch on every call, and the current step is passed to each
        // row.
        ArrayList<StepRow> rows = new ArrayList<StepRow>();

        rows.add(new ActionStepRow(row1Icon, getString(R.string.txt_name_personalized), name_personalized, 0, true,
                NavigationHelper.qrStep, row1Status, true));
        rows.add(new ActionStepRow(row2Icon, getString(R.string.txtProDest), prodDest, 1, proDestEnabled,
                NavigationHelper.qrStep, row2Status, true));
        rows.add(new BeneficiaryStepRow(row3Icon, row3Status, row3SubStatus, transferEnabled,
                NavigationHelper.qrStep, getString(R.string.txtTransferValue), destValue,
                value));
        rows.add(new ActionStepRow(row4Icon, getString(R.string.txtReference), reference, 4, referenceEnabled, NavigationHelper.qrStep, row4Status, true));

        StepAdapter adapterSteps = new StepAdapter(this, R.layout.row_step, R.layout.row_step_radio, rows);
        listData.setAdapter(adapterSteps);
    }

    /**
     * This method handles back pressed action
     */
    private void confirmCancel() {
        // At step 0 there is nothing to lose, so the flow exits at once. Any other step shows a
        // confirmation whose answer is handled in onClick(DialogInterface, int).
        if (NavigationHelper.qrStep != 0) {
            dialogMessage = getResources().getString(R.string.msg_cancel_generated_qr);

            buildConfirmDialog(dialogMessage, this);
            showConfirmDialog();
        } else
            NavigationManager.getInstance().exitQRFlow(this);
    }

    /**
     * This method changes to open value
     */
    private void switchToOpenValue() {
        // Choosing an open value clears any amount and moves the step to at least 4. For example,
        // step 2 jumps straight to 4 and skips 3, while step 4 stays at 4. The rows are then
        // redrawn.
        qrData.valueType = ActionType.AmountType.OPEN_VALUE;
        qrData.resetAmount();
        if (NavigationHelper.qrStep < 4)
            NavigationHelper.qrStep = 4;
        setupRows();
    }

    /**
     * Navigate to the QR summary
     */
    public void showSummary() {
        // Each row has two cells: text, then either a value, an empty string, or the marker
        // "NO_VALUE". The rows run header, name label, name, destination label, account type and
        // number, value label with amount, and reference rows.
        ArrayList<String[]> data = new ArrayList<String[]>();
        String[] row = new String[2];
        row[0] = getString(R.string.txtVerifyInfo);
        row[1] = "";
        data.add(row);

        row = new String[2];
        row[0] = getString(R.string.txt_name_personalized) + ":";
        row[1] = "";
        data.add(row);

        row = new String[2];
        row[0] = qrData.name;
        row[1] = "NO_VALUE";
        data.add(row);

        row = new String[2];
        row[0] = getString(R.string.txtProDest) + ":";
        row[1] = "";
        data.add(row);

        row = new String[2];
        row[0] = qrData.account.getTypeName();
        row[1] = qrData.account.getNumber();
        data.add(row);

        row = new String[2];
        row[0] = getString(R.string.txtTransferValue) + ":";
        // An amount of 0 is shown as the no-value text, not as a formatted zero.
        if (qrData.amount != 0)
            row[1] = Formatter.formatAmount(qrData.amount);
        else
            row[1] = getString(R.string.txtGenerateQRSinValor);

        data.add(row);

        row = new String[2];
        row[0] = getString(R.string.txtReference) + ":";
        // With a reference, its label row gets an empty second cell and the reference follows on
        // its own row. Without one, only the label row is added, marked NO_VALUE.
        if (qrData.reference.compareTo("") != 0)
            row[1] = "";
        else
            row[1] = "NO_VALUE";
        data.add(row);

        if (qrData.reference.compareTo("") != 0) {
            row = new String[2];
            row[0] = qrData.reference;
            row[1] = "NO_VALUE";
            data.add(row);
        }

        // The array is sized to the list, so toArray fills and returns that same array. It must be
        // set on the static field before navigating, because the confirmation screen reads it from
        // there.
        ConfirmQRCustomActivity.dataRows = new String[data.size()][2];
        ConfirmQRCustomActivity.dataRows = data.toArray(ConfirmQRCustomActivity.dataRows);
        NavigationManager.getInstance().goToQRConfirmation(this, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // confirmCancel runs, and the key still goes on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Wizard rows are matched by their integer tag: 1 opens destination, 2 opens fixed value,
        // 3 switches to open value, 4 opens reference, and any other tag, 0 included, opens the
        // name screen.
        if (v instanceof RelativeLayout) {
            int tag = (int) v.getTag();

            switch (tag) {
                case 1:
                    NavigationManager.getInstance().goToQRDestination(this);
                    break;
                case 2:
                    NavigationManager.getInstance().goToQRFixedValue(this);
                    break;
                case 3:
                    switchToOpenValue();
                    break;
                case 4:
                    NavigationManager.getInstance().goToQRReference(this);
                    break;
                default:
                    NavigationManager.getInstance().goToQRName(this);
                    break;
            }
        } else if (v == backButton) {
            confirmCancel();
        } else if (v instanceof RadioButton) {
            // The value row's radio buttons use tags 2 (fixed) and 3 (open); other tags are
            // ignored.
            int tag = (int) v.getTag();
            if (tag == 2)
                NavigationManager.getInstance().goToQRFixedValue(this);
            else if (tag == 3)
                switchToOpenValue();
        } else if (v == userButton) {
            showSummary();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positive leaves the QR flow and then resets its stored state; negative only cancels.
        // Both close and release the dialog, and any other button is ignored.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            NavigationManager.getInstance().exitQRFlow(this);
            NavigationHelper.getInstance().resetQRFlow();
            closeDialog();
            releaseDialog();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.cancel();
            closeDialog();
            releaseDialog();
        }
    }

}
