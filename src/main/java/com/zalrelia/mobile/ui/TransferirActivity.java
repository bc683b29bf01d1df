/*
 * Runs a three-step transfer: pick the origin, pick the destination, then enter the amount, after
 * which the transfer is sent. onCreate reads the step from NavigationHelper.currentStep and builds
 * three ActionStepRow rows; their icons, labels and enabled flags depend on that step. Row taps
 * reach originHandler or destinationHandler, either through a server account request or through a
 * posted "ok" message. The user button builds a P2PRequest and sends the transfer to
 * transferHandler. Static fields carry labels, the amount and transferType across activity
 * instances, and NavigationHelper.requestPending blocks duplicate requests.
 */
package com.zalrelia.mobile.ui;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionStepRow;
import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.DestinationHandler;
import unnamed.Formatter;
import unnamed.NavigationHelper;
import unnamed.OriginHandler;
import unnamed.P2PRequest;
import unnamed.ServerRequest;
import unnamed.SessionManager;
import unnamed.StepRow;
import unnamed.StepsAdapter;
import unnamed.TransferHandler;

public class TransferirActivity extends BaseActivity implements DialogInterface.OnClickListener, View.OnClickListener {


    /**
     * All three handlers are created at the end of onCreate and are the targets of every request
     * or message started in onClick.
     */
    public Handler originHandler;
    public Handler destinationHandler;
    public Handler transferHandler;

    /**
     * Set per step in onCreate. The destination row only reacts from step 2 on, and the amount row
     * only from step 3 on.
     */
    public boolean destinationEnabled;
    public boolean amountEnabled;
    public Button userButton;
    /**
     * Copied from NavigationHelper.currentStep in onCreate. Step 0 means nothing has been chosen
     * yet, and step 4 is the only value that enables the user button.
     */
    public int currentStep = 0;

    /**
     * These static fields outlive the activity. While the step is 0 to 3, onCreate overwrites them
     * with placeholder strings from resources.
     */
    public static String origenLabel = "";
    /**
     * At step 4 and above, and in showConfirmation, this must hold a numeric string, because it is
     * parsed with new Double. A non-numeric value makes the parse throw NumberFormatException.
     */
    public static String amount = "";
    public static String destinoLabel = "";
    /**
     * Set by TransferenciasTabActivity before this screen opens and compared against its tab
     * constants throughout this class.
     */
    public static int transferType = 0;

    public ListView stepsList;


    // Entry point for showing the confirmation dialog from outside the activity
    public static void openConfirmation(TransferirActivity activity, String typeTransfer) {
        // Gives code outside the activity a way to reach the private showConfirmation on a given
        // instance.
        activity.showConfirmation(typeTransfer);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After goBack runs, the key still goes to the superclass, so the default back behaviour
        // follows the cancel question or the flow exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {    //back key
            goBack();
        }
        // aca se puede ver que cualquier otro boton que no sea el de atras va a
        // realizar la función que tradicionalmente realiza
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        ActivityCloser.getInstance().currentActivity = this;
        registerActivity(this);
        //If a progress dialog is pending
        if (progressPending) {
            showProgress();
        } else if (resultPending) {
            showCancelQuestion();
        } else if (reloadPending) {
            showLoading();
        }

        // Uses the same rule as onCreate: only step 4 enables the user button.
        if (currentStep == 4) {
            userButton.setEnabled(true);
        } else {
            userButton.setEnabled(false);
        }

