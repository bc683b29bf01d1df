package unnamed;

import android.content.res.Resources;

import com.zalrelia.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Comprobante que se envia por correo (Notificaciones): tipo de operacion (ActionType.TransactionType),
 * valor, referencia y producto destino, los destinatarios, el asunto y el comentario.
 */
public class TransferRequest {
	public String amount, reference, type, comment, subject, destinationNumber;
	public List<String> recipients = new ArrayList<String>();

	public String getDefaultSubject(Resources resources) {
		return resources.getString(R.string.txtAsuntoComprobante);
	}
}
