package unnamed;

/**
 * Fila de una verificacion o comprobante: etiqueta y valor; con titulo, la primera fila.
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
