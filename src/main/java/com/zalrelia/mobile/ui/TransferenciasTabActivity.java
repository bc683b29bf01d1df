/*
 * Shows a list of six transfer options and reacts to taps on their row buttons. A primary-type
 * button opens an info dialog whose title and body depend on the button's position. Any other
 * button either opens the QR transfer or stores the tab id in TransferirActivity.transferType,
 * shows loading and asks the server for that transfer type, with the reply going to a
 * TransferTabHandler. NavigationHelper.requestPending is a shared flag that stops a second request
 * while one is outstanding. Each time the list is shown again, the navigation helper's selection,
 * flags, accounts and amounts are cleared.
 */
package com.zalrelia.mobile.ui;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.helpers.ButtonList;

import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.NavigationHelper;
import unnamed.ServerRequest;
import unnamed.TabAdapter;
import unnamed.TabItem;
import unnamed.TransferTabHandler;

public class TransferenciasTabActivity extends BaseActivity implements DialogInterface.OnClickListener, View.OnClickListener {
    private Handler uiHandler;
    public ListView transferList;
    // Transfer Tab Types
    public static int tabP2P = 0;
    /**
     * The ids run 0 to 5 in the same order as the entries of tabArray in onCreate. onClick
     * compares both button positions and TabItem ids against these values.
     */
    public static int tabQr = 1;
    public static int tabSameBank = 2;
    public static int tabInversion = 3;
    public static int tabOtros = 4;
    public static int tabInscripcion = 5;
    public ButtonList infoButton;
    public ButtonList rightButton;

    // ******************************************
    // * Lifecycle
    // ******************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transferenciastab);
        // Registering flow step
        ActivityCloser.getInstance().setFlowStep(1);
        // The handler is built around this activity and receives the reply to the transfer-type
        // request sent from onClick.
        uiHandler = new TransferTabHandler(this);
        NavigationHelper.getInstance().refresh();
        transferList = (ListView) findViewById(R.id.listView_lista_transferencias);
        infoButton = (ButtonList) findViewById(R.id.button_info_generic);
        rightButton = (ButtonList) findViewById(R.id.button_lista_transferencias_right);
        transferList.setScrollbarFadingEnabled(false);

        Resources res = getResources();
        // Every row uses the same help drawable. Each entry pairs a tab id with its label, so the
        // id stored in a row's TabItem drives the action in onClick.
        TabItem tabArray[] = {
                new TabItem(R.drawable.btn_info_help, tabP2P, res.getString(R.string.txtTabTransP2P)),
                new TabItem(R.drawable.btn_info_help, tabQr, res.getString(R.string.txtTabTransQR)),
                new TabItem(R.drawable.btn_info_help, tabSameBank, res.getString(R.string.txtTabTransBancolombia)),
                new TabItem(R.drawable.btn_info_help, tabInversion, res.getString(R.string.txtTabTransInversion)),
                new TabItem(R.drawable.btn_info_help, tabOtros, res.getString(R.string.txtTabTransOtros)),
                new TabItem(R.drawable.btn_info_help, tabInscripcion, res.getString(R.string.txtTabTransInscripcion)),
        };

        // The adapter draws each TabItem with the seguridadrow layout and is attached to the list
        // after the subtitle is set.
        TabAdapter adapterTransacions = new TabAdapter(this, R.layout.seguridadrow, tabArray);

