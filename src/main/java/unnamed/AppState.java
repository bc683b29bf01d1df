package unnamed;

/**
 * Estado de la aplicacion entre pantallas: el token de la sesion y la transferencia en curso.
 */
public class AppState {
	private static AppState instance;
	public String sessionToken;
	public TransferData transferData;
	/** Busqueda de movimientos en curso: descripcion, desde y hasta (aaaa/MM/dd); sin busqueda, vacios. */
	public String[] searchParams;
	public int screenState;

	public static AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}
}
