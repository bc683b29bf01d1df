package unnamed;

/**
 * Fila de una verificacion o un comprobante: titulo (solo en la primera), etiqueta y valor.
 */
public class ConfirmRow {
	public String title, label, value;

	public ConfirmRow(String label, String value) {
		this("", label, value);
	}

	public ConfirmRow(String title, String label, String value) {
		this.title = title;
		this.label = label;
		this.value = value;
	}
}
