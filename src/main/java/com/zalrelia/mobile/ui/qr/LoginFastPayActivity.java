/*
 * Lets the user pick one of the stored accounts from a spinner before opening fast pay.
 * setupSpinner builds one item per AppState account and adds a trailing prompt item, which it
 * selects at the start. onItemSelected passes real picks to NavigationHelper, indexing accounts by
 * spinner position. The positions line up because the prompt comes last. Leaving by the back
 * button or the back key first clears the fast pay data.
 */
package com.zalrelia.mobile.ui.qr;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import java.util.ArrayList;

import unnamed.AccountSelection;
import unnamed.AppState;
import unnamed.NavigationHelper;
import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.AccountSpinnerAdapter;
import unnamed.AccountSpinnerItem;

public class LoginFastPayActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    // Entries shown in the spinner; the last item is the selection prompt.
    private ArrayList<AccountSelection> accounts;
    /**
     * Parallel to accounts: item i names accounts.get(i), and the placeholder sits at index
     * accounts.size().
     */
    private ArrayList<AccountSpinnerItem> spinnerItems;

    private Spinner accountSpinner;
    private Button userButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_fast_pay);
        ActivityCloser.getInstance().setCurrentScreen(48);
        bindViews();
        setupSpinner();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (refreshOnResume) {
            resumeProgress();
        }
    }

    private void bindViews() {
        accountSpinner = (Spinner) findViewById(R.id.spinnerUser);
        backButton = (Button) findViewById(R.id.btnBack);
        exitButton = (Button) findViewById(R.id.btnSalir);
        userButton = (Button) findViewById(R.id.btnUser);
        TextView subtitleView = (TextView) findViewById(R.id.textview_subtitulo);

        subtitleView.setText(getString(R.string.txtFastPay));
        subtitleView.setTypeface(titleFont);
        userButton.setTypeface(boldFont);
        accountSpinner.setOnItemSelectedListener(this);
        backButton.setOnClickListener(this);
        userButton.setOnClickListener(this);
        exitButton.setVisibility(View.GONE);
    }

    private void setupSpinner() {
        accounts = AppState.getInstance().accounts;
        spinnerItems = new ArrayList<>();

        for (int i = 0; i < accounts.size(); i++) {
            spinnerItems.add(new AccountSpinnerItem(accounts.get(i).name, false));
        }
        spinnerItems.add(new AccountSpinnerItem(getString(R.string.txtSelectUser), true));

        AccountSpinnerAdapter spinnerAdapter = new AccountSpinnerAdapter(this, R.layout.row_spinner_center, android.R.layout.simple_spinner_dropdown_item, spinnerItems);
        accountSpinner.setAdapter(spinnerAdapter);
        // Starting on the placeholder means the first selection event stores no account.
        accountSpinner.setSelection(spinnerItems.size() - 1);
    }

    public void leave() {
        NavigationHelper.getInstance().clearFastPayData();
        ActivityCloser.getInstance().goBack(this);
    }

    @Override
    public void onClick(View view) {
        if (view == userButton) {
            // Fast pay opens whether or not an account was picked.
            ActivityCloser.getInstance().openFastPay(this);
        } else if (view == backButton) {
            leave();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fast pay data is cleared before the key reaches super.
            leave();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The check must come before the lookup, because the placeholder's position is past the
        // end of accounts. With 2 accounts, positions 0 and 1 are real and 2 is the placeholder.
        if (!spinnerItems.get(position).placeholder) {
            NavigationHelper.getInstance().setAccountSelection(accounts.get(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
