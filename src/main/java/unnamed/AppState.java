package unnamed;

/**
 * Estado de la aplicacion entre pantallas: el token de la sesion y la transferencia en curso.
 */
public class AppState {
	private static AppState instance;
	public String sessionToken;
	public TransferData transferData;
	/** El comprobante que se envia por correo. */
	public TransferRequest transferRequest;

	public static AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}
}
