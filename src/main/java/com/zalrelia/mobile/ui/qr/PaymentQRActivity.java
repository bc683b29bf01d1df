/*
 * Drives a three-step wizard for a transfer read from a QR code, held in AppState's qrTransfer:
 * step one shows the fixed beneficiary details, step two opens amount entry, and step three loads
 * the accounts to debit. fillSteps draws the rows from NavigationHelper's static currentStep and
 * accountPreselected flags, which other screens also read and write, so these flags must be set
 * before the list is built. The user button takes one of two paths: it checks a preselected
 * account's balance and posts to sendHandler, or it builds a P2PRequest and sends the transfer
 * through ServerRequest. buildConfirmation fills InfoConfirmActivity's static rows before the
 * confirmation screen opens. Back and cancel share one exit path, which either clears the
 * selection and closes the flow or closes this screen with -1.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.InfoConfirmActivity;

import java.util.ArrayList;

import unnamed.SessionManager;
import unnamed.P2PRequest;
import unnamed.AccountSelection;
import unnamed.TransferData;
import unnamed.AppState;
import unnamed.NavigationHelper;
import unnamed.ServerRequest;
import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.StepRow;
import unnamed.ActionStepRow;
import unnamed.StepRowHeader;
import unnamed.BeneficiaryStepRow;
import unnamed.StepAdapter;
import unnamed.ResponseHandler;
import unnamed.TransferResponseHandler;
import unnamed.ActionType.AmountType;
import unnamed.Formatter;

public class PaymentQRActivity extends BaseActivity {
    // UI elements
    private ListView listView;
    /**
     * Submit button; it stays disabled until fillSteps sees either a preselected account outside
     * step 1, or step 3.
     */
    private Button userButton;

    // Data
    private TransferData transferData;

    // Handlers
    private Handler fetchHandler;
    /**
     * Receives the transfer outcome: it is given to requestTransfer, and on the preselected path
     * it is posted an empty message 0 directly.
     */
    private Handler sendHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_generic_wizard);

        ActivityCloser.getInstance().setScreenId(46);

        // A reference to the shared object, not a copy, so later writes here such as sourceProduct
        // and accounts land in AppState's qrTransfer.
        transferData = AppState.getInstance().qrTransfer;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without "state" sets
            // currentStep to 0. Only an explicit -1 keeps the step already in NavigationHelper.
            int step = bundle.getInt("state");
            if (step != -1) {
                NavigationHelper.currentStep = step;
            }
        }

        // initViews must run first, because fillSteps writes to listView and toggles userButton.
        initViews();
        fillSteps();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-shows whichever dialog was open before the pause. The checks run in this order, so at
        // most one is rebuilt.
        if (progressVisible) {
            showProgress();
        } else if (confirmDialogVisible) {
            showConfirmDialog();
        } else if (alertVisible) {
            buildAlert(dialogMessage);
            showAlert();
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listData);
        backButton = (Button) findViewById(R.id.btnBack);
        exitButton = (Button) findViewById(R.id.btnSalir);
        userButton = (Button) findViewById(R.id.btnUser);

        TextView title = (TextView) findViewById(R.id.textview_subtitulo);

        title.setText(getResources().getString(R.string.txtTransferQR));
        title.setTypeface(textTypeface);
        userButton.setTypeface(buttonTypeface);

        exitButton.setVisibility(View.GONE);
        setupButton(2, backButton);

        backButton.setOnClickListener(this);
        userButton.setOnClickListener(this);
        // Starts disabled. fillSteps enables it only for a preselected account at any step but 1,
        // or at step 3 without one.
        userButton.setEnabled(false);

        listView.setScrollbarFadingEnabled(false);

        // fetchHandler is given to requestAccounts and is also posted message 0 with "ok" when
        // accounts are already loaded. sendHandler handles the transfer path.
        fetchHandler = new ResponseHandler(this);
        sendHandler = new TransferResponseHandler(this);
    }

    /**
     * Chooses each row's background, action icon and enabled flag from accountPreselected and
     * currentStep, then replaces the list adapter. The beneficiary row is always built blue and
     * enabled. Example: without a preselected account at step 2 with an OPEN_VALUE amount, row two
     * is blue with a check, row three is yellow and enabled, and the user button stays disabled.
     */
    private void fillSteps() {

        // Rows data
        String accountTypeInfo = getString(R.string.txtTipoCuenta) + ": " + transferData.destination.getTypeName();
        String accountNumberInfo = getString(R.string.numero) + ": " + transferData.destination.getNumber();
        String beneficiaryNameInfo = getString(R.string.nombre) + ": " + transferData.beneficiaryName;

        // Passed empty to the header row unless transferData.reference is non-empty.
        String beneficiaryTransfer = "";

        String transferValue = getString(R.string.txtFixedAmount);
        String productDebit = getString(R.string.producto_debitar);
        // Defaults describe steps not yet reached: grey backgrounds, link icons and disabled rows.
        // The branches below override them.
        int actionImage2 = R.drawable.btn_link;

        if (transferData.reference.compareTo("") != 0) {
            beneficiaryTransfer = getString(R.string.txtReference) + ": " + transferData.reference;
        }

        int background2 = R.drawable.dos_gris;
        int background3 = R.drawable.tres_gris;
        int actionImage3 = R.drawable.btn_link;

        boolean enabled2 = false;
        boolean enabled3 = false;

        // With an account already chosen, row three is shown done, with that account's name and
        // number, whatever currentStep is.
        if (NavigationHelper.accountPreselected) {
            AccountSelection accountSelection = NavigationHelper.getInstance().getSelectedAccount();
            background3 = R.drawable.tres_azul;

            enabled2 = true;
            enabled3 = true;
            actionImage3 = R.drawable.chulo;

            userButton.setEnabled(true);

            // At step 1 the amount is still missing, so row two is yellow and submission is
            // blocked again.
            if (NavigationHelper.currentStep == 1) {
                background2 = R.drawable.dos_amarillo;
                userButton.setEnabled(false);
            } else if (NavigationHelper.currentStep == 2) {
                background2 = R.drawable.dos_azul;

                // A fixed QR amount gets the "off" check icon and an open amount gets the normal
                // one. Any other amountType keeps the link icon.
                if (transferData.amountType.compareTo(AmountType.FIXED_VALUE) == 0) {
                    actionImage2 = R.drawable.chulo_off;
                } else if (transferData.amountType.compareTo(AmountType.OPEN_VALUE) == 0) {
                    actionImage2 = R.drawable.chulo;
                }
            }

            productDebit = accountSelection.product.getName() + " " + accountSelection.product.getNumber();
        } else {
            // Without a preselected account, each step turns the next row yellow. A currentStep
            // other than 1, 2 or 3 keeps the grey, disabled defaults.
            if (NavigationHelper.currentStep == 1) {
                enabled3 = false;
                enabled2 = true;
                actionImage3 = R.drawable.btn_link;
                actionImage2 = R.drawable.btn_link;
                background3 = R.drawable.tres_gris;
                background2 = R.drawable.dos_amarillo;
            } else if (NavigationHelper.currentStep == 2) {
                actionImage2 = R.drawable.btn_link;

                if (transferData.amountType.compareTo(AmountType.FIXED_VALUE) == 0) {
                    actionImage2 = R.drawable.chulo_off;
                } else if (transferData.amountType.compareTo(AmountType.OPEN_VALUE) == 0) {
                    actionImage2 = R.drawable.chulo;
                }

                enabled2 = true;
                enabled3 = true;
                actionImage3 = R.drawable.btn_link;
                background3 = R.drawable.tres_amarillo;
                background2 = R.drawable.dos_azul;

            } else if (NavigationHelper.currentStep == 3) {

                // Starting from the check icon means an amountType that is neither fixed nor open
                // still shows row two as done at step 3.
                actionImage2 = R.drawable.chulo;

                if (transferData.amountType.compareTo(AmountType.FIXED_VALUE) == 0) {
                    actionImage2 = R.drawable.chulo_off;
                } else if (transferData.amountType.compareTo(AmountType.OPEN_VALUE) == 0) {
                    actionImage2 = R.drawable.chulo;
                }

                // Only at step 3 does the product row show sourceProduct. At steps 1 and 2 it
                // keeps the generic debit-product label.
                productDebit = transferData.sourceProduct.getName() + " " + transferData.sourceProduct.getNumber();

                enabled2 = true;
                enabled3 = true;
                actionImage3 = R.drawable.chulo;
                userButton.setEnabled(true);
                background3 = R.drawable.tres_azul;
                background2 = R.drawable.dos_azul;
            }
        }

        // The value row carries step number 2 and the product row 3, the same numbers onClick
        // compares against a tapped row's tag.
        ArrayList<StepRow> items = new ArrayList<>();

        StepRowHeader beneficiaryRow = new StepRowHeader(R.drawable.uno_azul, R.drawable.chulo_off, R.drawable.btn_link, true,
                                                0, 0, getString(R.string.txtBeneficiary), accountTypeInfo,
                                                accountNumberInfo, beneficiaryNameInfo, beneficiaryTransfer);

        BeneficiaryStepRow valueRow = new BeneficiaryStepRow(background2, actionImage2, R.drawable.btn_link, enabled2, 2,
                                                          getString(R.string.txtTransferValue), "", transferValue);

        ActionStepRow productRow = new ActionStepRow(background3, getString(R.string.txtProductoDebitar), productDebit, 3,
                                                enabled3, 0, actionImage3, true);

        items.add(beneficiaryRow);
        items.add(valueRow);
        items.add(productRow);

        StepAdapter adapter = new StepAdapter(this, R.layout.stepsrow3, R.layout.row_step_radio, items);
        listView.setAdapter(adapter);
    }

    /**
     * Builds label/value pairs for the confirmation screen. An empty value marks a section title,
     * and the literal strings "NO_FEE" and "NO_VALUE" fill the value column where there is no
     * amount.
     */
    private void buildConfirmation() {
        ArrayList<String[]> info = new ArrayList<>();
        info.add(new String[]{getString(R.string.txtVerifyInfo), ""});

        String feeLabel;
        String feeValue;

        // Add fee info if available
        if (SessionManager.getInstance().getFee().isCharged()) {
            feeLabel = getString(R.string.txtFeeInq);
            feeValue = Formatter.currencyPrefix(getResources().getString(R.string.currencyCOP))
                   + Formatter.formatAmount(SessionManager.getInstance().getFee().getAmount());
        } else {
            getString(R.string.txtNoFeeConfir);
            feeLabel = getString(R.string.txtCantTransaction);
            feeValue = "NO_FEE";
        }

        info.add(new String[]{feeLabel, feeValue});

        // Append source account information
        info.add(new String[]{getString(R.string.txtProductoOrigen), ""});
        info.add(new String[]{transferData.sourceProduct.getName(), transferData.sourceProduct.getNumber()});

        // Append target account information
        info.add(new String[]{getString(R.string.txtProductoDestino), transferData.destination.getNumber()});
        info.add(new String[]{getString(R.string.txtAccountType), transferData.destination.getTypeName()});

        String label = getString(R.string.txtBeneficiaryName) + ":";
        info.add(new String[]{label, ""});
        info.add(new String[]{transferData.beneficiaryName, "NO_VALUE"});

        String transferValue = Formatter.formatAmount(transferData.amount);
        info.add(new String[]{getString(R.string.txtMontoTransferir),
                              Formatter.currencyPrefix(getString(R.string.currencyCOP)) + transferValue});

        if (transferData.reference.compareTo("") != 0) {
            label = getString(R.string.txtReference) + ":";
            info.add(new String[]{label, ""});
            info.add(new String[]{transferData.reference, "NO_VALUE"});
        }

        // Row count by two columns. Without a reference there are 9 rows, and a non-empty
        // reference adds 2, giving 11.
        // The static confirmRows must be set before openConfirmation, which runs next.
        InfoConfirmActivity.confirmRows = info.toArray(new String[info.size()][2]);

        ActivityCloser.getInstance().openConfirmation(getString(R.string.txtTransferQR),
                                                      getString(R.string.acceptButton), this, true);
    }

    /**
     * currentStep 0 means nothing has been entered yet, so the screen leaves without asking. Any
     * other step shows a cancel dialog with this activity as listener, and its answer is handled
     * in onClick(DialogInterface, int).
     */
    private void handleBack() {
        if (NavigationHelper.currentStep != 0) {
            // Confirm cancel action
            dialogMessage = getString(R.string.lbl_cancel);
            buildConfirmDialog(dialogMessage, this);
            showConfirmDialog();
        } else {
            // A preselected account came with the flow, so its selection is cleared and the whole
            // flow is closed. Otherwise only this screen closes, with result -1.
            if (NavigationHelper.accountPreselected) {
                NavigationHelper.getInstance().clearSelection();

                ActivityCloser.getInstance().closeFlow(this);
            } else {
                ActivityCloser.getInstance().closeWithResult(this, -1);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Step rows arrive as RelativeLayout views. The cast unboxes the tag, so the tag must be a
        // non-null Integer.
        if (view instanceof RelativeLayout) {

            int step = (Integer) view.getTag();
            if (step == 2) {
                ActivityCloser.getInstance().openValueInput(this,
                                                            R.drawable.dos_amarillo,
                                                            getString(R.string.txtTransferQR),
                                                            getString(R.string.txtTransferValue),
                                                            1);
            } else if (step == 3) {
                // Progress is shown on both branches, including when a request is already pending
                // and nothing new is sent.
                showProgress();

                // Call allaccounts request if not found already in appstate
                if (transferData.accounts == null || transferData.accounts.length == 0) {
                    // requestPending is a static shared with other screens. It keeps a second
                    // ALLACCOUNTS request from going out while one is outstanding.
                    if (!NavigationHelper.requestPending) {
                        NavigationHelper.requestPending = true;
                        ServerRequest.getInstance()
                                     .requestAccounts(fetchHandler,
                                                      "ALLACCOUNTS",
                                                      "ALL",
                                                      "ALL");
                    }
                } else {

                    // With accounts already present, the handler gets what=0 with "ok", so both
                    // branches end up in fetchHandler.
                    Message msg = Message.obtain(fetchHandler, 0, "ok");
                    fetchHandler.sendMessage(msg);
                }

                // Runs on both branches right after the request or message, setting accounts from
                // NavigationHelper.getAccounts(1).
                transferData.accounts = NavigationHelper.getInstance().getAccounts(1);
            }
        } else if (view == backButton) {
            handleBack();
        } else if (view == userButton) {
            // Taps are ignored while any request is pending, so repeated presses send nothing.
            if (!NavigationHelper.requestPending) {
                if (NavigationHelper.accountPreselected) {
                    AccountSelection accountSelection = NavigationHelper.getInstance().getSelectedAccount();
                    transferData.sourceProduct = accountSelection.product;

                    // Validate transfer amount against account balance
                    if (accountSelection.balance < transferData.amount) {
                        dialogMessage = getString(R.string.msgConfigInvalidAmount);
                        buildAlert(dialogMessage);
                        showAlert();
                    } else {
                        // No server call is made from here; sendHandler is simply posted message
                        // 0.
                        sendHandler.sendEmptyMessage(0);
                    }
                } else {
                    // Set before sending, so the guard above blocks further taps until something
                    // else clears it.
                    NavigationHelper.requestPending = true;
                    showProgress();

                    String operationType;
                    boolean isAccountOperation;

                    // Calculate proper request type and parameters
                    P2PRequest p2pRequest = new P2PRequest();
                    // typeOf is evaluated separately for each comparison and the first match wins.
                    // Any type that is neither savings nor checking falls to the
                    // collective-portfolio operation with accountOperation false.
                    if (NavigationHelper.typeOf(transferData.sourceProduct.getTypeCode())
                        == NavigationHelper.savingsType) {
                        operationType = "XFEROAHO";
                        isAccountOperation = true;
                    } else if (NavigationHelper.typeOf(transferData.sourceProduct.getTypeCode())
                               == NavigationHelper.checkingType) {
                        operationType = "XFEROCTE";
                        isAccountOperation = true;
                    } else {
                        operationType = "XFERO_CARTERAS_COLECTIVAS";
                        isAccountOperation = false;
                    }

                    p2pRequest.setAccountOperation(isAccountOperation);
                    p2pRequest.setActive(true);
                    // The request object is stored in SessionManager before the transfer is sent.
                    SessionManager.getInstance().setRequest(p2pRequest);

                    ServerRequest.getInstance().requestTransfer(sendHandler, operationType,
                                                                transferData.sourceProduct);
                }
            }
        }
    }

    /*
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handle back button on hardware or by gesture
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After handleBack, the key still goes to super.onKeyDown, whose result is returned.
            handleBack();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * @see unnamed.BaseActivity#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A positive answer confirms the cancellation. It closes the same way as handleBack, then
        // resets NavigationHelper's shared state and clears this screen's dialog state.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (NavigationHelper.accountPreselected) {
                NavigationHelper.getInstance().clearSelection();

                ActivityCloser.getInstance().closeFlow(this);
            } else {
                ActivityCloser.getInstance().closeWithResult(this, -1);
            }

            // Reset the flow state
            NavigationHelper.getInstance().resetState();
            dismissConfirmDialog();
            resetDialogState();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // A negative answer keeps the user in the wizard; the dialog is cancelled and its
            // state cleared.
            dialog.cancel();
            dismissConfirmDialog();
            resetDialogState();
        }
    }

    /**
     * @return transferData
     */
    public static TransferData getTransferData(PaymentQRActivity object) {
        // Static accessor that lets other classes read the private transferData of a given
        // instance.
        return object.transferData;
    }

    public static void showConfirmation(PaymentQRActivity object) {
        // Static entry point that runs the private buildConfirmation on the given instance.
        object.buildConfirmation();
    }
}
