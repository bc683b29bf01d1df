package unnamed;

import android.content.res.Resources;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.BloqueoActivity;

import org.json.JSONObject;

/**
 * Respuesta al estado de bloqueo (o la tarjeta ya pedida): abre la lista de tarjetas para bloquear.
 */
public class BlockHandler extends ResponseHandler {
	private final Resources res;

	public BlockHandler(BloqueoActivity activity, Resources res) {
		super(activity);
		this.res = res;
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		((BloqueoActivity) activity).showBlockMessage(res.getString(R.string.tituloBloqueoTarjeta));
	}
}
