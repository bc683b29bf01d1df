package unnamed;

import com.zalrelia.mobile.ui.BusquedaMovimientosActivity;

/**
 * Al halar los resultados de la busqueda desde el final pide los siguientes.
 */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener {
	private final BusquedaMovimientosActivity screen;

	public RefreshListener(BusquedaMovimientosActivity activity) {
		screen = activity;
	}

	@Override
	public void onRefresh() {
		ServerRequest.getInstance().requestMovements(BusquedaMovimientosActivity.getErrorHandler(screen),
				BusquedaMovimientosActivity.getAdapter(screen).getCount());
	}
}
