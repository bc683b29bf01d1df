package unnamed;

/**
 * Opcion del menu de transferencias: su codigo es el tipo de transferencia.
 */
public class TabItem extends MenuOption {
	public int tabId;

	public TabItem(int icon, int tabId, String label) {
		super(icon, tabId, label);
		this.tabId = tabId;
	}
}
