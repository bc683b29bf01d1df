package unnamed;

/**
 * Producto de una lista: texto, numero, nombre, marca de elegido y producto. Se elige por
 * prefijo (el producto) + numero.
 */
public class AccountType extends AccountTypeBase {
	public String display, number, name, prefix;
	public int icon;
	/** Clave de la eleccion en las listas de pagos (AccountActivityPF): alli el tercer valor es el numero. */
	public String code, codeSuffix = "";

	public AccountType(String display, String number, String name, int icon, String product) {
		this.display = display;
		this.number = number;
		this.name = name;
		this.icon = icon;
		this.prefix = product;
		this.code = name;
	}

	/** Fila de menu, de contacto o tip: texto, segunda linea, icono (o numero del tip) y tipo. */
	public AccountType(String name, String secondLine, int icon, String type) {
		this(name, secondLine, name, icon, type);
	}
}
