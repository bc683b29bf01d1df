package unnamed;

/**
 * Concepto de una factura con pagador local: nombre y valor.
 */
public class ConceptItem {
	private String name;
	private double amount;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	/** El valor como se muestra. */
	public String getValue() {
		return Formatter.formatAmount(amount);
	}
}
