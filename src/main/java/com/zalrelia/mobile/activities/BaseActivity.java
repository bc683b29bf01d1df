/*
 * Base for the wear screens that talk to the phone. On each resume it lazily builds one
 * WearCommsManager and a WearMessageSender that wraps it, then runs a link check. If the check
 * succeeds, the subclass's sendMessageAnalytics runs; if it fails, a toast is shown and the screen
 * closes. Requests run on AsyncTask background threads. The two-argument form passes a listener
 * that shows an error dialog on failure, and after a DELETE_QR success it clears
 * ViewController.nameActivity and finishes the screen. onPause disconnects the client if it is
 * connected.
 */
package com.zalrelia.mobile.activities;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.wearable.activity.WearableActivity;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ViewController;
import com.zalrelia.mobile.comms.WearCommsManager;
import com.zalrelia.mobile.comms.WearMessageSender;
import com.zalrelia.mobile.services.IConnectListener;
import com.zalrelia.mobile.utilities.DialogMessage;

/**
 * Manejo de comunicacion con el celular
 */
public abstract class BaseActivity extends WearableActivity {

    private WearMessageSender messageSender;
    private WearCommsManager wearCommsManager;
    /**
     * Set to this in onResume. The listener and dialog callbacks cast it to Activity so they can
     * finish the current screen.
     */
    private Context context;

    /**
     * Message paths for the phone. sendMessagePhone compares only DELETE_QR against the path to
     * decide what to do on success.
     */
    protected static final String GET_QR_LIST = "/getQrList";
    protected static final String GET_CHANNELS_LIST = "/getChannelsList";
    protected static final String DELETE_QR = "/deleteQr";
    protected static final String SEND_ANALYTICS = "/sendAnalytics";

    /**
     * Called from the success branch of verifyCommsConnection, once per resume in which the link
     * check passes. Subclasses send their screen's analytics message here.
     */
    protected abstract void sendMessageAnalytics();

    @Override
    protected void onResume() {
        super.onResume();
        // Assigned before the link check starts, so the callbacks that use context never see it
        // unset.
        context = this;
        // Both objects are created only on the first resume and then reused. The sender always
        // wraps the same manager that onPause later disconnects.
        if (wearCommsManager == null) {
            wearCommsManager = new WearCommsManager(this);
        }

        if (messageSender == null) {
            messageSender = new WearMessageSender(wearCommsManager);
        }
        verifyCommsConnection();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause always follows onResume in the activity lifecycle, so wearCommsManager has
        // already been created here.
        if (wearCommsManager.isConnected()) {
            wearCommsManager.disconnectClient();
        }
    }

    /**
     * Envia mensaje al move con AsyncTask.
     * @param message mensaje a enviar al celular.
     */
    protected void sendMessagePhone(final String message) {
        // Fire-and-forget: no listener is given, so the result of this request is never reported
        // back to the screen.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                messageSender.processRequest(message);
                return null;
            }
        };
        task.execute();
    }

    /**
     * Envia con AsyncTask mensaje a move luego espera respuesta.
     * @param messagePath  ruta donde se establecera la conexion.
     * @param messageText  mensaje a enviar al celular.
     */
    protected void sendMessagePhone(final String messagePath, final String messageText) {
        // Background thread for the request. The listener decides what to do afterwards: on
        // failure it shows the connection error dialog, which finishes the screen when pressed.
        AsyncTask<Void, Void, Void> tasks = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                IConnectListener iConnectListener = new IConnectListener() {
                    @Override
                    public void onResultConnect(boolean success) {

                        if (!success) {
                            showMessage(getString(R.string.msg_error_conexion));
                        } else {

                            // compareTo returning 0 means the strings are equal. Only a successful
                            // DELETE_QR closes the screen; other successful paths leave it open
                            // for their own reply handling.
                            if (messagePath.compareTo(DELETE_QR) == 0) {
                                ViewController.nameActivity = "";
                                ((Activity)context).finish();
                            }
                        }
                    }
                };
                messageSender.processRequest(messagePath , messageText ,iConnectListener);
                return null;
            }
        };
        tasks.execute();
    }

    protected void showMessage(String messageText){
        // The callback ignores isOk, so any button press closes the current screen.
        DialogMessage.getInstance().showAlertDialogPositiveButton( this,messageText, new DialogMessage.IDialogMessage() {
            @Override
            public void resultButtonClick(boolean isOk) {
               ((Activity)context).finish();
            }
        });
    }

    /**
     * Verifica la conexion de comunicaciones; si falla, avisa y cierra la pantalla.
     */
    private void verifyCommsConnection(){
        // The check runs on its own new WearCommsManager, not on the wearCommsManager field built
        // in onResume.
        new WearCommsManager(this).verifyCommsConnection(new WearCommsManager.CommsCallback() {
            @Override
            public void onSuccess() {
                sendMessageAnalytics();
            }

            @Override
            public void onFailure() {
                // A failed check shows a toast instead of a dialog and closes the screen right
                // away, so no analytics is sent.
                DialogMessage.getInstance().showToast(context,context.getString(R.string.msg_error_conexion));
                ((Activity)context).finish();
            }
        });
    }
}
