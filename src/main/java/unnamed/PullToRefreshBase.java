package unnamed;

/**
 * Lista que se refresca al halarla: su modo y quien atiende el refresco.
 */
public interface PullToRefreshBase {
	/** PULL_FROM_END: se refresca al pasar de la ultima fila. */
	enum Mode {
		PULL_FROM_END
	}

	interface OnRefreshListener {
		void onRefresh();
	}
}
