package unnamed;

/**
 * Pantalla que muestra u oculta el boton del reloj segun haya uno enlazado.
 */
public interface ShareLayoutCallback {
	void setShareLayout(boolean watch);
}
