package unnamed;

import android.content.Intent;

import com.zalrelia.mobile.ui.TransferenciasTabActivity;
import com.zalrelia.mobile.ui.TransferirActivity;

import org.json.JSONObject;

/**
 * Respuesta a la opcion del menu de transferencias: las del banco, a carteras y a otros bancos
 * siguen en TransferirActivity; P2P e inscripcion llegan con su issue.
 */
public class TransferTabHandler extends ResponseHandler {

	public TransferTabHandler(TransferenciasTabActivity activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		int type = TransferirActivity.transferType;
		if (type == TransferenciasTabActivity.tabSameBank || type == TransferenciasTabActivity.tabInversion || type == TransferenciasTabActivity.tabOtros) {
			activity.startActivity(new Intent(activity, TransferirActivity.class));
		}
	}
}
