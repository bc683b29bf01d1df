package unnamed;

/**
 * Titulo de la lista de productos a debitar de un pago de facturas.
 */
public class AccountHeader extends AccountHeaderRow {

	public AccountHeader(int icon, String text) {
		super(icon, text);
	}
}
