package unnamed;

/**
 * Tipos de las acciones registradas.
 */
public class ActionType {
	public enum LogLevel { INFO, WARNING, DEBUG, ERROR }

	/** Demo que se muestra: la del inicio o la del menu Mas. */
	public enum DemoType { DEMO_INICIO, DEMO_MAS }

	/** Origen de la demo: los mismos valores de DemoType. */
	public interface DemoOrigin {
		DemoType DEMO_INICIO = DemoType.DEMO_INICIO, DEMO_MAS = DemoType.DEMO_MAS;
	}

	/** Tipos de operacion de un comprobante (TransferRequest.type). */
	public static class TransactionType {
		public static final String PAGA_CUENTAS = "PAGA_CUENTAS", P_SIN_VALIDACION = "P_SIN_VALIDACION", P_CON_VALIDACION = "P_CON_VALIDACION";
	}

	public static class Option extends TransactionType {
	}

	public static class Kind extends TransactionType {
	}
}
