package unnamed;

/**
 * Tipos de las acciones registradas.
 */
public class ActionType {
	public enum LogLevel { INFO, WARNING, DEBUG, ERROR }

	/** Tipos de operacion de un comprobante (TransferRequest.type). */
	public static class TransactionType {
		public static final String PAGA_CUENTAS = "PAGA_CUENTAS", P_SIN_VALIDACION = "P_SIN_VALIDACION", P_CON_VALIDACION = "P_CON_VALIDACION";
	}

	public static class Option extends TransactionType {
	}

	public static class Kind extends TransactionType {
	}

	/** Tipos de transaccion del comprobante que se envia (TransferRequest.type). */
	public static class Code {
		public static final String T_ACC_NO_INSC = "T_ACC_NO_INSC";
	}
}
