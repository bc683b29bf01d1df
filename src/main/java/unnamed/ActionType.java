package unnamed;

/**
 * Tipos de las acciones registradas.
 */
public class ActionType {
	public enum LogLevel { INFO, WARNING, DEBUG, ERROR }

	/** Tipos de transaccion del comprobante que se envia (TransferRequest.type). */
	public static class Code {
		public static final String T_ACC_NO_INSC = "T_ACC_NO_INSC";
	}
}
