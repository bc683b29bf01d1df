package unnamed;

import android.content.res.Resources;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.BloqueoActivity;

import org.json.JSONObject;

/**
 * Respuesta a un bloqueo: el comprobante (mensaje del servidor, numero, fecha y hora) con el titulo
 * de la pantalla.
 */
public class KeyHandler extends ResponseHandler {
	private final Resources res;

	public KeyHandler(BloqueoActivity activity, Resources res) {
		super(activity);
		this.res = res;
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		BloqueoActivity screen = (BloqueoActivity) activity;
		String title = ((TextView) screen.findViewById(R.id.textview_subtitulo)).getText().toString();
		BloqueoActivity.showConfirmation(screen, screen.buildRows(answer.optString("message")), title, res.getString(R.string.acceptButton), false);
	}
}
