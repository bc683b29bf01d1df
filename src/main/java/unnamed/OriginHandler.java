/*
 * Shows the origin-products answer on TransferirActivity using the icon, label and state fixed at
 * construction, plus the subtitle read from the screen. The public constructor sets uno_amarillo,
 * txtProOrgn and state 1, and the package constructor takes other values.
 */
package unnamed;

import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.TransferirActivity;

import org.json.JSONObject;

/**
 * Respuesta a los productos del origen: abre su lista (modo 1) con el titulo de la transferencia.
 */
public class OriginHandler extends ResponseHandler {
	private final int icon, label, state;

	public OriginHandler(TransferirActivity activity) {
		this(activity, R.drawable.uno_amarillo, R.string.txtProOrgn, 1);
	}

	OriginHandler(TransferirActivity activity, int icon, int label, int state) {
		super(activity);
		this.icon = icon;
		this.label = label;
		this.state = state;
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		// The subtitle is read from the view when the answer arrives, so it shows whatever that
		// view holds then.
		String title = ((TextView) activity.findViewById(R.id.textview_subtitulo)).getText().toString();
		((TransferirActivity) activity).showStatus(icon, activity.getString(label), state, title);
	}
}
