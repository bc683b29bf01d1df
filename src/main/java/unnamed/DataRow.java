package unnamed;

/**
 * Fila de datos de un QR personalizado: etiqueta y valor.
 */
public class DataRow extends ConfirmRow {

	public DataRow(String label, String value) {
		super(label, value);
	}
}