        TextView subtitleView = (TextView) findViewById(R.id.textview_subtitulo);
        subtitleView.setText(res.getString(R.string.titleTrans));
        subtitleView.setTypeface(subtitleTypeface);
        transferList.setAdapter(adapterTransacions);

    }


    @Override
    protected void onResume() {
        super.onResume();
        ActivityCloser.getInstance().currentActivity = this;
        registerActivity(this);
        //If a progress dialog is pending
        if (progressPending) {
            showLoading();
        } else if (reloadPending) {
            showLoading();
        }
        // Clears the flow state each time this list becomes visible, so the next transfer starts
        // from empty selection, flags, accounts and amounts.
        NavigationHelper.getInstance().resetSelection();
        NavigationHelper.getInstance().resetFlags();
        NavigationHelper.getInstance().resetAccounts();
        NavigationHelper.getInstance().resetAmounts();
    }


    // ******************************************
    // * Implementations
    // ******************************************

    @Override
    public void onClick(View clickedView) {
        if (clickedView instanceof ButtonList) {
            ButtonList selectedbutton = (ButtonList) clickedView;
            // Primary buttons only show help. If the position matches none of the six ids, the
            // title and body keep the noDisp text.
            if (selectedbutton.type == ButtonList.TYPE_PRIMARY) {
                String subtitlevalue = this.getString(R.string.subtitulo);
                String titlevalue = this.getString(R.string.noDisp);
                String bodyvalue = this.getString(R.string.noDisp);
                // Every info dialog opened from here uses the same message type.
                int typeDialog = DialogActivity.messageTypeShown;
                if (selectedbutton.position == TransferenciasTabActivity.tabP2P) {
                    titlevalue = this.getString(R.string.tituloTransferenciasP2P);
                    bodyvalue = this.getString(R.string.infoTransferenciasP2P);
                } else if (selectedbutton.position == TransferenciasTabActivity.tabSameBank) {
                    titlevalue = this.getString(R.string.tituloCuentasBancolombia);
                    bodyvalue = this.getString(R.string.infoCuentasBancolombia);
                } else if (selectedbutton.position == TransferenciasTabActivity.tabInversion) {
                    titlevalue = this.getString(R.string.tituloCarterasColectivas);
                    bodyvalue = this.getString(R.string.infoCarterasColectivas);
                } else if (selectedbutton.position == TransferenciasTabActivity.tabOtros) {
                    titlevalue = this.getString(R.string.tituloOtrosBancos);
                    bodyvalue = this.getString(R.string.infoOtrosBancos);
                } else if (selectedbutton.position == TransferenciasTabActivity.tabInscripcion) {
                    titlevalue = this.getString(R.string.tituloInscribirProductos);
                    bodyvalue = this.getString(R.string.infoInscribirProductos);
                } else if (selectedbutton.position == TransferenciasTabActivity.tabQr) {
                    titlevalue = this.getString(R.string.titleTransQR);
                    bodyvalue = this.getString(R.string.msgTransferQR);
                }
                //Show Info Dialog
                ActivityCloser.getInstance().showInfoDialog(this, subtitlevalue, titlevalue, bodyvalue, typeDialog);
            } else {
                // Non-primary buttons carry their TabItem as the tag. The action is chosen by its
                // tabId, not by the button position.
                TabItem tabItem = (TabItem) selectedbutton.getTag();
                if (tabItem.tabId == TransferenciasTabActivity.tabQr) {
                    ActivityCloser.getInstance().openQrTransfer(this, -1);
                } else {
                    // The type is stored in a static field so that TransferirActivity's onCreate
                    // can read it when that screen opens.
                    TransferirActivity.transferType = tabItem.tabId;
                    // Loading is shown even when a request is already pending. In that case no
                    // second request is sent.
                    showLoading();
                    if (!NavigationHelper.requestPending) {
                        NavigationHelper.requestPending = true;
                        // The server receives the position plus one. For example, the tabSameBank
                        // row at position 2 sends 3, together with the fixed code "T".
                        ServerRequest.getInstance().requestTransferType(uiHandler, "T", selectedbutton.position + 1);
                    }
                }
            }
        } else if (clickedView == exitButton) {
            closeTab();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After closeTab runs, the key is still passed to the superclass, so the default back
        // handling also takes place.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeTab();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button clears the activity, but the dialog is dismissed and the flow
        // finished for any button.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            onDialogConfirmed();
        }
        dismissDialog();
        finishFlow();
    }

    @Override
    public void onDialogConfirmed() {
        ActivityCloser.getInstance().clearActivity(this);
    }


}
