/*
 * Handles the server's answer to sending a receipt from Notificaciones. Every incoming message
 * first clears the NavigationHelper.sendingNotification flag, then ResponseHandler processes it.
 * onAnswer opens Confirmacion with the screen's title, the receipt-sent text, the server message
 * and the transfer recipients.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.notificaciones.Confirmacion;
import com.zalrelia.mobile.ui.notificaciones.Notificaciones;

import org.json.JSONObject;

/**
 * Respuesta al envio del comprobante: su resultado en Confirmacion.
 */
public class NotificationHandler extends ResponseHandler {

	public NotificationHandler(Notificaciones activity) {
		super(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		// Cleared before the base handler runs, so the flag is reset for every message.
		NavigationHelper.sendingNotification = false;
		super.handleMessage(msg);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		// Recipients are joined with ", ", so ["Ana", "Luis"] becomes "Ana, Luis". optString gives
		// "" when the answer has no message.
		activity.startActivity(new Intent(activity, Confirmacion.class).putExtra("top", ((Notificaciones) activity).getScreenTitle())
				.putExtra("title", activity.getString(R.string.txtComprobanteEnviado)).putExtra("info", answer.optString("message"))
				.putExtra("resaltado", TextUtils.join(", ", AppState.getInstance().transferRequest.recipients)));
	}
}
