package unnamed;

import com.zalrelia.mobile.ui.MovementActivity;

/**
 * Al halar el extracto desde el final pide la pagina siguiente: los movimientos despues de los
 * que ya llegaron.
 */
public class MovementRefreshListener implements PullToRefreshBase.OnRefreshListener {
	private final MovementActivity screen;

	public MovementRefreshListener(MovementActivity activity) {
		screen = activity;
	}

	@Override
	public void onRefresh() {
		ServerRequest.getInstance().requestStatus(MovementActivity.getHandler(screen), SessionManager.getInstance().getHistory().length);
	}
}
