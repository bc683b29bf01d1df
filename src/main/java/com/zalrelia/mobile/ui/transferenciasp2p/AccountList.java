/*
 * Lists the source accounts held in the shared transferInfo under a fixed, non-clickable header.
 * Tapping an account that differs from the current source writes it into sourceProduct,
 * sourceAccount, sourceName and sourceNumber, then finishes with step 1 or a later currentStep.
 * Picking the same account, the back button and the back key all finish with -1.
 */
package com.zalrelia.mobile.ui.transferenciasp2p;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.AccountInfo;
import unnamed.AppState;
import unnamed.NavigationHelper;
import unnamed.ActivityCloser;
import unnamed.AccountAdapter;
import unnamed.AccountAdapter.AccountRow;
import unnamed.BaseActivity;

public class AccountList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public ListView accountList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_list);

        ActivityCloser.getInstance().setScreenId(8);

        // initViews comes first because addHeader needs accountList. The accounts themselves are
        // loaded in onResume, which runs after onCreate.
        initViews();
        addHeader(R.drawable.uno_amarillo, getResources().getString(R.string.txtProOrgn));
    }

    /**
     * Add a title header to the list
     */
    private void addHeader(int image, String text) {
        RelativeLayout first = (RelativeLayout) getLayoutInflater().inflate(R.layout.account_title, accountList, false);
        ImageView imgView = (ImageView) first.findViewById(R.id.imageview_pagos_origen_title);

        // Set icon
        imgView.setBackgroundResource(image);

        // Set text
        TextView txtFirst = (TextView) first.findViewById(R.id.textview_pagos_origen_title);
        txtFirst.setText(text);

        txtFirst.setTypeface(textTypeface);

        first.setClickable(false);
        first.setFocusable(false);

        // Add as header
        accountList.addHeaderView(first);
    }

    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();

        setCurrentActivity(this);

        if (progressVisible) {
            // Restores the progress indicator or error alert that was showing when the screen
            // paused; progress takes precedence.
            resumeProgress();
        } else if (errorAlertVisible) {
            showErrorAlert();
        }

        // The adapter is rebuilt on every resume, so the list reflects transferInfo.accounts as it
        // is at that moment.
        loadAccounts();
    }

    /**
     * Initialize view components
     */
    public void initViews() {
        accountList = (ListView) findViewById(R.id.listData);
        backButton = (Button) findViewById(R.id.btnBack);

        exitButton = (Button) findViewById(R.id.btnSalir);
        TextView title = (TextView) findViewById(R.id.textview_subtitulo);

        backButton.setOnClickListener(this);
        accountList.setOnItemClickListener(this);

        exitButton.setVisibility(View.GONE);
        title.setText(getResources().getString(R.string.titleTrans4));
        title.setTypeface(textTypeface);

        setupButton(1, backButton);

        accountList.setScrollbarFadingEnabled(false);
    }

    /**
     * Load accounts into the list
     */
    public void loadAccounts() {
        // Reads transferInfo at call time and hands its accounts array straight to the adapter.
        AccountInfo transferState = AppState.getInstance().transferInfo;

        AccountAdapter adapter = new AccountAdapter(this, transferState.accounts, R.layout.account_row);
        accountList.setAdapter(adapter);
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
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeScreen();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AccountInfo transferState = AppState.getInstance().transferInfo;
        // Position 0 is the header view added by addHeader, so taps on it are ignored. Account
        // rows start at position 1.
        if (position != 0) {
            AccountRow model = (AccountRow) view.getTag();

            // Check whether account changed
            if ((transferState.sourceProduct.getName() + " " + transferState.sourceProduct.getNumber())
                    .compareTo(model.product.getName() + " " + model.product.getNumber()) != 0) {
                // sourceProduct and sourceAccount both end up pointing to the same chosen product.
                transferState.sourceProduct = transferState.sourceAccount = model.product;
                transferState.sourceName = model.product.getName();
                transferState.sourceNumber = model.product.getNumber();

                // A later step is kept. Example: currentStep 3 passes 3, while 0 or 1 passes 1.
                if (NavigationHelper.currentStep > 1) {
                    ActivityCloser.getInstance().finishStep(this, NavigationHelper.currentStep);
                } else {
                    ActivityCloser.getInstance().finishStep(this, 1);
                }
            } else {
                closeScreen();
            }
        }
    }
}
