package unnamed;

/**
 * Primera fila del extracto: el producto, su numero o saldo y, si lo hay, el saldo disponible.
 */
public class SummaryRow extends MovementItem {
	private final String[] texts;

	public SummaryRow(String title, String number, String label, String value) {
		texts = new String[] { title, number, label, value };
	}

	@Override
	String[] texts() {
		return texts;
	}
}
