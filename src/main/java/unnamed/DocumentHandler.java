package unnamed;

import com.zalrelia.mobile.ui.inscripcion.InscripcionMenuActivity;

import org.json.JSONObject;

/**
 * Productos de carteras colectivas listos (del servidor o ya cargados): abre su lista.
 */
public class DocumentHandler extends ResponseHandler {

	public DocumentHandler(InscripcionMenuActivity activity) {
		super(activity);
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		ActivityCloser.getInstance().openStep(activity, 1, 2);
	}
}
