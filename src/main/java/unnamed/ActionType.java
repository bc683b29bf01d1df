package unnamed;

/**
 * Tipos de las acciones registradas.
 */
public class ActionType {
	public enum LogLevel { INFO, WARNING, DEBUG, ERROR }

	/** Valor de un QR: fijo (lo trae el QR) o abierto (lo pone quien paga). */
	public enum AmountType { FIXED_VALUE, OPEN_VALUE }
}
