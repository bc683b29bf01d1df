package unnamed;

import java.util.ArrayList;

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
	/** Transferencia a un celular en curso. */
	public AccountInfo transferInfo = new AccountInfo();
	/** Busqueda de movimientos en curso: descripcion, desde y hasta (aaaa/MM/dd); sin busqueda, vacios. */
	public String[] searchParams;
	public int screenState;
	// Datos de los flujos QR: las pantallas de un flujo los nombran de varias formas, y son uno
	public TransferData transfer, qrTransfer, customQR;
	public AccountSelection fastPayData, accountSelection;
	/** Pagos rapidos registrados en este telefono. */
	public ArrayList<AccountSelection> accounts = new ArrayList<AccountSelection>();

	private AppState() {
		newQrData();
	}

	/** Empieza de nuevo los datos de los flujos QR. */
	public void newQrData() {
		transferData = transfer = qrTransfer = customQR = new TransferData();
		fastPayData = accountSelection = new AccountSelection();
	}

	public static AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}

	// Pagos: el pago en curso, la factura elegida y sus conceptos. La sesion y el almacen de
	// conceptos que leen las pantallas son este mismo estado.
	public Transaction transaction = new Transaction();
	public Invoice invoice = new Invoice();
	public ConceptItem[] conceptItems;
	public TransferRequest transferRequest;
	public final AppState session = this, conceptStore = this;

	/** El convenio de la factura en curso. */
	public Biller getCurrent() {
		return invoice.getBiller();
	}

	public ConceptItem[] getConcepts() {
		return conceptItems;
	}
}
