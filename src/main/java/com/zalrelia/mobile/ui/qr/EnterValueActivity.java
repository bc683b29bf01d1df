/*
 * Collects one value for a wizard step, stores it in the shared AppState and reopens the wizard it
 * serves. onCreate registers this screen as 44 and keeps the previous screen as flowType.
 * initViews then uses flowType and the "iStep" extra to pick what is edited and to prefill it from
 * AppState: the maximum value or the transaction number in flow 47, the amount or the reference in
 * flow 42, and the amount in flow 46. onClick checks the input for the same flowType and step
 * pair, writes it, raises the matching NavigationHelper counter and reopens that wizard. goBack
 * reopens the wizard with -1 instead.
 */
package com.zalrelia.mobile.ui.qr;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.AccountSelection;
import unnamed.TransferData;
import unnamed.AppState;
import unnamed.NavigationHelper;
import unnamed.ActivityCloser;
import unnamed.BaseActivity;
import unnamed.AmountFormatWatcher;
import unnamed.ReferenceTextWatcher;
import unnamed.ActionType;
import unnamed.Formatter;

public class EnterValueActivity extends BaseActivity {

    private EditText inputField;
    private Button userButton;
    private TextView titleView;
    /**
     * Previous screen id, read once in onCreate. initViews, onClick and goBack all branch on it,
     * and any value other than 47, 42 or 46 gets no input setup or save.
     */
    private int flowType;
    /**
     * Taken from the "iStep" extra. It stays 0 when there are no extras, which sends flows 47 and
     * 42 to their default branches (the transaction number and the reference).
     */
    private int step;