        // Mode 1 at step 0 and mode 2 later, matching resetState, which leaves the flow at step 0
        // and asks for cancellation otherwise.
        if (currentStep != 0) {
            setBackButtonMode(2, backButton);
        } else {
            setBackButtonMode(1, backButton);
        }

    }

    // ******************************************
    // * Lifecycle
    // ******************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration and any pending progress dialog happen before the layout is set.
        registerActivity(this);
        //If a progress dialog is pending
        if (progressPending) {
            showProgress();
        }
        setContentView(R.layout.transferirlayout);
        Resources res = getResources();
        // Registering flow step
        ActivityCloser.getInstance().setFlowStep(1);

        currentStep = NavigationHelper.currentStep;


        stepsList = (ListView) findViewById(R.id.listview_lista_transferir);
        stepsList.setItemsCanFocus(true);
        userButton = (Button) findViewById(R.id.button_btnusuario);
        exitButton = (Button) findViewById(R.id.btnSalir);
        backButton = (Button) findViewById(R.id.btnBack);

        backButton.setOnClickListener(this);
        // The exit button loses its listener and is hidden, so back is the only way out of this
        // screen.
        exitButton.setOnClickListener(null);

        exitButton.setVisibility(View.GONE);


        // Setup Inteface behavior
        userButton.setOnClickListener(this);
        //seteando el boton del usuario
        if (currentStep == 4) {
            userButton.setEnabled(true);
        } else {
            userButton.setEnabled(false);
        }
        userButton.setTypeface(buttonTypeface);

        String amountStrinVal = "";
        int transferIconStatus = 0;
        int depositIconStatus = 0;
        int amountIconStatus = 0;
        int transferStepVal = 0;
        int depositStepVal = 0;
        int amountStepVal = 0;


        stepsList.setScrollbarFadingEnabled(false);
        // Icons and flags by step. Step 0 loads all three placeholders. Steps 1 and 2 differ only
        // in destinationEnabled (false, then true). Step 3 enables the amount row. Step 4 and
        // above mark all rows done.
        if (currentStep == 0) {
            loadOrigenLabel();
            loadDestinoLabel();
            loadAmountLabel();
            transferIconStatus = R.drawable.uno_amarillo;
            depositIconStatus = R.drawable.dos_gris;
            amountIconStatus = R.drawable.tres_gris;
            transferStepVal = R.drawable.btn_link;
            destinationEnabled = false;
            depositStepVal = R.drawable.btn_link;
            amountEnabled = false;
            amountStepVal = R.drawable.btn_link;
            // At steps 0 to 3, amount has just been reset by loadAmountLabel, so the row shows the
            // placeholder label rather than a number.
            amountStrinVal = amount;
        } else if (currentStep == 1) {
            loadDestinoLabel();
            loadAmountLabel();
            transferIconStatus = R.drawable.uno_azul;
            depositIconStatus = R.drawable.dos_amarillo;
            amountIconStatus = R.drawable.tres_gris;
            transferStepVal = R.drawable.chulo;
            destinationEnabled = false;
            depositStepVal = R.drawable.btn_link;
            amountEnabled = false;
            amountStepVal = R.drawable.btn_link;
            amountStrinVal = amount;
        } else if (currentStep == 2) {
            loadDestinoLabel();
            loadAmountLabel();
            transferIconStatus = R.drawable.uno_azul;
            depositIconStatus = R.drawable.dos_amarillo;
            amountIconStatus = R.drawable.tres_gris;
            transferStepVal = R.drawable.chulo;
            destinationEnabled = true;
            depositStepVal = R.drawable.btn_link;
            amountEnabled = false;
            amountStepVal = R.drawable.btn_link;
            amountStrinVal = amount;
        } else if (currentStep == 3) {
            loadAmountLabel();
            transferIconStatus = R.drawable.uno_azul;
            depositIconStatus = R.drawable.dos_azul;
            amountIconStatus = R.drawable.tres_amarillo;
            transferStepVal = R.drawable.chulo;
            destinationEnabled = true;
            depositStepVal = R.drawable.chulo;
            amountEnabled = true;
            amountStepVal = R.drawable.btn_link;
            amountStrinVal = amount;
        } else if (currentStep == 4) {
            transferIconStatus = R.drawable.uno_azul;
            depositIconStatus = R.drawable.dos_azul;
            amountIconStatus = R.drawable.tres_azul;
            transferStepVal = R.drawable.chulo;
            destinationEnabled = true;
            depositStepVal = R.drawable.chulo;
            amountEnabled = true;
            amountStepVal = R.drawable.chulo;

            // At step 4 the row shows the COP currency symbol in front of the formatted amount.
            // For example, amount "150000" is parsed to 150000.0 before formatting.
            amountStrinVal = Formatter.currencySymbol("COP") + Formatter.formatAmount(new Double(amount).doubleValue());
        } else {
            transferIconStatus = R.drawable.uno_azul;
            depositIconStatus = R.drawable.dos_azul;
            amountIconStatus = R.drawable.tres_azul;
            transferStepVal = R.drawable.chulo;
            destinationEnabled = true;
            depositStepVal = R.drawable.chulo;
            amountEnabled = true;
            amountStepVal = R.drawable.chulo;

            // Steps above 4, or negative ones, show the formatted amount without a currency
            // symbol.
            amountStrinVal = Formatter.formatAmount(new Double(amount).doubleValue());
        }

        // onClick dispatches on row.actionType 1, 2 and 3. The first row receives a constant true,
        // the other two receive destinationEnabled and amountEnabled.
        StepRow[] steps = new StepRow[]{
                new ActionStepRow(transferIconStatus, res.getString(R.string.txtProOrgn), origenLabel, 1, true, 1, transferStepVal),
                new ActionStepRow(depositIconStatus, res.getString(R.string.txtProDest), destinoLabel, 2, destinationEnabled, 2, depositStepVal),
                new ActionStepRow(amountIconStatus, res.getString(R.string.trans_monto), amountStrinVal, 3, amountEnabled, 3, amountStepVal),
        };
        //Set Adapter to List
        StepsAdapter stepAdapter = new StepsAdapter(this, R.layout.stepsrow, steps);
        TextView sTitleTextView = (TextView) findViewById(R.id.textview_subtitulo);
        // Only the three types handled here set a subtitle. Any other type keeps the layout's own
        // text, and only tabInversion gets the info header.
        if (transferType == TransferenciasTabActivity.tabInversion) {
            sTitleTextView.setText(res.getString(R.string.titleTrans1));
            // The header is added before the adapter is set below, because older Android ListView
            // versions reject addHeaderView after setAdapter.
            addInfoHeader(stepsList, res.getString(R.string.txtLinkFidu));
        } else if (transferType == TransferenciasTabActivity.tabSameBank) {
            sTitleTextView.setText(res.getString(R.string.titleTrans2));
        } else if (transferType == TransferenciasTabActivity.tabOtros) {
            sTitleTextView.setText(res.getString(R.string.titleTrans3));
        }
        sTitleTextView.setOnClickListener(null);


        sTitleTextView.setTypeface(subtitleTypeface);
        stepsList.setAdapter(stepAdapter);
        backButton.setText(res.getString(R.string.button_cancel));
        originHandler = new OriginHandler(this);
        destinationHandler = new DestinationHandler(this);
        transferHandler = new TransferHandler(this);
    }


    public void addInfoHeader(ListView accountsList, String description) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflating with the list as parent but without attaching gives the header the list's
        // layout parameters. addHeaderView then adds it once.
        LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.textview_normaltxt,
                accountsList, false);

        TextView infoTextView = (TextView) headerView.findViewById(R.id.textview_infoquestions);
        infoTextView.setText(description);
        infoTextView.setTypeface(subtitleTypeface);
        accountsList.addHeaderView(headerView);
    }

    public void loadOrigenLabel() {
        Resources res = getResources();
        // Overwrites the static label, so any account text held from an earlier run is replaced by
        // the placeholder.
        origenLabel = res.getString(R.string.txtProductOrigen);

    }

    public void loadDestinoLabel() {
        Resources res = getResources();
        destinoLabel = res.getString(R.string.producto_destino);
    }

    public void loadAmountLabel() {
        // Stores the placeholder text in the same static field that later holds the numeric
        // amount.
        amount = getResources().getString(R.string.monto_trans);
    }

    public void showStatus(int icon, String subtitle, int state, String title) {
        // Reorders the arguments into the title, subtitle, state, icon order that showStatusDialog
        // takes.
        ActivityCloser.getInstance().showStatusDialog(title, subtitle, state, icon, this);
    }

    public void showMessage(String msg) {
        ActivityCloser.getInstance().showMessageDialog(this, msg, false);
    }

    // ******************************************
    // * Implementations
    // ******************************************

    @Override
    public void onClick(View clickedView) {
        // Step rows are RelativeLayouts tagged with their ActionStepRow. Taps on other views of
        // that type are ignored.
        if (clickedView instanceof RelativeLayout) {
            if (clickedView.getTag() instanceof ActionStepRow) {
                ActionStepRow row = (ActionStepRow) clickedView.getTag();
                if (row.actionType == 1) {
                    // The flag is set before the transfer type is checked. For types other than
                    // the three below, no request or message follows.
                    if (!NavigationHelper.requestPending) {
                        NavigationHelper.requestPending = true;
                        if (transferType == TransferenciasTabActivity.tabOtros) {
                            // Only at step 0 are accounts fetched from the server. After that, a
                            // what=0 message carrying "ok" is posted, so originHandler runs as if
                            // a reply had arrived.
                            if (currentStep == 0) {
                                showProgress();
                                ServerRequest.getInstance().requestAccountsAch(originHandler, "ALLACCOUNTS", "ALL", "ALL", "ACH");
                            } else {
                                showProgress();
                                Message msg = Message.obtain(originHandler, 0, "ok");
                                originHandler.sendMessage(msg);
                            }
                        } else if (transferType == TransferenciasTabActivity.tabSameBank) {
                            if (currentStep == 0) {
                                showProgress();
                                ServerRequest.getInstance().requestAccounts(originHandler, "ALLACCOUNTS", "ALL", "ALL", "0007");
                            } else {
                                showProgress();
                                Message msg = Message.obtain(originHandler, 0, "ok");
                                originHandler.sendMessage(msg);
                            }
                        } else if (transferType == TransferenciasTabActivity.tabInversion) {
                            // Progress is shown before branching here, which has the same effect
                            // as in the two branches above.
                            showProgress();
                            if (currentStep == 0) {
                                ServerRequest.getInstance().requestAccounts(originHandler, "ALLACCOUNTS", "ALL", "ALL", "ACCTTOFO");
                            } else {
                                Message msg = Message.obtain(originHandler, 0, "ok");
                                originHandler.sendMessage(msg);
                            }
                        }
                    }
                } else if (row.actionType == 2) {
                    // The destination is never fetched from the server here. Each of the three
                    // types posts the same "ok" message to destinationHandler.
                    if (destinationEnabled) {
                        if (!NavigationHelper.requestPending) {
                            NavigationHelper.requestPending = true;
                            if (transferType == TransferenciasTabActivity.tabOtros) {
                                showProgress();
                                Message msg = Message.obtain(destinationHandler, 0, "ok");
                                destinationHandler.sendMessage(msg);
                            } else if (transferType == TransferenciasTabActivity.tabSameBank) {
                                showProgress();
                                Message msg = Message.obtain(destinationHandler, 0, "ok");
                                destinationHandler.sendMessage(msg);
                            } else if (transferType == TransferenciasTabActivity.tabInversion) {
                                showProgress();
                                Message msg = Message.obtain(destinationHandler, 0, "ok");
                                destinationHandler.sendMessage(msg);
                            }
                        }
                    }
                } else if (row.actionType == 3) {
                    // The amount row only shows a message holding the type's title. Any other type
                    // shows an empty string.
                    if (amountEnabled) {
                        Resources resourcesRequest = getResources();
                        String strInfo = "";
                        if (transferType == TransferenciasTabActivity.tabInversion) {
                            strInfo = resourcesRequest.getString(R.string.titleTrans1);
                        } else if (transferType == TransferenciasTabActivity.tabSameBank) {
                            strInfo = resourcesRequest.getString(R.string.titleTrans2);
                        } else if (transferType == TransferenciasTabActivity.tabOtros) {
                            strInfo = resourcesRequest.getString(R.string.titleTrans3);
                        }
                        showMessage(strInfo);
                    }
                }
            }
        } else if (clickedView == userButton) {
            if (!NavigationHelper.requestPending) {
                NavigationHelper.requestPending = true;
                P2PRequest p2pRequest = new P2PRequest();
                String transaction = null;
                boolean confirmTransfer = true;
                // The transaction code depends on transferType and the source account type. For
                // any other type it stays null, with confirmation left on.
                if (transferType == TransferenciasTabActivity.tabOtros) {
                    transaction = "XXFER";
                } else if (transferType == TransferenciasTabActivity.tabSameBank) {
                    // The account type is looked up from the session's source account number, up
                    // to twice, in the same way as in the tabInversion branch.
                    if (NavigationHelper.getAccountType(SessionManager.getInstance().getSourceAccount().getNumber()) == NavigationHelper.ACCOUNT_TYPE_SAVINGS) {
                        transaction = "XFEROAHO";
                    } else if (NavigationHelper.getAccountType(SessionManager.getInstance().getSourceAccount().getNumber()) == NavigationHelper.ACCOUNT_TYPE_CHECKING) {
                        transaction = "XFEROCTE";
                    } else {
                        // A source that is neither savings nor checking uses the same code in both
                        // branches and turns confirmation off.
                        transaction = "XFERO_CARTERAS_COLECTIVAS";
                        confirmTransfer = false;
                    }
                } else if (transferType == TransferenciasTabActivity.tabInversion) {
                    if (NavigationHelper.getAccountType(SessionManager.getInstance().getSourceAccount().getNumber()) == NavigationHelper.ACCOUNT_TYPE_SAVINGS) {
                        transaction = "XFERFIDOAHO";
                    } else if (NavigationHelper.getAccountType(SessionManager.getInstance().getSourceAccount().getNumber()) == NavigationHelper.ACCOUNT_TYPE_CHECKING) {
                        transaction = "XFERFIDOCTE";
                    } else {
                        transaction = "XFERO_CARTERAS_COLECTIVAS";
                        confirmTransfer = false;
                    }
                }
                p2pRequest.setRequiresConfirmation(confirmTransfer);
                p2pRequest.setTransferable(true);
                // The request is stored in SessionManager before the transfer is launched, and the
                // result goes to transferHandler.
                SessionManager.getInstance().setP2PRequest(p2pRequest);
                showProgress();
                // Launch request
                ServerRequest.getInstance().sendTransfer(transferHandler, transaction, SessionManager.getInstance().getSourceAccount());
            }
        } else if (clickedView == backButton) {
            goBack();
        }
    }

    public void goBack() {
        resetState();
    }

    /**
     * Builds two-column rows for InfoConfirmActivity. Section headers have an empty second cell.
     * Seven rows result: header, fee, origin title, origin, destination title, destination,
     * amount.
     */
    private void showConfirmation(String typeTransfer) {
        Resources res = getResources();
        // Set message
        String header = res.getString(R.string.txtVerifyInfo);

        String feeText = null;
        String feeAmount = null;


        List<String[]> data = new ArrayList<String[]>();

        data.add(new String[]{header, ""});

        if (SessionManager.getInstance().getFeeInfo().hasFee()) {
            feeText = res.getString(R.string.txtFeeInq);
            feeAmount = Formatter.currencySymbol("COP") + Formatter.formatAmount(SessionManager.getInstance().getFeeInfo().feeAmount());

        } else {
            feeText = res.getString(R.string.txtCantTransaction);
            // Without a fee, the second column carries the literal "NO_FEE" instead of an amount.
            feeAmount = "NO_FEE";

        }
        data.add(new String[]{feeText, feeAmount});

        data.add(new String[]{getString(R.string.txtProductoOrigen), ""});
        // Only the first two entries of the returned label array are used, as the name and value
        // cells.
        String[] sourceAccount = AccountsActivity.accountLabel(SessionManager.getInstance().getSourceAccount());
        data.add(new String[]{sourceAccount[0], sourceAccount[1]});

        data.add(new String[]{res.getString(R.string.txtProductoDestino), ""});
        String[] destinationAccount = AccountsActivity.accountLabel(SessionManager.getInstance().getDestinationAccount());
        data.add(new String[]{destinationAccount[0], destinationAccount[1]});

        data.add(new String[]{res.getString(R.string.trans_monto_puntos), Formatter.currencySymbol("COP") + Formatter.formatAmount(new Double(amount).doubleValue())});

        // Passing an array of the right size makes toArray fill it in place with the same rows in
        // the same order.
        String[][] dataStrings = new String[data.size()][2];
        data.toArray(dataStrings);
        // The static field is written before the dialog is shown, so the confirmation screen finds
        // the rows already set.
        InfoConfirmActivity.infoRows = dataStrings;
        // Show Confirmation Dialog
        ActivityCloser.getInstance().showConfirmDialog(typeTransfer, res.getString(R.string.acceptButton), this, true);
    }


    public void leaveFlow() {
        ActivityCloser.getInstance().removeActivity(this);

    }

    public void resetState() {
        // Past step 0, back only asks whether to cancel the flow. At step 0 it leaves the flow.
        if (currentStep != 0) {
            cancelLabel = getResources().getString(R.string.lbl_cancel);
            // This activity is passed as the listener, so the answer arrives in
            // onClick(DialogInterface, int).
            prepareCancelQuestion(cancelLabel, this);
            showCancelQuestion();
        } else {
            leaveFlow();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Checking answer
        if (which == DialogInterface.BUTTON_POSITIVE) {
            leaveFlow();
            clearDialogs();
            releaseDialog();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.cancel();
            clearDialogs();
            releaseDialog();
        }
    }
}
