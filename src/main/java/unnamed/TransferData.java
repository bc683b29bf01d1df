package unnamed;

/**
 * Transferencia en curso: origen, destino, beneficiario y valor. Los flujos QR guardan ademas la
 * cuenta elegida (la de su QR, o la que se debita al pagar uno), las cuentas para elegirla, el
 * tipo de valor (fijo o abierto), la referencia y el nombre personalizado.
 */
public class TransferData {
	public Party origin, destination = new Party();
	public String beneficiaryName = "", reference = "", name = "";
	public long amount;
	public Account account = new Account(), sourceProduct = account;
	public Account[] accounts;
	public ActionType.AmountType amountType, valueType;
	public final BankInfo bankInfo = new BankInfo();

	public void resetAmount() {
		amount = 0;
	}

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

		public String getTypeName() {
			return getAccountType();
		}
	}

	/** El banco de las cuentas de los QR: este. */
	public static class BankInfo {
		public String getName() {
			return "Zalrelia";
		}
	}

	/** Lo que sigue al valor en el resumen del paso del valor: la moneda, cuando no es en pesos. */
	public String getSuffix() {
		return "";
	}
}
