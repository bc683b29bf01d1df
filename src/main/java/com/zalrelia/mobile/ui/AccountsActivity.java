/*
 * Shows a list from which the user picks an account or a block target, and reports the choice back
 * through NavigationHelper. onCreate reads the extras ("title", "state", "img", "titulo") and
 * picks a data source from ActivityCloser's previous screen number. Screen 3 lists
 * SessionManager's block targets under a title header. Screens 1, 2 or 36, and 0 build account
 * rows through collectAccounts, debitAccounts or creditAccounts. Each of those is filtered by mode
 * and, for collectAccounts, by TransferirActivity.transferType, and buildRows puts a header row
 * first. An empty result opens a non-cancelable dialog that closes the screen when accepted. A
 * tapped row sets selectedMode and the target id, then closes the screen.
 */
package com.zalrelia.mobile.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.util.ArrayList;

import unnamed.AccountTag;
import unnamed.AccountAdapter;
import unnamed.Account;
import unnamed.ActivityCloser;
import unnamed.AccountHeaderRow;
import unnamed.AccountType;
import unnamed.AccountTypeBase;
import unnamed.BaseActivity;
import unnamed.BlockTargetRow;
import unnamed.Formatter;
import unnamed.Logging;
import unnamed.NavigationHelper;
import unnamed.SessionManager;
import unnamed.TargetAdapter;
import unnamed.BlockTarget;

