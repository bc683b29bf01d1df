package unnamed;

import android.os.Message;

import com.zalrelia.mobile.ui.MovementActivity;

import org.json.JSONObject;

/**
 * Respuesta de la pagina siguiente del extracto: agrega sus movimientos a la lista, que puede
 * volver a pedir.
 */
public class MovementHandler extends ResponseHandler {
	private final MovementActivity screen;

	public MovementHandler(MovementActivity activity) {
		super(activity);
		screen = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		MovementActivity.getListView(screen).onRefreshComplete();
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		MovementActivity.refreshHistory(screen);
		MovementActivity.getAdapter(screen).notifyDataSetChanged();
	}
}
