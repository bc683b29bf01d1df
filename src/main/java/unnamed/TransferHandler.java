package unnamed;

import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.TransferirActivity;

import org.json.JSONObject;

/**
 * Respuesta a la transferencia enviada: la confirmacion, con el titulo de la transferencia.
 */
public class TransferHandler extends ResponseHandler {

	public TransferHandler(TransferirActivity activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		TransferirActivity.openConfirmation((TransferirActivity) activity, ((TextView) activity.findViewById(R.id.textview_subtitulo)).getText().toString());
	}
}
