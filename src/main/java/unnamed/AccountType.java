package unnamed;

/**
 * Producto de una lista: texto, numero, nombre, marca de elegido y producto. Se elige por
 * prefijo (el producto) + numero. En las listas de una sola eleccion es solo un nombre (name y
 * accountName) con su posicion.
 */
public class AccountType extends AccountTypeBase {
	public String display, number, name, prefix, accountName;
	public int icon, index;
	/** Clave de la eleccion en las listas de pagos (AccountActivityPF): alli el tercer valor es el numero. */
	public String code, codeSuffix = "";

	/** Clases de cuenta de un QR personalizado: texto, codigo de la clase y codigo de origen. */
	public static final AccountType SAVINGS = new AccountType("Cuenta de Ahorros", "", "AHORROS", 0, "S"),
			CURRENT = new AccountType("Cuenta Corriente", "", "CORRIENTE", 0, "D");

	public AccountType(String display, String number, String name, int icon, String product) {
		this.display = display;
		this.number = number;
		this.name = name;
		this.icon = icon;
		this.prefix = product;
		this.code = name;
	}

	/**
	 * Fila de una lista de nombres: el tercer valor es su posicion (o el numero del tip), o el icono
	 * de la fila cuando es un recurso de la app (menu Mas, contacto, A un clic).
	 */
	public AccountType(String name, String number, int index, String product) {
		this(name, number, name, index >>> 24 == 0x7f ? index : 0, product);
		this.accountName = name;
		this.index = index;
	}

	public String getTypeCode() {
		return name;
	}

	public String getSourceCode() {
		return prefix;
	}
}