    /**
     * Exposes the private input field to other classes, which get only the instance.
     */
    public static EditText getEditText(EnterValueActivity activity) {
        return activity.inputField;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_value);
        ActivityCloser.getInstance().setCurrentScreen(44);
        // Read right after this screen registers itself as 44, and before initViews, which depends
        // on flowType being set.
        flowType = ActivityCloser.getInstance().getPreviousScreen();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Show a pending error, if any, and reset the input.
        if (errorOnResume) {
            showErrorDialog(errorMessage);
            resetInput();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews() {
        inputField = (EditText) findViewById(R.id.etxtValue);
        userButton = (Button) findViewById(R.id.btnUser);
        backButton = (Button) findViewById(R.id.btnBack);
        exitButton = (Button) findViewById(R.id.btnSalir);
        ImageView stepImage = (ImageView) findViewById(R.id.imgStep);
        TextView subtitleView = (TextView) findViewById(R.id.textview_subtitulo);
        titleView = (TextView) findViewById(R.id.txtTitle);

        // Without extras the title, subtitle and step image keep their layout defaults.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            step = extras.getInt("iStep");
            stepImage.setBackgroundResource(extras.getInt("iStepNumber"));
            subtitleView.setText(extras.getString("sYellowTitle"));
            titleView.setText(extras.getString("sTitle"));
        }

        if (47 == flowType) {

            // Step 2 edits the maximum value. Every other step, including 0, edits the transaction
            // number.
            switch (step) {
                case 2:
                    inputField.addTextChangedListener(new AmountFormatWatcher(inputField));
                    // applyDimension turns 50 dp into pixels, so at a density of 2.0 the height is
                    // 100 px. The amount may be up to 14 characters, digits only.
                    configureInput(LinearLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()), 14, InputType.TYPE_CLASS_NUMBER);
                    inputField.setHint(getString(R.string.txtEnterMaxValue));

                    // A stored 0 counts as unset, so the field stays empty and shows its hint.
                    if (AppState.getInstance().accountSelection.maxValue != 0) {
                        inputField.setText("" + AppState.getInstance().accountSelection.maxValue);
                        inputField.setSelection(inputField.length());
                    }
                    break;
                default:
                    // This overrides any "sTitle" extra set above.
                    titleView.setText(getString(R.string.txtTransactionNum));
                    // The maximum length of 1 allows a one-digit transaction number only.
                    configureInput(LinearLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()), 1, InputType.TYPE_CLASS_NUMBER);
                    inputField.setHint(getString(R.string.txtEnterTransactionNum));

                    if (AppState.getInstance().accountSelection.transactionNumber != 0) {
                        inputField.setText("" + AppState.getInstance().accountSelection.transactionNumber);
                        inputField.setSelection(inputField.length());
                    }
                    break;
            }
        } else if (42 == flowType) {
            switch (step) {
                case 1:
                    inputField.addTextChangedListener(new AmountFormatWatcher(inputField));
                    configureInput(LinearLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()), 14, InputType.TYPE_CLASS_NUMBER);
                    inputField.setHint(getString(R.string.add_money));

                    if (AppState.getInstance().transfer.amount != 0) {
                        inputField.setText("" + AppState.getInstance().transfer.amount);
                        inputField.setSelection(inputField.length());
                    }
                    break;
                default:
                    // The reference branch skips configureInput, so the layout's own size, input
                    // type and focus apply. Only the length limit of 50 is set here.
                    Formatter.setReferenceMaxLength(inputField, 50);
                    inputField.setLongClickable(false);
                    inputField.addTextChangedListener(new ReferenceTextWatcher(this));

                    // The hint is set only when there is no stored reference to prefill.
                    if (AppState.getInstance().transfer.reference.compareTo("") != 0) {
                        inputField.setText("" + AppState.getInstance().transfer.reference);
                        inputField.setSelection(inputField.length());
                    } else {
                        inputField.setHint(getString(R.string.txtMsgEnterReference));
                    }
                    break;
            }
        } else if (46 == flowType) {

            // Flow 46 ignores step and always edits the amount.
            inputField.addTextChangedListener(new AmountFormatWatcher(inputField));
            configureInput(LinearLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()), 14, InputType.TYPE_CLASS_NUMBER);
            inputField.setHint(getString(R.string.add_money));

            if (AppState.getInstance().transfer.amount != 0) {
                inputField.setText("" + AppState.getInstance().transfer.amount);
                inputField.setSelection(inputField.length());
            }
        }
        subtitleView.setTypeface(titleFont);
        userButton.setTypeface(boldFont);
        userButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        exitButton.setVisibility(View.GONE);
    }

    /**
     * Each wizard is reopened with -1. Flow 42 and any other unknown flow go to QR generation, and
     * GenerateQRActivity keeps its current step when it gets -1.
     */
    private void goBack() {
        if (47 == flowType) {
            ActivityCloser.getInstance().openPaymentWizard(this, -1);
        } else if (46 == flowType) {
            ActivityCloser.getInstance().openAmountWizard((BaseActivity) BaseActivity.getCurrentActivity(), -1);
        } else {
            ActivityCloser.getInstance().openGenerateQr(this, -1);
        }
    }

    @SuppressLint("NewApi")
    private void configureInput(int width, int height, int maxLength, int inputType) {
        int margin = 30;
        // The cast picks the MarginLayoutParams copy constructor. The copy carries the given width
        // and height, and the margins are added next.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) new LinearLayout.LayoutParams(width, height));
        layoutParams.setMargins(margin, margin, margin, margin);

        Formatter.setMaxLength(inputField, maxLength);

        inputField.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        inputField.setLayoutParams(layoutParams);
        inputField.setInputType(inputType);
        inputField.requestFocus();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            goBack();
        } else if (view == userButton) {

            if (47 == flowType) {
                AccountSelection accountSelection = AppState.getInstance().accountSelection;
                String input;

                switch (step) {
                    case 2:
                        // Commas are stripped before parsing, so "1,500" becomes "1500".
                        input = inputField.getText().toString().trim().replace(",", "");

                        // An empty entry, a zero such as "0" or "000", and text that parseDouble
                        // rejects each show their own toast, clear the field and stay on this
                        // screen.
                        if (input.compareTo("") == 0) {
                            errorMessage = getString(R.string.msgEmptyAmmount);

                            showToast(errorMessage);
                            resetInput();
                            return;
                        }

                        try {
                            if (Double.parseDouble(input) == 0) {
                                errorMessage = getString(R.string.msg_edittext_zero);

                                showToast(errorMessage);
                                resetInput();
                                return;
                            }
                        } catch (Exception e) {
                            errorMessage = getString(R.string.msg_edittext_empy);

                            showToast(errorMessage);
                            resetInput();
                            return;
                        }

                        // The comma-free text is parsed as a long, so "1,500" is stored as 1500.
                        accountSelection.maxValue = Long.valueOf(input);

                        // step only moves forward. Editing an earlier step while at step 3
                        // leaves it at 3, so later progress is kept.
                        if (NavigationHelper.step < 2) {
                            NavigationHelper.step = 2;
                        }
                        break;
                    default:
                        // A blank entry reuses the hint text as its error message.
                        if (inputField.getText().toString().trim().compareTo("") == 0) {
                            errorMessage = getString(R.string.txtEnterTransactionNum);

                            showToast(errorMessage);
                            resetInput();
                            return;
                        }

                        accountSelection.transactionNumber = Integer.valueOf(inputField.getText().toString());

                        // Flow 47 raises NavigationHelper.step, a counter separate from the
                        // currentStep used by flows 46 and 42.
                        if (NavigationHelper.step < 3) {
                            NavigationHelper.step = 3;
                        }
                        break;
                }
                // The wizard reopens at the shared counter, which may already be past the step
                // just edited.
                ActivityCloser.getInstance().openPaymentWizard(this, NavigationHelper.step);
            } else if (46 == flowType) {
                String input = inputField.getText().toString().trim().replace(",", "");

                if (input.compareTo("") == 0) {
                    errorMessage = getString(R.string.msgEmptyAmmount);
                    showToast(errorMessage);
                    resetInput();
                    return;
                }

                try {
                    if (Double.parseDouble(input) == 0) {
                        errorMessage = getString(R.string.msg_edittext_zero);
                        showToast(errorMessage);
                        resetInput();
                        return;
                    }
                } catch (Exception e) {
                    errorMessage = getString(R.string.msg_edittext_empy);
                    showToast(errorMessage);
                    resetInput();
                    return;
                }

                TransferData transaction = AppState.getInstance().transfer;
                // The flow 46 amount is marked OPEN_VALUE, while flow 42 marks its amount
                // FIXED_VALUE.
                transaction.amount = Long.valueOf(input);

                if (NavigationHelper.currentStep < 2) {
                    NavigationHelper.currentStep = 2;
                }

                transaction.amountType = ActionType.AmountType.OPEN_VALUE;
                ActivityCloser.getInstance().openAmountWizard(this, NavigationHelper.currentStep);

            } else if (42 == flowType) {
                TransferData transaction = AppState.getInstance().transfer;

                String input = inputField.getText().toString().trim().replace(",", "");

                // Step 1 is the fixed amount, and every other step is the reference.
                if (step == 1) {
                    if (input.compareTo("") == 0) {
                        errorMessage = getString(R.string.msgEmptyAmmount);
                        showToast(errorMessage);
                        resetInput();
                        return;
                    }

                    try {
                        if (Double.parseDouble(input) == 0) {
                            errorMessage = getString(R.string.msg_edittext_zero);
                            showToast(errorMessage);
                            resetInput();
                            return;
                        }
                    } catch (Exception e) {
                        errorMessage = getString(R.string.msg_edittext_empy);
                        showToast(errorMessage);
                        resetInput();
                        return;
                    }

                    transaction.amount = Long.valueOf(input);
                    transaction.amountType = ActionType.AmountType.FIXED_VALUE;

                    if (NavigationHelper.currentStep < 2) {
                        NavigationHelper.currentStep = 2;
                    }
                } else {
                    // The reference is stored before the empty check. Clearing the field therefore
                    // erases a saved reference and returns with -1, without raising currentStep.
                    transaction.reference = input;

                    if (input.compareTo("") == 0) {
                        ActivityCloser.getInstance().openGenerateQr(this, -1);
                        return;
                    }

                    if (NavigationHelper.currentStep < 3) {
                        NavigationHelper.currentStep = 3;
                    }
                }
                // GenerateQRActivity takes this value as its "state" and rebuilds its rows from
                // it.
                ActivityCloser.getInstance().openGenerateQr(this, NavigationHelper.currentStep);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // goBack runs first, and the event is still passed to super so the default back
            // handling also happens.
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
