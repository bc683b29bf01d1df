package unnamed;

/**
 * Titulo de la lista de facturas: icono y texto.
 */
public class HeaderRow extends BillRow {

	public HeaderRow(int icon, String text) {
		super(text, null, icon, null);
	}
}
