package unnamed;

/**
 * Estado de la aplicacion entre pantallas: el token de la sesion y la transferencia en curso.
 */
public class AppState {
	private static AppState instance;
	public String sessionToken;
	public TransferData transferData;
	/** Inscripcion en curso: un objeto bajo los dos nombres (ver InscriptionData); productos de carteras colectivas. */
	public InscriptionData inscriptionData = new InscriptionData();
	public RegistrationData registration = inscriptionData;
	public Product[] products;
	/** Transferencia a un celular en curso y el comprobante que se envia. */
	public AccountInfo transferInfo = new AccountInfo();
	public TransferRequest transferRequest = new TransferRequest();

	public static AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}
}
