package unnamed;

/**
 * Opcion de un menu: icono de ayuda, codigo y texto.
 */
public class MenuOption {
	public int icon, code;
	public String label;

	public MenuOption(int icon, int code, String label) {
		this.icon = icon;
		this.code = code;
		this.label = label;
	}
}
