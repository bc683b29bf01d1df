/*
 * Lazily created singleton that shows the watch's alert dialogs and long toasts. Both dialog
 * methods inflate R.layout.alert_dialog_wearable as the message view, make the dialog
 * non-cancelable so only a button closes it, attach listeners that report true or false to the
 * callback, and keep the created dialog in alert so isAlertShowing and alertDismiss act on the
 * last one shown.
 */
package com.zalrelia.mobile.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrelia.mobile.R;

/**
 * Alertas y mensajes cortos del reloj. Guarda la ultima alerta mostrada.
 */
public class DialogMessage {

    private static DialogMessage instance = null;
    private AlertDialog alert;

    public static DialogMessage getInstance() {
        if (instance == null) {
            instance = new DialogMessage();
        }
        return instance;
    }

    /**
     * Resultado del boton pulsado: true para Aceptar o Si, false para No.
     */
    public interface IDialogMessage {
        void resultButtonClick(boolean isOk);
    }

    public void showAlertDialogPositiveButton(Context context, String message, final IDialogMessage callback) {
        show(builder(context, message, callback)
                .setPositiveButton(R.string.button_accept, listener(callback, true)));
    }

    public void showAlertDialogYesOrNotButton(Context context, String message, final IDialogMessage callback) {
        show(builder(context, message, callback)
                .setPositiveButton(R.string.button_yes, listener(callback, true))
                .setNegativeButton(R.string.button_not, listener(callback, false)));
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * False before any dialog was shown or once the last one is closed; an earlier dialog that
     * alert no longer points to is not checked.
     */
    public boolean isAlertShowing() {
        return alert != null && alert.isShowing();
    }

    public void alertDismiss() {
        alert.dismiss();
    }

    private AlertDialog.Builder builder(Context context, String message, IDialogMessage callback) {
        // A null parent is used because the view goes to the dialog builder, which attaches it
        // itself.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.alert_dialog_wearable, null);
        view.setText(message);
        return new AlertDialog.Builder(context).setView(view).setCancelable(false);
    }

    /**
     * One listener per button lets a single callback tell Yes or Aceptar (true) from No (false).
     */
    private DialogInterface.OnClickListener listener(final IDialogMessage callback, final boolean isOk) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.resultButtonClick(isOk);
            }
        };
    }

    private void show(AlertDialog.Builder builder) {
        alert = builder.create();
        alert.show();
    }
}
