package unnamed;

/**
 * Titulo de una lista de productos: icono del paso y texto.
 */
public class AccountHeaderRow extends AccountTypeBase {
	public int icon;
	public String text;

	public AccountHeaderRow(int icon, String text) {
		this.icon = icon;
		this.text = text;
	}
}
