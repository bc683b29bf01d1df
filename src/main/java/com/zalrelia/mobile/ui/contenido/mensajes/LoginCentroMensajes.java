/*
 * Runs the login screen for the message center, with a text field, a submit button, an underlined
 * legal-info link and a back button. onCreate registers screen 40, sets a static NavigationHelper
 * flag and calls initViews, which wires the views and creates the MessageHandler. On submit,
 * onClick checks the typed text and either shows an alert or shows progress and passes the text
 * and that handler to ServerRequest.loginMessageCenter.
 */
package com.zalrelia.mobile.ui.contenido.mensajes;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrelia.mobile.R;

import unnamed.ActivityCloser;
import unnamed.AnalyticsTracker;
import unnamed.BaseActivity;
import unnamed.MessageHandler;
import unnamed.NavigationHelper;
import unnamed.NavigationManager;
import unnamed.ServerRequest;

public class LoginCentroMensajes extends BaseActivity {

    private EditText userField;
    private Button userButton;
    private TextView infoText;

    private Handler handler;

    /**
     * Static accessor that gives code outside the class the private input field of a given
     * instance; it returns null until initViews has run on that instance.
     */
    public static EditText getUserField(LoginCentroMensajes activity) {
        return activity.userField;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_mensajes);
        ActivityCloser.getInstance().setScreen(40);
        // Public static flag, set to true on every creation of this screen and never reset here,
        // so any code reading it afterwards sees true.
        NavigationHelper.fromMessageCenter = true;
        initViews();
    }

    @SuppressLint("HandlerLeak")
    private void initViews() {
        userField = (EditText) findViewById(R.id.etxtUser);
        infoText = (TextView) findViewById(R.id.txtInfo);
        userButton = (Button) findViewById(R.id.btnUser);
        backButton = (Button) findViewById(R.id.btnBack);
        exitButton = (Button) findViewById(R.id.btnSalir);
        TextView titleText = (TextView) findViewById(R.id.textview_subtitulo);

        titleText.setText(getString(R.string.txtCentroMensajes));

        SpannableString contentInfo = new SpannableString(infoText.getText());
        // The span runs from 0 to the text's length, so the whole text from the layout is
        // underlined.
        contentInfo.setSpan(new UnderlineSpan(), 0, contentInfo.length(), 0);
        infoText.setText(contentInfo);

        userField.setTypeface(textTypeface);
        infoText.setTypeface(textTypeface);
        titleText.setTypeface(textTypeface);
        userButton.setTypeface(buttonTypeface);

        exitButton.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        userButton.setOnClickListener(this);
        infoText.setOnClickListener(this);

        // Created before any click can happen because onClick passes this handler into the server
        // request.
        handler = new MessageHandler(LoginCentroMensajes.this);

        new AnalyticsTracker().trackPage("/Android Login Centro de Mensajes", this.getApplicationContext());
    }

    private void goBack() {
        NavigationManager.getInstance().navigateToMenu(this);
    }

    // Cuando Detecta que se Presionó Atrás
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        // The key event still goes to the superclass after goBack has run.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            goBack();
        } else if (v == userButton) {
            String receivedString = userField.getText().toString();

            // Checks run in order: a numeric string starting with 0, such as "0123", gets alert
            // E001; other text except "" and a single space, such as "abc" or "123", is sent; ""
            // or " " gets alert A001.
            if (NavigationHelper.getInstance().isNumeric(receivedString) && receivedString.startsWith("0")) {
                alertMessage = getResources().getString(R.string.E001);
                showAlert(alertMessage);
            } else if (receivedString.compareTo("") != 0 && receivedString.compareTo(" ") != 0) {
                showProgress();
                ServerRequest.getInstance().loginMessageCenter(handler, userField.getText().toString());
            } else {
                alertMessage = getResources().getString(R.string.A001);
                showAlert(alertMessage);
            }
        } else if (v == infoText) {
            NavigationManager.getInstance().showLegalInfo(this, getString(R.string.msgInfoLegal));
        }
    }
}
