package unnamed;

import android.os.Message;

import com.zalrelia.mobile.ui.BusquedaMovimientosActivity;
import com.zalrelia.mobile.ui.CuentasTabActivity;

import org.json.JSONObject;

/**
 * Respuesta de saldos: muestra las cuentas y carteras. En la busqueda de movimientos: agrega los
 * movimientos hallados a la lista, que puede volver a pedir.
 */
public class LoadHandler extends ResponseHandler {
	private CuentasTabActivity screen;
	private BusquedaMovimientosActivity search;

	public LoadHandler(CuentasTabActivity activity) {
		super(activity);
		screen = activity;
	}

	public LoadHandler(BusquedaMovimientosActivity activity) {
		super(activity);
		search = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (search != null) {
			BusquedaMovimientosActivity.getListView(search).onRefreshComplete();
		}
	}

	@Override
	protected void onAnswer(JSONObject answer) {
		if (search != null) {
			BusquedaMovimientosActivity.fillMovements(search);
			BusquedaMovimientosActivity.getAdapter(search).notifyDataSetChanged();
		} else {
			screen.showAccounts();
		}
	}
}
