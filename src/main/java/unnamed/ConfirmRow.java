package unnamed;

/**
 * Fila de una verificacion o comprobante: etiqueta y valor.
 */
public class ConfirmRow {
	public String label, value;

	public ConfirmRow(String label, String value) {
		this.label = label;
		this.value = value;
	}
}
