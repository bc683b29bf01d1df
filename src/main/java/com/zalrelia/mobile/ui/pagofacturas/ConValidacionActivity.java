/*
 * Drives a three-step invoice payment screen. applyMode builds the step list from NavigationHelper
 * and AppState, and taps on the rows or buttons open dialogs or send server requests. The step
 * reached is read from NavigationHelper.flowState on every resume, and each higher mode fills more
 * labels by chaining the loaders. Server replies go to the two handlers created in onResume.
 * NavigationHelper.requestInFlight is a shared flag that stops a second request from starting
 * while one is pending. The confirmation rows are handed to InfoConfirmActivity through its static
 * field before the confirm dialog opens.
 */
package com.zalrelia.mobile.ui.pagofacturas;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.InfoConfirmActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountsHandler;
import unnamed.Account;
import unnamed.ActionStepRow;
import unnamed.ActivityCloser;
import unnamed.AppState;
import unnamed.BaseFlowActivity;
import unnamed.Formatter;
import unnamed.Invoice;
import unnamed.NavigationHelper;
import unnamed.Payment;
import unnamed.ServerRequest;
import unnamed.SessionManager;
import unnamed.StepRow;
import unnamed.StepsAdapter;
import unnamed.ValidationHandler;
import unnamed.ValueStepRow;

@SuppressLint("HandlerLeak")
public class ConValidacionActivity extends BaseFlowActivity implements DialogInterface.OnClickListener {

    public ListView listView;
    /**
     * Current step copied from NavigationHelper.flowState; 0 means no flow is active, so back
     * closes the screen instead of asking to cancel.
     */
    public int mode = 0;
    /**
     * Labels shown in the step rows keep these defaults unless a loader for the current mode
     * overwrites them, so with no loader run the amount shows as zero and the product row is
     * empty.
     */
    public String hintText = "";
    public String productLabel = "";
    public String amountLabel = null;
    public double amountToPay = 0;
    /**
     * Both handlers are recreated on every resume and bound to this instance; server replies and
     * local messages for the product step and the validation request are delivered to them.
     */
    public Handler accountsHandler, validationHandler;

