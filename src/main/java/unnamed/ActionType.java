package unnamed;

/**
 * Tipos de las acciones registradas.
 */
public class ActionType {
	public enum LogLevel { INFO, WARNING, DEBUG, ERROR }

	/** Valor de un QR: fijo (lo trae el QR) o abierto (lo pone quien paga). */
	public enum AmountType { FIXED_VALUE, OPEN_VALUE }

	/** Tipos de operacion de un comprobante (TransferRequest.type). */
	public static class TransactionType {
		public static final String PAGA_CUENTAS = "PAGA_CUENTAS", P_SIN_VALIDACION = "P_SIN_VALIDACION", P_CON_VALIDACION = "P_CON_VALIDACION";
	}

	public static class Option extends TransactionType {
	}

	public static class Kind extends TransactionType {
	}
}
