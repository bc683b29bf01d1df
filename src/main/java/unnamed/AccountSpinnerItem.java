package unnamed;

/**
 * Opcion de la lista de pagos rapidos: su texto, o el de "elija" (placeholder).
 */
public class AccountSpinnerItem {
	public String label;
	public boolean placeholder;

	public AccountSpinnerItem(String label, boolean placeholder) {
		this.label = label;
		this.placeholder = placeholder;
	}

	@Override
	public String toString() {
		return label;
	}
}