public class AccountsActivity extends BaseActivity implements DialogInterface.OnClickListener, View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ListView listView;

    /**
     * Taken from the "state" extra and stays 0 without extras. Values 1 and 2 choose the filters
     * in collectAccounts and showNoTransfers, and 1 and 3 those in debitAccounts and
     * showNoPayments. It is also published as NavigationHelper.selectedMode when a row is picked.
     */
    private int mode;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only after creation, so ActivityCloser
        // always acts on the visible screen.
        ActivityCloser.getInstance().currentActivity = this;
        registerActivity(this);
        if (checkSession) {
            showLoading();
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.movementlayout);
        ActivityCloser.getInstance().setCurrentScreen(8);
        // Initialize variables
        this.listView = (ListView) findViewById(R.id.listview_movement);
        this.exitButton = (Button) findViewById(R.id.btnSalir);
        this.backButton = (Button) findViewById(R.id.btnBack);
        this.backButton.setOnClickListener(this);
        // The exit button gets no listener and is hidden below, so only the back button and the
        // rows react to taps.
        this.exitButton.setOnClickListener(null);
        setupBackButton(1, this.backButton);
        // Set the corresponding footer
        this.exitButton.setVisibility(View.GONE);
        this.listView.setScrollbarFadingEnabled(false);
        String title = null;
        int icono = 0;
        Bundle b = this.getIntent().getExtras();
        // haveExtras guards every read of b, which is null when the intent carries no extras.
        boolean haveExtras = false;
        String subtitulo = "";
        if (b != null) {
            haveExtras = true;
        }
        // Without extras, title stays null (the default title is used below), mode stays 0, icono
        // stays 0 and subtitulo stays empty. With extras, any missing string key gives null.
        if (haveExtras) {
            title = b.getString("title");
            this.mode = b.getInt("state");
            icono = b.getInt("img");
            subtitulo = b.getString("titulo");
        }
        // Coming from screen 3 the list shows block targets instead of accounts, and the extras
        // only affect the title.
        if (3 == ActivityCloser.getInstance().getPreviousScreen()) {
            BlockTarget[] cuentas = SessionManager.getInstance().getBlockTargets();
            BlockTargetRow[] menuItems = this.toTargets(cuentas);

            // toTargets returns null for no targets or a single unnamed one. Both that case and an
            // empty array show the same message, which closes the screen once accepted.
            if (menuItems != null) {
                if (menuItems.length == 0) {
                    this.showMessage(this.getResources().getString(R.string.txtMsgEmptyBlockTarget));
                } else {
                    TargetAdapter adapter = new TargetAdapter(this, R.layout.target_row, menuItems, this);

                    // Inflated against listView with attachToRoot false, so the header gets list
                    // layout params without being attached twice.
                    RelativeLayout paymentsBlock = (RelativeLayout) getLayoutInflater().inflate(R.layout.account_title, this.listView, false);

                    ImageView blockIcon = (ImageView) paymentsBlock
                            .findViewById(R.id.imageview_pagos_origen_title);
                    TextView blockText = (TextView) paymentsBlock
                            .findViewById(R.id.textview_pagos_origen_title);

                    blockIcon.setBackgroundResource(R.drawable.uno_amarillo);
                    blockText.setText(this.getResources().getString(R.string.titleBlock));
                    blockText.setTypeface(BaseActivity.titleTypeface);

                    // Keeps the title header from behaving like a selectable row when tapped.
                    paymentsBlock.setClickable(false);
                    paymentsBlock.setFocusable(false);

                    // Added before setAdapter, which older Android versions require for header
                    // views.
                    this.listView.addHeaderView(paymentsBlock);

                    this.listView.setAdapter(adapter);
                }
            } else {
                this.showMessage(this.getResources().getString(R.string.txtMsgEmptyBlockTarget));
            }
        } else {
            // Account lists are built only when extras exist; without them the list stays empty
            // and no message appears.
            if (haveExtras) {
                AccountTypeBase[] data = null;
                boolean usable = false;


                // The previous screen selects both the builder and its empty message: 1 uses
                // allRows with showNoTransfers, 2 or 36 use debitRows with showNoPayments, and 0
                // uses creditRows with showNoAccounts. Any other number leaves usable false and
                // shows nothing.
                if (ActivityCloser.getInstance().getPreviousScreen() == 1) {
                    data = allRows(icono, subtitulo);
                    // buildRows returns null rather than an empty array when no account qualifies,
                    // so null is the normal empty case here.
                    if (data != null) {
                        if (0 == data.length) {
                            this.showNoTransfers();
                        } else {
                            usable = true;
                        }
                    } else {
                        this.showNoTransfers();
                    }
                } else if (ActivityCloser.getInstance().getPreviousScreen() == 2
                        || ActivityCloser.getInstance().getPreviousScreen() == 36) {
                    data = debitRows(icono, subtitulo);

                    if (data != null) {
                        if (0 == data.length) {
                            this.showNoPayments();
                        } else {
                            usable = true;
                        }
                    } else {
                        this.showNoPayments();
                    }
                } else if (ActivityCloser.getInstance().getPreviousScreen() == 0) {
                    data = creditRows(icono, subtitulo);
                    if (data != null) {
                        if (0 == data.length) {
                            this.showNoAccounts();
                        } else {
                            usable = true;
                        }
                    } else {
                        this.showNoAccounts();
                    }
                }

                if (usable) {
                    /**********************************************************************
                     * Crea un objeto <code>AccountAdapter</code> para asignar al
                     * <code>listView</code>.
                     *********************************************************************/
                    AccountAdapter adapter = new AccountAdapter(
                            this,
                            R.layout.account_title,
                            data,
                            R.layout.account_row);

                    // Element 0 of data is the AccountHeaderRow, so the adapter receives the
                    // header layout for it and the row layout for the accounts.
                    this.listView.setAdapter(adapter);
                }
            }
        }
        TextView txtTitulo1 = (TextView) findViewById(R.id.textview_subtitulo);
        txtTitulo1.setTypeface(BaseActivity.titleTypeface);

        // A missing or null "title" extra falls back to the generic accounts title.
        if (title != null) {
            txtTitulo1.setText(title);
        } else {
            txtTitulo1.setText(this.getResources().getString(R.string.titleAccounts));
        }
        // Set in every branch, even when no adapter was assigned; onItemClick then simply never
        // fires.
        this.listView.setOnItemClickListener(this);
    }

    public void showNoAccounts() {
        this.showMessage(this.getResources().getString(R.string.txtMessageEmpyAccountsContra));
    }

    /**
     * Only modes 1 and 3 have a message. For any other mode no dialog opens and the screen stays
     * open with an empty list.
     */
    public void showNoPayments() {
        if (this.mode == 1) {
            this.showMessage(this.getResources().getString(R.string.txtMessageEmpyAccountsPayDeb));
        } else if (this.mode == 3) {
            this.showMessage(this.getResources().getString(R.string.txtMessageEmpyAccountsPayORG));
        }
    }

    /**
     * The message depends on both mode (1 or 2) and TransferirActivity.transferType. Any other
     * combination shows no dialog.
     */
    public void showNoTransfers() {
        if (this.mode == 1) {
            if (TransferirActivity.transferType == TransferenciasTabActivity.tabInversion) {
                this.showMessage(this.getResources().getString(R.string.txtMessageEmpyAccountsTransCC1));
            } else if (TransferirActivity.transferType == TransferenciasTabActivity.tabOtros) {
                this.showMessage(this.getResources().getString(R.string.txtMessageEmpyAccountsTransOB1));
            } else if (TransferirActivity.transferType == TransferenciasTabActivity.tabSameBank) {
                this.showMessage(this.getResources().getString(R.string.txtMessageEmpyAccountsTransCB1));
            }
        } else if (this.mode == 2) {
            if (TransferirActivity.transferType == TransferenciasTabActivity.tabInversion) {
                this.showMessage(this.getResources().getString(R.string.txtMessageEmpyAccountsTransCC2));
            } else if (TransferirActivity.transferType == TransferenciasTabActivity.tabOtros) {
                this.showMessage(this.getResources().getString(R.string.txtMessageEmpyAccountsTransOB2));
            } else if (TransferirActivity.transferType == TransferenciasTabActivity.tabSameBank) {
                this.showMessage(this.getResources().getString(R.string.txtMessageEmpyAccountsTransCB2));
            }
        }
    }

    /**
     * Because the dialog is not cancelable, the accept button is its only exit, and
     * onClick(DialogInterface, int) then closes this activity.
     */
    public void showMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg).setCancelable(false)
                .setPositiveButton(this.getString(R.string.acceptButton), this);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Converts block targets to rows, keeping at most the first 1000; for example, 1500 targets
     * give 1000 rows. Null or empty input returns null.
     */
    public BlockTargetRow[] toTargets(BlockTarget[] cuentas) {
        BlockTargetRow[] menuItems = null;

        boolean flag = true;
        int t = 0;
        if (cuentas != null && cuentas.length > 0) {
            // A lone target with an empty name counts as no targets: flag skips the loop and null
            // is returned.
            if (cuentas[0].getName().compareTo("") == 0 && cuentas.length == 1) {
                flag = false;
            } else if (cuentas[0] != null) {
                t = cuentas.length;

                if (t >= 1000) {
                    t = 1000; // Limite de registros
                }

                menuItems = new BlockTargetRow[t];
            }
        }
        // For null or empty input t stays 0, so the loop never indexes the null menuItems array.
        if (flag) {
            for (int i = 0; i < t; i++) {
                BlockTargetRow data = this.toTarget(cuentas[i]);
                menuItems[i] = data;
            }
        }
        return menuItems;
    }

    public BlockTargetRow toTarget(BlockTarget cuenta) {
        /************************************************************************************
         * Icono del recurso <code>Account</code>.
         ***********************************************************************************/
        int icono = R.color.transparente;
        // The row icon is the check mark when SessionManager reports the target's name as blocked,
        // and transparent otherwise.
        boolean selected = false;

        selected = SessionManager.getInstance().isTargetBlocked(cuenta.getName());

        if (selected) {
            icono = R.drawable.chulo;
        }
        // Forces load
        cuenta.load();

        // The getters run after cuenta.load(), so the row reflects the loaded data.
        return new BlockTargetRow(cuenta.getId(), cuenta
                .getName(), cuenta.getAlias(), cuenta.getStatus(), icono, cuenta.getType());
    }

    public AccountType toAccountType(Account cuenta) {
        /**********************************************************************************
         * CONSTRUYE EL OBJETO <code>AccountType</code>.
         *********************************************************************************/
        int icono = R.drawable.chulo;
        // An account counts as selected, and gets the check-mark icon, when its number and product
        // both match the main account. Failing that, it is compared with the second account.
        boolean status = false;
        boolean selected = false;

        String displayKey = SessionManager.getInstance().getAlias(cuenta.getCode());

        String number = SessionManager.getInstance().getMainAccount().getNumber();

        String productCode = SessionManager.getInstance().getMainAccount().getProduct().trim();

        // Only the session accounts' products are trimmed; the listed account's product is
        // compared as stored.
        selected = ((number.compareTo(cuenta.getNumber()) == 0) && productCode
                .compareTo(cuenta.getProduct()) == 0);

        if (!selected) {
            number = SessionManager.getInstance().getSecondAccount().getNumber();

            productCode = SessionManager.getInstance().getSecondAccount().getProduct().trim();

            selected = number.compareTo(cuenta.getNumber()) == 0 && productCode.compareTo(cuenta.getProduct()) == 0;
        }

        status = selected;

        if (!status) {
            icono = R.color.transparente;
        }

        // The row key is the alias for the account code followed by the label from accountLabel,
        // passed through Formatter.normalize. For example, alias A and label L give
        // normalize("AL").
        displayKey = Formatter.normalize(displayKey + AccountsActivity.accountLabel(cuenta)[0]);
        return new AccountType(displayKey,
                cuenta.getNumber(), cuenta.getName(), icono, cuenta.getProduct());
    }

    /**
     * Returns {label, number}. When the trimmed subtype differs from all three reference values
     * built with Formatter.normalize, the subtype becomes the label and the number goes through
     * Formatter.formatNumber. Otherwise the trimmed description and the raw number are returned.
     */
    public static String[] accountLabel(Account cuenta) {
        String subtype = cuenta.getSubtype().trim();
        String description = cuenta.getDescription().trim();
        String subtype2 = Formatter.normalize("Inversi\u00f3n").trim();
        String subtype3 = Formatter.normalize("FIDUCIARIO").trim();
        String subtype4 = Formatter.normalize("").trim();
        String label = description;
        String number = cuenta.getNumber();

        if ( subtype.compareTo(subtype2) != 0 && subtype.compareTo(subtype3) != 0
                && subtype.compareTo(subtype4) != 0 ) {
            label = subtype;
            number = Formatter.formatNumber(cuenta.getNumber());
        }

        return new String[] {label, number};
    }

    /**
     * Uses the same subtype test as accountLabel, but the number is always returned as stored,
     * without formatNumber.
     */
    public static String[] accountLabelAlt(Account cuenta) {
        String subtype = cuenta.getSubtype().trim();
        String description = cuenta.getDescription().trim();
        String subtype2 = Formatter.normalize("Inversi\u00f3n").trim();
        String subtype3 = Formatter.normalize("FIDUCIARIO").trim();
        String subtype4 = Formatter.normalize("").trim();
        String label = description;
        String number = cuenta.getNumber();

        if ( subtype.compareTo(subtype2) != 0 && subtype.compareTo(subtype3) != 0
                && subtype.compareTo(subtype4) != 0  )  {
            label = subtype;
        }

        return new String[] {label, number};
    }

    /**
     * Keeps the accounts whose kind NavigationHelper.isTargetable accepts. A null list from
     * getList yields an empty result.
     */
    public ArrayList<Account> creditAccounts() {
        ArrayList<Account> handList = new ArrayList<Account>();

        Account[] accountList = SessionManager.getInstance().getAccounts().getList();
        int accountLength = accountList != null ? accountList.length : 0;
        for (int i = 0; i < accountLength; i++) {
            // After 1000 accounts are kept, the remaining iterations add nothing, but the loop
            // still runs to the end.
            if (handList.size() < 1000) {
                if (NavigationHelper.isTargetable(accountList[i].getKind())) {
                    handList.add(accountList[i]);
                }
            }
        }
        return handList;
    }

    /**
     * Mode 1 keeps savings and checking kinds and calls markSelected on each checking account it
     * adds. Mode 3 keeps kinds that isSpecial accepts. Any other mode returns an empty list.
     */
    public ArrayList<Account> debitAccounts() {
        ArrayList<Account> handList = new ArrayList<Account>();

        Account[] accountList = SessionManager.getInstance().getAccounts().getList();
        int accountLength = accountList != null ? accountList.length : 0;
        for (int i = 0; i < accountLength; i++) {
            if (handList.size() < 1000) {
                if (this.mode == 1) {
                    int kind = NavigationHelper.accountKind(accountList[i].getKind());
                    if (kind == NavigationHelper.ACCOUNT_TYPE_SAVINGS) {
                        handList.add(accountList[i]);
                    } else if (kind == NavigationHelper.ACCOUNT_TYPE_CHECKING) {
                        accountList[i].markSelected();
                        handList.add(accountList[i]);
                    }
                } else if (this.mode == 3) {
                    if (NavigationHelper.isSpecial(accountList[i].getKind())) {
                        handList.add(accountList[i]);
                    }
                }
            }
        }
        return handList;
    }

    /**
     * Puts an AccountHeaderRow with the icon and subtitle first, so N accounts give N+1 rows and
     * account i lands at index i+1. For example, two accounts yield [header, row0, row1]. Null or
     * empty input returns null.
     */
    public AccountTypeBase[] buildRows(ArrayList<Account> handList, int icono, String subtitulo) {
        if (handList != null && handList.size() != 0) {
            AccountTypeBase[] accountRows = new AccountTypeBase[handList.size() + 1];
            accountRows[0] = new AccountHeaderRow(icono, subtitulo);

            for (int i = 1; i < accountRows.length; i++) {
                accountRows[i] = this.toAccountType(handList.get(i - 1));
            }
            return accountRows;
        }
        return null;
    }

    /**
     * allRows, debitRows and creditRows differ only in the account list passed to buildRows.
     */
    public AccountTypeBase[] allRows(int icono, String subtitulo) {
        return this.buildRows(this.collectAccounts(), icono, subtitulo);
    }

    public AccountTypeBase[] debitRows(int icono, String subtitulo) {
        return this.buildRows(this.debitAccounts(), icono, subtitulo);
    }

    public AccountTypeBase[] creditRows(int icono, String subtitulo) {
        return this.buildRows(this.creditAccounts(), icono, subtitulo);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // showMessage's dialogs register this listener, so accepting one of them closes the screen
        // through ActivityCloser.
        if (which == AlertDialog.BUTTON_POSITIVE) {
            ActivityCloser.getInstance().close(this);
        }
    }

    /**
     * Merges regular and fiduciary accounts for the transfer list, filtering each by mode and
     * TransferirActivity.transferType. Mode 2 also leaves out any account whose number equals the
     * main account's. Other modes keep nothing.
     */
    public ArrayList<Account> collectAccounts() {
        Account[] myCuentas = SessionManager.getInstance().getAccounts().getList();
        Account[] myFiduCuentas = SessionManager.getInstance().getFiduciaryAccounts().getAccountList();
        ArrayList<Account> cuentasList = new ArrayList<Account>();
        ArrayList<Account> fiduciaryList = new ArrayList<Account>();

        // Read once before the loops; it is compared only in mode 2.
        String contraCuentaVal = SessionManager.getInstance().getMainAccount().getNumber();
        int myCuentasSize = 0;
        int myFiduCuentasSize = 0;
        // A null list counts as empty; the other list keeps its size.
        try {
            myCuentasSize = myCuentas != null ? myCuentas.length : 0;
            myFiduCuentasSize = myFiduCuentas != null ? (myFiduCuentas).length : 0;
        } catch (Exception e) {
            myCuentasSize = 0;
        }

        for (int i = 0; i < myCuentasSize; i++) {
            // Adding continues while the size is at most 1000, so each of the two lists can reach
            // 1001 entries.
            if (cuentasList.size() <= 1000) {
                if (this.mode == 1) {
                    if (TransferirActivity.transferType == TransferenciasTabActivity.tabInversion) {
                        if (NavigationHelper.isCcOne(myCuentas[i].getKind())) {
                            cuentasList.add(myCuentas[i]);
                        }
                    } else if (TransferirActivity.transferType == TransferenciasTabActivity.tabSameBank) {
                        if (NavigationHelper.isCbOne(myCuentas[i].getKind())) {
                            cuentasList.add(myCuentas[i]);
                        }
                    } else if (TransferirActivity.transferType == TransferenciasTabActivity.tabOtros) {
                        if (NavigationHelper.isObOne(myCuentas[i].getKind())) {
                            cuentasList.add(myCuentas[i]);
                        }
                    }
                } else if (this.mode == 2) {
                    // Excludes the main account, so it cannot be chosen again in mode 2.
                    if (contraCuentaVal.compareTo(myCuentas[i].getNumber()) != 0) {
                        if (TransferirActivity.transferType == TransferenciasTabActivity.tabInversion) {
                            if (NavigationHelper.isCcTwo(myCuentas[i].getKind())) {
                                cuentasList.add(myCuentas[i]);
                            }
                        } else if (TransferirActivity.transferType == TransferenciasTabActivity.tabSameBank) {
                            if (NavigationHelper.isCbTwo(myCuentas[i].getKind())) {
                                cuentasList.add(myCuentas[i]);
                            }
                        } else if (TransferirActivity.transferType == TransferenciasTabActivity.tabOtros) {
                            if (NavigationHelper.isObTwo(myCuentas[i].getKind())) {
                                cuentasList.add(myCuentas[i]);
                            }
                        }
                    }
                }
            }
        }
        for (int i = 0; i < myFiduCuentasSize; i++) {
            if (fiduciaryList.size() <= 1000) {
                if (this.mode == 1) {
                    if (TransferirActivity.transferType == TransferenciasTabActivity.tabInversion) {
                        if (NavigationHelper.isCcFidu1(myFiduCuentas[i])) {
                            fiduciaryList.add(myFiduCuentas[i]);
                        }
                    } else if (TransferirActivity.transferType == TransferenciasTabActivity.tabSameBank) {
                        if (NavigationHelper.isCbFidu1(myFiduCuentas[i])) {
                            fiduciaryList.add(myFiduCuentas[i]);
                        }
                    } else if (TransferirActivity.transferType == TransferenciasTabActivity.tabOtros) {
                        if (NavigationHelper.isObFidu1(myFiduCuentas[i])) {
                            fiduciaryList.add(myFiduCuentas[i]);
                        }
                    }
                } else if (this.mode == 2) {
                    if (contraCuentaVal.compareTo(myFiduCuentas[i].getNumber()) != 0) {
                        if (TransferirActivity.transferType == TransferenciasTabActivity.tabInversion) {
                            if (NavigationHelper.isCcFidu2(myFiduCuentas[i])) {
                                fiduciaryList.add(myFiduCuentas[i]);
                            }
                        } else if (TransferirActivity.transferType == TransferenciasTabActivity.tabSameBank) {
                            if (NavigationHelper.isCbFidu2(myFiduCuentas[i])) {
                                // In same-bank mode 2, a fiduciary account that
                                // SessionManager.findAccount locates in cuentasList is skipped, so
                                // it does not appear twice. Each fiduciary account added is
                                // logged.
                                if (SessionManager.findAccount(myFiduCuentas[i], cuentasList) == null) {
                                    fiduciaryList.add(myFiduCuentas[i]);
                                    Formatter.log("Cuentas fidu numero: " + myFiduCuentas[i].getNumber(), Logging.LogLevel.INFO);
                                }
                            }
                        } else if (TransferirActivity.transferType == TransferenciasTabActivity.tabOtros) {
                            if (NavigationHelper.isObFidu2(myFiduCuentas[i])) {
                                fiduciaryList.add(myFiduCuentas[i]);
                            }
                        }
                    }
                }
            }
        }


        Formatter.log("Accounts Transferencias: Numero Cuentas Summary: " + cuentasList.size() + " Numero Cuentas Fidu: " + fiduciaryList.size(), Logging.LogLevel.INFO);

        // Fiduciary accounts follow the regular ones, so they appear last under the header.
        cuentasList.addAll(fiduciaryList);

        return cuentasList;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen through leave() and still passes the event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.leave();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void leave() {
        ActivityCloser.getInstance().close(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the back button must carry an AccountTag. Its prefix and number form
        // the target id, and mode is published as selectedMode before the screen closes.
        if (v == this.backButton) {
            this.leave();
        } else {
            AccountTag tag = (AccountTag) v.getTag();
            NavigationHelper.selectedMode = this.mode;
            String id = tag.prefix + tag.number;
            NavigationHelper.getInstance().setTarget(id);
            ActivityCloser.getInstance().close(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Rows are told apart by view class: a LinearLayout carries an AccountType and a
            // RelativeLayout an AccountTag.
            if (view instanceof LinearLayout) {
                AccountType row = (AccountType) view.getTag();
                if (row.prefix != null) {
                    NavigationHelper.selectedMode = this.mode;
                    // The id is prefix followed by number; for example, "AB" and "123" give
                    // "AB123".
                    String targetID = row.prefix
                            + row.number;
                    NavigationHelper.getInstance().setTarget(targetID);
                    ActivityCloser.getInstance().close(this);
                }
            } else if (view instanceof RelativeLayout) {
                AccountTag tag = (AccountTag) view.getTag();
                // A null prefix leaves the selection unchanged and the screen open.
                if (tag.prefix != null) {
                    NavigationHelper.selectedMode = this.mode;
                    String targetID = tag.prefix
                            + tag.number;
                    NavigationHelper.getInstance().setTarget(targetID);
                    ActivityCloser.getInstance().close(this);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a row whose tag has another type, is logged as a warning and
            // the tap is ignored.
            Formatter.log("error en cuentas" + e.getMessage(), Logging.LogLevel.WARNING);
        }
    }
}
