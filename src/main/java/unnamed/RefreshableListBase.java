package unnamed;

/**
 * La lista de la busqueda de movimientos: el mismo modo que PullToRefreshBase.
 */
public interface RefreshableListBase extends PullToRefreshBase {
}
