package unnamed;

/**
 * Fila de una lista de movimientos: su fecha (si la tiene) y las lineas que muestra.
 */
public abstract class MovementItem {
	public CharSequence date;

	/** Las lineas de la fila, en orden; las nulas no se muestran. */
	abstract String[] texts();

	static String join(String label, String value) {
		return label == null ? null : label + " " + value;
	}
}
