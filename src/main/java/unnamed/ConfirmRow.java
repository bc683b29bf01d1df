package unnamed;

/**
 * Fila de una verificacion o un comprobante: etiqueta y valor. El valor "NO_VALUE" (fila de solo
 * texto) y "NO_FEE" (sin costo) no se muestran.
 */
public class ConfirmRow {
	public String title, label, value;

	public ConfirmRow(String label, String value) {
		this("", label, value);
	}

	public ConfirmRow(String title, String label, String value) {
		this.title = title;
		this.label = label;
		this.value = "NO_VALUE".equals(value) || "NO_FEE".equals(value) ? "" : value;
	}
}
