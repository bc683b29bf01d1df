package unnamed;

/**
 * Transferencia en curso: origen, destino, beneficiario y valor.
 */
public class TransferData {
	public Party origin, destination;
	public String beneficiaryName;
	public double amount;

	/** Un producto de la transferencia. */
	public static class Party {
		String label, number, accountType;

		public String getLabel() {
			return label;
		}

		public String getNumber() {
			return number;
		}

		public String getAccountType() {
			return accountType;
		}
	}

	/** Lo que sigue al valor en el resumen del paso del valor: la moneda, cuando no es en pesos. */
	public String getSuffix() {
		return "";
	}
}
