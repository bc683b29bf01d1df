package unnamed;

import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.TransferirActivity;
import com.zalrelia.mobile.ui.transferenciasp2p.TransferenciaP2PActivity;

import org.json.JSONObject;

/**
 * Respuesta a la transferencia enviada: la confirmacion, con el titulo de la transferencia. En la
 * transferencia a un celular, la respuesta al costo: su verificacion.
 */
public class TransferHandler extends ResponseHandler {

	public TransferHandler(TransferirActivity activity) {
		super(activity);
	}

	public TransferHandler(TransferenciaP2PActivity activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		if (activity instanceof TransferenciaP2PActivity) {
			((TransferenciaP2PActivity) activity).loadVerifyData();
			return;
		}
		TransferirActivity.openConfirmation((TransferirActivity) activity, ((TextView) activity.findViewById(R.id.textview_subtitulo)).getText().toString());
	}
}