    /**
     * Static entry point that lets callers outside this class reach the private
     * showConfirmationDialog.
     */
    public static void showConfirmationFor(ConValidacionActivity cv,
                                           String top) {
        cv.showConfirmationDialog(top);

    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout; the exit button
     * is hidden on this screen.
     */
    public void bindViews() {
        listView = (ListView) findViewById(R.id.listview_lista_pagos);
        backButton = (Button) findViewById(R.id.btnBack);
        userButton = (Button) findViewById(R.id.button_btnusuario);
        backButton.setOnClickListener(this);
        userButton.setOnClickListener(this);
        userButton.setTypeface(buttonTypeface);
        exitButton = (Button) findViewById(R.id.btnSalir);
        exitButton.setVisibility(View.GONE);
        listView.setScrollbarFadingEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pagoscredito2);
        bindViews();

    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onResume() {
        super.onResume();
        registerActivity(this);
        // A loading indicator or a retry dialog that was showing when the activity left the
        // foreground is shown again on return.
        if (progressShown)
            showLoading();
        else if (retryPending)
            showConfirmDialog();

        ActivityCloser.getInstance().setScreenId(17);

        // Read on every resume, so coming back from a later step rebuilds the list for the step
        // now reached.
        this.mode = NavigationHelper.flowState;

        // Inside a flow, back becomes a cancel button with the second style, and handleBack asks
        // before leaving.
        if (this.mode != 0) {
            backButton.setText(getResources().getString(
                    R.string.button_cancel));
            styleButton(2, backButton);
        } else
            styleButton(1, backButton);

        applyMode(this.mode);

        accountsHandler = new AccountsHandler(this);

        validationHandler = new ValidationHandler(this);
    }

    @Override
    public void applyMode(int mode) {
        super.applyMode(mode);
        final Resources resources = getResources();

        // Loaders chain: mode 3 calls loadProductLabels, which calls loadStepLabels, so each mode
        // fills at least what the lower one does; mode 0 and any other value leave the fields as
        // they are.
        switch (mode) {
            case 1:
                loadStepLabels();
                break;
            case 2:
                loadProductLabels();
                break;
            case 3:
                loadAmountLabels();
                break;
        }

        String paymentDestination = AppState.getInstance().session
                .getCurrent().getLabel();
        // Amount text example: a payment of 150000.0 becomes the string "150000.0", is parsed
        // back, formatted and prefixed with the COP symbol.
        StepRow[] rows = {
                new ActionStepRow(iconOne, resources.getString(R.string.factura_inscrita_title), NavigationHelper.getInstance().getInvoice().getNumber(), 1, true,1, statusIconOne),
                new ActionStepRow(iconTwo, resources.getString(R.string.txtProductoDebitar), productLabel, 2, enabledTwo,2, statusIconTwo),
                new ValueStepRow(iconThree, paymentDestination, hintText, amountLabel, Formatter.currencySymbol("COP")+ Formatter.formatAmount(Formatter.parseAmount(String.valueOf(amountToPay)).doubleValue()), 3, enabledThree,3, statusIconThree)
        };
        StepsAdapter adapter = new StepsAdapter(this,
                R.layout.stepsrow2, R.layout.pagador_local_rows2, rows, this);
        TextView titleView = (TextView) findViewById(R.id.textview_subtitulo);
        titleView.setText(getResources().getString(R.string.title_factura));
        titleView.setTypeface(textTypeface);
        listView.setAdapter(adapter);
    }

    /**
     * Base labels for mode 1: the hint asks for the current session label and the product row
     * shows a generic prompt.
     */
    private void loadStepLabels() {
        final Resources resources = getResources();
        hintText = "Ingrese " + AppState.getInstance().session.getCurrent().getLabel();
        productLabel = resources.getString(R.string.producto_debitar);
    }

    /**
     * Runs loadProductLabels first, then replaces the "Ingrese" hint with the invoice payer and
     * takes the amount from the pending payment.
     */
    private void loadAmountLabels() {
        loadProductLabels();
        hintText = NavigationHelper.getInstance().getInvoice().getPayer();
        amountLabel = getResources().getString(R.string.txtvalorapagar);
        amountToPay = NavigationHelper.getInstance().getPayment().getAmount();
    }

    /**
     * The product label is the formatted debit account code, two spaces, then the account name; a
     * payment with a debit account must already be set in NavigationHelper.
     */
    private void loadProductLabels() {
        loadStepLabels();
        String originNumber = NavigationHelper.getInstance().getPayment().getDebitAccount().getCode();
        String originName = NavigationHelper.getInstance().getPayment().getDebitAccount().getName();

        productLabel = Formatter.formatProductCode(originNumber) +"  "+originName;
    }

    /**
     * This method shows the form to select an "Origen product"
     *
     */
    public void showProductDialog() {

        String title = getResources().getString(R.string.txtProductoDebitar);

        ActivityCloser.getInstance().showListDialog(this, title, R.drawable.dos_amarillo);

    }

    /**
     * Shows the dialog of the third step, titled with the payer reference type.
     */
    public void showFacturaDialog() {

        String payerRefType = AppState.getInstance().session.getCurrent()
                .getLabel();
        int icon = R.drawable.tres_amarillo;
        ActivityCloser.getInstance().showOptionsDialog(icon, payerRefType, 2, this, false);
    }

    /**
     * Builds label/value pairs: a title row, the invoice number, the payer pushed onto its own
     * line by the leading newline, the formatted amount, a product heading and the account code
     * with its name.
     */
    private void showConfirmationDialog(String top) {

        final Resources resources = getResources();

        List<String[]> linesList = new ArrayList<String[]>();

        linesList.add(new String[] { resources.getString(R.string.blockTitleConfir), "" });
        linesList.add(new String[] {
                resources.getString(R.string.factura),
                NavigationHelper.getInstance().getInvoice().getNumber() });
        linesList.add(new String[] {
                AppState.getInstance().session.getCurrent().getLabel() + ":",
                "\n" + NavigationHelper.getInstance().getInvoice().getPayer() });

        String amount = String
                .valueOf(NavigationHelper.getInstance().getPayment().getAmount());

        String valueToPay = Formatter.currencySymbol("COP")
                + Formatter.formatAmount(Formatter.parseAmount(amount).doubleValue());

        linesList.add(new String[] { resources.getString(R.string.txtvalorapagar),
                valueToPay });
        linesList.add(new String[] {
                resources.getString(R.string.txtProductoDebitar) + ":", "" });
        linesList.add(new String[] {
                Formatter.formatProductCode(NavigationHelper.getInstance().getPayment()
                        .getDebitAccount().getCode()),
                NavigationHelper.getInstance().getPayment().getDebitAccount().getName() });

        // Every inner array is a two-element label/value pair.
        // The rows go into a static field, so they must be set before showConfirmDialog is called.
        InfoConfirmActivity.confirmationRows = linesList.toArray(new String[linesList.size()][2]);

        ActivityCloser.getInstance().showConfirmDialog(top,
                resources.getString(R.string.acceptButton), this, true);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View item) {

        if (item == backButton) {

            handleBack();

        } else if (item == userButton) {
            // Loading shows before the guard, so a second tap while a request is pending shows it
            // again without sending anything.
            showLoading();
            if (!NavigationHelper.requestInFlight) {

                NavigationHelper.requestInFlight = true;
                // The validation request goes out with the current user's id, and its reply
                // arrives at validationHandler.
                ServerRequest.getInstance().send(validationHandler, "XPMTPCTAAHO",
                        SessionManager.getInstance().getUser().getId());
            }
        } else if (item instanceof RelativeLayout) {

            Object tag = item.getTag();

            // Only tags that are ActionStepRow instances are handled: type 1 shows the invoice
            // info dialog, type 2 the product step and type 3 the payer dialog.
            if (tag instanceof ActionStepRow) {

                ActionStepRow row = (ActionStepRow) tag;

                if (row.type == 1) {

                    final Resources resources = getResources();

                    String top = resources.getString(R.string.producto_pagar_title);
                    String title = resources.getString(R.string.titleFactura);
                    String texto = resources.getString(R.string.factura_inscrita_title);

                    ActivityCloser.getInstance().showInfoDialog(R.drawable.uno_amarillo, top,
                            title, texto, R.drawable.chulo, this);

                } else if (row.type == 2) {

                    // In flowState 1 the accounts must be loaded first; from 2 on the list dialog
                    // opens directly; flowState 0 does nothing here.
                    if (NavigationHelper.flowState == 1) {

                        if (!NavigationHelper.requestInFlight) {

                            NavigationHelper.requestInFlight = true;
                            Payment payment = NavigationHelper.getInstance().getPayment();
                            payment.setAmount(NavigationHelper.getInstance().getPayment().getAmount());
                            NavigationHelper.getInstance().setPayment(payment);
                            Account[] accounts = SessionManager.getInstance()
                                    .getCustomer().getAccounts();
                            showLoading();
                            // Without cached accounts the server is asked for all of them;
                            // otherwise empty message 0 runs the same handler on the cached list,
                            // so both paths end in accountsHandler.
                            if (accounts == null) {

                                ServerRequest.getInstance().requestAccounts(accountsHandler,
                                        "ALLACCOUNTS", "ALL", "ALL");
                            } else {
                                accountsHandler.sendEmptyMessage(0);
                            }
                        }
                    } else if (NavigationHelper.flowState > 1)
                        showProductDialog();

                } else if (row.type == 3) {

                    // The held invoice is swapped for a new Invoice filled by copyFrom before the
                    // third-step dialog opens.
                    Invoice copy = new Invoice();
                    copy.copyFrom(NavigationHelper.getInstance().getInvoice());
                    NavigationHelper.getInstance().setInvoice(copy);
                    showFacturaDialog();

                }
            }
        }
    }

    /**
     * In a flow mode the cancel question is prepared and shown at once; otherwise the screen
     * closes.
     */
    public void handleBack() {
        if (mode != 0) {

            message = getResources().getString(R.string.lbl_cancel);
            buildConfirmDialog(message, this);
            showConfirmDialog();

        } else {

            ActivityCloser.getInstance().close(this);
        }
    }

    /**
     * Both buttons reset the dialog state and clear pending state; only the positive one closes
     * the screen, while the negative one just cancels the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ActivityCloser.getInstance().close(this);
            resetDialogState();
            clearPendingState();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.cancel();
            resetDialogState();
            clearPendingState();
        }
    }
}
