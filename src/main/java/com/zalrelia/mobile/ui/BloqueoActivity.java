/*
 * Runs a blocking screen whose content depends on the static position taken from the "position"
 * extra. Position 0 is a two-step card flow, while 1 and 2 each show one information row. For
 * position 0, tapping step 1 sends the block-status request to blockHandler, or posts "OK" to it
 * directly when a card is already chosen. Continue then opens a confirmation built from the
 * session card. For positions 1 and 2, continue sends a block request whose result goes to
 * keyHandler. NavigationHelper.processing is set before each request and blocks further requests
 * while it stays true.
 */
package com.zalrelia.mobile.ui;

import android.content.DialogInterface;
import android.content.res.Resources;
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

import java.lang.reflect.Array;
import java.util.ArrayList;

import unnamed.SessionManager;
import unnamed.NavigationHelper;
import unnamed.ServerRequest;
import unnamed.ActivityCloser;
import unnamed.BlockHandler;
import unnamed.KeyHandler;
import unnamed.BaseActivity;
import unnamed.StepRow;
import unnamed.StepAdapter;
import unnamed.ActionStepRow;
import unnamed.InfoAdapter;
import unnamed.InfoRow;
import unnamed.Formatter;

public class BloqueoActivity extends BaseActivity implements DialogInterface.OnClickListener,
        View.OnClickListener {

    /**
     * Static route to the private showInfoConfirm for code that holds a BloqueoActivity reference.
     */
    public static void showConfirmation(BloqueoActivity bloqActivity, String[][] confirmRows,
                                        String title, String buttonLabel,
                                        boolean isForward) {
        bloqActivity.showInfoConfirm(confirmRows, title, buttonLabel, isForward);
    }

    public static int TYPE_CARD = 0;

    /**
     * Copied from NavigationHelper.selectedMode in onCreate. Being static, it is shared by all
     * instances and outlives this screen.
     */
    public static int currentType = BloqueoActivity.TYPE_CARD; // Defaults to card
    /**
     * Changed only when extras exist; otherwise the value left by the previous use stays, starting
     * at 0.
     */
    public static int position = 0; // Defaults to card

    public ListView listView;

    public Button continueButton;

    /**
     * Both are created at the end of onCreate. blockHandler receives the block-status result or
     * the direct "OK" message, and keyHandler the block-request results.
     */
    public Handler blockHandler;
    public Handler keyHandler;

    @Override
    protected void onResume() {
        super.onResume();
        this.registerActivity(this);
        ActivityCloser.getInstance().currentActivity = this;
        // A pending session check takes precedence; the flow resumes only when none is pending.
        if (checkSession) {
            this.showLoading();
        } else {
            if (this.isFlowActive) {
                this.resumeFlow();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.transferirlayout);
        this.registerActivity(this);
        if (checkSession) {
            this.showLoading();
        }
        ActivityCloser.getInstance().setCurrentScreen(3);
        Resources res = this.getResources();
        // AccountsActivity writes its mode into selectedMode when a row is picked. A nonzero mode
        // therefore makes this screen treat the card as already chosen.
        BloqueoActivity.currentType = NavigationHelper.selectedMode;

        int icono;
        int stepTwoIcon;
        int stepOneIcon;
        int stepTwoStatusIcon = 0;
        boolean enabled;
        String tituloLbl = "";

        // Define the subtitulo
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            BloqueoActivity.position = b.getInt("position");
        }

        this.listView = (ListView) findViewById(R.id.listview_lista_transferir);
        this.continueButton = (Button) this.findViewById(R.id.button_btnusuario);
        this.exitButton = (Button) this.findViewById(R.id.btnSalir);
        this.backButton = (Button) this.findViewById(R.id.btnBack);

        this.continueButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);

        this.exitButton.setOnClickListener(null);
        this.exitButton.setVisibility(View.GONE);

        this.listView.setScrollbarFadingEnabled(false);

        this.continueButton.setText(R.string.acceptButton);
        this.continueButton.setTypeface(boldTypeface);

        // With no card chosen, step two is grey and continue is disabled. Once a card is chosen,
        // both steps show check marks and continue is enabled.
        if (BloqueoActivity.position == 0) {
            String tarjetaStr = "";
            if (BloqueoActivity.currentType == BloqueoActivity.TYPE_CARD) {
                // Bloqueo de la tarjeta, sin tarjeta seleccionada
                icono = R.drawable.btn_link;
                this.setupBackButton(1, this.backButton);
                enabled = false;
                stepTwoStatusIcon = 0;
                stepTwoIcon = R.drawable.dos_gris;
                stepOneIcon = R.drawable.uno_amarillo;
                tarjetaStr = res.getString(R.string.txtBlockTarjeta);
            } else {
                // Tarjeta ya seleccionada
                this.setupBackButton(2, this.backButton);
                tarjetaStr = this.buildCardLabel();
                icono = R.drawable.chulo;
                stepTwoStatusIcon = R.drawable.chulo;
                enabled = true;
                stepTwoIcon = R.drawable.dos_azul;
                stepOneIcon = R.drawable.uno_azul;
            }
            // Enabling continue button
            this.continueButton.setText(R.string.btnContinue);
            // The continue label replaces the accept label set above; positions 1 and 2 keep
            // accept.
            this.continueButton.setEnabled(enabled);
            // Setting visible step
            StepRow[] rows = new StepRow[2];
            // Step number 1 marks the row whose tap triggers the status request in onClick.
            rows[0] = new ActionStepRow(stepOneIcon, res.getString(R.string.blockSubTitleConfir), tarjetaStr, 1, true, 1, icono);
            rows[1] = new ActionStepRow(stepTwoIcon, res.getString(R.string.verification), res.getString(R.string.bloqueoTarjetas), 2, enabled, 2, stepTwoStatusIcon, enabled);
            StepAdapter adapter = new StepAdapter(this, R.layout.stepsrow, rows);
            this.listView.setAdapter(adapter);

            tituloLbl = res.getString(R.string.tituloBloqueoTarjeta);
        } else if (BloqueoActivity.position == 1) {
            // Define que el subtitulo a desplegar sera Bloqueo de Clave
            InfoRow[] rows = new InfoRow[1];
            rows[0] = new InfoRow(res.getString(R.string.tituloBloqueoClaves), res.getString(R.string.bloqueoClave));
            InfoAdapter adapter = new InfoAdapter(this, R.layout.info_two_row_layout, rows);

            this.setupBackButton(2, this.backButton);

            this.listView.setAdapter(adapter);
            // The information screens make the list non-interactive and remove its dividers, so
            // the single row reads as plain text.
            this.listView.setFocusable(false);
            this.listView.setClickable(false);
            this.listView.setDividerHeight(0);
            this.listView.setDivider(null);

            tituloLbl = res.getString(R.string.tituloBloqueoClaves);
        } else if (BloqueoActivity.position == 2) {
            // Define que el subtitulo a desplegar sera Bloqueo de clave de tarjeta
            InfoRow[] rows = new InfoRow[1];
            rows[0] = new InfoRow(res.getString(R.string.tituloBloqueoClaveTarjeta), res.getString(R.string.bloqueoTarjetasClave));
            InfoAdapter adapter = new InfoAdapter(this, R.layout.info_two_row_layout, rows);

            this.listView.setAdapter(adapter);
            this.listView.setFocusable(false);
            this.listView.setClickable(false);
            this.listView.setDividerHeight(0);
            this.listView.setDivider(null);

            tituloLbl = res.getString(R.string.tituloBloqueoClaveTarjeta);

            this.setupBackButton(2, this.backButton);
        }

        TextView txtTitulo = (TextView) this.findViewById(R.id.textview_subtitulo);
        txtTitulo.setText(tituloLbl);
        txtTitulo.setTypeface(titleTypeface);

        // Created after the views exist, because both handlers receive this activity.
        this.blockHandler = new BlockHandler(this, res);
        this.keyHandler = new KeyHandler(this, res);
    }

    /**
     * Card number, a space, then the alias passed through Formatter.formatNumber.
     */
    public String buildCardLabel() {
        return SessionManager.getInstance().getCard().getNumber() + " "
                + Formatter.formatNumber(SessionManager.getInstance().getCard().getAlias());
    }

    public void showBlockMessage(String msg) {
        ActivityCloser.getInstance().showMessageDialog(msg, this.getResources()
                .getString(R.string.tituloBloqueoTarjeta), 1, R.drawable.uno_amarillo, this);
    }

    public void finishFlow() {
        ActivityCloser.getInstance().closeAll(this);
    }

    public void handleBack() {
        // Back on the card step closes the whole flow. On the key screens it asks whether to
        // cancel and continues the flow instead.
        if (BloqueoActivity.currentType == BloqueoActivity.TYPE_CARD
                && BloqueoActivity.position != 1
                && BloqueoActivity.position != 2) {
            // Closes every screen of the flow through ActivityCloser.
            this.finishFlow();
        } else {
            // The cancel question also appears on position 0 once a card is chosen, because
            // currentType is then not TYPE_CARD.
            this.cancelLabel = this.getResources().getString(R.string.lbl_cancel);
            this.prepareCancelQuestion(this.cancelLabel, this);
            this.resumeFlow();
        }
    }

    @Override
    public void onClick(View v) {
        // RelativeLayout views are list rows; only an ActionStepRow with step 1 starts a request.
        if (v instanceof RelativeLayout) {
            // Se presiona la fila del primer paso.
            if ((v.getTag() instanceof ActionStepRow)
                    && ((ActionStepRow) v.getTag()).step == 1) {
                this.showLoading();
                if (!NavigationHelper.processing) {
                    NavigationHelper.processing = true;
                    // For TYPE_CARD the server is asked for the block status. Otherwise an "OK"
                    // message goes straight to the same handler without a request, because a card
                    // is already chosen.
                    if (BloqueoActivity.currentType == BloqueoActivity.TYPE_CARD) {
                        ServerRequest.getInstance().requestBlockStatus(this.blockHandler);
                    } else {
                        // The message has what 0 and obj "OK", so the handler takes the same path
                        // as a successful status reply.
                        Message msg = Message.obtain(this.blockHandler, 0, "OK");
                        this.blockHandler.sendMessage(msg);
                    }
                }
            }
        } else {
            if (v == this.backButton) {
                this.handleBack();
            } else if (v == this.continueButton) {
                // Continue acts only while this screen is the current one.
                if (ActivityCloser.getInstance().currentActivity == this) {
                    // Position 0 does not send anything here; it only opens the confirmation.
                    if (BloqueoActivity.position == 0) {
                        this.showInfoConfirm(this.buildConfirmRows(), this
                                        .getString(R.string.tituloBloqueoTarjeta),
                                this.getString(R.string.acceptButton), true);
                    } else if (BloqueoActivity.position == 1) {
                        // This path sends directly, once while no request is in flight.
                        if (!NavigationHelper.processing) {
                            NavigationHelper.processing = true;
                            this.showLoading();
                            ServerRequest.getInstance().sendBlockRequest(
                                    this.keyHandler, "PIN1", "BLOCK_REQUEST");
                        }
                    } else {
                        // Position 2 sends service "ALL" with data "BLOCK_REQUEST_CARDS_KEY".
                        if (!NavigationHelper.processing) {
                            NavigationHelper.processing = true;
                            this.showLoading();
                            String serviceId = "";
                            String dataId = "";

                            if (BloqueoActivity.position == 1) {
                                serviceId = "PIN1";
                                dataId = "BLOCK_REQUEST";
                            } else if (BloqueoActivity.position == 2) {
                                serviceId = "ALL";
                                dataId = "BLOCK_REQUEST_CARDS_KEY";
                            }
                            ServerRequest.getInstance().sendBlockRequest(this.keyHandler,
                                    serviceId, dataId);
                        }
                    }
                }
            }
        }
    }

    private void showInfoConfirm(String[][] rows, String title, String buttonLabel, boolean isForward) {
        // The rows travel through the static InfoConfirmActivity.confirmRows, so they are assigned
        // before startConfirmation runs.
        InfoConfirmActivity.confirmRows = rows;
        ActivityCloser.getInstance().startConfirmation(title, buttonLabel, this, isForward);
    }

    /**
     * Builds three two-column rows: the verify prompt, the step title with a colon, and the card
     * number with its alias.
     */
    public String[][] buildConfirmRows() {
        ArrayList<String[]> handList = new ArrayList<String[]>();
        Resources res = this.getResources();

        handList.add(new String[] {res.getString(R.string.txtVerifyInfo), ""});
        handList.add(new String[] {res.getString(R.string.blockSubTitleConfir) + ":", ""});
        handList.add(new String[] {SessionManager.getInstance().getCard().getNumber(),
                SessionManager.getInstance().getCard().getAlias()});

        int[] shape = new int[2];
        shape[0] = handList.size();
        shape[1] = 2;

        // Array.newInstance with shape {3, 2} builds a String[3][2]; toArray then replaces its
        // inner arrays with the list entries.
        return handList.toArray((String[][]) Array.newInstance(String.class, shape));
    }

    /**
     * Builds receipt rows: the message, the reference label, the reference (second column "@*"),
     * the date and the hour. Each lookup falls back to the noDisp string when it throws.
     */
    public String[][] buildRows(String message) {
        ArrayList<String[]> handList = new ArrayList<String[]>();
        Resources resources = this.getResources();

        handList.add(new String[] {message, ""});

        handList.add(new String[] {resources.getString(R.string.txtNumCo), ""});

        String reference;
        try {
            reference = SessionManager.getInstance().getLastResponse().getReference();

        } catch (Exception e) {
            reference = resources.getString(R.string.noDisp);
        }

        handList.add(new String[] {reference, "@*"});

        // Stays null if the header lookup throws, so both substrings below then throw and date and
        // hour fall back to noDisp.
        String dateHour = null;

        try {
            dateHour = (String) SessionManager.getInstance().getLastResponse()
                    .getHeaders().get("DATETIME_TX");
        } catch (Exception e) {
        }

        String date;
        try {
            // The first 11 characters are treated as the date and the rest as the hour. A value
            // shorter than 11 characters makes substring throw, and noDisp is used instead.
            date = Formatter.formatDate(dateHour.substring(0, 11));

        } catch (Exception e) {
            date = resources.getString(R.string.noDisp);
        }

        handList.add(new String[] {resources.getString(R.string.fecha), date});

        String hour;
        try {
            hour = dateHour.substring(11);

        } catch (Exception e) {
            hour = resources.getString(R.string.noDisp);
        }

        handList.add(new String[] {resources.getString(R.string.hora), hour});

        return handList.toArray((String[][]) Array.newInstance(String.class,
                new int[] {handList.size(), 2}));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Accepting closes the whole flow and this screen; finishStep and dismissPending then run
        // for any button.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.finishFlow();
            this.closeActivity(this);
        }
        this.finishStep();
        this.dismissPending();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean backHandled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and returns true after handleBack, so the default back behaviour
            // never runs. Other keys go to the superclass.
            this.handleBack();
            backHandled = true;
        } else {
            backHandled = super.onKeyDown(keyCode, event);
        }
        return backHandled;
    }
}
