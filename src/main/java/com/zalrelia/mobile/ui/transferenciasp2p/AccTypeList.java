/*
 * Shows the account types from a string resource as a list under a non-clickable header, passing
 * the type already stored in the shared transferInfo to the adapter. Tapping a different type
 * saves its name and finishes with step 2, or with currentStep when the wizard is already further
 * along. Tapping the same type, pressing the back button or pressing the back key all finish with
 * -1 and change nothing.
 */
package com.zalrelia.mobile.ui.transferenciasp2p;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.AccountInfo;
import unnamed.AppState;
import unnamed.NavigationHelper;
import unnamed.ActivityCloser;
import unnamed.AccountType;
import unnamed.BaseActivity;
import unnamed.AccountTypeAdapter;
import unnamed.AccountTypeBase;

/**
 * Lists account types for a P2P transfer. Choosing a different type stores its name in
 * transferInfo.accountType.
 */
public class AccTypeList extends BaseActivity implements DialogInterface.OnClickListener {

    private ListView accountList;
    /**
     * Assigned in initViews to AppState's transferInfo object itself, so writing accountType here
     * updates the shared flow state.
     */
    private AccountInfo transferState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_list);

        ActivityCloser.getInstance().setScreenId(25);

        // Order matters: initViews finds accountList and sets transferState, and both addHeader
        // and loadAccountTypes use them.
        initViews();
        addHeader(R.drawable.dos_amarillo, getResources().getString(R.string.txtTipoCuenta));
        loadAccountTypes();
    }

    /**
     * Add a title header to the list
     */
    public void addHeader(int image, String text) {
        RelativeLayout first = (RelativeLayout) getLayoutInflater().inflate(R.layout.account_title_p2p, accountList,
                                                                            false);
        ImageView imgView = (ImageView) first.findViewById(R.id.imageview_pagos_origen_title);

        // Set icon
        imgView.setBackgroundResource(image);

        // Set text
        TextView txtFirst = (TextView) first.findViewById(R.id.textview_pagos_origen_title);
        txtFirst.setText(text);

        txtFirst.setTypeface(textTypeface);

        // The header neither takes clicks nor focus, so only type rows respond like list items.
        first.setClickable(false);
        first.setFocusable(false);

        // Add as header
        accountList.addHeaderView(first);
    }

    /**
     * Initialize view components
     */
    public void initViews() {
        accountList = (ListView) findViewById(R.id.listData);
        backButton = (Button) findViewById(R.id.btnBack);

        exitButton = (Button) findViewById(R.id.btnSalir);
        TextView title = (TextView) findViewById(R.id.textview_subtitulo);

        accountList.setDivider(null);

        backButton.setOnClickListener(this);

        exitButton.setVisibility(View.GONE);
        title.setText(getResources().getString(R.string.titleTrans4));
        title.setTypeface(textTypeface);

        transferState = AppState.getInstance().transferInfo;

        accountList.setScrollbarFadingEnabled(false);
    }

    /**
     * Load account types into the list, leaving out the last entry of the array
     */
    public void loadAccountTypes() {
        String[] accTypes = getResources().getStringArray(R.array.accountsTypeArray);
        // The array is one shorter than the resource array, so the last resource entry never
        // becomes a row. With 5 entries, indices 0 to 3 are shown. An empty resource array would
        // give size -1 and throw NegativeArraySizeException.
        AccountTypeBase data[] = new AccountTypeBase[accTypes.length - 1];
        for (int i = 0; i < data.length; i++) {
            data[i] = new AccountType(accTypes[i], "", i, "");
        }

        AccountTypeAdapter adapter = new AccountTypeAdapter(this, data, R.layout.fila_p2p, transferState.accountType);
        accountList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            closeScreen();
        } else if (view instanceof LinearLayout) {

            AccountType accType = (AccountType) view.getTag();
            // Names are compared with compareTo. A match means no change, so nothing is written
            // and the screen closes with -1.
            if (transferState.accountType.compareTo(accType.name) != 0) {
                transferState.accountType = accType.name;

                // A step past 2 is passed unchanged so finishing here does not move the wizard
                // back. Example: currentStep 4 passes 4, and currentStep 1 passes 2.
                if (NavigationHelper.currentStep > 2) {
                    ActivityCloser.getInstance().finishStep(this, NavigationHelper.currentStep);
                } else {
                    ActivityCloser.getInstance().finishStep(this, 2);
                }
            } else {
                closeScreen();
            }
        }
    }

    /**
     * Perform action from back button
     */
    public void closeScreen() {
        ActivityCloser.getInstance().finishStep(this, -1);
    }

    /*
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handle physical back button press
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Closes the screen, then still hands the key to super.onKeyDown.
            closeScreen();
        }

        return super.onKeyDown(keyCode, event);
    }

}
