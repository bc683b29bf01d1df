package unnamed;

/**
 * Fila de la lista de tarjetas para bloquear (el estado no se muestra).
 */
public class BlockTargetRow {
	public String id, name, alias, type;
	public int icon;

	public BlockTargetRow(String id, String name, String alias, String status, int icon, String type) {
		this.id = id;
		this.name = name;
		this.alias = alias;
		this.icon = icon;
		this.type = type;
	}
}
